/*
 * Dagger binding for EmailDetailPagerFragment that can both create the fragment and fill its
 * injected fields. The linker calls attach first to resolve one binding per dependency, and
 * getDependencies then reports them for graph checks. get and injectMembers copy each resolved
 * value into the fragment. They then hand off to the BaseFragment members binding, so inherited
 * fields are filled as well.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * A class injecting some resources
 */
public final class EmailDetailPagerFragment$$InjectAdapter extends Binding<EmailDetailPagerFragment> implements Provider<EmailDetailPagerFragment>, MembersInjector<EmailDetailPagerFragment> {
    public Binding<EventBus> bus;
    public Binding<EmmaPreferences> emmaPreferences;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<BaseFragment> supertype;

    public EmailDetailPagerFragment$$InjectAdapter() {
        // The first key is used for providing instances and the second for members injection;
        // false marks the binding as not a singleton.
        super("de.meldalio.mail.emma.fragments.EmailDetailPagerFragment", "members/de.meldalio.mail.emma.fragments.EmailDetailPagerFragment", false, EmailDetailPagerFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", EmailDetailPagerFragment.class, getClass().getClassLoader());
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmailDetailPagerFragment.class, getClass().getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EmailDetailPagerFragment.class, getClass().getClassLoader());
        // The two trailing flags ask for a members-only superclass binding without requiring it to
        // have injectable fields, so linking works even if BaseFragment declares none.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", EmailDetailPagerFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four go into the members set and none into the get set, because get builds the
        // fragment with its no-argument constructor and only field injection needs them.
        injectMembersBindings.add(bus);
        injectMembersBindings.add(emmaPreferences);
        injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EmailDetailPagerFragment get() {
        EmailDetailPagerFragment result = new EmailDetailPagerFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EmailDetailPagerFragment object) {
        object.bus = bus.get();
        object.emmaPreferences = emmaPreferences.get();
        object.emailMessagingService = emailMessagingService.get();
        // Runs after the three fields of this class are set, so BaseFragment's own injected fields
        // are filled last.
        supertype.injectMembers(object);
    }

}
