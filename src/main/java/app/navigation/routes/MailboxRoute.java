/*
 * Describes a top-level destination whose pattern has an {accountId} path value plus optional
 * folderPath and mailId query parameters. buildRoute collects only the non-empty optional values,
 * encodes each, and adds a query part only if any were collected. buildRoute$default first
 * replaces omitted arguments with null.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

import de.meldalio.mail.common.AccountId;

import java.util.ArrayList;
import java.util.List;

import pc.E_2;

public final class MailboxRoute implements NavigationDestination {
    public static final MailboxRoute INSTANCE = new MailboxRoute();
    public static final String route = "mailbox_route/{accountId}?folderPath={folderPath}&mailId={mailId}";
    public static final String destination = "mailbox_destination";
    public static final boolean topLevel = true;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    /**
     * Bit 2 of the mask clears folderPath and bit 4 clears mailId; mask 6 calls
     * buildRoute(accountId, null, null). The last parameter is not read.
     */
    public static /* synthetic */ String buildRoute$default(MailboxRoute mailboxRoute, AccountId accountId, String str, String str2, int i, Object obj) {
        if ((i & 2) != 0) {
            str = null;
        }
        if ((i & 4) != 0) {
            str2 = null;
        }
        return mailboxRoute.buildRoute(accountId, str, str2);
    }

    public final String buildRoute(AccountId accountIdArg, String folderPath, String mailId) {
        List arrayList = new ArrayList();
        // Entries are added folderPath first, then mailId; either one is skipped when null or
        // empty.
        if (folderPath != null && folderPath.length() != 0) {
            arrayList.add("folderPath=" + Uri.encode(folderPath));
        }
        if (mailId != null && mailId.length() != 0) {
            arrayList.add("mailId=" + Uri.encode(mailId));
        }
        String encode = Uri.encode(accountIdArg.toString());
        if (arrayList.isEmpty()) {
            return "mailbox_route/" + encode;
        }
        return "mailbox_route/" + encode + "?" + E_2.A0(arrayList, "&", null, null, 0, null, null, 62, null);
    }
}
