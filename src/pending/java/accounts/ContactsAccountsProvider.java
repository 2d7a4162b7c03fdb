/*
 * Provides accounts by handing its stored contacts API to AccountTypes.create on each getAccounts
 * call, so every call builds a fresh query instead of caching one.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import contacts.ContactsApi;

public final class ContactsAccountsProvider implements AccountsProvider {

    public final ContactsApi contactsApi;

    public ContactsAccountsProvider(ContactsApi contactsApi) {
        Intrinsics.checkNotNullParameter(contactsApi, "contactsApi");
        this.contactsApi = contactsApi;
    }

    @Override
    public AccountsQuery getAccounts() {
        return AccountTypes.create(getContactsApi());
    }

    public ContactsApi getContactsApi() {
        return this.contactsApi;
    }
}
