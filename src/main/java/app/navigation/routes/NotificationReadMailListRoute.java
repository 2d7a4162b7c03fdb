/*
 * Describes a non-top-level destination whose pattern has three path placeholders (account hash,
 * folder path and mail id) and builds the concrete path from them in that order.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import android.net.Uri;

public final class NotificationReadMailListRoute implements NavigationDestination {
    public static final NotificationReadMailListRoute INSTANCE = new NotificationReadMailListRoute();
    public static final String route = "notification_read_mail_list/{accountHash}/{folderPath}/{mailId}";
    public static final String destination = "notification_read_mail_list";
    public static final boolean topLevel = false;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    public final String buildRoute(String accountHashArg, String folderPathArg, String mailIdArg) {
        // Each part is encoded on its own, so a folder path like "INBOX/Work" becomes the single
        // segment "INBOX%2FWork" instead of two.
        return "notification_read_mail_list/" + Uri.encode(accountHashArg) + "/" + Uri.encode(folderPathArg) + "/" + Uri.encode(mailIdArg);
    }
}
