/*
 * Describes a non-top-level destination with one boolean query placeholder, fromAppStart.
 * buildRoute writes the flag into the route, and the static arguments list declares fromAppStart
 * as a non-nullable Boolean argument whose default is true.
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

public final class SyneRenRoute implements NavigationDestination {
    public static final SyneRenRoute INSTANCE = new SyneRenRoute();
    public static final String route = "syneren?fromAppStart={fromAppStart}";
    public static final String destination = "syneren_destination";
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
     * Java prints the flag as "true" or "false", so no encoding is needed. For example,
     * buildRoute(true) gives "syneren?fromAppStart=true".
     */
    public final String buildRoute(boolean fromAppStart) {
        return "syneren?fromAppStart=" + fromAppStart;
    }

    public final List getArguments() {
        return arguments;
    }

    /**
     * Configures the single fromAppStart argument: its type is NavType.BoolType, it is not
     * nullable, and its default is Boolean.TRUE. It is public static, so code outside the class
     * can call it, and it returns Unit.INSTANCE as the Function1 result.
     */
    public static final Unit arguments$lambda$0(NavArgumentBuilder NavArgument) {
        NavArgument.setType(NavType.BoolType);
        NavArgument.setNullable(false);
        NavArgument.setDefaultValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * The name passed to navArgument must match {fromAppStart} in route and the key written by
     * buildRoute.
     */
    public static final List arguments = CollectionsKt.listOf(NamedNavArgumentKt.navArgument("fromAppStart", new Function1() {
        @Override
        public final Object invoke(Object obj) {
            Unit arguments$lambda$0;
            arguments$lambda$0 = SyneRenRoute.arguments$lambda$0((NavArgumentBuilder) obj);
            return arguments$lambda$0;
        }
    }));
}
