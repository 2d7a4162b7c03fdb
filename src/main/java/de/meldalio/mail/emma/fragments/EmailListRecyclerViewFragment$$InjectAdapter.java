package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * A {@link dagger.internal.Binding Binding&lt;T&gt;} implementation which injects the members of
 * {@link de.meldalio.mail.emma.fragments.EmailListRecyclerViewFragment EmailListRecyclerViewFragment}
 */
public final class EmailListRecyclerViewFragment$$InjectAdapter extends Binding<EmailListRecyclerViewFragment> implements Provider<EmailListRecyclerViewFragment>, MembersInjector<EmailListRecyclerViewFragment> {
  public Binding<EventBus> bus;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<BaseRecycleViewFragment> supertype;

  /**
   * Creates a new instance of this class, but does not inject the dependencies.
   */
  public EmailListRecyclerViewFragment$$InjectAdapter() {
    // The first key provides whole fragments and the second key injects members. False makes the
    // binding non-singleton, so every get() builds a new fragment.
    super("de.meldalio.mail.emma.fragments.EmailListRecyclerViewFragment", "members/de.meldalio.mail.emma.fragments.EmailListRecyclerViewFragment", false, EmailListRecyclerViewFragment.class);
  }

  /**
   * Links the project dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The linker resolves these keys later, so the bindings stay unusable until linking is done.
    bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", EmailListRecyclerViewFragment.class, getClass().getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EmailListRecyclerViewFragment.class, getClass().getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmailListRecyclerViewFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for the parent's field injector and never constructs a parent
    // instance. The two flags let linking succeed even when the parent has no injected fields.
    supertype = (Binding<BaseRecycleViewFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseRecycleViewFragment", EmailListRecyclerViewFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of this type to {@code injectMembersBindings}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into injectMembersBindings because the fragment uses its no-arg constructor
    // and needs no construction dependencies.
    injectMembersBindings.add(bus);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(emmaPreferences);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override public EmailListRecyclerViewFragment get() {
    // This builds a fresh fragment on each call. No instance is cached.
    EmailListRecyclerViewFragment result = new EmailListRecyclerViewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code &#064;Inject} annotated fields in the given instance and inherits
   * the injections of its super type.
   */
  @Override public void injectMembers(EmailListRecyclerViewFragment object) {
    object.bus = bus.get();
    object.emailMessagingService = emailMessagingService.get();
    object.emmaPreferences = emmaPreferences.get();
    // The parent's fields are injected after this class's own fields. attach must have run first,
    // or these bindings are null.
    supertype.injectMembers(object);
  }

}
