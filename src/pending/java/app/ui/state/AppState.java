package app.ui.state;

import Cc.s_2;

import Df.a_2;

import app.navigation.destination.DestinationWithArgs;
import app.navigation.destination.NavigationDestination;

import R2.H_2;
import R2.k0_2;
import R2.n0_2;
import R2.z0_2;
import R2.z_2;

import S2.t_2;

import app.attachments.Analytics;

import app.navigation.routes.HomeRoute;

import d0.b_2;
import d0.c_2;
import d0.d_2;

import kotlinx.coroutines.flow.StateFlow;

import e0.c1_2;
import e0.l_2;
import e0.o_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pc.E_2;
import pc.w_2;

/**
 * Holds the nav controller, window size class and analytics sink. Every navigate call logs the
 * backstack before and after it changes, to both the debug log and analytics.
 */
public final class AppState {
    public final k0_2 navController;
    public final c_2 windowSizeClass;
    public final Analytics logManager;

    /**
     * Mask bit 2 resets route to null and bit 4 resets popCurrent to false. The destination is
     * always passed through unchanged.
     */
    public static void navigate$default(AppState appState, NavigationDestination navigationDestination,
                                        String route, boolean popCurrent, int mask, Object handler){
        if((mask & 2) != 0){
            route = null;
        }
        if((mask & 4) != 0){
            popCurrent = false;
        }
        appState.navigate(navigationDestination, route, popCurrent);
    }

    public AppState(k0_2 navController,Analytics logManager,c_2 windowSizeClass) {
        s_2.g(navController, "navController");
        s_2.g(logManager, "logManager");
        s_2.g(windowSizeClass, "windowSizeClass");
        this.navController = navController;
        this.logManager = logManager;
        this.windowSizeClass = windowSizeClass;
    }

    public final k0_2 getNavController() {
        return this.navController;
    }

