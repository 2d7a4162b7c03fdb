/*
 * Fills the injected fields of OutboxMessageHeaderRecycleViewAdapter at runtime through Dagger's
 * Linker. attach must run first to resolve the database opener and the members binding of
 * BaseMessageHeaderRecycleViewAdapter; getDependencies reports both. injectMembers then sets the
 * database opener and delegates the same instance to the base binding, so the base class's
 * injected fields are filled too.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding} implementation for injecting members of {@link OutboxMessageHeaderRecycleViewAdapter}-s.
 */
public final class OutboxMessageHeaderRecycleViewAdapter$$InjectAdapter extends Binding<OutboxMessageHeaderRecycleViewAdapter> implements MembersInjector<OutboxMessageHeaderRecycleViewAdapter> {
	public Binding<DatabaseOpener> dbOpener;
	public Binding<BaseMessageHeaderRecycleViewAdapter> supertype;

	/**
	 * Default constructor.
	 */
	public OutboxMessageHeaderRecycleViewAdapter$$InjectAdapter() {
		// A members-only, non-singleton binding: it injects existing adapters and cannot construct
		// them.
		super(null, "members/de.meldalio.mail.emma.view.message.recyclerview.OutboxMessageHeaderRecycleViewAdapter", false,
				OutboxMessageHeaderRecycleViewAdapter.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", OutboxMessageHeaderRecycleViewAdapter.class,
				OutboxMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
		// The flags let the base binding be linked even if the base class has no injected members.
		supertype = (Binding<BaseMessageHeaderRecycleViewAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter",
				OutboxMessageHeaderRecycleViewAdapter.class, OutboxMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both are members dependencies only, as nothing here calls get on this binding.
		injectMembersBindings.add(dbOpener);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(OutboxMessageHeaderRecycleViewAdapter parent) {
		// This assignment sets the field declared on this class; subclasses hiding the name get
		// theirs set by their own binding.
		parent.dbOpener = dbOpener.get();
		supertype.injectMembers(parent);
	}
}
