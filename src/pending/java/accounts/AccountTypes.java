/*
 * Builds account queries from a contacts API and lists the account types whose sync adapters serve
 * the contacts authority.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import contacts.ContactsApi;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.SyncAdapterType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import collectionsupport.Lists;

public final class AccountTypes {

    public static final AccountsQuery create(ContactsApi contacts) {
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        AccountManager accountManager = AccountManager.get(contacts.getContext());
        Intrinsics.checkNotNullExpressionValue(accountManager, "get(...)");
        // The query is built from the contacts API and the AccountManager obtained for that API's
        // context.
        return new AccountsQueryImpl(contacts, accountManager, null, false, 12, null);
    }

    /**
     * Delegates to querySyncAccountTypes, so each call queries the platform again.
     */
    public static final List getSyncAccountTypes() {
        return querySyncAccountTypes();
    }

    public static final List querySyncAccountTypes() {
        try {
            SyncAdapterType[] syncAdapterTypes = ContentResolver.getSyncAdapterTypes();
            Intrinsics.checkNotNullExpressionValue(syncAdapterTypes, "getSyncAdapterTypes(...)");
            ArrayList arrayList = new ArrayList();
            for (SyncAdapterType syncAdapterType : syncAdapterTypes) {
                // Keeps only sync adapters whose authority is exactly the contacts authority.
                // Types are not deduplicated: adapters contacts/A, calendar/B, contacts/A yield
                // the list A, A.
                if (Intrinsics.areEqual(syncAdapterType.authority, "com.android.contacts")) {
                    arrayList.add(syncAdapterType);
                }
            }
            // The output list is sized to the filtered count before the account types are copied
            // across in order.
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                arrayList2.add(((SyncAdapterType) it.next()).accountType);
            }
            return arrayList2;
        } catch (Exception e) {
            // Any Exception from the platform call gives an empty list, so callers cannot tell a
            // failure from having no adapters.
            return Lists.emptyList();
        }
    }
}
