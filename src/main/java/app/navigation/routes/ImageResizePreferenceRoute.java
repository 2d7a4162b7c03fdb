/*
 * Describes a non-top-level destination with one {accountId} path placeholder below
 * settings_account_setting_detail and its own destination key; buildRoute produces the concrete
 * path from a raw id string.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import kotlin.text.StringsKt;

import android.net.Uri;

public final class ImageResizePreferenceRoute implements NavigationDestination {
    public static final ImageResizePreferenceRoute INSTANCE = new ImageResizePreferenceRoute();
    public static final String route = "settings_account_setting_detail/image_resize_preference/{accountId}";
    public static final String destination = "image_resize_preference_destination";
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
     * Example: " 42 " trims to "42", which needs no encoding, giving
     * settings_account_setting_detail/image_resize_preference/42; an id made only of whitespace
     * trims to empty and leaves the segment empty.
     */
    public final String buildRoute(String accountIdArg) {
        // StringsKt.trim is applied first, then encoding keeps '/' or '?' inside the {accountId} segment.
        return "settings_account_setting_detail/image_resize_preference/" + Uri.encode(StringsKt.trim(accountIdArg).toString());
    }
}
