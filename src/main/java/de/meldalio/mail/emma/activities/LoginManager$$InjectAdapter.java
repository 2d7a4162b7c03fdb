/*
 * Fills the three injected fields of an existing LoginManager from bindings resolved through the
 * Dagger linker. attach must run first, because it looks up each binding by its type key and
 * stores it in a field. getDependencies then reports those bindings so the linker resolves them
 * before use. injectMembers copies each binding's current value into the matching field. The null
 * provide key passed to the base constructor means this adapter only injects members and cannot
 * construct a LoginManager.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * The injector adapter of the LoginManager.
 */
public final class LoginManager$$InjectAdapter extends Binding<LoginManager> implements MembersInjector<LoginManager> {
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<EmmaPreferences> emmaPreferences;

  public LoginManager$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.activities.LoginManager", false, LoginManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", LoginManager.class, getClass().getClassLoader());
    emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", LoginManager.class, getClass().getClassLoader());
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", LoginManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(telekomAccountManager);
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(emmaPreferences);
  }

  @Override
  public void injectMembers(LoginManager object) {
    // Each get() call here fails with a null pointer if attach has not yet assigned the binding
    // fields.
    object.telekomAccountManager = telekomAccountManager.get();
    object.emailMessagingService = emailMessagingService.get();
    object.emmaPreferences = emmaPreferences.get();
  }
}
