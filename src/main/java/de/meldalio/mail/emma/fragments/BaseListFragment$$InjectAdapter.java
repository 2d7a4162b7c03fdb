/*
 * Fills the two injected fields of a BaseListFragment from Dagger's object graph. attach looks up
 * a binding for each field type by its class-name key. getDependencies reports both bindings as
 * members-injection dependencies, and injectMembers copies the instance each binding yields into
 * the fragment. attach must run before injectMembers, because both binding fields stay null until
 * then.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;

import java.util.Set;

public final class BaseListFragment$$InjectAdapter extends Binding<BaseListFragment> implements MembersInjector<BaseListFragment> {
  public Binding<ActionBarController> actionBarController;
  public Binding<EmmaAccountManager> emmaAccountManager;

  public BaseListFragment$$InjectAdapter() {
    // The null provide key and the members key make this binding only inject fields into an
    // existing fragment, and false marks it as not a singleton.
    super(null, "members/de.meldalio.mail.emma.fragments.BaseListFragment", false, BaseListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", BaseListFragment.class, BaseListFragment$$InjectAdapter.class.getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", BaseListFragment.class, BaseListFragment$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(emmaAccountManager);
  }

  @Override
  public void injectMembers(BaseListFragment object) {
    object.actionBarController = actionBarController.get();
    object.emmaAccountManager = emmaAccountManager.get();
  }
}
