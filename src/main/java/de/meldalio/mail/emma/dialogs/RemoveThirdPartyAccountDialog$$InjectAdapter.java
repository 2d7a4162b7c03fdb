/*
 * Lets Dagger create and inject RemoveThirdPartyAccountDialog, whose only injected dependency is
 * TrackingManager. The linker first calls attach, which requests that binding by its class-name
 * key using this adapter's class loader. getDependencies reports the binding as a members
 * dependency. injectMembers copies its current value into the dialog, and get constructs a dialog
 * and runs the same injection.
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
 * Supports injection of instances of type {@link de.meldalio.mail.emma.dialogs.RemoveThirdPartyAccountDialog}.
 */
public final class RemoveThirdPartyAccountDialog$$InjectAdapter extends Binding<RemoveThirdPartyAccountDialog> implements Provider<RemoveThirdPartyAccountDialog>, MembersInjector<RemoveThirdPartyAccountDialog> {
  /**
   * Holds the resolved TrackingManager binding; it stays null before attach.
   */
  public Binding<TrackingManager> trackingManager;

  /**
   * Creates a new injection adapter.
   */
  public RemoveThirdPartyAccountDialog$$InjectAdapter() {
    // Registers under both the class-name key and the members/ key. NOT_SINGLETON makes each get
    // call return a new dialog.
    super("de.meldalio.mail.emma.dialogs.RemoveThirdPartyAccountDialog", "members/de.meldalio.mail.emma.dialogs.RemoveThirdPartyAccountDialog", NOT_SINGLETON, RemoveThirdPartyAccountDialog.class);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", RemoveThirdPartyAccountDialog.class, RemoveThirdPartyAccountDialog$$InjectAdapter.class.getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Recorded as a members binding because the dialog receives TrackingManager through a field.
    injectMembersBindings.add(trackingManager);
  }

  /**
   * {@inheritDoc}
   */
  @Override public RemoveThirdPartyAccountDialog get() {
    RemoveThirdPartyAccountDialog result = new RemoveThirdPartyAccountDialog();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void injectMembers(RemoveThirdPartyAccountDialog object) {
    // Each call reads the binding again, so the instance given depends on how TrackingManager is
    // bound in the graph.
    object.trackingManager = trackingManager.get();
  }
}
