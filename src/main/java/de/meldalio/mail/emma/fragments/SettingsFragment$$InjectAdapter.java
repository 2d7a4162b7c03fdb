/*
 * Dagger binding that both builds a SettingsFragment and fills its injected fields. The Linker
 * must call attach first so that the four binding fields are resolved. getDependencies then
 * reports them, and get or injectMembers reads a value from each. Injection sets the three fields
 * declared on SettingsFragment, then hands the object to the BaseListFragment members binding for
 * the inherited fields.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements Provider<SettingsFragment>, MembersInjector<SettingsFragment> {
    public Binding<ActionBarController> actionBarController;
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<TrackingManager> trackingManager;
    public Binding<BaseListFragment> supertype;

    /**
     * Registers both the provide key and the members-injection key, so one adapter serves requests
     * for a new fragment and requests to inject an existing one.
     */
    public SettingsFragment$$InjectAdapter() {
        super("de.meldalio.mail.emma.fragments.SettingsFragment", "members/de.meldalio.mail.emma.fragments.SettingsFragment", false, SettingsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader());
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader());
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader());
        // Requested by its members key because only the inherited fields are injected into this
        // fragment; no separate BaseListFragment is ever built.
        supertype = (Binding<BaseListFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseListFragment", SettingsFragment.class, SettingsFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Used internally retrieve dependencies of a type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings; every dependency here is needed only for field injection.
        injectMembersBindings.add(actionBarController);
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(trackingManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance of {@code SettingsFragment} with its members injected
     * according to the {@code @Inject} annotations in its type.
     */
    @Override
    public SettingsFragment get() {
        // Built with the no-argument constructor, so the fragment carries no arguments bundle from
        // here.
        SettingsFragment result = new SettingsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * as well as any inherited from its superclass.
     */
    @Override
    public void injectMembers(SettingsFragment object) {
        object.actionBarController = actionBarController.get();
        object.emmaAccountManager = emmaAccountManager.get();
        object.trackingManager = trackingManager.get();
        // Runs after this class's own fields are set, so the inherited fields are filled last.
        supertype.injectMembers(object);
    }
}
