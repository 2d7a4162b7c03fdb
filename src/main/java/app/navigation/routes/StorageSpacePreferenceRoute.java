/*
 * Describes a non-top-level destination with its own destination key and one {accountId} path
 * placeholder below settings_account_setting_detail; buildRoute converts a raw id string into the
 * concrete path.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import kotlin.text.StringsKt;

import android.net.Uri;

public final class StorageSpacePreferenceRoute implements NavigationDestination {
    public static final StorageSpacePreferenceRoute INSTANCE = new StorageSpacePreferenceRoute();
    public static final String route = "settings_account_setting_detail/storage_space_preference/{accountId}";
    public static final String destination = "storage_space_preference_destination";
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
     * Example: "a&b " trims to "a&b" and encodes to "a%26b", giving
     * .../storage_space_preference/a%26b; the prefix must match the static part of route.
     */
    public final String buildRoute(String accountIdArg) {
        // StringsKt.trim is applied first, then encoding keeps '/' or '?' inside the {accountId} segment.
        return "settings_account_setting_detail/storage_space_preference/" + Uri.encode(StringsKt.trim(accountIdArg).toString());
    }
}
