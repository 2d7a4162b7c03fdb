/*
 * Builds EmailListFragment instances for a Dagger object graph and fills their injected fields.
 * attach must run first: it asks the Linker for one binding for each dependency and one for the
 * members of BaseListFragment. injectMembers then copies a value from each binding into the
 * fragment's package-private fields and hands the same object to the superclass injector. get is
 * the provider path: it creates a fragment and injects it the same way.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.tracking.ivw.IVWTrackingManager;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class EmailListFragment$$InjectAdapter extends Binding<EmailListFragment> implements MembersInjector<EmailListFragment>, Provider<EmailListFragment> {
    private Binding<EmmaPreferences> emmaPreferences;
    private Binding<IVWTrackingManager> ivwTrackingManager;
    private Binding<TealiumTrackingManager> tealiumTrackingManager;
    private Binding<EmailMessagingService> emailMessagingService;
    private Binding<EventBus> eventBus;
    private Binding<BaseListFragment> supertype;

    public EmailListFragment$$InjectAdapter() {
        // The first key is for providing a whole fragment, the "members/" key is for injecting an
        // existing one, and false means get builds a new fragment on every call rather than
        // caching one.
        super("de.meldalio.mail.emma.fragments.EmailListFragment", "members/de.meldalio.mail.emma.fragments.EmailListFragment", false, EmailListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each request names EmailListFragment as the requester and uses this adapter's class
        // loader to find the generated binding.
        eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", EmailListFragment.class, getClass().getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService",
                EmailListFragment.class, getClass().getClassLoader());
        ivwTrackingManager = (Binding<IVWTrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.ivw.IVWTrackingManager",
                EmailListFragment.class, getClass().getClassLoader());
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences",
                EmailListFragment.class, getClass().getClassLoader());
        tealiumTrackingManager = (Binding<TealiumTrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.tealium.TealiumTrackingManager",
                EmailListFragment.class, getClass().getClassLoader());
        // The "members/" key asks only for BaseListFragment's field injector, not for a provider
        // of BaseListFragment itself.
        supertype = (Binding<BaseListFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseListFragment",
                EmailListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void injectMembers(EmailListFragment object) {
        object.eventBus = eventBus.get();
        object.emailMessagingService = emailMessagingService.get();
        object.ivwTrackingManager = ivwTrackingManager.get();
        object.emmaPreferences = emmaPreferences.get();
        object.tealiumTrackingManager = tealiumTrackingManager.get();
        // The superclass fields are filled after this class's own fields, so every injected field
        // is set before any caller gets the object.
        supertype.injectMembers(object);
    }

    @Override
    public EmailListFragment get() {
        EmailListFragment result = new EmailListFragment();
        injectMembers(result);
        return result;
    }
}
