/*
 * Dagger 1 members-injection binding for TelekomAccountManager. It fills the five @Inject fields
 * of an instance that already exists and never builds one itself. The linker first calls attach,
 * which looks up a binding for each field's type by its fully qualified key. It then calls
 * getDependencies to learn which bindings must be linked. Finally injectMembers copies each
 * binding's current value into the target. The order matters, because injectMembers dereferences
 * fields that stay null until attach has run.
 */
package de.meldalio.mail.emma.account;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public final class TelekomAccountManager$$InjectAdapter extends Binding<TelekomAccountManager> implements MembersInjector<TelekomAccountManager> {
  public Binding<EventBus> bus;
  public Binding<AccountListPreferences> accountListPrefs;
  public Binding<SpicaPushRegistrator> spicaPushRegistrator;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<TrackingManager> trackingManager;

  public TelekomAccountManager$$InjectAdapter() {
    // The null provide key and the members/ key register this only as a members injector, so
    // nothing can ask it to create an instance. The false flag marks it as not a singleton.
    super(null, "members/de.meldalio.mail.emma.account.TelekomAccountManager", false, TelekomAccountManager.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", TelekomAccountManager.class, getClass().getClassLoader());
    accountListPrefs = (Binding<AccountListPreferences>) linker.requestBinding("de.meldalio.mail.emma.account.AccountListPreferences", TelekomAccountManager.class, getClass().getClassLoader());
    spicaPushRegistrator = (Binding<SpicaPushRegistrator>) linker.requestBinding("de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator", TelekomAccountManager.class, getClass().getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", TelekomAccountManager.class, getClass().getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", TelekomAccountManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into getBindings, because they are needed only for
    // field injection.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(accountListPrefs);
    injectMembersBindings.add(spicaPushRegistrator);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(trackingManager);
  }

  @Override
  public void injectMembers(TelekomAccountManager object) {
    object.bus = bus.get();
    object.accountListPrefs = accountListPrefs.get();
    object.spicaPushRegistrator = spicaPushRegistrator.get();
    object.emailMessagingService = emailMessagingService.get();
    object.trackingManager = trackingManager.get();
  }
}
