/*
 * Describes a top-level navigation destination with the fixed route "manage_account_route"; it
 * carries no arguments, so there is no buildRoute, and getRoute returns the literal unchanged.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class ManageAccountRoute implements NavigationDestination {
    public static final ManageAccountRoute INSTANCE = new ManageAccountRoute();
    public static final String route = "manage_account_route";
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
