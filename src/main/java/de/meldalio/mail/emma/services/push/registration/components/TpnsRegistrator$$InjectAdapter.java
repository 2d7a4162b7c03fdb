/*
 * Dagger members injector for TpnsRegistrator. attach requests bindings for SpicaApiService,
 * EmmaPreferences and the InjectableComponent members binding. getDependencies reports all three
 * as members dependencies, and injectMembers sets both fields and then injects the superclass
 * members. Every binding field is null until attach runs, so attach has to run before
 * getDependencies or injectMembers.
 */
package de.meldalio.mail.emma.services.push.registration.components;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.InjectableComponent;

import java.util.Set;

import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

public final class TpnsRegistrator$$InjectAdapter extends Binding<TpnsRegistrator> implements MembersInjector<TpnsRegistrator> {
  public Binding<SpicaApiService> spicaApiService;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<InjectableComponent> supertype;

  public TpnsRegistrator$$InjectAdapter() {
    // The null provide key and the "members/" key make this a members-only binding, so it injects
    // into instances created elsewhere and never constructs a TpnsRegistrator itself.
    super(null, "members/de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator", false, TpnsRegistrator.class);
  }

  @Override
  public void attach(Linker linker) {
    spicaApiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", TpnsRegistrator.class, TpnsRegistrator$$InjectAdapter.class.getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", TpnsRegistrator.class, TpnsRegistrator$$InjectAdapter.class.getClassLoader());
    // The superclass's members binding injects fields declared in InjectableComponent, which this
    // adapter does not set directly.
    supertype = (Binding<InjectableComponent>) linker.requestBinding("members/de.meldalio.mail.emma.services.InjectableComponent", TpnsRegistrator.class, TpnsRegistrator$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaApiService);
    injectMembersBindings.add(emmaPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(TpnsRegistrator object) {
    // Both subclass fields are assigned before the superclass members, each from whatever its
    // bound provider returns.
    object.spicaApiService = spicaApiService.get();
    object.emmaPreferences = emmaPreferences.get();
    supertype.injectMembers(object);
  }
}
