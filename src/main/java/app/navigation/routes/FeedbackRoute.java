/*
 * Describes a top-level navigation destination with no parameters: the route is a plain literal
 * with no placeholders, and unlike the routes that take ids, it has no buildRoute.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

public final class FeedbackRoute implements NavigationDestination {
    public static final FeedbackRoute INSTANCE = new FeedbackRoute();
    public static final String route = "feedback_route";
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
