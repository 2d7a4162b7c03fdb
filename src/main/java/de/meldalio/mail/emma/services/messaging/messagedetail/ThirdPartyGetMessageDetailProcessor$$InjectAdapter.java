/*
 * Dagger binding that fills the injected fields of ThirdPartyGetMessageDetailProcessor. attach
 * resolves two bindings: one for the storage factory and one for the members of the
 * GetMessageDetailProcessor superclass. getDependencies reports both as members-injection
 * dependencies so the graph can check them. injectMembers sets the factory field and then hands
 * the same object to the superclass binding. attach must run before injectMembers, because both
 * binding fields stay null until it does.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

public final class ThirdPartyGetMessageDetailProcessor$$InjectAdapter extends Binding<ThirdPartyGetMessageDetailProcessor> implements MembersInjector<ThirdPartyGetMessageDetailProcessor> {
  public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;
  public Binding<GetMessageDetailProcessor> supertype;

  public ThirdPartyGetMessageDetailProcessor$$InjectAdapter() {
    // The null provide key and the "members/" key register this binding for field injection only.
    // It cannot construct a processor, and it is not a singleton.
    super(null, "members/de.meldalio.mail.emma.services.messaging.messagedetail.ThirdPartyGetMessageDetailProcessor", false, ThirdPartyGetMessageDetailProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", ThirdPartyGetMessageDetailProcessor.class, ThirdPartyGetMessageDetailProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<GetMessageDetailProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.messagedetail.GetMessageDetailProcessor", ThirdPartyGetMessageDetailProcessor.class, ThirdPartyGetMessageDetailProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(thirdPartyStorageFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ThirdPartyGetMessageDetailProcessor object) {
    // The subclass field is set first, and the superclass binding then fills the inherited fields
    // of the same instance.
    object.thirdPartyStorageFactory = thirdPartyStorageFactory.get();
    supertype.injectMembers(object);
  }

}
