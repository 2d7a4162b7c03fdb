package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.activities.ActionBarController;

import java.util.Set;

import javax.inject.Provider;

/**
 * InjectAdapter (Class ContentWrappingFragment)
 */
public final class ContentWrappingFragment$$InjectAdapter extends Binding<ContentWrappingFragment> implements Provider<ContentWrappingFragment>, MembersInjector<ContentWrappingFragment> {
  public Binding<ActionBarController> actionBarController;
  public Binding<BaseFragment> supertype;

  /**
   * Not a singleton binding, and get builds a new fragment on each call.
   */
  public ContentWrappingFragment$$InjectAdapter() {
    super("de.meldalio.mail.emma.fragments.ContentWrappingFragment", "members/de.meldalio.mail.emma.fragments.ContentWrappingFragment", false, ContentWrappingFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the ActionBarController binding and the members injector of BaseFragment.
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", ContentWrappingFragment.class, ContentWrappingFragment$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", ContentWrappingFragment.class, ContentWrappingFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve bindings for a type's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected type instance being provided.
   */
  @Override
  public ContentWrappingFragment get() {
    ContentWrappingFragment result = new ContentWrappingFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance
   * and its supertype hierarchy.
   */
  @Override
  public void injectMembers(ContentWrappingFragment object) {
    // The fragment's own field is injected first, then the BaseFragment members.
    object.actionBarController = actionBarController.get();
    supertype.injectMembers(object);
  }

}
