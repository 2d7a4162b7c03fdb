/*
 * Builds OsAccountsSynchronizer for the Dagger object graph from six constructor dependencies.
 * attach looks up each dependency's binding by key string, getDependencies hands all six to the
 * linker so they are linked before use, and get reads each binding's value and calls the
 * constructor with them. The fields stay null until attach has run, so get depends on that order.
 */
package de.meldalio.mail.emma.account;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * A binding representing a singleton
 */
public final class OsAccountsSynchronizer$$InjectAdapter extends Binding<OsAccountsSynchronizer>
    implements Provider<OsAccountsSynchronizer> {

  public Binding<EventBus> eventBus;
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<AccountListPreferences> accountListPrefs;
  public Binding<Context> context;
  public Binding<AppAccountDao> appAccountDao;

  public OsAccountsSynchronizer$$InjectAdapter() {
    // The first key is used to provide the type and the second to inject its members; true marks
    // the binding as a singleton.
    super("de.meldalio.mail.emma.account.OsAccountsSynchronizer", "members/de.meldalio.mail.emma.account.OsAccountsSynchronizer", true, OsAccountsSynchronizer.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name; the requiredBy class and class loader passed
    // alongside it let the linker name the requester and load the adapter it needs for that key.
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", OsAccountsSynchronizer.class, OsAccountsSynchronizer$$InjectAdapter.class.getClassLoader());
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", OsAccountsSynchronizer.class, OsAccountsSynchronizer$$InjectAdapter.class.getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", OsAccountsSynchronizer.class, OsAccountsSynchronizer$$InjectAdapter.class.getClassLoader());
    accountListPrefs = (Binding<AccountListPreferences>) linker.requestBinding("de.meldalio.mail.emma.account.AccountListPreferences", OsAccountsSynchronizer.class, OsAccountsSynchronizer$$InjectAdapter.class.getClassLoader());
    // Unlike the other keys, this one carries the For(APPLICATION) qualifier, so it resolves only
    // to the Context bound under that qualifier.
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", OsAccountsSynchronizer.class, OsAccountsSynchronizer$$InjectAdapter.class.getClassLoader());
    appAccountDao = (Binding<AppAccountDao>) linker.requestBinding("de.meldalio.mail.emma.account.AppAccountDao", OsAccountsSynchronizer.class, OsAccountsSynchronizer$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // injectMembersBindings is left empty because all six values reach the object through its
    // constructor, not through fields.
    getBindings.add(eventBus);
    getBindings.add(thirdPartyAccountManager);
    getBindings.add(telekomAccountManager);
    getBindings.add(accountListPrefs);
    getBindings.add(context);
    getBindings.add(appAccountDao);
  }

  @Override
  public OsAccountsSynchronizer get() {
    // Arguments follow the constructor's parameter order; reordering the fields here would pass,
    // for example, the account list preferences where the third-party manager is expected.
    return new OsAccountsSynchronizer(eventBus.get(), thirdPartyAccountManager.get(), telekomAccountManager.get(), accountListPrefs.get(), context.get(), appAccountDao.get());
  }

}
