package app.ui.state;

import kotlin.jvm.internal.Intrinsics;

import app.attachments.Analytics;

import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;

import androidx.navigation.compose.NavHostControllerKt;

import d0.c_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public abstract class AppStateKt {
    /**
     * Returns the AppState held by the composer. A new one is built only when an input changed or
     * the stored value equals Composer.a.a(). Without bit 4 in $default, the given navController is
     * used as is.
     */
    public static final AppState rememberAppState(c_2 windowSizeClass, Analytics logManager, NavHostController navController, Composer composer, int $changed, int $default) {
        Intrinsics.checkNotNullParameter(windowSizeClass, "windowSizeClass");
        Intrinsics.checkNotNullParameter(logManager, "logManager");
        composer.S(-1306143825);
        // Bit 4 of $default: no navController was passed
        NavHostController navController2 = ($default & 4) != 0 ? NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0) : navController;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1306143825, $changed, -1, "de.meldalio.mail.ui.rememberTelekomAppState (TelekomAppState.kt:25)");
        }
        composer.S(-755408285);
        // The state is recreated when any of its inputs changed
        boolean changed = composer.R(navController2) | composer.R(logManager) | ((($changed & 14 ^ 6) > 4 && composer.R(windowSizeClass)) || ($changed & 6) == 4);
        Object cached = composer.A();
        if (changed || cached == Composer.a.a()) {
            Object value$iv = new AppState(navController2, logManager, windowSizeClass);
            composer.q(value$iv);
            cached = value$iv;
        }
        // The cast holds because only AppState instances are stored at this slot.
        AppState appState = (AppState) cached;
        composer.M();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return appState;
    }
}
