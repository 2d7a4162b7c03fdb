/*
 * Factory that checks the contacts API is non-null and returns it wrapped in a
 * ContactsAccountsProvider.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import contacts.ContactsApi;

public final class AccountsProviders {

    public static final AccountsProvider create(ContactsApi contacts) {
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        return new ContactsAccountsProvider(contacts);
    }
}
