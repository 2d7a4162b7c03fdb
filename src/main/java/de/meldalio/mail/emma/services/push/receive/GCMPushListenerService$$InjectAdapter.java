/*
 * Binding that builds GCMPushListenerService and fills its injected fields for the dependency
 * graph. attach must run first. It asks the Linker for bindings of the notification manager, the
 * account manager and the tracking manager, plus a members-only binding for GcmListenerService.
 * get creates the service with its no-argument constructor and then calls injectMembers. That
 * method assigns the three fields from their bindings and lets the supertype binding inject
 * inherited members.
 */
package de.meldalio.mail.emma.services.push.receive;

import com.google.android.gms.gcm.GcmListenerService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;

import javax.inject.Provider;

public final class GCMPushListenerService$$InjectAdapter extends Binding<GCMPushListenerService> implements Provider<GCMPushListenerService>, MembersInjector<GCMPushListenerService> {
  private Binding<EmmaNotificationManager> notificationManagerBinding;
  private Binding<TelekomAccountManager> accountManagerBinding;
  private Binding<TealiumTrackingManager> tealiumTrackingManagerBinding;
  private Binding<GcmListenerService> supertypeBinding;

  public GCMPushListenerService$$InjectAdapter() {
    // The first key lets the graph provide new instances and the "members/" key allows member
    // injection. false marks the binding as not a singleton.
    super("de.meldalio.mail.emma.services.push.receive.GCMPushListenerService", "members/de.meldalio.mail.emma.services.push.receive.GCMPushListenerService", false, GCMPushListenerService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    notificationManagerBinding = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", GCMPushListenerService.class, getClass().getClassLoader());
    accountManagerBinding = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", GCMPushListenerService.class, getClass().getClassLoader());
    tealiumTrackingManagerBinding = (Binding<TealiumTrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.tealium.TealiumTrackingManager", GCMPushListenerService.class, getClass().getClassLoader());
    // The two flags let this members binding resolve even when GcmListenerService declares no
    // injected members of its own.
    supertypeBinding = (Binding<GcmListenerService>) linker.requestBinding("members/com.google.android.gms.gcm.GcmListenerService", GCMPushListenerService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public GCMPushListenerService get() {
    GCMPushListenerService result = new GCMPushListenerService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GCMPushListenerService object) {
    // Each field is resolved from its binding at injection time, so attach must already have run
    // or these bindings are still null.
    object.notificationManager = notificationManagerBinding.get();
    object.accountManager = accountManagerBinding.get();
    object.tealiumTrackingManager = tealiumTrackingManagerBinding.get();
    // Inherited members are injected after this class's own fields.
    supertypeBinding.injectMembers(object);
  }
}
