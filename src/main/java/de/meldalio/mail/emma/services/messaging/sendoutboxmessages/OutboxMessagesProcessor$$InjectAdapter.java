/*
 * Fills the injected EmailMessagingService field of an OutboxMessagesProcessor, then passes the
 * object to the BaseProcessor members binding so inherited fields are injected too. With a null
 * provide key the binding supports only members injection, which suits an abstract class. attach
 * has to resolve both bindings before injectMembers is called.
 */
package de.meldalio.mail.emma.services.messaging.sendoutboxmessages;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

public final class OutboxMessagesProcessor$$InjectAdapter extends Binding<OutboxMessagesProcessor> implements MembersInjector<OutboxMessagesProcessor> {
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<BaseProcessor> supertype;

  public OutboxMessagesProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.sendoutboxmessages.OutboxMessagesProcessor", false, OutboxMessagesProcessor.class);
  }

  @Override
public void attach(Linker linker) {
    emailMessagingService = (Binding<EmailMessagingService>)linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", OutboxMessagesProcessor.class, OutboxMessagesProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProcessor>)linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", OutboxMessagesProcessor.class, OutboxMessagesProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(supertype);
  }

  @Override
public void injectMembers(OutboxMessagesProcessor object) {
    // The field of this class is set first, then the superclass binding runs. Both bindings are
    // listed in getDependencies so the linker resolves them ahead of injection.
    object.emailMessagingService = emailMessagingService.get();
    supertype.injectMembers(object);
  }
}
