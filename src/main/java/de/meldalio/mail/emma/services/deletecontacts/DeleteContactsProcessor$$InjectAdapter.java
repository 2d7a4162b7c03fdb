/*
 * Injects the ContactManager field of a DeleteContactsProcessor and then runs the BaseProcessor
 * members binding for the inherited fields, in that order. attach must be called first so that
 * both binding fields are resolved. The null provide key means the graph only injects instances
 * made elsewhere and never constructs one.
 */
package de.meldalio.mail.emma.services.deletecontacts;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.sync.ContactManager;

import java.util.Set;

public final class DeleteContactsProcessor$$InjectAdapter extends Binding<DeleteContactsProcessor> implements MembersInjector<DeleteContactsProcessor> {
  public Binding<ContactManager> contactManager;
  public Binding<BaseProcessor> supertype;

  public DeleteContactsProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.deletecontacts.DeleteContactsProcessor", false, DeleteContactsProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    contactManager = (Binding<ContactManager>) linker.requestBinding("de.meldalio.mail.emma.sync.ContactManager", DeleteContactsProcessor.class, DeleteContactsProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", DeleteContactsProcessor.class, DeleteContactsProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members dependencies; nothing is requested for construction.
    injectMembersBindings.add(contactManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DeleteContactsProcessor object) {
    object.contactManager = contactManager.get();
    supertype.injectMembers(object);
  }
}
