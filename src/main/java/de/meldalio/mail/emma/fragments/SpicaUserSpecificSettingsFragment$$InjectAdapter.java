/*
 * Dagger binding that builds a SpicaUserSpecificSettingsFragment and injects its fields. attach
 * must run first to resolve the four direct dependencies and the members binding of
 * UserSpecificSettingsFragment. getDependencies lists all five for members injection only.
 * injectMembers assigns this class's four fields from their bindings, then hands the same object
 * to the supertype binding, so the inherited fields are filled after these.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.DefaultContactService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.util.PermissionsManager;

import java.util.Set;

import javax.inject.Provider;

public final class SpicaUserSpecificSettingsFragment$$InjectAdapter extends Binding<SpicaUserSpecificSettingsFragment> implements Provider<SpicaUserSpecificSettingsFragment>, MembersInjector<SpicaUserSpecificSettingsFragment> {
    public Binding<DefaultContactService> defaultContactService;
    public Binding<PermissionsManager> permissionsManager;
    public Binding<TelekomAccountManager> accountManager;
    public Binding<EmmaNotificationManager> emmaNotificationManager;
    public Binding<UserSpecificSettingsFragment> supertype;

    /**
     * The provide key and the members key both name this class, so the adapter answers both a
     * request for a fresh fragment and a request to inject one that already exists.
     */
    public SpicaUserSpecificSettingsFragment$$InjectAdapter() {
        super("de.meldalio.mail.emma.fragments.SpicaUserSpecificSettingsFragment", "members/de.meldalio.mail.emma.fragments.SpicaUserSpecificSettingsFragment", false, SpicaUserSpecificSettingsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        defaultContactService = (Binding<DefaultContactService>) linker.requestBinding("de.meldalio.mail.emma.services.DefaultContactService", SpicaUserSpecificSettingsFragment.class, SpicaUserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
        permissionsManager = (Binding<PermissionsManager>) linker.requestBinding("de.meldalio.mail.util.PermissionsManager", SpicaUserSpecificSettingsFragment.class, SpicaUserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
        accountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", SpicaUserSpecificSettingsFragment.class, SpicaUserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
        emmaNotificationManager = (Binding<EmmaNotificationManager>) linker.requestBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", SpicaUserSpecificSettingsFragment.class, SpicaUserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader());
        // Requested by its members key because only the inherited fields are injected; no
        // UserSpecificSettingsFragment is built on its own.
        supertype = (Binding<UserSpecificSettingsFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment", SpicaUserSpecificSettingsFragment.class, SpicaUserSpecificSettingsFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Used internally retrieve dependencies of a type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings is left untouched; all five dependencies serve field injection only.
        injectMembersBindings.add(defaultContactService);
        injectMembersBindings.add(permissionsManager);
        injectMembersBindings.add(accountManager);
        injectMembersBindings.add(emmaNotificationManager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns an instance of {@code SpicaUserSpecificSettingsFragment} with its members injected
     * according to the {@code @Inject} annotations in its type.
     */
    @Override
    public SpicaUserSpecificSettingsFragment get() {
        // Each call creates a new instance, with no arguments bundle set here.
        SpicaUserSpecificSettingsFragment result = new SpicaUserSpecificSettingsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * as well as any inherited from its superclass.
     */
    @Override
    public void injectMembers(SpicaUserSpecificSettingsFragment object) {
        // The four fields declared on this class are assigned before the supertype binding runs
        // below.
        object.defaultContactService = defaultContactService.get();
        object.permissionsManager = permissionsManager.get();
        object.accountManager = accountManager.get();
        object.emmaNotificationManager = emmaNotificationManager.get();
        // The same object is passed up, so inherited fields such as the account manager used by
        // the parent are filled here.
        supertype.injectMembers(object);
    }
}
