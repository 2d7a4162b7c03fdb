/*
 * Dagger binding that creates PushNetworkChangeListener instances and injects their
 * EmailMessagingService field. attach requests the service binding from the linker,
 * getDependencies reports it for members injection, and get creates a listener with its default
 * constructor and then injects it.
 */
package de.meldalio.mail.emma.services.push.registration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-binding for {@link PushNetworkChangeListener}.
 */
public final class PushNetworkChangeListener$$InjectAdapter extends Binding<PushNetworkChangeListener> implements Provider<PushNetworkChangeListener>, MembersInjector<PushNetworkChangeListener> {
  public Binding<EmailMessagingService> emailMessagingService;

  public PushNetworkChangeListener$$InjectAdapter() {
    // Gives the provide key, the "members/" injection key, false for not a singleton, and the
    // listener class.
    super("de.meldalio.mail.emma.services.push.registration.PushNetworkChangeListener", "members/de.meldalio.mail.emma.services.push.registration.PushNetworkChangeListener", false, PushNetworkChangeListener.class);
  }
  @Override public void attach(Linker linker) {
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", PushNetworkChangeListener.class, PushNetworkChangeListener$$InjectAdapter.class.getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emailMessagingService);
  }
  @Override public PushNetworkChangeListener get() {
    PushNetworkChangeListener result = new PushNetworkChangeListener();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(PushNetworkChangeListener object) {
    // Fetches the service from the linked binding each time a listener is injected.
    object.emailMessagingService = emailMessagingService.get();
  }
}
