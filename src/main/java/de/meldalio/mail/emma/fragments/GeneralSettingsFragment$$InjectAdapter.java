package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding Binding&lt;T&gt;} implementation which injects the members of
 * {@link de.meldalio.mail.emma.fragments.GeneralSettingsFragment GeneralSettingsFragment}
 */
public final class GeneralSettingsFragment$$InjectAdapter extends Binding<GeneralSettingsFragment> implements Provider<GeneralSettingsFragment>, MembersInjector<GeneralSettingsFragment> {
  public Binding<ActionBarController> actionBarController;
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<TrackingManager> trackingManager;
  public Binding<BasePreferenceFragment> supertype;

  /**
   * Creates a new instance of this class, but does not inject the dependencies.
   */
  public GeneralSettingsFragment$$InjectAdapter() {
    // The first key provides whole fragments and the second key injects members. False makes get()
    // create a new fragment every time.
    super("de.meldalio.mail.emma.fragments.GeneralSettingsFragment", "members/de.meldalio.mail.emma.fragments.GeneralSettingsFragment", false, GeneralSettingsFragment.class);
  }

  /**
   * Links the project dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // These bindings are only requested here. They become usable once linking has finished.
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", GeneralSettingsFragment.class, getClass().getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", GeneralSettingsFragment.class, getClass().getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", GeneralSettingsFragment.class, getClass().getClassLoader());
    // The "members/" key with these flags asks only for the parent's field injector. It succeeds
    // even if the parent has no injected fields.
    supertype = (Binding<BasePreferenceFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BasePreferenceFragment", GeneralSettingsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of this type to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are member injections, because the fragment is built with its no-arg
    // constructor.
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(trackingManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public GeneralSettingsFragment get() {
    // A new instance is created per call. Nothing is cached.
    GeneralSettingsFragment result = new GeneralSettingsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code &#064;Inject} annotated fields in the given instance and inherits
   * the injections of its super type.
   */
  @Override public void injectMembers(GeneralSettingsFragment object) {
    object.actionBarController = actionBarController.get();
    object.emmaAccountManager = emmaAccountManager.get();
    object.trackingManager = trackingManager.get();
    // The parent's fields are injected last. attach must have run before this, or the bindings are
    // null.
    supertype.injectMembers(object);
  }

}
