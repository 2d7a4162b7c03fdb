/*
 * Creates MainActivity instances and fills their injected fields from the Dagger object graph.
 * attach looks up thirteen field bindings by type key, plus BaseActivity's members binding.
 * getDependencies reports all fourteen so the linker resolves them before use. get builds the
 * activity with its no-argument constructor and hands it to injectMembers, which assigns
 * MainActivity's own fields and then delegates to the BaseActivity injector for the inherited
 * ones. attach must have run before get or injectMembers, since both read the binding fields it
 * sets.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.OsAccountsSynchronizer;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.util.UpdateHintManager;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.xmoduletransmitters.UpdateManager;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * The injector adapter of the MainActivity.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  public Binding<UpdateHintManager> updateHintManager;
  public Binding<ActionBarController> actionBarController;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<UpdateManager> updateManager;
  public Binding<EmmaNotificationManager> emmaNotificationManager;
  public Binding<EventBus> bus;
  public Binding<PermissionsManager> permissionsManager;
  public Binding<LoginManager> loginManager;
  public Binding<DatabaseOpener> databaseOpener;
  public Binding<DefaultLoginService> loginService;
  public Binding<OsAccountsSynchronizer> osAccountsSynchronizer;
  /**
   * Members injector for the superclass, used here only through injectMembers to fill fields
   * declared on BaseActivity.
   */
  public Binding<BaseActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The first key lets the graph provide MainActivity itself, and the members/ key lets it
    // inject an existing instance. False marks the binding as not singleton, so each get builds a
    // new activity.
    super("de.meldalio.mail.emma.activities.MainActivity", "members/de.meldalio.mail.emma.activities.MainActivity", false, MainActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    updateHintManager = (Binding<UpdateHintManager>) linker.requestBinding("de.meldalio.mail.thirdparty.util.UpdateHintManager", MainActivity.class, getClass().getClassLoader());
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", MainActivity.class, getClass().getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", MainActivity.class, getClass().getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", MainActivity.class, getClass().getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", MainActivity.class, getClass().getClassLoader());
    updateManager = (Binding<UpdateManager>) linker.requestBinding("de.meldalio.mail.xmoduletransmitters.UpdateManager", MainActivity.class, getClass().getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", MainActivity.class, getClass().getClassLoader());
    bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", MainActivity.class, getClass().getClassLoader());
    permissionsManager = (Binding<PermissionsManager>) linker.requestBinding("de.meldalio.mail.util.PermissionsManager", MainActivity.class, getClass().getClassLoader());
    loginManager = (Binding<LoginManager>) linker.requestBinding("de.meldalio.mail.emma.activities.LoginManager", MainActivity.class, getClass().getClassLoader());
    databaseOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", MainActivity.class, getClass().getClassLoader());
    loginService = (Binding<DefaultLoginService>) linker.requestBinding("de.meldalio.mail.emma.services.DefaultLoginService", MainActivity.class, getClass().getClassLoader());
    osAccountsSynchronizer = (Binding<OsAccountsSynchronizer>) linker.requestBinding("de.meldalio.mail.emma.account.OsAccountsSynchronizer", MainActivity.class, getClass().getClassLoader());
    // The members/ prefix asks for BaseActivity's members injector rather than a provider. The two
    // extra flags are passed to the linker only for this superclass lookup.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because construction
    // uses the no-argument constructor and all values arrive through field assignment.
    injectMembersBindings.add(updateHintManager);
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(telekomAccountManager);
    injectMembersBindings.add(emmaPreferences);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(updateManager);
    injectMembersBindings.add(emmaNotificationManager);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(permissionsManager);
    injectMembersBindings.add(loginManager);
    injectMembersBindings.add(databaseOpener);
    injectMembersBindings.add(loginService);
    injectMembersBindings.add(osAccountsSynchronizer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    // Without this call the new activity would have every injected field, including the inherited
    // ones, left null.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    // Each get() returns whatever the bound provider yields at this moment, so the scoping of
    // those bindings decides whether instances are shared with other injected objects.
    object.updateHintManager = updateHintManager.get();
    object.actionBarController = actionBarController.get();
    object.telekomAccountManager = telekomAccountManager.get();
    object.emmaPreferences = emmaPreferences.get();
    object.emailMessagingService = emailMessagingService.get();
    object.updateManager = updateManager.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
    object.bus = bus.get();
    object.permissionsManager = permissionsManager.get();
    object.loginManager = loginManager.get();
    object.databaseOpener = databaseOpener.get();
    object.loginService = loginService.get();
    object.osAccountsSynchronizer = osAccountsSynchronizer.get();
    // Inherited BaseActivity fields are filled by the superclass injector after this class's own
    // fields; dropping this call would leave them null.
    supertype.injectMembers(object);
  }
}
