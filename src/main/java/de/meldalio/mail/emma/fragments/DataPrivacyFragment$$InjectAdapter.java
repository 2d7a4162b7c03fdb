/*
 * Builds DataPrivacyFragment instances and fills their injected fields through Dagger's Binding
 * API. attach looks up a binding for each of the three fields by the field type's fully qualified
 * name, and a members binding for BaseFragment. getDependencies reports all of them as members
 * dependencies. get() calls the no-argument constructor and then injectMembers, which sets this
 * class's fields before letting the BaseFragment binding fill the inherited ones. attach must run
 * before get or injectMembers, because every binding field is null until it does.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.util.DataPrivacyManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code de.meldalio.mail.emma.fragments.DataPrivacyFragment}
 * <p>
 * Public constructors can use this binding to be injected without explicitly
 * defining a {@code @Provides} method.
 */
public final class DataPrivacyFragment$$InjectAdapter extends Binding<DataPrivacyFragment> implements Provider<DataPrivacyFragment>,
        MembersInjector<DataPrivacyFragment> {
    public Binding<ActionBarController> actionBarController;
    public Binding<DataPrivacyManager> dataPrivacyManager;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<BaseFragment> supertype;

    public DataPrivacyFragment$$InjectAdapter() {
        // Registers the fragment under its type name and under a "members/" key; get() builds a
        // new fragment on every call.
        super("de.meldalio.mail.emma.fragments.DataPrivacyFragment", "members/de.meldalio.mail.emma.fragments.DataPrivacyFragment", false,
                DataPrivacyFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key string must match the field type's fully qualified name; renaming a type
        // without changing its string breaks the lookup.
        actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", DataPrivacyFragment.class,
                DataPrivacyFragment$$InjectAdapter.class.getClassLoader());
        dataPrivacyManager = (Binding<DataPrivacyManager>) linker.requestBinding("de.meldalio.mail.util.DataPrivacyManager", DataPrivacyFragment.class,
                DataPrivacyFragment$$InjectAdapter.class.getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", DataPrivacyFragment.class,
                DataPrivacyFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" key asks only for field injection of the BaseFragment part, never for
        // constructing a BaseFragment.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", DataPrivacyFragment.class,
                DataPrivacyFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The constructor takes no arguments, so getBindings stays empty and all four bindings go
        // into the members set.
        injectMembersBindings.add(actionBarController);
        injectMembersBindings.add(dataPrivacyManager);
        injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public DataPrivacyFragment get() {
        DataPrivacyFragment result = new DataPrivacyFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DataPrivacyFragment object) {
        object.actionBarController = actionBarController.get();
        object.dataPrivacyManager = dataPrivacyManager.get();
        object.emailMessagingService = emailMessagingService.get();
        // Runs last, so inherited fields are filled after this class's own.
        supertype.injectMembers(object);
    }
}
