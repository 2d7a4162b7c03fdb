/*
 * Dagger members-injection binding for MessageDispositionManager. attach asks the Linker for the
 * DatabaseOpener and EmmaAccountManager bindings. getDependencies reports both as
 * members-injection dependencies. injectMembers copies their current values into the target's
 * public fields. attach must run before injectMembers, because until then both binding fields are
 * null.
 */
package de.meldalio.mail.emma.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

public final class MessageDispositionManager$$InjectAdapter extends Binding<MessageDispositionManager> implements MembersInjector<MessageDispositionManager> {
  public Binding<DatabaseOpener> dbOpener;
  public Binding<EmmaAccountManager> mEmmaAccountManager;

  public MessageDispositionManager$$InjectAdapter() {
    // The null provide key and the false singleton flag make this a binding that only injects
    // members. The linker finds it under the "members/" key.
    super(null, "members/de.meldalio.mail.emma.content.MessageDispositionManager", false, MessageDispositionManager.class);
  }

  @Override
  public void attach(Linker linker) {
    dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", MessageDispositionManager.class, MessageDispositionManager$$InjectAdapter.class.getClassLoader());
    mEmmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", MessageDispositionManager.class, MessageDispositionManager$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members-injection set and none into getBindings, because the
    // target's constructor takes no injected arguments.
    injectMembersBindings.add(dbOpener);
    injectMembersBindings.add(mEmmaAccountManager);
  }

  @Override
  public void injectMembers(MessageDispositionManager object) {
    object.dbOpener = dbOpener.get();
    object.mEmmaAccountManager = mEmmaAccountManager.get();
  }
}
