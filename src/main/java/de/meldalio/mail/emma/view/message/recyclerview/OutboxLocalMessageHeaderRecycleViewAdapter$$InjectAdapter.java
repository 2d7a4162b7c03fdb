/*
 * Fills the injected fields of OutboxLocalMessageHeaderRecycleViewAdapter at runtime through
 * Dagger's Linker. The Linker first calls attach, which resolves the database opener and the
 * superclass's members binding; getDependencies then reports both. Only after that can
 * injectMembers run: it sets this class's field and passes the same instance up to the superclass
 * binding, which fills the fields declared higher in the hierarchy.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation for injecting members of {@link OutboxLocalMessageHeaderRecycleViewAdapter}-s.
 */
public final class OutboxLocalMessageHeaderRecycleViewAdapter$$InjectAdapter extends Binding<OutboxLocalMessageHeaderRecycleViewAdapter> implements MembersInjector<OutboxLocalMessageHeaderRecycleViewAdapter> {
	/**
	 * Null until attach has run; injectMembers reads it.
	 */
	public Binding<DatabaseOpener> dbOpener;
	public Binding<OutboxMessageHeaderRecycleViewAdapter> supertype;

	/**
	 * Default constructor.
	 */
	public OutboxLocalMessageHeaderRecycleViewAdapter$$InjectAdapter() {
		// Registered under a members key only, with no provide key and not as a singleton, so it
		// fills fields of existing adapters and never creates one.
		super(null, "members/de.meldalio.mail.emma.view.message.recyclerview.OutboxLocalMessageHeaderRecycleViewAdapter", false,
				OutboxLocalMessageHeaderRecycleViewAdapter.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", OutboxLocalMessageHeaderRecycleViewAdapter.class,
				OutboxLocalMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
		// The trailing flags allow the superclass binding to exist even when that class declares
		// no injected members of its own.
		supertype = (Binding<OutboxMessageHeaderRecycleViewAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.message.recyclerview.OutboxMessageHeaderRecycleViewAdapter",
				OutboxLocalMessageHeaderRecycleViewAdapter.class, OutboxLocalMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both go into the members set and none into the get set, because this binding only
		// injects and never constructs.
		injectMembersBindings.add(dbOpener);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(OutboxLocalMessageHeaderRecycleViewAdapter parent) {
		// The subclass's own dbOpener is set first; the superclass binding then sets the
		// same-named field that the superclass declares.
		parent.dbOpener = dbOpener.get();
		supertype.injectMembers(parent);
	}
}
