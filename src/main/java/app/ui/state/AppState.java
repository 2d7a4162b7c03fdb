/*
 * Wraps a NavHostController to move between app destinations and to read the current one from
 * composable code. navigate snapshots the backstack and logs it to Timber and to the analytics
 * recorder. It then navigates with options chosen by whether the destination is top level, and
 * logs the resulting stack. navigateBack pops and falls back to the home route when the pop fails.
 * The composable getters read the same controller's backstack, and getCurrentTopLevelDestination
 * picks the entry at index 1, the same index navigate uses as its popUpTo target.
 */
package app.ui.state;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;
import app.navigation.destination.DestinationWithArgs;
import navigation.NavigationDestination;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

import androidx.navigation.compose.NavHostControllerKt;

import app.attachments.Analytics;

import app.navigation.routes.HomeRoute;

import d0.b_2;
import d0.c_2;
import d0.d_2;

import kotlinx.coroutines.flow.StateFlow;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SnapshotStateKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import pc.E_2;
import kotlin.collections.CollectionsKt;

public final class AppState {
    /**
     * Read by navigate, navigateBack and both destination getters.
     */
    public final NavHostController navController;
    /**
     * Read only by isExpandedWindow.
     */
    public final c_2 windowSizeClass;
    /**
     * Receives the "NAV" events that navigate records.
     */
    public final Analytics logManager;

    /**
     * Bit 2 of mask resets route to null and bit 4 resets popCurrent to false before delegating to
     * navigate; with neither bit set the passed values are used.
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

    public AppState(NavHostController navController,Analytics logManager,c_2 windowSizeClass) {
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(logManager, "logManager");
        Intrinsics.checkNotNullParameter(windowSizeClass, "windowSizeClass");
        this.navController = navController;
        this.logManager = logManager;
        this.windowSizeClass = windowSizeClass;
    }

    public final NavHostController getNavController() {
        return this.navController;
    }

    public final void navigate(NavigationDestination destination, final String route, final boolean popCurrent) {
        Intrinsics.checkNotNullParameter(destination, "destination");
        // The backstack is read once, before navigating. Both option blocks below capture this
        // snapshot, so their indices refer to the stack as it was before this call.
        final List list = (List) this.navController.getCurrentBackStack().getValue();
        // String concatenation makes a null route appear as "(null)" in this message.
        Timber.tag("NAVIGATION").d("Navigating to " + destination.getRoute() + " (" + route + "). Backstack was: " + E_2.A0(list, null, null, null, 0, null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return AppState.entryLabel((NavBackStackEntry) obj);
            }
        },31, null));
        // The analytics event passes ", " and entryLogLabel to the same helper that the Timber
        // line uses with entryLabel.
        this.logManager.recordEvent("NAV", "To: " + destination.getRoute() + "\n\t- Backstack: " + E_2.A0(list, ", ", null, null, 0, null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                return AppState.entryLogLabel((NavBackStackEntry) obj);
            }
        },30, null));
        // Navigation is skipped only when the stack is empty and the target is the home route; in
        // that case the after-navigation log is skipped too. Any other target on an empty stack
        // still navigates.
        if (list.isEmpty() && Intrinsics.areEqual(destination.getRoute(), HomeRoute.INSTANCE.getRoute())) {
            Timber.tag("NAVIGATION").d("no backstack, and we going to home. No action is needed");
            return;
        }
        if (destination.getTopLevel()) {
            // A non-null route overrides the destination's own route, so the destination route is
            // only the fallback target.
            String targetRoute = route == null ? destination.getRoute() : route;
            // For a stack like [root, home, detail], an inclusive popUpTo on the entry at index 1
            // removes home and detail, leaving root under the new target. launchSingleTop avoids a
            // second copy when the target is already on top.
            Function1<NavOptionsBuilder, Unit> block = navigate -> {
                // The call to navigate.popUpTo only happens with two or more entries. Its target is the
                // snapshot's entry at index 1, configured by invoke$configurePopUpTo. With zero or
                // one entry it is skipped and only setLaunchSingleTop(true) is applied.
                if (list.size() > 1) {
                    navigate.popUpTo(
                            ((NavBackStackEntry) list.get(1)).getDestination().getId(),
                            (Function1<PopUpToBuilder, Unit>) popUpTo -> AppState.invoke$configurePopUpTo(popUpTo));
                }
                navigate.setLaunchSingleTop(true);
                return Unit.INSTANCE;
            };
            this.navController.navigate(targetRoute, block);
        } else {
            String targetRoute = route == null ? destination.getRoute() : route;
            Function1<NavOptionsBuilder, Unit> block2 = navigate -> {
                // The snapshot's last entry, the one current before this call, is passed to popBackStack only
                // when popCurrent is set and the snapshot is non-empty. A false result is only
                // logged, and navigation to targetRoute still goes ahead.
                if (popCurrent && !list.isEmpty()) {
                    NavController navController = AppState.this.getNavController();
                    if (!navController.popBackStack(((NavBackStackEntry) list.get(list.size() - 1)).getDestination().getId(), true)) {
                        Timber.tag("NAVIGATION").w("Redirect pop backstack was unsuccessfully");
                        AppState.this.logManager.recordEvent("NAV", "Redirect pop backstack was unsuccessfully");
                    }
                }
                return Unit.INSTANCE;
            };
            this.navController.navigate(targetRoute, block2);
        }
        // The stack is read again after navigate so the last log line shows the resulting backstack. Each
        // label has the same format as entryLabel, for example "ROOT (x)" when the destination
        // label is null.
        Iterable entries = (Iterable) this.navController.getCurrentBackStack().getValue();
        Collection labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (NavBackStackEntry entry : (Iterable<NavBackStackEntry>) entries) {
            String label = entry.getDestination().getRoute();
            if (label == null) {
                label = "ROOT";
            }
            labels.add(label + " (" + entry.getLifecycle().getCurrentState() + ")");
        }
        Timber.tag("NAVIGATION").d("Navigated to " + destination.getRoute() + " (" + route + "). Backstack is: " + E_2.A0(labels, null, null, null, 0, null, null, 63, null));
    }

    public final void navigateBack() {
        // The result of popBackStack() is kept and the backstack is logged first, so the log shows the state
        // after the attempt. Only then does a failed back navigation redirect to home.
        boolean navigateSuccess = this.navController.popBackStack();
        Iterable entries = (Iterable) this.navController.getCurrentBackStack().getValue();
        Collection labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (NavBackStackEntry entry : (Iterable<NavBackStackEntry>) entries) {
            String label = entry.getDestination().getRoute();
            if (label == null) {
                label = "ROOT";
            }
            labels.add(label + " (" + entry.getLifecycle().getCurrentState() + ")");
        }
        Timber.tag("NAVIGATION").d("Navigated back. Backstack is: " + E_2.A0(labels, null, null, null, 0, null, null, 63, null));

        if (!navigateSuccess) {
            Timber.tag("NAVIGATION").d("onBackClick pop backstack was unsuccessfully, redirecting to home.");
            // The home route is navigated to without options, so it is pushed onto whatever stack
            // remains.
            this.getNavController().navigate(HomeRoute.INSTANCE.getRoute());
        }
    }

    /**
     * True only when the check on windowSizeClass.b() passes and at least one of the two checks on
     * windowSizeClass.a() passes.
     */
    public final boolean isExpandedWindow() {
        return d_2.t(this.windowSizeClass.b(), d_2.b.f())
                && (b_2.s(this.windowSizeClass.a(), b_2.b.f()) || b_2.s(this.windowSizeClass.a(), b_2.b.e()));
    }

