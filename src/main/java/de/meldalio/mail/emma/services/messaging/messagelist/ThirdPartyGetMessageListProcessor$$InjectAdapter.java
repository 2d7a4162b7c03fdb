/*
 * Dagger binding that injects ThirdPartyGetMessageListProcessor's fields. attach resolves the
 * third-party storage factory, the notification manager and the GetMessageListProcessor members
 * binding. getDependencies declares all three as members-injection dependencies. injectMembers
 * assigns the two subclass fields and then passes the object to the superclass binding, which
 * fills the Spica API, the database opener and the BaseProcessor fields in turn. attach must be
 * called before injectMembers, because until then the binding fields are null and get() would
 * fail.
 */
package de.meldalio.mail.emma.services.messaging.messagelist;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

public final class ThirdPartyGetMessageListProcessor$$InjectAdapter extends Binding<ThirdPartyGetMessageListProcessor> implements MembersInjector<ThirdPartyGetMessageListProcessor> {
  public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;
  public Binding<EmmaNotificationManager> emmaNotificationManager;
  public Binding<GetMessageListProcessor> supertype;

  public ThirdPartyGetMessageListProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.messagelist.ThirdPartyGetMessageListProcessor", false, ThirdPartyGetMessageListProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", ThirdPartyGetMessageListProcessor.class, ThirdPartyGetMessageListProcessor$$InjectAdapter.class.getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", ThirdPartyGetMessageListProcessor.class, ThirdPartyGetMessageListProcessor$$InjectAdapter.class.getClassLoader());
    // The supertype is requested by its members key, so it contributes only field injection of the
    // inherited members.
    supertype = (Binding<GetMessageListProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.messagelist.GetMessageListProcessor", ThirdPartyGetMessageListProcessor.class, ThirdPartyGetMessageListProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(thirdPartyStorageFactory);
    injectMembersBindings.add(emmaNotificationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ThirdPartyGetMessageListProcessor object) {
    object.thirdPartyStorageFactory = thirdPartyStorageFactory.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
    // Calling the superclass binding last fills every inherited field after the subclass's own
    // fields are set.
    supertype.injectMembers(object);
  }

}
