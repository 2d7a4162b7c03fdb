package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<de.meldalio.mail.emma.dialogs.SaveDraftDialog>} used to inject
 * members on instances of {@link de.meldalio.mail.emma.dialogs.SaveDraftDialog}.
 */
public final class SaveDraftDialog$$InjectAdapter extends Binding<de.meldalio.mail.emma.dialogs.SaveDraftDialog> implements Provider<de.meldalio.mail.emma.dialogs.SaveDraftDialog>, MembersInjector<de.meldalio.mail.emma.dialogs.SaveDraftDialog> {
  public Binding<de.meldalio.mail.tracking.TrackingManager> trackingManager;

  public SaveDraftDialog$$InjectAdapter() {
    // The "members/" key is the one used for members-only injection. false marks the binding as
    // not a singleton.
    super("de.meldalio.mail.emma.dialogs.SaveDraftDialog", "members/de.meldalio.mail.emma.dialogs.SaveDraftDialog", false, de.meldalio.mail.emma.dialogs.SaveDraftDialog.class);
  }

  /**
   * Used internally to link bindings/provides together.
   */
  @Override
  public void attach(Linker linker) {
    // Resolves TrackingManager by its class-name key. SaveDraftDialog is passed as the requester
    // so resolution errors name it.
    trackingManager = (Binding<de.meldalio.mail.tracking.TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", de.meldalio.mail.emma.dialogs.SaveDraftDialog.class, SaveDraftDialog$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally to gather dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, so the linker resolves it before
    // injectMembers runs.
    injectMembersBindings.add(trackingManager);
  }

  /**
   * Returns a fully-injected instance of {@code de.meldalio.mail.emma.dialogs.SaveDraftDialog}.
   */
  @Override
  public de.meldalio.mail.emma.dialogs.SaveDraftDialog get() {
    de.meldalio.mail.emma.dialogs.SaveDraftDialog result = new de.meldalio.mail.emma.dialogs.SaveDraftDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(de.meldalio.mail.emma.dialogs.SaveDraftDialog object) {
    // Relies on attach having run first, since trackingManager is assigned only there.
    object.trackingManager = trackingManager.get();
  }

}
