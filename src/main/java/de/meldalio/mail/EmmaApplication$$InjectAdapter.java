/*
 * Dagger binding that supplies EmmaApplication instances and fills their six injected fields. The
 * linker first calls attach, which looks up one binding per field by its fully qualified type
 * name; getDependencies then reports those six as members-injection dependencies so the graph can
 * link them. get builds a new application object with the no-argument constructor and delegates to
 * injectMembers, which copies each binding's current value into the matching public field. attach
 * must run before get or injectMembers, because until then every binding field is null.
 */
package de.meldalio.mail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.util.DataPrivacyManager;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * A {@link Binding} to inject members of {@link EmmaApplication}.
 */
public final class EmmaApplication$$InjectAdapter extends Binding<EmmaApplication> implements Provider<EmmaApplication>, MembersInjector<EmmaApplication> {
	/**
	 * Each binding field is null until attach assigns it.
	 */
	public Binding<EmmaPreferences> emmaPreferences;
	public Binding<EmailMessagingService> emailMessagingService;
	public Binding<DataPrivacyManager> dataPrivacyManager;
	public Binding<TelekomAccountManager> telekomAccountManager;
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<EmmaNotificationManager> emmaNotificationManager;

	public EmmaApplication$$InjectAdapter() {
		// The keys are the class name and the same name prefixed with members/; false marks the
		// binding as not a singleton, so each get call creates a new object.
		super("de.meldalio.mail.EmmaApplication", "members/de.meldalio.mail.EmmaApplication", false, EmmaApplication.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Key strings must match the injected types' fully qualified names exactly; a renamed or
		// moved type leaves that key unresolved by the linker.
		emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmmaApplication.class, EmmaApplication$$InjectAdapter.class.getClassLoader());
		emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EmmaApplication.class, EmmaApplication$$InjectAdapter.class.getClassLoader());
        dataPrivacyManager = (Binding<DataPrivacyManager>) linker.requestBinding("de.meldalio.mail.util.DataPrivacyManager", EmmaApplication.class, EmmaApplication$$InjectAdapter.class.getClassLoader());
        telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", EmmaApplication.class, EmmaApplication$$InjectAdapter.class.getClassLoader());
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", EmmaApplication.class, EmmaApplication$$InjectAdapter.class.getClassLoader());
        emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", EmmaApplication.class, EmmaApplication$$InjectAdapter.class.getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(emmaPreferences);
		injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(dataPrivacyManager);
        injectMembersBindings.add(telekomAccountManager);
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(emmaNotificationManager);
    }

	@Override
	public EmmaApplication get() {
		EmmaApplication result = new EmmaApplication();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(EmmaApplication object) {
		// Each get call asks the binding for a value, so whether the returned objects are shared
		// is decided by their providers, not here.
		object.emmaPreferences = emmaPreferences.get();
		object.emailMessagingService = emailMessagingService.get();
        object.dataPrivacyManager = dataPrivacyManager.get();
        object.telekomAccountManager = telekomAccountManager.get();
        object.emmaAccountManager = emmaAccountManager.get();
        object.emmaNotificationManager = emmaNotificationManager.get();
	}
}
