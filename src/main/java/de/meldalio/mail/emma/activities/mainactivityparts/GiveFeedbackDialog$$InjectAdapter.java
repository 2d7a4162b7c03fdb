/*
 * Lets the dependency-injection graph build a GiveFeedbackDialog and fill its two injected fields.
 * The linker first calls attach to resolve bindings for the preferences and the tracking manager
 * by their key strings. getDependencies then reports both as members-injection dependencies. get
 * creates a new dialog and injectMembers copies each binding's current value into the matching
 * public field. attach must run before get or injectMembers, since both bindings stay null until
 * then.
 */
package de.meldalio.mail.emma.activities.mainactivityparts;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * {@link dagger.internal.Binding} for {@link GiveFeedbackDialog}.
 */
public final class GiveFeedbackDialog$$InjectAdapter extends Binding<GiveFeedbackDialog> implements Provider<GiveFeedbackDialog>,
		MembersInjector<GiveFeedbackDialog> {
	public Binding<EmmaPreferences> emmaPreferences;
	public Binding<TrackingManager> trackingManager;

	public GiveFeedbackDialog$$InjectAdapter() {
		// The first key names the provided type and the second the members-injection key; false
		// marks the binding as not singleton-scoped.
		super("de.meldalio.mail.emma.activities.mainactivityparts.GiveFeedbackDialog", "members/de.meldalio.mail.emma.activities.mainactivityparts.GiveFeedbackDialog",
				false, GiveFeedbackDialog.class);
	}

	@Override
	public void attach(Linker linker) {
		emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", GiveFeedbackDialog.class, GiveFeedbackDialog$$InjectAdapter.class
				.getClassLoader());
		trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", GiveFeedbackDialog.class, GiveFeedbackDialog$$InjectAdapter.class
				.getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Both go into the members set, not the get set, because they are field injections and the
		// dialog has a no-argument constructor.
		injectMembersBindings.add(emmaPreferences);
		injectMembersBindings.add(trackingManager);
	}

	@Override
	public GiveFeedbackDialog get() {
		GiveFeedbackDialog result = new GiveFeedbackDialog();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(GiveFeedbackDialog object) {
		object.emmaPreferences = emmaPreferences.get();
		object.trackingManager = trackingManager.get();
	}
}
