/*
 * Lets the Dagger object graph build MoveToSpamDialog instances and fill their injected
 * trackingManager field. The linker calls attach first to look up the TrackingManager binding.
 * getDependencies then reports that binding, and get and injectMembers read from it, so all three
 * expect attach to have run.
 */
package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class created from injection annotations.
 * Supports injection of instances of type {@link de.meldalio.mail.emma.dialogs.MoveToSpamDialog}.
 */
public final class MoveToSpamDialog$$InjectAdapter extends Binding<MoveToSpamDialog> implements Provider<MoveToSpamDialog>, MembersInjector<MoveToSpamDialog> {
  /**
   * Null until attach resolves it through the linker.
   */
  public Binding<TrackingManager> trackingManager;

  /**
   * Creates a new injection adapter.
   */
  public MoveToSpamDialog$$InjectAdapter() {
    // Registers both the plain class-name key and the members/ key, so one adapter serves
    // provision and field injection. NOT_SINGLETON makes every get build a fresh dialog.
    super("de.meldalio.mail.emma.dialogs.MoveToSpamDialog", "members/de.meldalio.mail.emma.dialogs.MoveToSpamDialog", NOT_SINGLETON, MoveToSpamDialog.class);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", MoveToSpamDialog.class, MoveToSpamDialog$$InjectAdapter.class.getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed among the members bindings because TrackingManager reaches the dialog through a
    // field, while get uses the no-argument constructor.
    injectMembersBindings.add(trackingManager);
  }

  /**
   * {@inheritDoc}
   */
  @Override public MoveToSpamDialog get() {
    MoveToSpamDialog result = new MoveToSpamDialog();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void injectMembers(MoveToSpamDialog object) {
    object.trackingManager = trackingManager.get();
  }
}
