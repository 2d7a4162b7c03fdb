/*
 * Describes a non-top-level destination with its own destination key and one {accountId} path
 * placeholder under settings_account_setting_detail; buildRoute creates the concrete path from an
 * id string.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import kotlin.text.StringsKt;

import android.net.Uri;

public final class EditValtaLorRoute implements NavigationDestination {
    public static final EditValtaLorRoute INSTANCE = new EditValtaLorRoute();
    public static final String route = "settings_account_setting_detail/edit_advertising_preference/{accountId}";
    public static final String destination = "edit_advertising_preference_destination";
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
     * Only leading and trailing whitespace is removed; inner spaces stay and become %20, so "my
     * acc" yields .../edit_advertising_preference/my%20acc.
     */
    public final String buildRoute(String accountIdArg) {
        // The id passes through StringsKt.trim and is then encoded, so separators stay inside the
        // {accountId} segment.
        return "settings_account_setting_detail/edit_advertising_preference/" + Uri.encode(StringsKt.trim(accountIdArg).toString());
    }
}