    public final void navigate(NavigationDestination destination, final String route, final boolean popCurrent) {
        s_2.g(destination, "destination");
        // This snapshot is taken before navigating. Both lambdas read it rather than the live
        // stack, so index 1 and the last index refer to the backstack as it was before this call.
        final List list = (List) this.navController.n().getValue();
        a_2.a.k("NAVIGATION").a("Navigating to " + destination.getRoute() + " (" + route + "). Backstack was: " + E_2.A0(list, null, null, null, 0, null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return AppState.entryLabel((z_2) obj);
            }
        },31, null));
        this.logManager.recordEvent("NAV", "To: " + destination.getRoute() + "\n\t- Backstack: " + E_2.A0(list, ", ", null, null, 0, null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return AppState.entryLogLabel((z_2) obj);
            }
        },30, null));
        // An empty backstack with home as the target returns before any navigation, after the two
        // "before" log lines. Any other destination on an empty stack still navigates.
        if (list.isEmpty() && s_2.c(destination.getRoute(), HomeRoute.INSTANCE.getRoute())) {
            a_2.a.k("NAVIGATION").a("no backstack, and we going to home. No action is needed");
            return;
        }
        if (destination.isTopLevel()) {
            // A non-null route replaces destination.getRoute() only as the target. Logging and the
            // home check above always use destination.getRoute().
            String targetRoute = route == null ? destination.getRoute() : route;
            Function1<n0_2, Unit> block = navigate -> {
                // The call to navigate.c only happens with two or more entries. Its target is the
                // snapshot's entry at index 1, configured by invoke$configurePopUpTo. With zero or
                // one entry it is skipped and only d(true) is applied.
                if (list.size() > 1) {
                    navigate.c(
                            ((z_2) list.get(1)).d().s(),
                            (Function1<z0_2, Unit>) popUpTo -> AppState.invoke$configurePopUpTo(popUpTo));
                }
                navigate.d(true);
                return Unit.INSTANCE;
            };
            this.navController.G(targetRoute, block);
        } else {
            String targetRoute = route == null ? destination.getRoute() : route;
            Function1<n0_2, Unit> block2 = navigate -> {
                // The snapshot's last entry, the one current before this call, is passed to J only
                // when popCurrent is set and the snapshot is non-empty. A false result is only
                // logged, and navigation to targetRoute still goes ahead.
                if (popCurrent && !list.isEmpty()) {
                    H_2 navController = AppState.this.getNavController();
                    if (!navController.J(((z_2) list.get(list.size() - 1)).d().s(), true)) {
                        a_2.a.k("NAVIGATION").h("Redirect pop backstack was unsuccessfully");
                        AppState.this.logManager.recordEvent("NAV", "Redirect pop backstack was unsuccessfully");
                    }
                }
                return Unit.INSTANCE;
            };
            this.navController.G(targetRoute, block2);
        }
        // The stack is read again after G so the last log line shows the resulting backstack. Each
        // label has the same format as entryLabel, for example "ROOT (x)" when the destination
        // label is null.
        Iterable entries = (Iterable) this.navController.n().getValue();
        Collection labels = new ArrayList(w_2.x(entries, 10));
        for (z_2 entry : (Iterable<z_2>) entries) {
            String label = entry.d().x();
            if (label == null) {
                label = "ROOT";
            }
            labels.add(label + " (" + entry.w().b() + ")");
        }
        // A route that was not given is printed as "null".
        a_2.a.k("NAVIGATION").a("Navigated to " + destination.getRoute() + " (" + route + "). Backstack is: " + E_2.A0(labels, null, null, null, 0, null, null, 63, null));
    }

    public final void navigateBack() {
        // The result of I() is kept and the backstack is logged first, so the log shows the state
        // after the attempt. Only then does a failed back navigation redirect to home.
        boolean navigateSuccess = this.navController.I();
        Iterable entries = (Iterable) this.navController.n().getValue();
        Collection labels = new ArrayList(w_2.x(entries, 10));
        for (z_2 entry : (Iterable<z_2>) entries) {
            String label = entry.d().x();
            if (label == null) {
                label = "ROOT";
            }
            labels.add(label + " (" + entry.w().b() + ")");
        }
        a_2.a.k("NAVIGATION").a("Navigated back. Backstack is: " + E_2.A0(labels, null, null, null, 0, null, null, 63, null));

        if (!navigateSuccess) {
            a_2.a.k("NAVIGATION").a("onBackClick pop backstack was unsuccessfully, redirecting to home.");
            H_2.H(this.getNavController(), HomeRoute.INSTANCE.getRoute(), null, null, 6, null);
        }
    }

    public final boolean isExpandedWindow() {
        return d_2.t(this.windowSizeClass.b(), d_2.b.f())
                && (b_2.s(this.windowSizeClass.a(), b_2.b.f()) || b_2.s(this.windowSizeClass.a(), b_2.b.e()));
    }

    /**
     * t_2.a is called twice. The destination comes from the first result and the arguments from
     * the second, and a null entry gives null for that field. S is matched by the M before the
     * return.
     */
    public final DestinationWithArgs getCurrentDestination(l_2 composer, int $changed) {
        composer.S(717838924);
        if (o_2.H()) {
            o_2.Q(717838924, $changed, -1, "de.meldalio.mail.ui.TelekomAppState.<get-currentDestination> (TelekomAppState.kt:37)");
        }
        z_2 entry = (z_2) t_2.a(this.navController, composer, 0).getValue();

        z_2 entry2 = (z_2) t_2.a(this.navController, composer, 0).getValue();
        DestinationWithArgs destinationWithArgs = new DestinationWithArgs(entry != null ? entry.d() : null, entry2 != null ? entry2.b() : null);
        if (o_2.H()) {
            o_2.P();
        }
        composer.M();
        return destinationWithArgs;
    }

    public final DestinationWithArgs getCurrentTopLevelDestination(l_2 composer, int $changed) {
        composer.S(857615596);
        if (o_2.H()) {
            o_2.Q(857615596, $changed, -1, "de.meldalio.mail.ui.TelekomAppState.<get-currentTopLevelDestination> (TelekomAppState.kt:40)");
        }
        StateFlow backStackFlow = navController.n();
        final List entries = (List) c1_2.b(backStackFlow, null, composer, 0, 1).getValue();

        // The second backstack entry is the top-level destination; fall back to the first one
        z_2 backStackEntry = entries.size() >= 2
                ? (z_2) entries.get(1)
                : (z_2) E_2.t0(entries);

        // A null entry yields a DestinationWithArgs with both fields null.
        DestinationWithArgs destinationWithArgs = new DestinationWithArgs(
                backStackEntry != null ? backStackEntry.d() : null,
                backStackEntry != null ? backStackEntry.b() : null
        );
        if (o_2.H()) {
            o_2.P();
        }
        composer.M();
        return destinationWithArgs;
    }

    /**
     * Label for the debug log line. It has the same format as entryLogLabel, and a null
     * destination label becomes "ROOT".
     */
    public static final CharSequence entryLabel(z_2 entry) {
        s_2.g(entry, "it");
        return (entry.d().x() == null ? "ROOT" : entry.d().x()) + " (" + entry.w().b() + ")";
    }

    /**
     * Label for the analytics event, which joins the entries with ", ".
     */
    public static final CharSequence entryLogLabel(z_2 entry) {
        s_2.g(entry, "it");
        return (entry.d().x() == null ? "ROOT" : entry.d().x()) + " (" + entry.w().b() + ")";
    }

    /**
     * Applied only to the target at index 1 during top-level navigation.
     */
    public static final Unit invoke$configurePopUpTo(z0_2 popUpTo) {
        s_2.g(popUpTo, "$this$popUpTo");
        popUpTo.d(false);
        popUpTo.c(true);
        return Unit.INSTANCE;
    }
}
