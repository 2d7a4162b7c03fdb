/*
 * Lets Dagger's linker build an SSOUpdateReceiver and set its single @Inject field. attach
 * resolves the binding by key, getDependencies reports it, and get or injectMembers copy its value
 * into the receiver; attach has to run first, since the binding field is null until then.
 */
package de.meldalio.mail.emma.receivers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;

import java.util.Set;

import javax.inject.Provider;

public final class SSOUpdateReceiver$$InjectAdapter extends Binding<SSOUpdateReceiver>
        implements Provider<SSOUpdateReceiver>, MembersInjector<SSOUpdateReceiver> {
    public Binding<TelekomAccountManager> telekomAccountManager;

    public SSOUpdateReceiver$$InjectAdapter() {
        // false marks the binding as not a singleton, so each get() returns a fresh receiver.
        super("de.meldalio.mail.emma.receivers.SSOUpdateReceiver", "members/de.meldalio.mail.emma.receivers.SSOUpdateReceiver", false, SSOUpdateReceiver.class);
    }

    @Override
    public void attach(Linker linker) {
        telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", SSOUpdateReceiver.class, SSOUpdateReceiver$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> injectableAnnotations) {
        // The binding goes into the second set because only a field is injected, not constructor
        // arguments.
        injectableAnnotations.add(telekomAccountManager);
    }

    @Override
    public SSOUpdateReceiver get() {
        SSOUpdateReceiver result = new SSOUpdateReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SSOUpdateReceiver object) {
        object.telekomAccountManager = telekomAccountManager.get();
    }
}
