/*
 * Describes a non-top-level destination keyed by an {accountHash} path value, whose destination
 * key equals the route prefix; buildRoute fills that value.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

public final class NotificationInboxFolderListRoute implements NavigationDestination {
    public static final NotificationInboxFolderListRoute INSTANCE = new NotificationInboxFolderListRoute();
    public static final String route = "notification_inbox_folder_list/{accountHash}";
    public static final String destination = "notification_inbox_folder_list";
    public static final boolean topLevel = false;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    public final String buildRoute(String accountHashArg) {
        // The hash is encoded but not trimmed; for example "h/1" becomes
        // "notification_inbox_folder_list/h%2F1".
        return "notification_inbox_folder_list/" + Uri.encode(accountHashArg);
    }
}
