/*
 * Injects the SpicaModuleAPI used for sending into a SpicaOutboxMessagesProcessor, then delegates
 * to the OutboxMessagesProcessor members binding, which injects that class's EmailMessagingService
 * field and passes on to its own superclass. Only members injection is offered, as the provide key
 * is null. attach must link both bindings before injectMembers runs.
 */
package de.meldalio.mail.emma.services.messaging.sendoutboxmessages;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

public final class SpicaOutboxMessagesProcessor$$InjectAdapter extends Binding<SpicaOutboxMessagesProcessor> implements MembersInjector<SpicaOutboxMessagesProcessor> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<OutboxMessagesProcessor> supertype;

  public SpicaOutboxMessagesProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.sendoutboxmessages.SpicaOutboxMessagesProcessor", false, SpicaOutboxMessagesProcessor.class);
  }

  @Override
public void attach(Linker linker) {
    spicaModuleAPI = (Binding<SpicaModuleAPI>)linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", SpicaOutboxMessagesProcessor.class, SpicaOutboxMessagesProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<OutboxMessagesProcessor>)linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.sendoutboxmessages.OutboxMessagesProcessor", SpicaOutboxMessagesProcessor.class, SpicaOutboxMessagesProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(supertype);
  }

  @Override
public void injectMembers(SpicaOutboxMessagesProcessor object) {
    object.spicaModuleAPI = spicaModuleAPI.get();
    // Delegating up the chain lets one injectMembers call fill the fields of this class and of
    // OutboxMessagesProcessor.
    supertype.injectMembers(object);
  }
}
