/*
 * Describes a non-top-level destination whose pattern takes an {accountId} path value and an
 * optional folderId query parameter; buildRoute adds the query part only when a folder id is
 * given.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import pc.E_2;

public final class MailListSearchRoute implements NavigationDestination {
    public static final MailListSearchRoute INSTANCE = new MailListSearchRoute();
    public static final String route = "mail_list_search_route/{accountId}?folderId={folderId}";
    public static final String destination = "mail_destination";
    public static final boolean topLevel = false;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    public final String buildRoute(String accountIdArg, String folderId) {
        List arrayList = new ArrayList();
        // Null and empty folder ids are both skipped, so no "folderId=" entry with an empty value
        // is produced.
        if (folderId != null && folderId.length() > 0) {
            arrayList.add("folderId=" + Uri.encode(folderId));
        }
        String encode = Uri.encode(accountIdArg);
        // With no parameters the '?' is left out, e.g. buildRoute("a b", null) gives
        // "mail_list_search_route/a%20b".
        if (arrayList.isEmpty()) {
            return "mail_list_search_route/" + encode;
        }
        return "mail_list_search_route/" + encode + "?" + E_2.A0(arrayList, "&", null, null, 0, null, null, 62, null);
    }
}
