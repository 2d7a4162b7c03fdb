package de.meldalio.mail.emma.services.messaging.movemessages;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<ThirdPartyMoveMessagesProcessor>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * <li>Satisfying the transitive dependencies.
 * </ul>
 */
public final class ThirdPartyMoveMessagesProcessor$$InjectAdapter
  extends Binding<ThirdPartyMoveMessagesProcessor> implements MembersInjector<ThirdPartyMoveMessagesProcessor> {
  public Binding<ThirdPartyStorageFactory> factory;
  public Binding<MoveMessagesProcessor> supertype;

  public ThirdPartyMoveMessagesProcessor$$InjectAdapter() {
    // This binding is keyed only for members injection of ThirdPartyMoveMessagesProcessor; it has
    // no provide key and is not a singleton.
    super(null, "members/de.meldalio.mail.emma.services.messaging.movemessages.ThirdPartyMoveMessagesProcessor", NOT_SINGLETON, ThirdPartyMoveMessagesProcessor.class);
  }

  /**
   * Links the bindings this adapter depends on.
   */
  @Override
  public void attach(Linker linker) {
    factory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", ThirdPartyMoveMessagesProcessor.class, getClass().getClassLoader());
    // Links the superclass members binding, so the injected fields of MoveMessagesProcessor itself
    // are filled too.
    supertype = (Binding<MoveMessagesProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.movemessages.MoveMessagesProcessor", ThirdPartyMoveMessagesProcessor.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings needed to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are needed only for members injection; getBindings stays untouched.
    injectMembersBindings.add(factory);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ThirdPartyMoveMessagesProcessor object) {
    // factory is assigned before the superclass members are injected into the same instance.
    object.factory = factory.get();
    supertype.injectMembers(object);
  }
}
