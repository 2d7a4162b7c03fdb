/*
 * Injects the storage factory into a ThirdPartySearchProcessor, then hands the same object to the
 * SearchProcessor members binding so the inherited fields are filled as well. The null provide key
 * means this binding offers only members injection. attach must run before injectMembers, since
 * both binding fields stay null until the linker resolves them.
 */
package de.meldalio.mail.emma.services.messaging.search;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

public final class ThirdPartySearchProcessor$$InjectAdapter extends Binding<ThirdPartySearchProcessor> implements MembersInjector<ThirdPartySearchProcessor> {
  public Binding<ThirdPartyStorageFactory> storageFactory;
  public Binding<SearchProcessor> supertype;

  public ThirdPartySearchProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.search.ThirdPartySearchProcessor", false, ThirdPartySearchProcessor.class);
  }

  @Override
public void attach(Linker linker) {
    storageFactory = (Binding<ThirdPartyStorageFactory>)linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", ThirdPartySearchProcessor.class, ThirdPartySearchProcessor$$InjectAdapter.class.getClassLoader());
    // Requested as a members-only binding of the superclass, and the false flag means that class
    // is not required to have injectable members of its own.
    supertype = (Binding<SearchProcessor>)linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.search.SearchProcessor", ThirdPartySearchProcessor.class, ThirdPartySearchProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storageFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
public void injectMembers(ThirdPartySearchProcessor object) {
    object.storageFactory = storageFactory.get();
    supertype.injectMembers(object);
  }
}
