package de.meldalio.mail.emma.account;

import android.content.ContentResolver;
import android.content.Context;

import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;


import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link ThirdPartyAccountManager}: its constructor gets the application Context (bound under the APPLICATION
 * qualifier), the account list preferences, the storage factory, the content resolver and the
 * messaging service.
 */
public final class ThirdPartyAccountManager$$InjectAdapter extends Binding<ThirdPartyAccountManager> implements Provider<ThirdPartyAccountManager>, MembersInjector<ThirdPartyAccountManager> {
  public Binding<Context> context;
  public Binding<AccountListPreferences> accountListPrefs;
  public Binding<ThirdPartyStorageFactory> storageFactory;
  public Binding<ContentResolver> contentResolver;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<TrackingManager> trackingManager;
  public Binding<EmmaNotificationManager> emmaNotificationManager;

  public ThirdPartyAccountManager$$InjectAdapter() {
    super("de.meldalio.mail.emma.account.ThirdPartyAccountManager", "members/de.meldalio.mail.emma.account.ThirdPartyAccountManager", true, ThirdPartyAccountManager.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ThirdPartyAccountManager.class, getClass().getClassLoader());
    accountListPrefs = (Binding<AccountListPreferences>) linker.requestBinding("de.meldalio.mail.emma.account.AccountListPreferences", ThirdPartyAccountManager.class, getClass().getClassLoader());
    storageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", ThirdPartyAccountManager.class, getClass().getClassLoader());
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", ThirdPartyAccountManager.class, getClass().getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", ThirdPartyAccountManager.class, getClass().getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", ThirdPartyAccountManager.class, getClass().getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", ThirdPartyAccountManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(accountListPrefs);
    getBindings.add(storageFactory);
    getBindings.add(contentResolver);
    getBindings.add(emailMessagingService);
    injectMembersBindings.add(trackingManager);
    injectMembersBindings.add(emmaNotificationManager);
  }

  @Override
  public ThirdPartyAccountManager get() {
    ThirdPartyAccountManager result = new ThirdPartyAccountManager(context.get(), accountListPrefs.get(), storageFactory.get(), contentResolver.get(), emailMessagingService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ThirdPartyAccountManager object) {
    object.trackingManager = trackingManager.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
  }
}
