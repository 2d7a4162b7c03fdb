/*
 * Describes a non-top-level destination with one boolean query placeholder,
 * isNavigationFromTCFPrivacyDialog. buildRoute writes the flag into the route, and the static
 * arguments list declares the same name as a non-nullable Boolean argument with a default value.
 */
package app.navigation.routes;

import navigation.NavigationDestination;

import androidx.navigation.NamedNavArgumentKt;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.NavType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

public final class PrivacyRoute implements NavigationDestination {
    public static final PrivacyRoute INSTANCE = new PrivacyRoute();
    public static final String route = "privacy_route?isNavigationFromTCFPrivacyDialog={isNavigationFromTCFPrivacyDialog}";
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
     * Java prints the boolean as "true" or "false", so no encoding is needed; buildRoute(false)
     * gives "privacy_route?isNavigationFromTCFPrivacyDialog=false".
     */
    public final String buildRoute(boolean isNavigationFromTCFPrivacyDialog) {
        return "privacy_route?isNavigationFromTCFPrivacyDialog=" + isNavigationFromTCFPrivacyDialog;
    }

    public final List getArguments() {
        return arguments;
    }

    /**
     * Configures the argument with Boolean.FALSE, where SyneRenRoute uses Boolean.TRUE. This
     * helper is private here but public there.
     */
    private static final Unit arguments$lambda$0(NavArgumentBuilder NavArgument) {
        NavArgument.setType(NavType.BoolType);
        NavArgument.setNullable(false);
        NavArgument.setDefaultValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    /**
     * The name passed to navArgument must match the placeholder in route and the key written by
     * buildRoute; renaming only one of them breaks the link between the built route and the
     * declared argument.
     */
    public static final List arguments = CollectionsKt.listOf(NamedNavArgumentKt.navArgument("isNavigationFromTCFPrivacyDialog", new Function1() {
        @Override
        public final Object invoke(Object obj) {
            Unit arguments$lambda$0;
            // The anonymous Function1 only forwards the builder to the static helper and returns
            // its Unit.
            arguments$lambda$0 = PrivacyRoute.arguments$lambda$0((NavArgumentBuilder) obj);
            return arguments$lambda$0;
        }
    }));
}
