/*
 * Describes a non-top-level navigation destination with no parameters; the route has no
 * placeholders, so the pattern and the built route are the same text.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class DesignRoute implements NavigationDestination {
    public static final DesignRoute INSTANCE = new DesignRoute();
    public static final String route = "design_route";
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
     * Returns the same literal as route; keep the two in step if the path changes.
     */
    public final String buildRoute() {
        return "design_route";
    }
}
