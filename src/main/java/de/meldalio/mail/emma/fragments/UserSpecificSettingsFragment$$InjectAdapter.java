/*
 * Fills the injected fields of an existing UserSpecificSettingsFragment for a Dagger 1 object
 * graph. The linker first calls attach to resolve one binding per field plus one for the parent
 * class's members. getDependencies then reports all of them so the graph can link them.
 * injectMembers copies each bound instance into the fragment and then delegates to the
 * BasePreferenceFragment binding. attach must run before injectMembers, since the binding fields
 * stay null until then.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public final class UserSpecificSettingsFragment$$InjectAdapter extends Binding<UserSpecificSettingsFragment> implements MembersInjector<UserSpecificSettingsFragment> {
  /**
   * Each binding field is null until attach runs; injectMembers calls get() on them.
   */
  public Binding<ActionBarController> actionBarController;
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<EventBus> bus;
  public Binding<TrackingManager> trackingManager;
  public Binding<EmmaNotificationManager> emmaNotificationManager;
  public Binding<BasePreferenceFragment> supertype;

  public UserSpecificSettingsFragment$$InjectAdapter() {
    // A null provide key with a "members/" key means this binding only injects fields into a
    // fragment that already exists and never constructs one; false marks it as not a singleton.
    super(null, "members/de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment", false, UserSpecificSettingsFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified class names, so each must match the key under which the graph binds
    // that type.
    actionBarController = (Binding<ActionBarController>)linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>)linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>)linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
    bus = (Binding<EventBus>)linker.requestBinding("org.greenrobot.eventbus.EventBus", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
    trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
    emmaNotificationManager = (Binding<EmmaNotificationManager>)linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
    // The parent is requested by the members key of BasePreferenceFragment, so it injects the
    // parent's fields rather than providing an instance.
    supertype = (Binding<BasePreferenceFragment>)linker.requestBinding("members/de.meldalio.mail.emma.fragments.BasePreferenceFragment", UserSpecificSettingsFragment.class, UserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set and none into the get set, because only field
    // injection happens here.
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(bus);
    injectMembersBindings.add(trackingManager);
    injectMembersBindings.add(emmaNotificationManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(UserSpecificSettingsFragment object) {
    object.actionBarController = actionBarController.get();
    object.emmaAccountManager = emmaAccountManager.get();
    object.emailMessagingService = emailMessagingService.get();
    object.bus = bus.get();
    object.trackingManager = trackingManager.get();
    object.emmaNotificationManager = emmaNotificationManager.get();
    // Parent-class fields are filled last, through the parent's own members binding.
    supertype.injectMembers(object);
  }

}
