/*
 * Describes a top-level navigation destination whose route and destination key are both "welcome";
 * it takes no arguments.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class WelcomeRoute implements NavigationDestination {
    public static final WelcomeRoute INSTANCE = new WelcomeRoute();
    public static final String route = "welcome";
    public static final String destination = "welcome";
    public static final boolean topLevel = true;

    @Override // navigation.NavigationDestination
    public String getRoute() {
        return route;
    }

    @Override // navigation.NavigationDestination
    public boolean getTopLevel() {
        return topLevel;
    }

    /**
     * Returns the same literal as route, since there is nothing to substitute.
     */
    public final String buildRoute() {
        return "welcome";
    }
}
