/*
 * Sets BasePreferenceFragment's one injected field, actionBarController, for Dagger. attach
 * resolves the controller's binding through the Linker, getDependencies lists it, and
 * injectMembers assigns the controller that the binding yields. attach must come first, or
 * injectMembers reads a null binding.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.activities.ActionBarController;

import java.util.Set;

public final class BasePreferenceFragment$$InjectAdapter extends Binding<BasePreferenceFragment> implements MembersInjector<BasePreferenceFragment> {
  public Binding<ActionBarController> actionBarController;

  public BasePreferenceFragment$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.fragments.BasePreferenceFragment", false, BasePreferenceFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", BasePreferenceFragment.class, BasePreferenceFragment$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed among the members bindings because the controller is only needed to fill a field, not
    // to construct the fragment.
    injectMembersBindings.add(actionBarController);
  }

  @Override
  public void injectMembers(BasePreferenceFragment object) {
    object.actionBarController = actionBarController.get();
  }
}
