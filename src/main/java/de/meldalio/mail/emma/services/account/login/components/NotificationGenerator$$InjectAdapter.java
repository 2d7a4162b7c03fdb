/*
 * Fills the injected field of a NotificationGenerator from the object graph. attach asks the
 * linker for the account manager binding and for the members binding of InjectableComponent, and
 * getDependencies reports both. injectMembers sets the field and then lets the superclass binding
 * fill the inherited fields. attach must run before injectMembers, because both binding fields
 * stay null until then.
 */
package de.meldalio.mail.emma.services.account.login.components;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.services.InjectableComponent;

import java.util.Set;

public final class NotificationGenerator$$InjectAdapter extends Binding<NotificationGenerator> implements MembersInjector<NotificationGenerator> {
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<InjectableComponent> supertype;

  public NotificationGenerator$$InjectAdapter() {
    // The provide key is null, so this binding only injects members of instances created elsewhere
    // and never constructs one; it is also not a singleton.
    super(null, "members/de.meldalio.mail.emma.services.account.login.components.NotificationGenerator", false, NotificationGenerator.class);
  }

  @Override
  public void attach(Linker linker) {
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", NotificationGenerator.class, NotificationGenerator$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<InjectableComponent>) linker.requestBinding("members/de.meldalio.mail.emma.services.InjectableComponent", NotificationGenerator.class, NotificationGenerator$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(NotificationGenerator object) {
    object.emmaAccountManager = emmaAccountManager.get();
    supertype.injectMembers(object);
  }
}
