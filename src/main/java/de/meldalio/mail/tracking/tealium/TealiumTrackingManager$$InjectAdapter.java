/*
 * Dagger members injector that fills the emmaPreferences field of an already built
 * TealiumTrackingManager. attach asks the linker for the EmmaPreferences binding by its key
 * string, getDependencies reports that binding as a members-injection dependency, and
 * injectMembers assigns its current value, so attach must run before injectMembers.
 */
package de.meldalio.mail.tracking.tealium;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import mail.telekom.de.model.preferences.EmmaPreferences;

import java.util.Set;

public final class TealiumTrackingManager$$InjectAdapter extends Binding<TealiumTrackingManager> implements MembersInjector<TealiumTrackingManager> {
  private Binding<EmmaPreferences> emmaPreferences;

  public TealiumTrackingManager$$InjectAdapter() {
    // No provide key, only the members key, and false for singleton, so this binding injects
    // fields into existing objects and never constructs one.
    super(null, "members/de.meldalio.mail.tracking.tealium.TealiumTrackingManager", false, TealiumTrackingManager.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", TealiumTrackingManager.class, getClass().getClassLoader());
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emmaPreferences);
  }

  /** {@inheritDoc} */
  @Override
  public void injectMembers(TealiumTrackingManager object) {
    object.emmaPreferences = emmaPreferences.get();
  }
}
