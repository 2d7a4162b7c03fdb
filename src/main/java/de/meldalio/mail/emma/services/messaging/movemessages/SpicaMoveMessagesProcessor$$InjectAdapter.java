package de.meldalio.mail.emma.services.messaging.movemessages;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * A {@code dagger.internal.Binding<SpicaMoveMessagesProcessor>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * <li>Satisfying the transitive dependencies.
 * </ul>
 */
public final class SpicaMoveMessagesProcessor$$InjectAdapter
  extends Binding<SpicaMoveMessagesProcessor> implements MembersInjector<SpicaMoveMessagesProcessor> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<MoveMessagesProcessor> supertype;

  public SpicaMoveMessagesProcessor$$InjectAdapter() {
    // This is a members-only binding: it has no provide key and hands out a new instance each time
    // (NOT_SINGLETON).
    super(null, "members/de.meldalio.mail.emma.services.messaging.movemessages.SpicaMoveMessagesProcessor", NOT_SINGLETON, SpicaMoveMessagesProcessor.class);
  }

  /**
   * Links the bindings this adapter depends on.
   */
  @Override
  public void attach(Linker linker) {
    spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", SpicaMoveMessagesProcessor.class, getClass().getClassLoader());
    // This also links the MoveMessagesProcessor members binding, so fields declared in the
    // superclass get injected.
    supertype = (Binding<MoveMessagesProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.movemessages.MoveMessagesProcessor", SpicaMoveMessagesProcessor.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the bindings needed to inject members.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies; nothing is added to getBindings.
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(SpicaMoveMessagesProcessor object) {
    // The subclass field is set first, then the superclass members are injected on the same
    // object.
    object.spicaModuleAPI = spicaModuleAPI.get();
    supertype.injectMembers(object);
  }
}
