/*
 * Dagger binding that injects SpicaGetMessageListProcessor. attach resolves the Spica API and the
 * GetMessageListProcessor members binding, and getDependencies declares both. injectMembers sets
 * the subclass's own spicaModuleAPI field and then delegates. The delegation also sets the base
 * class's field of the same name, so both copies are filled. attach must run first.
 */
package de.meldalio.mail.emma.services.messaging.messagelist;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

public final class SpicaGetMessageListProcessor$$InjectAdapter extends Binding<SpicaGetMessageListProcessor> implements MembersInjector<SpicaGetMessageListProcessor> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<GetMessageListProcessor> supertype;

  public SpicaGetMessageListProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.messagelist.SpicaGetMessageListProcessor", false, SpicaGetMessageListProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", SpicaGetMessageListProcessor.class, SpicaGetMessageListProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<GetMessageListProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.messagelist.GetMessageListProcessor", SpicaGetMessageListProcessor.class, SpicaGetMessageListProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SpicaGetMessageListProcessor object) {
    object.spicaModuleAPI = spicaModuleAPI.get();
    // The superclass binding fills the inherited fields, including the base class's separate
    // spicaModuleAPI, and then the BaseProcessor fields.
    supertype.injectMembers(object);
  }

}
