package de.meldalio.mail.emma.view.message.recyclerview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

/**
 * Extends {@link Binding<DraftMessageHeaderRecycleViewAdapter>} as a
 * sign to the framework that it is able to inject the field values
 * declared by {@link DraftMessageHeaderRecycleViewAdapter} and its supertypes.
 */
public final class DraftMessageHeaderRecycleViewAdapter$$InjectAdapter extends Binding<DraftMessageHeaderRecycleViewAdapter> implements MembersInjector<DraftMessageHeaderRecycleViewAdapter> {
  /**
   * Dagger binding that fills DraftMessageHeaderRecycleViewAdapter's injected fields and then
   * those of its supertype.
   */
  public Binding<DatabaseOpener> dbOpener;
  public Binding<BaseMessageHeaderRecycleViewAdapter> supertype;

  public DraftMessageHeaderRecycleViewAdapter$$InjectAdapter() {
    // The null provide key and "members/" key make this a members-only binding. It cannot
    // construct the adapter, and false marks it as not a singleton.
    super(null, "members/de.meldalio.mail.emma.view.message.recyclerview.DraftMessageHeaderRecycleViewAdapter", false, DraftMessageHeaderRecycleViewAdapter.class);
  }

  /**
   * Uses requestBinding() to assign Bindings to the fields.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", DraftMessageHeaderRecycleViewAdapter.class, getClass().getClassLoader());
    // The supertype may declare no injections (false) and is resolved as a library binding (true),
    // so its absence does not fail linking.
    supertype = (Binding<BaseMessageHeaderRecycleViewAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter", DraftMessageHeaderRecycleViewAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Add the transitive dependencies needed to inject {@code members}
   * to {@code injectMembersBindings}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
                              Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dbOpener);
    injectMembersBindings.add(supertype);
  }

  /**
   * Inject the dependencies bound above into the provided instance.
   */
  @Override
  public void injectMembers(DraftMessageHeaderRecycleViewAdapter instance) {
    // The own field is set first, then the supertype's fields.
    instance.dbOpener = dbOpener.get();
    supertype.injectMembers(instance);
  }
}
