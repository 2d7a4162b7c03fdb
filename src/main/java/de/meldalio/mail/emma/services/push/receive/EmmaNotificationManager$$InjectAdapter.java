/*
 * Dagger 1 members-injection binding that fills the three injected public fields of an
 * already-created EmmaNotificationManager. The linker must call attach first, which looks up each
 * dependency's binding by its fully qualified class-name key. getDependencies then reports those
 * bindings as members-injection dependencies so the graph can link them. Finally, injectMembers
 * copies each binding's current value into the matching field. Calling injectMembers before attach
 * would dereference null binding fields.
 */
package de.meldalio.mail.emma.services.push.receive;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

public final class EmmaNotificationManager$$InjectAdapter extends Binding<EmmaNotificationManager> implements MembersInjector<EmmaNotificationManager> {
  public Binding<SpicaApiService> spicaApiService;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<TrackingManager> trackingManager;

  public EmmaNotificationManager$$InjectAdapter() {
    // The provide key is null and the key carries the "members/" prefix, so this binding only
    // injects into existing instances and never constructs one; NOT_SINGLETON keeps no cached
    // instance.
    super(null, "members/de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", NOT_SINGLETON, EmmaNotificationManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the dependency's fully qualified class name, and EmmaNotificationManager is
    // passed as the class that requires it; the adapter's own class loader is used for the lookup.
    spicaApiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", EmmaNotificationManager.class, EmmaNotificationManager$$InjectAdapter.class.getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EmmaNotificationManager.class, EmmaNotificationManager$$InjectAdapter.class.getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", EmmaNotificationManager.class, EmmaNotificationManager$$InjectAdapter.class.getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaApiService);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(trackingManager);
  }

  /**
   * Whether get() returns a shared or a fresh object is decided by each dependency's own binding,
   * not here.
   */
  @Override public void injectMembers(EmmaNotificationManager object) {
    object.spicaApiService = spicaApiService.get();
    object.emailMessagingService = emailMessagingService.get();
    object.trackingManager = trackingManager.get();
  }
}
