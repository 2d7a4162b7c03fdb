/*
 * Dagger members injector for TelekomAccountPickerUtils that sets its single tracking field.
 * attach looks up the TrackingManager binding by its class name, and getDependencies reports it as
 * needed for member injection. injectMembers then copies its value into the instance, which fails
 * if attach has not run first.
 */
package de.meldalio.mail.emma.account;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

public final class TelekomAccountPickerUtils$$InjectAdapter extends Binding<TelekomAccountPickerUtils> implements MembersInjector<TelekomAccountPickerUtils> {
  public Binding<TrackingManager> trackingManager;

  public TelekomAccountPickerUtils$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.account.TelekomAccountPickerUtils", false, TelekomAccountPickerUtils.class);
  }

  @Override
  public void attach(Linker linker) {
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", TelekomAccountPickerUtils.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(trackingManager);
  }

  @Override
  public void injectMembers(TelekomAccountPickerUtils object) {
    object.trackingManager = trackingManager.get();
  }
}