    /**
     * currentBackStackEntryAsState is called twice. The destination comes from the first result and the arguments from
     * the second, and a null entry gives null for that field. S is matched by the M before the
     * return.
     */
    public final DestinationWithArgs getCurrentDestination(Composer composer, int $changed) {
        composer.S(717838924);
        if (ComposerKt.isTraceInProgress()) {
            // The trace start here and the trace end below are both guarded by isTraceInProgress,
            // so they stay paired.
            ComposerKt.traceEventStart(717838924, $changed, -1, "de.meldalio.mail.ui.TelekomAppState.<get-currentDestination> (TelekomAppState.kt:37)");
        }
        NavBackStackEntry entry = (NavBackStackEntry) NavHostControllerKt.currentBackStackEntryAsState(this.navController, composer, 0).getValue();

        NavBackStackEntry entry2 = (NavBackStackEntry) NavHostControllerKt.currentBackStackEntryAsState(this.navController, composer, 0).getValue();
        DestinationWithArgs destinationWithArgs = new DestinationWithArgs(entry != null ? entry.getDestination() : null, entry2 != null ? entry2.getArguments() : null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return destinationWithArgs;
    }

    /**
     * The backstack StateFlow is collected as state, so callers recompose when the stack changes.
     * An empty stack gives a null destination and null arguments.
     */
    public final DestinationWithArgs getCurrentTopLevelDestination(Composer composer, int $changed) {
        // This group is closed by the composer.M call just before the return, so both calls must
        // stay on every path out of the method.
        composer.S(857615596);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(857615596, $changed, -1, "de.meldalio.mail.ui.TelekomAppState.<get-currentTopLevelDestination> (TelekomAppState.kt:40)");
        }
        StateFlow backStackFlow = navController.getCurrentBackStack();
        final List entries = (List) SnapshotStateKt.collectAsState(backStackFlow, null, composer, 0, 1).getValue();

        // The second backstack entry is the top-level destination; fall back to the first one
        NavBackStackEntry backStackEntry = entries.size() >= 2
                ? (NavBackStackEntry) entries.get(1)
                : (NavBackStackEntry) CollectionsKt.firstOrNull(entries);

        DestinationWithArgs destinationWithArgs = new DestinationWithArgs(
                backStackEntry != null ? backStackEntry.getDestination() : null,
                backStackEntry != null ? backStackEntry.getArguments() : null
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return destinationWithArgs;
    }

    /**
     * Builds the label "route (lifecycle state)", with "ROOT" standing in for a null route; an
     * entry with a null route in state RESUMED gives "ROOT (RESUMED)". This labeler is used for
     * the Timber line.
     */
    public static final CharSequence entryLabel(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "it");
        return (entry.getDestination().getRoute() == null ? "ROOT" : entry.getDestination().getRoute()) + " (" + entry.getLifecycle().getCurrentState() + ")";
    }

    /**
     * Produces exactly the same text as entryLabel; this is the labeler passed for the analytics
     * event.
     */
    public static final CharSequence entryLogLabel(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "it");
        return (entry.getDestination().getRoute() == null ? "ROOT" : entry.getDestination().getRoute()) + " (" + entry.getLifecycle().getCurrentState() + ")";
    }

    /**
     * saveState false drops the saved state of the popped entries, and inclusive true removes the
     * popUpTo target itself as well as everything above it.
     */
    public static final Unit invoke$configurePopUpTo(PopUpToBuilder popUpTo) {
        Intrinsics.checkNotNullParameter(popUpTo, "$this$popUpTo");
        popUpTo.setSaveState(false);
        popUpTo.setInclusive(true);
        return Unit.INSTANCE;
    }
}
