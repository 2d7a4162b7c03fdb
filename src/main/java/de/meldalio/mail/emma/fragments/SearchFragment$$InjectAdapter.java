/*
 * Builds SearchFragment instances and fills their injected fields for the Dagger 1 graph. attach
 * looks up bindings for the event bus, the messaging service, the tracking manager and the members
 * binding of BaseListFragment. injectMembers copies one value from each of the three service
 * bindings into the fragment, then hands the object to the base binding. attach must run before
 * get or injectMembers, because every binding field stays null until then.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * A binding representing SearchFragment's members injection.
 */
public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements MembersInjector<SearchFragment>, Provider<SearchFragment> {
    /**
     * Binding fields filled by attach. Each get call on them supplies the value for one field of
     * the fragment.
     */
    private Binding<EmailMessagingService> messagingService;
    private Binding<EventBus> eventBus;
    private Binding<TealiumTrackingManager> tealiumTrackingManager;
    private Binding<BaseListFragment> baseFragment;

    public SearchFragment$$InjectAdapter() {
        // Registers under both the plain key and the members/ key. Passing false makes the binding
        // unscoped, so each get builds a new fragment.
        super("de.meldalio.mail.emma.fragments.SearchFragment", "members/de.meldalio.mail.emma.fragments.SearchFragment", false, SearchFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", SearchFragment.class, getClass().getClassLoader());
        messagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", SearchFragment.class, getClass().getClassLoader());
        tealiumTrackingManager = (Binding<TealiumTrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.tealium.TealiumTrackingManager", SearchFragment.class, getClass().getClassLoader());
        // mustHaveInjections false lets linking accept a base class that has no injected members
        // of its own.
        baseFragment = (Binding<BaseListFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseListFragment", SearchFragment.class, getClass().getClassLoader(), /* mustHaveInjections = */ false, /* library = */ true);
    }

    /**
     * Returns the fully injected instance.
     */
    @Override
    public SearchFragment get() {
        SearchFragment result = new SearchFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Members-inject another fully-initialized instance.
     */
    @Override
    public void injectMembers(SearchFragment o) {
        o.eventBus = eventBus.get();
        o.messagingService = messagingService.get();
        o.tealiumTrackingManager = tealiumTrackingManager.get();
        // Inherited fields are injected last, after the three fields declared on SearchFragment.
        baseFragment.injectMembers(o);
    }

}
