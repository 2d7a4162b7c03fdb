/*
 * Describes a top-level navigation destination with the fixed route "settings_route" and no
 * arguments; both interface methods return the static constants, and there is no buildRoute.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class SettingsRoute implements NavigationDestination {
    public static final SettingsRoute INSTANCE = new SettingsRoute();
    public static final String route = "settings_route";
    public static final String destination = "mail_destination";
    public static final boolean topLevel = true;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }
}
