/*
 * Describes a non-top-level destination under the settings_account_setting_detail path with one
 * {accountId} placeholder; buildRoute turns an account id string into the concrete path matching
 * that pattern.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import kotlin.text.StringsKt;

import android.net.Uri;

public final class EditDisplayNameRoute implements NavigationDestination {
    public static final EditDisplayNameRoute INSTANCE = new EditDisplayNameRoute();
    public static final String route = "settings_account_setting_detail/edit_display_name/{accountId}";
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

    /**
     * The literal prefix must match the static part of route, or the built path will not fit the
     * pattern; e.g. "acc 1" yields .../edit_display_name/acc%201.
     */
    public final String buildRoute(String accountIdArg) {
        // The id goes through StringsKt.trim and is then encoded so it stays one path segment.
        return "settings_account_setting_detail/edit_display_name/" + Uri.encode(StringsKt.trim(accountIdArg).toString());
    }
}
