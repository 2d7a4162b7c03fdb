/*
 * Injects the three @Inject fields of CheckInboxSyncAdapter through Dagger's linker. The linker
 * calls attach first, which requests one binding per dependency by its fully qualified class key.
 * getDependencies then reports those bindings as members-injection dependencies, and injectMembers
 * copies each binding's current value into the matching public field. The binding fields stay null
 * until attach has run, so injectMembers must only be called after linking.
 */
package de.meldalio.mail.thirdparty.sync;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

public final class CheckInboxSyncAdapter$$InjectAdapter extends Binding<CheckInboxSyncAdapter> implements MembersInjector<CheckInboxSyncAdapter> {
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;

  public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;

  public Binding<EmmaNotificationManager> emmaNotificationManager;

  public CheckInboxSyncAdapter$$InjectAdapter() {
    // A null provide key together with a members key makes this binding usable only for injecting
    // into an existing instance, and the false flag marks it as not a singleton.
    super(null, "members/de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter", false, de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter.class, getClass().getClassLoader());
    thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter.class, getClass().getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are reported as members-injection dependencies and none as get bindings, since
    // this adapter never constructs an instance itself.
    injectMembersBindings.add(thirdPartyAccountManager);
    injectMembersBindings.add(thirdPartyStorageFactory);
    injectMembersBindings.add(emmaNotificationManager);
  }

  @Override
  public void injectMembers(CheckInboxSyncAdapter object) {
    // Assigns straight to the adapter's public fields, so those fields cannot become private
    // without changing this method.
    object.thirdPartyAccountManager = thirdPartyAccountManager.get();
    object.thirdPartyStorageFactory = thirdPartyStorageFactory.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
  }

}
