package de.meldalio.mail.emma.account;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * A binding for {@link EmmaAccountManager}: its constructor gets the application Context (bound
 * under the APPLICATION qualifier), the preferences and both account managers.
 */
public final class EmmaAccountManager$$InjectAdapter extends Binding<EmmaAccountManager> implements Provider<EmmaAccountManager> {
  public Binding<Context> context;
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;

  public EmmaAccountManager$$InjectAdapter() {
    super("de.meldalio.mail.emma.account.EmmaAccountManager", "members/de.meldalio.mail.emma.account.EmmaAccountManager", true, EmmaAccountManager.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", EmmaAccountManager.class, getClass().getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmmaAccountManager.class, getClass().getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", EmmaAccountManager.class, getClass().getClassLoader());
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", EmmaAccountManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(emmaPreferences);
    getBindings.add(telekomAccountManager);
    getBindings.add(thirdPartyAccountManager);
  }

  @Override
  public EmmaAccountManager get() {
    return new EmmaAccountManager(context.get(), emmaPreferences.get(), telekomAccountManager.get(), thirdPartyAccountManager.get());
  }
}
