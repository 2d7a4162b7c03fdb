/*
 * Dagger members injector for RegisterPushProcessor; it fills fields on an existing processor and
 * does not create one. attach must run first; it requests bindings for the account manager and the
 * FCM, TPNS and SPICA registrators, plus the members binding of BaseProcessor. getDependencies
 * reports all five for members injection. injectMembers sets the four fields and then lets the
 * supertype binding inject BaseProcessor's own members into the same object.
 */
package de.meldalio.mail.emma.services.push.registration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator;

import java.util.Set;

/**
 * A members-injector binding for {@link RegisterPushProcessor}.
 */
public final class RegisterPushProcessor$$InjectAdapter extends Binding<RegisterPushProcessor> implements MembersInjector<RegisterPushProcessor> {
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<FcmRegistrator> fcmRegistrator;
  public Binding<TpnsRegistrator> tpnsRegistrator;
  public Binding<SpicaPushRegistrator> spicaPushRegistrator;
  public Binding<BaseProcessor> supertype;

  public RegisterPushProcessor$$InjectAdapter() {
    // A null provide key means this binding cannot supply instances; processors are created with
    // newInstance and only injected here.
    super(null, "members/de.meldalio.mail.emma.services.push.registration.RegisterPushProcessor", false, RegisterPushProcessor.class);
  }
  @Override public void attach(Linker linker) {
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", RegisterPushProcessor.class, RegisterPushProcessor$$InjectAdapter.class.getClassLoader());
    fcmRegistrator = (Binding<FcmRegistrator>) linker.requestBinding("de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator", RegisterPushProcessor.class, RegisterPushProcessor$$InjectAdapter.class.getClassLoader());
    tpnsRegistrator = (Binding<TpnsRegistrator>) linker.requestBinding("de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator", RegisterPushProcessor.class, RegisterPushProcessor$$InjectAdapter.class.getClassLoader());
    spicaPushRegistrator = (Binding<SpicaPushRegistrator>) linker.requestBinding("de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator", RegisterPushProcessor.class, RegisterPushProcessor$$InjectAdapter.class.getClassLoader());
    // Uses BaseProcessor's "members/" key, so it injects the superclass's fields instead of
    // building a BaseProcessor.
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", RegisterPushProcessor.class, RegisterPushProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(telekomAccountManager);
    injectMembersBindings.add(fcmRegistrator);
    injectMembersBindings.add(tpnsRegistrator);
    injectMembersBindings.add(spicaPushRegistrator);
    injectMembersBindings.add(supertype);
  }
  @Override public void injectMembers(RegisterPushProcessor object) {
    object.telekomAccountManager = telekomAccountManager.get();
    object.fcmRegistrator = fcmRegistrator.get();
    object.tpnsRegistrator = tpnsRegistrator.get();
    object.spicaPushRegistrator = spicaPushRegistrator.get();
    // Runs after the subclass fields are set, so one call leaves both this class's and
    // BaseProcessor's fields injected.
    supertype.injectMembers(object);
  }
}
