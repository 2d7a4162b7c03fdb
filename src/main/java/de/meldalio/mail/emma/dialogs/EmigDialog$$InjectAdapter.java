package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider} of values to inject, and a {@code dagger.MembersInjector} of
 * injectable members.
 */
public final class EmigDialog$$InjectAdapter extends Binding<EmigDialog>
    implements Provider<EmigDialog>, MembersInjector<EmigDialog> {
  public Binding<TrackingManager> trackingManager;

  /**
   * Creates a new binding to {@code de.meldalio.mail.emma.dialogs.EmigDialog}, injecting its members.
   */
  public EmigDialog$$InjectAdapter() {
    // Has both a provide key and a members key, so the graph can create EmigDialog and can also
    // inject an existing one.
    super("de.meldalio.mail.emma.dialogs.EmigDialog", "members/de.meldalio.mail.emma.dialogs.EmigDialog", false, EmigDialog.class);
  }

  /**
   * Links this binding to others.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    this.trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", EmigDialog.class, EmigDialog$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Collects this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(trackingManager);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public EmigDialog get() {
    // Built with the no-arg constructor, so no account argument is set on this instance.
    EmigDialog result = new EmigDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(EmigDialog object) {
    // Only trackingManager is injected, and no superclass members are filled.
    object.trackingManager = trackingManager.get();
  }
}
