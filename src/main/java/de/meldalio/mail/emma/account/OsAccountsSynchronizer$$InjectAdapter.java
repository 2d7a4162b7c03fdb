package de.meldalio.mail.emma.account;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * A binding for {@link OsAccountsSynchronizer}: its constructor gets the event bus, both account
 * managers, the account list preferences, the application Context (bound under the APPLICATION
 * qualifier) and the account DAO.
 */
public final class OsAccountsSynchronizer$$InjectAdapter extends Binding<OsAccountsSynchronizer> implements Provider<OsAccountsSynchronizer> {
  public Binding<EventBus> eventBus;
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<AccountListPreferences> accountListPrefs;
  public Binding<Context> context;
  public Binding<AppAccountDao> appAccountDao;

  public OsAccountsSynchronizer$$InjectAdapter() {
    super("de.meldalio.mail.emma.account.OsAccountsSynchronizer", "members/de.meldalio.mail.emma.account.OsAccountsSynchronizer", true, OsAccountsSynchronizer.class);
  }

  @Override
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", OsAccountsSynchronizer.class, getClass().getClassLoader());
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", OsAccountsSynchronizer.class, getClass().getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", OsAccountsSynchronizer.class, getClass().getClassLoader());
    accountListPrefs = (Binding<AccountListPreferences>) linker.requestBinding("de.meldalio.mail.emma.account.AccountListPreferences", OsAccountsSynchronizer.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", OsAccountsSynchronizer.class, getClass().getClassLoader());
    appAccountDao = (Binding<AppAccountDao>) linker.requestBinding("de.meldalio.mail.emma.account.AppAccountDao", OsAccountsSynchronizer.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(eventBus);
    getBindings.add(thirdPartyAccountManager);
    getBindings.add(telekomAccountManager);
    getBindings.add(accountListPrefs);
    getBindings.add(context);
    getBindings.add(appAccountDao);
  }

  @Override
  public OsAccountsSynchronizer get() {
    return new OsAccountsSynchronizer(eventBus.get(), thirdPartyAccountManager.get(), telekomAccountManager.get(), accountListPrefs.get(), context.get(), appAccountDao.get());
  }
}
