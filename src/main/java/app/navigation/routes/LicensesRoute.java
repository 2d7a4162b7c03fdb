/*
 * Describes a non-top-level navigation destination with a fixed route that takes no arguments;
 * getRoute and getTopLevel return the static constants, and with no placeholders there is no
 * buildRoute.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class LicensesRoute implements NavigationDestination {
    public static final LicensesRoute INSTANCE = new LicensesRoute();
    public static final String route = "licenses_route";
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
}
