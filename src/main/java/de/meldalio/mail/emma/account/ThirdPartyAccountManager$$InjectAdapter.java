/*
 * Dagger 1 binding that builds ThirdPartyAccountManager without reflection. The linker first calls
 * attach so that one Binding is resolved for each dependency. It then calls getDependencies to
 * learn which bindings feed the constructor and which feed fields. get pulls the five constructor
 * values, calls the constructor and then fills the two @Inject fields through injectMembers, so
 * those fields are still null while the constructor runs.
 */
package de.meldalio.mail.emma.account;

import android.content.ContentResolver;
import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

public final class ThirdPartyAccountManager$$InjectAdapter extends Binding<ThirdPartyAccountManager> implements Provider<ThirdPartyAccountManager>, MembersInjector<ThirdPartyAccountManager> {
  public Binding<Context> parameter_appContext;
  public Binding<AccountListPreferences> parameter_accountListPrefs;
  public Binding<ThirdPartyStorageFactory> parameter_storageFactory;
  public Binding<ContentResolver> parameter_contentResolver;
  public Binding<EmailMessagingService> parameter_emailMessagingService;
  public Binding<TrackingManager> field_trackingManager;
  public Binding<EmmaNotificationManager> field_emmaNotificationManager;

  public ThirdPartyAccountManager$$InjectAdapter() {
    super("de.meldalio.mail.emma.account.ThirdPartyAccountManager", "members/de.meldalio.mail.emma.account.ThirdPartyAccountManager", true, ThirdPartyAccountManager.class);
  }

  /**
   * Must run before get or injectMembers, because every Binding field stays null until it is
   * resolved here by its string key through this adapter's class loader. The Context key carries a
   * qualifier prefix, so the qualified Context binding is chosen rather than a plain Context.
   */
  @Override
  public void attach(Linker linker) {
    parameter_appContext = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
    parameter_accountListPrefs = (Binding<AccountListPreferences>) linker.requestBinding("de.meldalio.mail.emma.account.AccountListPreferences", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
    parameter_storageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
    parameter_contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
    parameter_emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
    field_trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
    field_emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", ThirdPartyAccountManager.class, ThirdPartyAccountManager$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Constructor dependencies go into getBindings and field dependencies into
   * injectMembersBindings, so the graph can check both sets before anything is built.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_appContext);
    getBindings.add(parameter_accountListPrefs);
    getBindings.add(parameter_storageFactory);
    getBindings.add(parameter_contentResolver);
    getBindings.add(parameter_emailMessagingService);
    injectMembersBindings.add(field_trackingManager);
    injectMembersBindings.add(field_emmaNotificationManager);
  }

  /**
   * Builds a new instance from the resolved values and then injects its fields before returning
   * it.
   */
  @Override
  public ThirdPartyAccountManager get() {
    ThirdPartyAccountManager result = new ThirdPartyAccountManager(parameter_appContext.get(), parameter_accountListPrefs.get(), parameter_storageFactory.get(), parameter_contentResolver.get(), parameter_emailMessagingService.get());
    injectMembers(result);
    return result;
  }

  /**
   * Assigns the public fields directly. Because this is a MembersInjector, it can also fill
   * instances that were not built by get.
   */
  @Override
  public void injectMembers(ThirdPartyAccountManager object) {
    object.trackingManager = field_trackingManager.get();
    object.emmaNotificationManager = field_emmaNotificationManager.get();
  }
}
