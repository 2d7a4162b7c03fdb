/*
 * Dagger members injector for SpicaPushRegistrator. attach looks up the SpicaModuleAPI binding and
 * the InjectableComponent members binding from the Linker, getDependencies reports both, and
 * injectMembers fills the field and then the superclass members. The binding fields stay null
 * until attach runs, so attach must come before injectMembers.
 */
package de.meldalio.mail.emma.services.push.registration.components;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.InjectableComponent;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

public final class SpicaPushRegistrator$$InjectAdapter extends Binding<SpicaPushRegistrator> implements MembersInjector<SpicaPushRegistrator> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<InjectableComponent> supertype;

  public SpicaPushRegistrator$$InjectAdapter() {
    // With a null provide key and a "members/" key, this binding only injects into existing
    // instances and never constructs one.
    super(null, "members/de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator", false, SpicaPushRegistrator.class);
  }

  @Override
  public void attach(Linker linker) {
    spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", SpicaPushRegistrator.class, SpicaPushRegistrator$$InjectAdapter.class.getClassLoader());
    // Requesting the superclass's members binding lets fields declared in InjectableComponent be
    // injected by their own adapter.
    supertype = (Binding<InjectableComponent>) linker.requestBinding("members/de.meldalio.mail.emma.services.InjectableComponent", SpicaPushRegistrator.class, SpicaPushRegistrator$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SpicaPushRegistrator object) {
    object.spicaModuleAPI = spicaModuleAPI.get();
    // The subclass field is set before the superclass members are injected.
    supertype.injectMembers(object);
  }
}
