/*
 * Dagger binding that creates FolderListFragment instances and fills in their injected fields.
 * attach must run before anything else. It asks the linker for the bindings of the event bus, the
 * messaging service, the preferences and the members of BaseRecycleViewFragment, and keeps them in
 * the public fields. get builds a fragment with the no-argument constructor and hands it to
 * injectMembers. injectMembers copies each dependency's current value and then lets the supertype
 * binding inject the inherited fields.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

public final class FolderListFragment$$InjectAdapter extends Binding<FolderListFragment> implements Provider<FolderListFragment>, MembersInjector<FolderListFragment> {
  public Binding<EventBus> bus;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<EmmaPreferences> sharedPrefs;
  public Binding<BaseRecycleViewFragment> supertype;

  public FolderListFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so every get call builds a new
    // fragment.
    super("de.meldalio.mail.emma.fragments.FolderListFragment", "members/de.meldalio.mail.emma.fragments.FolderListFragment", false, FolderListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", FolderListFragment.class, FolderListFragment$$InjectAdapter.class.getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", FolderListFragment.class, FolderListFragment$$InjectAdapter.class.getClassLoader());
    sharedPrefs = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", FolderListFragment.class, FolderListFragment$$InjectAdapter.class.getClassLoader());
    // The members/ key asks for the member injector of the superclass, not for a provider of
    // BaseRecycleViewFragment instances.
    supertype = (Binding<BaseRecycleViewFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseRecycleViewFragment", FolderListFragment.class, FolderListFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are members-injection dependencies and none are get dependencies, because the
    // constructor takes no arguments.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(sharedPrefs);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FolderListFragment get() {
    FolderListFragment result = new FolderListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FolderListFragment object) {
    object.bus = bus.get();
    object.emailMessagingService = emailMessagingService.get();
    object.sharedPrefs = sharedPrefs.get();
    // The superclass fields are filled only after this class's own three fields.
    supertype.injectMembers(object);
  }

}
