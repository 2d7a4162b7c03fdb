/*
 * Creates the singleton AppAccountDao and fills its thirteen injected fields. attach resolves one
 * binding per field by its string key. getDependencies reports all of them as member-injection
 * dependencies so the graph can check that each one exists. get constructs the object with its
 * no-argument constructor, then injectMembers copies each binding's current instance into the
 * matching public field. attach must run before get or injectMembers, because every binding field
 * is null until it does.
 */
package de.meldalio.mail.emma.account;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

public final class AppAccountDao$$InjectAdapter extends Binding<AppAccountDao> implements Provider<AppAccountDao>, MembersInjector<AppAccountDao> {
  /**
   * Holds one resolved binding per injected field of AppAccountDao; each is set in attach and read
   * in injectMembers.
   */
  public Binding<AttachmentStore> attachmentStore;
  public Binding<DiskBasedCache> diskBasedCache;
  public Binding<RequestQueue> requestQueue;
  public Binding<EmmaNotificationManager> emmaNotificationManager;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<DefaultLoginService> loginService;
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<DatabaseOpener> databaseOpener;
  public Binding<FcmRegistrator> fcmRegistrator;
  public Binding<Context> context;
  public Binding<EventBus> eventBus;

  public AppAccountDao$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the Singleton annotation on
    // AppAccountDao, so the graph hands out one shared instance.
    super("de.meldalio.mail.emma.account.AppAccountDao", "members/de.meldalio.mail.emma.account.AppAccountDao", true, AppAccountDao.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each lookup passes AppAccountDao as the requiring class and this adapter's class loader,
    // through which the bound type is resolved.
    attachmentStore = (Binding<AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    diskBasedCache = (Binding<DiskBasedCache>) linker.requestBinding("com.android.volley.toolbox.DiskBasedCache", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    loginService = (Binding<DefaultLoginService>) linker.requestBinding("de.meldalio.mail.emma.services.DefaultLoginService", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    databaseOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    fcmRegistrator = (Binding<FcmRegistrator>) linker.requestBinding("de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    // The context key includes the APPLICATION qualifier, so the field receives the
    // application-wide Context and not an unqualified Context binding.
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value\u003dAPPLICATION)/android.content.Context", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", AppAccountDao.class, AppAccountDao$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the member-injection set and none into the provision set.
    // AppAccountDao is built without constructor arguments and receives all its dependencies
    // through fields.
    injectMembersBindings.add(attachmentStore);
    injectMembersBindings.add(diskBasedCache);
    injectMembersBindings.add(requestQueue);
    injectMembersBindings.add(emmaNotificationManager);
    injectMembersBindings.add(emmaPreferences);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(telekomAccountManager);
    injectMembersBindings.add(databaseOpener);
    injectMembersBindings.add(fcmRegistrator);
    injectMembersBindings.add(context);
    injectMembersBindings.add(eventBus);
  }

  @Override
  public AppAccountDao get() {
    // The instance is complete only after injectMembers returns; until then every injected field
    // is null.
    AppAccountDao result = new AppAccountDao();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AppAccountDao object) {
    // Each get returns whatever its binding provides, so a singleton-scoped dependency is the same
    // object other consumers receive.
    object.attachmentStore = attachmentStore.get();
    object.diskBasedCache = diskBasedCache.get();
    object.requestQueue = requestQueue.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
    object.emmaPreferences = emmaPreferences.get();
    object.emailMessagingService = emailMessagingService.get();
    object.loginService = loginService.get();
    object.emmaAccountManager = emmaAccountManager.get();
    object.telekomAccountManager = telekomAccountManager.get();
    object.databaseOpener = databaseOpener.get();
    object.fcmRegistrator = fcmRegistrator.get();
    object.context = context.get();
    object.eventBus = eventBus.get();
  }
}
