/*
 * Supplies AccountChangedReceiver instances to the dependency graph and fills their one injected
 * field. attach resolves the OsAccountsSynchronizer binding by its key. getDependencies reports
 * that binding as a member-injection dependency. get and injectMembers copy its current instance
 * into the receiver. attach has to run first, because the binding field stays null until then.
 */
package de.meldalio.mail.emma.account;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AccountChangedReceiver$$InjectAdapter extends Binding<AccountChangedReceiver>
    implements Provider<AccountChangedReceiver>, MembersInjector<AccountChangedReceiver>{
  public Binding<OsAccountsSynchronizer> osAccountsSynchronizer;

  public AccountChangedReceiver$$InjectAdapter() {
    // The false flag registers this binding as unscoped, so each call to get builds a new
    // receiver.
    super("de.meldalio.mail.emma.account.AccountChangedReceiver", "members/de.meldalio.mail.emma.account.AccountChangedReceiver", false, AccountChangedReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    osAccountsSynchronizer = (Binding<OsAccountsSynchronizer>) linker.requestBinding("de.meldalio.mail.emma.account.OsAccountsSynchronizer", AccountChangedReceiver.class, AccountChangedReceiver$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(osAccountsSynchronizer);
  }

  @Override
  public AccountChangedReceiver get() {
    AccountChangedReceiver result = new AccountChangedReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AccountChangedReceiver object) {
    object.osAccountsSynchronizer = osAccountsSynchronizer.get();
  }
}
