/*
 * Describes the top-level navigation destination whose route is the plain literal "home"; it takes
 * no arguments, so the pattern doubles as the concrete route and there is no buildRoute.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class HomeRoute implements NavigationDestination {
    public static final HomeRoute INSTANCE = new HomeRoute();
    public static final String route = "home";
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
