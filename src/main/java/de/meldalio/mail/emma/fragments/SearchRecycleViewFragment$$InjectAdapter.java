/*
 * Injects SearchRecycleViewFragment through Dagger's binding API. attach requests bindings for the
 * EventBus and the EmailMessagingService, plus a members binding for the superclass
 * BaseRecycleViewFragment, and getDependencies reports all three as members-injection
 * dependencies. injectMembers sets the fragment's bus and emailMessagingService fields, then lets
 * the superclass binding fill the fields declared in BaseRecycleViewFragment. get creates the
 * fragment with its no-arg constructor and injects it the same way.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SearchRecycleViewFragment$$InjectAdapter extends Binding<SearchRecycleViewFragment> implements Provider<SearchRecycleViewFragment>, MembersInjector<SearchRecycleViewFragment> {
    public Binding<EventBus> bus;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<BaseRecycleViewFragment> supertype;

    public SearchRecycleViewFragment$$InjectAdapter() {
        super("de.meldalio.mail.emma.fragments.SearchRecycleViewFragment", "members/de.meldalio.mail.emma.fragments.SearchRecycleViewFragment", false, SearchRecycleViewFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", SearchRecycleViewFragment.class, SearchRecycleViewFragment$$InjectAdapter.class.getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", SearchRecycleViewFragment.class, SearchRecycleViewFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" key asks for a binding that only injects the fields of an existing
        // object, not one that constructs a BaseRecycleViewFragment.
        supertype = (Binding<BaseRecycleViewFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseRecycleViewFragment", SearchRecycleViewFragment.class, SearchRecycleViewFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(bus);
        injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SearchRecycleViewFragment get() {
        SearchRecycleViewFragment result = new SearchRecycleViewFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SearchRecycleViewFragment object) {
        object.bus = bus.get();
        object.emailMessagingService = emailMessagingService.get();
        // The superclass fields are injected after this class's own two fields. attach must have
        // run first, or all three bindings are still null.
        supertype.injectMembers(object);
    }
}
