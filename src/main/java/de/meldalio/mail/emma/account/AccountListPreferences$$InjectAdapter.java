/*
 * Builds the singleton AccountListPreferences through its constructor. attach looks up the
 * application-qualified Context binding and the EmmaPreferences binding. getDependencies lists
 * both as constructor dependencies, and get passes their instances to the constructor. Nothing is
 * member-injected, because the class takes all its dependencies as constructor arguments.
 */
package de.meldalio.mail.emma.account;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

public final class AccountListPreferences$$InjectAdapter extends Binding<AccountListPreferences> implements Provider<AccountListPreferences> {
  public Binding<Context> context;
  public Binding<EmmaPreferences> emmaPreferences;

  public AccountListPreferences$$InjectAdapter() {
    super("de.meldalio.mail.emma.account.AccountListPreferences", "members/de.meldalio.mail.emma.account.AccountListPreferences", true, AccountListPreferences.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the qualifier prefix, so only a Context bound with For(value=APPLICATION)
    // matches it; an unqualified Context binding would not satisfy it.
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", AccountListPreferences.class, AccountListPreferences$$InjectAdapter.class.getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", AccountListPreferences.class, AccountListPreferences$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(emmaPreferences);
  }

  @Override
  public AccountListPreferences get() {
    AccountListPreferences result = new AccountListPreferences(context.get(), emmaPreferences.get());
    return result;
  }
}
