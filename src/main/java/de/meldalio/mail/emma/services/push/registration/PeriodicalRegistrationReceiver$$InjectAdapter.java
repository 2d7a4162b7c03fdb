/*
 * Dagger binding that creates PeriodicalRegistrationReceiver instances and fills their injected
 * EmailMessagingService field. attach must run first: it asks the linker for the service binding.
 * getDependencies reports that binding as a members-injection dependency, and injectMembers reads
 * from it. get builds a receiver with the no-argument constructor and injects it before returning
 * it.
 */
package de.meldalio.mail.emma.services.push.registration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-binding for {@link PeriodicalRegistrationReceiver}.
 */
public final class PeriodicalRegistrationReceiver$$InjectAdapter extends Binding<PeriodicalRegistrationReceiver> implements Provider<PeriodicalRegistrationReceiver>, MembersInjector<PeriodicalRegistrationReceiver> {
  public Binding<EmailMessagingService> emailMessagingService;

  public PeriodicalRegistrationReceiver$$InjectAdapter() {
    // Passes the key used to provide the receiver, the "members/" key used to inject it, false for
    // not a singleton, and the receiver class.
    super("de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver", "members/de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver", false, PeriodicalRegistrationReceiver.class);
  }
  @Override public void attach(Linker linker) {
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", PeriodicalRegistrationReceiver.class, PeriodicalRegistrationReceiver$$InjectAdapter.class.getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emailMessagingService);
  }
  @Override public PeriodicalRegistrationReceiver get() {
    PeriodicalRegistrationReceiver result = new PeriodicalRegistrationReceiver();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(PeriodicalRegistrationReceiver object) {
    // Reads the service from the binding on each injection, so that binding's scope decides
    // whether receivers share one service instance.
    object.emailMessagingService = emailMessagingService.get();
  }
}
