/*
 * Members-injects a SaveAndSendMessageProcessor through Dagger's Binding API. attach looks up
 * bindings for EmailMessagingService and for the BaseProcessor members. injectMembers then fills
 * the processor's field and hands the same object to the superclass binding. attach must run
 * before injectMembers, because both binding fields start out null.
 */
package de.meldalio.mail.emma.services.messaging.saveandsendmessages;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

/**
 * A class for Dagger to do members-injection
 */
public final class SaveAndSendMessageProcessor$$InjectAdapter extends Binding<SaveAndSendMessageProcessor> implements MembersInjector<SaveAndSendMessageProcessor> {
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<BaseProcessor> supertype;

  /**
   * The provide key is null and only the members key is set, so this binding injects fields into
   * an instance that already exists and is not used to construct one.
   */
  public SaveAndSendMessageProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor", false, de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor.class, de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor$$InjectAdapter.class.getClassLoader());
    // The superclass key is requested with the members prefix so that BaseProcessor's own fields
    // are injected as well.
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor.class, de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SaveAndSendMessageProcessor object) {
    object.emailMessagingService = emailMessagingService.get();
    supertype.injectMembers(object);
  }

}
