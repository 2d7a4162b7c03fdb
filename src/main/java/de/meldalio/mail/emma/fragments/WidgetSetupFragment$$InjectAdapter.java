package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.widget.WidgetSettingsManager;

import java.util.Set;

import javax.inject.Provider;

public final class WidgetSetupFragment$$InjectAdapter extends Binding<WidgetSetupFragment> implements Provider<WidgetSetupFragment>, MembersInjector<WidgetSetupFragment> {
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<WidgetSettingsManager> widgetSettingsManager;
  public Binding<BaseFragment> supertype;

  public WidgetSetupFragment$$InjectAdapter() {
    // Provide key, members key, false so the binding is not a singleton, and the class requiring
    // it.
    super("de.meldalio.mail.emma.fragments.WidgetSetupFragment", "members/de.meldalio.mail.emma.fragments.WidgetSetupFragment", false, WidgetSetupFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", WidgetSetupFragment.class, WidgetSetupFragment$$InjectAdapter.class.getClassLoader());
    widgetSettingsManager = (Binding<WidgetSettingsManager>) linker.requestBinding("de.meldalio.mail.emma.widget.WidgetSettingsManager", WidgetSetupFragment.class, WidgetSetupFragment$$InjectAdapter.class.getClassLoader());
    // Requests the superclass members binding with injections not required, so BaseFragment may
    // declare none.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", WidgetSetupFragment.class, WidgetSetupFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   *
   * @param getBindings Set of dependencies of getter methods
   * @param injectMembersBindings Set of dependencies of injected members
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member-injection dependencies. Construction needs none, because the
    // constructor takes no arguments.
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(widgetSettingsManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an injected instance of the specified type.
   */
  @Override
  public WidgetSetupFragment get() {
    WidgetSetupFragment result = new WidgetSetupFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the superclass fields as well.
   */
  @Override
  public void injectMembers(WidgetSetupFragment object) {
    // Own fields are set first, then the superclass members. attach must have run beforehand, or
    // these bindings are still null.
    object.emmaAccountManager = emmaAccountManager.get();
    object.widgetSettingsManager = widgetSettingsManager.get();
    supertype.injectMembers(object);
  }

}
