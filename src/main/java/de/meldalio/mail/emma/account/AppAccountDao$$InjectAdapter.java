package de.meldalio.mail.emma.account;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import dagger.MembersInjector;

import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;
import mail.telekom.de.model.preferences.EmmaPreferences;
import org.greenrobot.eventbus.EventBus;

/**
 * A binding for {@link AppAccountDao}: its injected fields, with the application Context under the
 * APPLICATION qualifier.
 */
public final class AppAccountDao$$InjectAdapter extends Binding<AppAccountDao> implements Provider<AppAccountDao>, MembersInjector<AppAccountDao> {
  public Binding<Context> context;
  public Binding<AttachmentStore> attachmentStore;
  public Binding<DiskBasedCache> diskBasedCache;
  public Binding<RequestQueue> requestQueue;
  public Binding<EmmaNotificationManager> emmaNotificationManager;
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<DefaultLoginService> loginService;
  public Binding<DatabaseOpener> databaseOpener;
  public Binding<EventBus> eventBus;
  public Binding<FcmRegistrator> fcmRegistrator;

  public AppAccountDao$$InjectAdapter() {
    super("de.meldalio.mail.emma.account.AppAccountDao", "members/de.meldalio.mail.emma.account.AppAccountDao", true, AppAccountDao.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", AppAccountDao.class, getClass().getClassLoader());
    attachmentStore = (Binding<AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", AppAccountDao.class, getClass().getClassLoader());
    diskBasedCache = (Binding<DiskBasedCache>) linker.requestBinding("com.android.volley.toolbox.DiskBasedCache", AppAccountDao.class, getClass().getClassLoader());
    requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", AppAccountDao.class, getClass().getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", AppAccountDao.class, getClass().getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", AppAccountDao.class, getClass().getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", AppAccountDao.class, getClass().getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", AppAccountDao.class, getClass().getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", AppAccountDao.class, getClass().getClassLoader());
    loginService = (Binding<DefaultLoginService>) linker.requestBinding("de.meldalio.mail.emma.services.DefaultLoginService", AppAccountDao.class, getClass().getClassLoader());
    databaseOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", AppAccountDao.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", AppAccountDao.class, getClass().getClassLoader());
    fcmRegistrator = (Binding<FcmRegistrator>) linker.requestBinding("de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator", AppAccountDao.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(context);
    injectMembersBindings.add(attachmentStore);
    injectMembersBindings.add(diskBasedCache);
    injectMembersBindings.add(requestQueue);
    injectMembersBindings.add(emmaNotificationManager);
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(telekomAccountManager);
    injectMembersBindings.add(emmaPreferences);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(databaseOpener);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(fcmRegistrator);
  }

  @Override
  public AppAccountDao get() {
    AppAccountDao result = new AppAccountDao();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AppAccountDao object) {
    object.context = context.get();
    object.attachmentStore = attachmentStore.get();
    object.diskBasedCache = diskBasedCache.get();
    object.requestQueue = requestQueue.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
    object.emmaAccountManager = emmaAccountManager.get();
    object.telekomAccountManager = telekomAccountManager.get();
    object.emmaPreferences = emmaPreferences.get();
    object.emailMessagingService = emailMessagingService.get();
    object.loginService = loginService.get();
    object.databaseOpener = databaseOpener.get();
    object.eventBus = eventBus.get();
    object.fcmRegistrator = fcmRegistrator.get();
  }
}
