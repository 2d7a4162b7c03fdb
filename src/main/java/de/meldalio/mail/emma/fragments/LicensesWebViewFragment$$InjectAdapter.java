package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.activities.ActionBarController;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding Binding&lt;T&gt;} implementation which injects the members of
 * {@link de.meldalio.mail.emma.fragments.LicensesWebViewFragment LicensesWebViewFragment}
 */
public final class LicensesWebViewFragment$$InjectAdapter extends Binding<LicensesWebViewFragment> implements Provider<LicensesWebViewFragment>, MembersInjector<LicensesWebViewFragment> {
  public Binding<ActionBarController> actionBarController;
  public Binding<WebViewFragment> supertype;

  /**
   * Creates a new instance of this class, but does not inject the dependencies.
   */
  public LicensesWebViewFragment$$InjectAdapter() {
    // The first key provides whole fragments and the second injects members. False means each
    // get() returns a new fragment.
    super("de.meldalio.mail.emma.fragments.LicensesWebViewFragment", "members/de.meldalio.mail.emma.fragments.LicensesWebViewFragment", false, LicensesWebViewFragment.class);
  }

  /**
   * Links the project dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", LicensesWebViewFragment.class, getClass().getClassLoader());
    // This requests only WebViewFragment's field injector, and it tolerates a parent without
    // injected fields.
    supertype = (Binding<WebViewFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.WebViewFragment", LicensesWebViewFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of this type to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member injections, because construction needs no dependencies.
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public LicensesWebViewFragment get() {
    LicensesWebViewFragment result = new LicensesWebViewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code &#064;Inject} annotated fields in the given instance and inherits
   * the injections of its super type.
   */
  @Override public void injectMembers(LicensesWebViewFragment object) {
    object.actionBarController = actionBarController.get();
    // The parent's fields are injected after actionBarController. This needs attach to have run
    // first, or the bindings are null.
    supertype.injectMembers(object);
  }

}
