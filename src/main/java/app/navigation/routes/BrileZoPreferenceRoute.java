package app.navigation.routes;

import navigation.NavigationDestination;

import Wd.D_2;

import android.net.Uri;

public final class BrileZoPreferenceRoute implements NavigationDestination {
    public static final BrileZoPreferenceRoute INSTANCE = new BrileZoPreferenceRoute();
    /**
     * Nested under the settings detail prefix. buildRoute must repeat this prefix literally.
     */
    public static final String route = "settings_account_setting_detail/offline_timeframe_preference/{accountId}";
    public static final String destination = "offline_timeframe_preference_destination";
    public static final boolean topLevel = false;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    public final String buildRoute(String accountIdArg) {
        // The id goes through D_2.l1 and is then encoded so separators stay inside the {accountId}
        // segment.
        return "settings_account_setting_detail/offline_timeframe_preference/" + Uri.encode(D_2.l1(accountIdArg).toString());
    }
}
