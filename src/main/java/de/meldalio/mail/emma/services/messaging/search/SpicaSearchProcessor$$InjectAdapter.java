/*
 * Members-injects a SpicaSearchProcessor. attach requests the SpicaModuleAPI binding and the
 * SearchProcessor members binding. injectMembers sets the subclass's own spicaModuleAPI field
 * before the SearchProcessor binding injects the inherited fields, including the superclass field
 * of the same name.
 */
package de.meldalio.mail.emma.services.messaging.search;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * A class for Dagger to do members-injection
 */
public final class SpicaSearchProcessor$$InjectAdapter extends Binding<SpicaSearchProcessor> implements MembersInjector<SpicaSearchProcessor> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<SearchProcessor> supertype;

  /**
   * With a null provide key, this binding only fills fields of an existing instance.
   */
  public SpicaSearchProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor", false, de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor.class, de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<SearchProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.search.SearchProcessor", de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor.class, de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SpicaSearchProcessor object) {
    object.spicaModuleAPI = spicaModuleAPI.get();
    // The SearchProcessor binding in turn passes the object on to the BaseProcessor binding, so
    // one call fills all three levels.
    supertype.injectMembers(object);
  }

}
