/*
 * Gives Dagger a binding that fills the injected fields of an existing ContactSyncAdapter without
 * constructing one. It looks up four dependency bindings through the linker, reports them as
 * member-injection dependencies, and copies each binding's instance into the adapter's public
 * fields. attach must run before injectMembers, because the binding fields stay null until then.
 */
package de.meldalio.mail.emma.sync;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.service.api.contacts.ContactsApiService;

/**
 * A Dagger injection adapter for the {@link ContactSyncAdapter} with its injectable
 * dependencies.
 */
public final class ContactSyncAdapter$$InjectAdapter extends Binding<ContactSyncAdapter> implements MembersInjector<ContactSyncAdapter> {

    public Binding<ContactManager> contactManager;
    public Binding<ContactsApiService> contactsApi;
    public Binding<SpicaModuleAPI> spicaModuleAPI;
    public Binding<TelekomAccountManager> telekomAccountManager;


    public ContactSyncAdapter$$InjectAdapter() {
        // A null provide key with a "members/" key makes this a members-only binding; false marks
        // it as not a singleton.
        super(null, "members/de.meldalio.mail.emma.sync.ContactSyncAdapter", false, ContactSyncAdapter.class);
    }


    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified type name, and ContactSyncAdapter is passed as the class
        // that requires it.
        contactManager = (Binding<ContactManager>) linker.requestBinding("de.meldalio.mail.emma.sync.ContactManager", ContactSyncAdapter.class, getClass().getClassLoader());
        contactsApi = (Binding<ContactsApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.contacts.ContactsApiService", ContactSyncAdapter.class, getClass().getClassLoader());
        spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", ContactSyncAdapter.class, getClass().getClassLoader());
        telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", ContactSyncAdapter.class, getClass().getClassLoader());
    }


    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four go only into the members set and getBindings is left empty, since this binding
        // never constructs the adapter.
        injectMembersBindings.add(contactManager);
        injectMembersBindings.add(contactsApi);
        injectMembersBindings.add(spicaModuleAPI);
        injectMembersBindings.add(telekomAccountManager);
    }


    @Override
    public void injectMembers(ContactSyncAdapter object) {
        // Each value comes from its own binding's get(), so whether it is shared or new depends on
        // that binding.
        object.contactManager = contactManager.get();
        object.contactsApi = contactsApi.get();
        object.spicaModuleAPI = spicaModuleAPI.get();
        object.telekomAccountManager = telekomAccountManager.get();
    }
}
