/*
 * Connects AttachmentDetailFragment to Dagger's object graph. attach asks the Linker for bindings
 * of the attachment store, the action bar controller and the member injector of BaseFragment, and
 * getDependencies reports all three as members-injection dependencies. injectMembers sets the
 * fragment's two public fields from their bindings and then passes the same object to the
 * BaseFragment binding, so inherited fields are filled too. get builds the fragment with its
 * no-argument constructor and injects it, which works only after attach has set the binding
 * fields.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<de.meldalio.mail.emma.fragments.AttachmentDetailFragment>} used to inject
 * members on instances of {@link de.meldalio.mail.emma.fragments.AttachmentDetailFragment}.
 */
public final class AttachmentDetailFragment$$InjectAdapter extends Binding<de.meldalio.mail.emma.fragments.AttachmentDetailFragment> implements Provider<de.meldalio.mail.emma.fragments.AttachmentDetailFragment>, MembersInjector<de.meldalio.mail.emma.fragments.AttachmentDetailFragment> {
  /**
   * These binding fields stay null until attach runs, and injectMembers calls get on each to
   * obtain the instance for the matching fragment field.
   */
  public Binding<de.meldalio.mail.emma.content.AttachmentStore> attachmentStore;
  public Binding<de.meldalio.mail.emma.activities.ActionBarController> actionBarController;
  public Binding<de.meldalio.mail.emma.fragments.BaseFragment> supertype;

  public AttachmentDetailFragment$$InjectAdapter() {
    super("de.meldalio.mail.emma.fragments.AttachmentDetailFragment", "members/de.meldalio.mail.emma.fragments.AttachmentDetailFragment", false, de.meldalio.mail.emma.fragments.AttachmentDetailFragment.class);
  }

  /**
   * Used internally to link bindings/provides together.
   */
  @Override
  public void attach(Linker linker) {
    attachmentStore = (Binding<de.meldalio.mail.emma.content.AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", de.meldalio.mail.emma.fragments.AttachmentDetailFragment.class, AttachmentDetailFragment$$InjectAdapter.class.getClassLoader());
    actionBarController = (Binding<de.meldalio.mail.emma.activities.ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", de.meldalio.mail.emma.fragments.AttachmentDetailFragment.class, AttachmentDetailFragment$$InjectAdapter.class.getClassLoader());
    // The members/ key asks for the member injector of BaseFragment rather than for a way to build
    // one, so its injected fields are filled on this same object.
    supertype = (Binding<de.meldalio.mail.emma.fragments.BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", de.meldalio.mail.emma.fragments.AttachmentDetailFragment.class, AttachmentDetailFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // No binding goes into getBindings because the fragment is built with no constructor
    // arguments; all three only inject members.
    injectMembersBindings.add(attachmentStore);
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code de.meldalio.mail.emma.fragments.AttachmentDetailFragment}.
   */
  @Override
  public de.meldalio.mail.emma.fragments.AttachmentDetailFragment get() {
    de.meldalio.mail.emma.fragments.AttachmentDetailFragment result = new de.meldalio.mail.emma.fragments.AttachmentDetailFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(de.meldalio.mail.emma.fragments.AttachmentDetailFragment object) {
    object.attachmentStore = attachmentStore.get();
    object.actionBarController = actionBarController.get();
    // Superclass fields are injected after the fragment's own two fields.
    supertype.injectMembers(object);
  }

}
