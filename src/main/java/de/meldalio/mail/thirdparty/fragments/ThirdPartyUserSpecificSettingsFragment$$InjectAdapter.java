package de.meldalio.mail.thirdparty.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class implementing this interface supports injecting the fields
 * of another class. These implementations are usually internal classes
 * of the dependency injection framework; do not invoke directly.
 */
public final  class ThirdPartyUserSpecificSettingsFragment$$InjectAdapter extends Binding<ThirdPartyUserSpecificSettingsFragment>implements Provider<ThirdPartyUserSpecificSettingsFragment>, MembersInjector<ThirdPartyUserSpecificSettingsFragment> {
  public Binding<EmmaNotificationManager> emmaNotificationManager;
  public Binding<TrackingManager> trackingManager;
  /**
   * Binding for the superclass members. injectMembers delegates to it so inherited fields are
   * filled too.
   */
  public Binding<UserSpecificSettingsFragment> supertype;

  public ThirdPartyUserSpecificSettingsFragment$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key. false marks the
    // binding as not a singleton.
    super("de.meldalio.mail.thirdparty.fragments.ThirdPartyUserSpecificSettingsFragment", "members/de.meldalio.mail.thirdparty.fragments.ThirdPartyUserSpecificSettingsFragment", false, ThirdPartyUserSpecificSettingsFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    emmaNotificationManager = (Binding<EmmaNotificationManager>)linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", ThirdPartyUserSpecificSettingsFragment.class, getClass().getClassLoader());
    trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", ThirdPartyUserSpecificSettingsFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for a members-injection binding. The flags allow the superclass to
    // have no injectable members and treat the binding as a library binding.
    supertype = (Binding<UserSpecificSettingsFragment>)linker.requestBinding("members/de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment", ThirdPartyUserSpecificSettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's transitive dependencies.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emmaNotificationManager);
    injectMembersBindings.add(trackingManager);
    // supertype is listed so it is linked before this adapter injects through it.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a provider that provides instances by fulfilling the
   * binding's dependencies.
   */
  @Override
  public ThirdPartyUserSpecificSettingsFragment get() {
    // The fragment has a no-argument constructor and uses only field injection.
    ThirdPartyUserSpecificSettingsFragment result = new ThirdPartyUserSpecificSettingsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object},
   * which must be of the same type as this binding's {@link #get} method returns.
   */
  @Override
  public void injectMembers(ThirdPartyUserSpecificSettingsFragment object) {
    object.emmaNotificationManager = emmaNotificationManager.get();
    object.trackingManager = trackingManager.get();
    // Superclass fields are injected after this class's own, and both before the object is
    // returned.
    supertype.injectMembers(object);
  }
}
