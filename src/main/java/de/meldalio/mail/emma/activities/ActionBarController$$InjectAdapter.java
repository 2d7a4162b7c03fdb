package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * A {@code Binding<ActionBarController>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Locating the runtime type to be injected
 * <li>Satisfying ActionBarController's dependencies
 * </ul>
 */
public final class ActionBarController$$InjectAdapter extends Binding<ActionBarController> implements MembersInjector<ActionBarController> {
  public Binding<TrackingManager> trackingManager;
  public Binding<EventBus> eventBus;

  public ActionBarController$$InjectAdapter() {
    // Members-only binding that is not a singleton. There is no provide key because the object is
    // created by its own constructor.
    super(null, "members/de.meldalio.mail.emma.activities.ActionBarController", NOT_SINGLETON, ActionBarController.class);
  }

  /**
   * Used internally by Dagger. Links the fields of this {@code Binding} to the bindings of their
   * dependencies, or fails if the requested bindings are unavailable.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the keys the providers are bound under.
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", ActionBarController.class, ActionBarController$$InjectAdapter.class.getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", ActionBarController.class, ActionBarController$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally by Dagger. Collects the complete set of {@code Binding}s applicable for
   * {@code dependencies} and {@code injectMembersBindings}, maintaining each member field's
   * individual {@code Binding}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are listed, since nothing is passed through a constructor.
    injectMembersBindings.add(trackingManager);
    injectMembersBindings.add(eventBus);
  }

  /**
   * Used internally by Dagger. Injects all relevant member fields of the provided object, using
   * injected Binding values.
   */
  @Override
  public void injectMembers(ActionBarController object) {
    // Both bindings must have been linked by attach before this runs.
    object.trackingManager = trackingManager.get();
    object.eventBus = eventBus.get();
  }
}
