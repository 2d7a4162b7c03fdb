/*
 * Dagger members-injection binding for FolderSelectionDialog: attach asks the linker for the
 * TrackingManager and EmmaAccountManager bindings, getDependencies reports both as injection
 * dependencies, and injectMembers copies each binding's instance into the dialog's public fields.
 */
package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

/**
 * Dagger adapter that injects the members of FolderSelectionDialog.
 */
public final class FolderSelectionDialog$$InjectAdapter extends Binding<FolderSelectionDialog> implements MembersInjector<FolderSelectionDialog> {
	public Binding<TrackingManager> trackingManager;
	public Binding<EmmaAccountManager> emmaAccountManager;

    /**
	 * Creates a new binding to {@code FolderSelectionDialog}'s member fields.
	 */
	public FolderSelectionDialog$$InjectAdapter() {
		// Only a members key is given and no provide key, because this binding fills fields of an
		// existing dialog rather than constructing one; false marks it as not a singleton.
		super(null, "members/de.meldalio.mail.emma.dialogs.FolderSelectionDialog", false, FolderSelectionDialog.class);
	}

	/**
	 * Fills this class with dependencies requested by {@code FolderSelectionDialog}'s
	 * fields.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		trackingManager = (Binding<TrackingManager>)linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", FolderSelectionDialog.class, getClass().getClassLoader());
		emmaAccountManager = (Binding<EmmaAccountManager>)linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", FolderSelectionDialog.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
		injectBindings.add(trackingManager);
		injectBindings.add(emmaAccountManager);
	}

	@Override
	public void injectMembers(FolderSelectionDialog emmaFragment) {
		// attach must have run before this, otherwise both bindings are still null.
		emmaFragment.trackingManager = trackingManager.get();
		emmaFragment.emmaAccountManager = emmaAccountManager.get();
	}

}
