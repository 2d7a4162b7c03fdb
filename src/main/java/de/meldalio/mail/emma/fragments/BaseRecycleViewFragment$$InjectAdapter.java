/*
 * Supplies member injection for BaseRecycleViewFragment through the dagger Binding and
 * MembersInjector contract. attach has to run first: it asks the Linker for one binding per
 * injected type by key string, naming the fragment class as the requester and loading through this
 * adapter's class loader. getDependencies reports the three bindings as member-injection
 * dependencies. injectMembers then writes each binding's get() value into the matching public
 * field of the fragment.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

public final class BaseRecycleViewFragment$$InjectAdapter extends Binding<BaseRecycleViewFragment> implements MembersInjector<BaseRecycleViewFragment> {
  public Binding<ActionBarController> actionBarController;
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<TrackingManager> trackingManager;

  public BaseRecycleViewFragment$$InjectAdapter() {
    // The null provide key and false singleton flag register a members-only binding, so this
    // adapter fills the fields of an existing fragment and never constructs one.
    super(null, "members/de.meldalio.mail.emma.fragments.BaseRecycleViewFragment", false, BaseRecycleViewFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", BaseRecycleViewFragment.class, getClass().getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", BaseRecycleViewFragment.class, getClass().getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", BaseRecycleViewFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(trackingManager);
  }

  @Override
  public void injectMembers(BaseRecycleViewFragment object) {
    object.actionBarController = actionBarController.get();
    object.emmaAccountManager = emmaAccountManager.get();
    object.trackingManager = trackingManager.get();
  }
}
