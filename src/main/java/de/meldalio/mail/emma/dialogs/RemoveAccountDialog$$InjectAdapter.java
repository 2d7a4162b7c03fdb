/*
 * Wires RemoveAccountDialog into the Dagger object graph by resolving its TrackingManager
 * dependency and setting it on dialog instances. attach must run first: it asks the linker for the
 * TrackingManager binding. getDependencies reports that binding for graph validation, and
 * injectMembers copies its value into the dialog's field, which get also uses after constructing a
 * new dialog.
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
 * Supports injection of instances of type {@link de.meldalio.mail.emma.dialogs.RemoveAccountDialog}.
 */
public final class RemoveAccountDialog$$InjectAdapter extends Binding<RemoveAccountDialog> implements Provider<RemoveAccountDialog>, MembersInjector<RemoveAccountDialog> {
  /**
   * Assigned in attach; get and injectMembers depend on it being set.
   */
  public Binding<TrackingManager> trackingManager;

  /**
   * Creates a new injection adapter.
   */
  public RemoveAccountDialog$$InjectAdapter() {
    // The plain key serves requests for a dialog instance, and the members/ key serves requests to
    // inject an existing one. NOT_SINGLETON means no instance is cached.
    super("de.meldalio.mail.emma.dialogs.RemoveAccountDialog", "members/de.meldalio.mail.emma.dialogs.RemoveAccountDialog", NOT_SINGLETON, RemoveAccountDialog.class);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", RemoveAccountDialog.class, RemoveAccountDialog$$InjectAdapter.class.getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is used, since the dependency is a field rather than a constructor
    // argument.
    injectMembersBindings.add(trackingManager);
  }

  /**
   * {@inheritDoc}
   */
  @Override public RemoveAccountDialog get() {
    // Calls the no-argument constructor, then injects the same field that injectMembers sets on
    // dialogs built elsewhere.
    RemoveAccountDialog result = new RemoveAccountDialog();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void injectMembers(RemoveAccountDialog object) {
    object.trackingManager = trackingManager.get();
  }
}
