/*
 * Tells Dagger's linker how to build a ConnectivityChangedReceiver and fill its three @Inject
 * fields. attach resolves one binding per field by key, getDependencies reports those bindings to
 * the linker, and get or injectMembers copy each binding's value into the receiver's public
 * fields. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package de.meldalio.mail.emma.receivers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ConnectivityChangedReceiver$$InjectAdapter extends Binding<ConnectivityChangedReceiver>
        implements Provider<ConnectivityChangedReceiver>, MembersInjector<ConnectivityChangedReceiver> {
    /**
     * Each binding is filled by attach and read by injectMembers.
     */
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<EventBus> bus;

    public ConnectivityChangedReceiver$$InjectAdapter() {
        // The two strings are the provide key and the members key; false marks the binding as not
        // a singleton, so every get() builds a new receiver.
        super("de.meldalio.mail.emma.receivers.ConnectivityChangedReceiver", "members/de.meldalio.mail.emma.receivers.ConnectivityChangedReceiver", false, ConnectivityChangedReceiver.class);
    }

    @Override
    public void attach(Linker linker) {
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", ConnectivityChangedReceiver.class, ConnectivityChangedReceiver$$InjectAdapter.class.getClassLoader());
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", ConnectivityChangedReceiver.class, ConnectivityChangedReceiver$$InjectAdapter.class.getClassLoader());
        bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", ConnectivityChangedReceiver.class, ConnectivityChangedReceiver$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> injectableAnnotations) {
        // All three go into the second set and none into injectableBindings, because the receiver
        // is built with its no-argument constructor and only its fields are injected.
        injectableAnnotations.add(emailMessagingService);
        injectableAnnotations.add(emmaAccountManager);
        injectableAnnotations.add(bus);
    }

    @Override
    public ConnectivityChangedReceiver get() {
        ConnectivityChangedReceiver result = new ConnectivityChangedReceiver();
        // Fields are injected right after construction, so the returned receiver already holds all
        // three dependencies.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ConnectivityChangedReceiver object) {
        object.emailMessagingService = emailMessagingService.get();
        object.emmaAccountManager = emmaAccountManager.get();
        object.bus = bus.get();
    }
}
