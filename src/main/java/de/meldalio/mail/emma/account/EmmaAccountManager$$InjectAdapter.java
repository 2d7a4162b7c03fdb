/*
 * Builds EmmaAccountManager for the Dagger object graph through its constructor. attach looks up
 * one binding per constructor argument by key, getDependencies reports those four bindings so the
 * linker can link them first, and get asks each binding for its value and passes the results to
 * the constructor. attach must run before get, or the binding fields are still null.
 */
package de.meldalio.mail.emma.account;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * A binding representing a singleton
 */
public final class EmmaAccountManager$$InjectAdapter extends Binding<EmmaAccountManager>
    implements Provider<EmmaAccountManager> {

  public Binding<Context> applicationContext;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;

  public EmmaAccountManager$$InjectAdapter() {
    // The first key is used to provide the type and the second to inject its members; true marks
    // this binding as a singleton.
    super("de.meldalio.mail.emma.account.EmmaAccountManager", "members/de.meldalio.mail.emma.account.EmmaAccountManager", true, EmmaAccountManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the For(APPLICATION) qualifier, so only a Context bound under that qualifier
    // satisfies it, not a plain Context binding.
    applicationContext = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", EmmaAccountManager.class, EmmaAccountManager$$InjectAdapter.class.getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmmaAccountManager.class, EmmaAccountManager$$InjectAdapter.class.getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", EmmaAccountManager.class, EmmaAccountManager$$InjectAdapter.class.getClassLoader());
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", EmmaAccountManager.class, EmmaAccountManager$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into getBindings and none into injectMembersBindings, because every dependency
    // arrives through the constructor and none through fields.
    getBindings.add(applicationContext);
    getBindings.add(emmaPreferences);
    getBindings.add(telekomAccountManager);
    getBindings.add(thirdPartyAccountManager);
  }

  @Override
  public EmmaAccountManager get() {
    // Argument order must match the constructor's parameter order: context, preferences, then the
    // two account managers.
    return new EmmaAccountManager(applicationContext.get(), emmaPreferences.get(), telekomAccountManager.get(), thirdPartyAccountManager.get());
  }

}
