/*
 * Chooses how one SnackbarData is drawn. When its visuals' b() equals the spinner label string, it
 * passes O0_2.c a modifier chain built from the "snackbar" string, FocusableKt.c and a cached
 * semantics block, with a SnackbarActionContentLambda as content. Otherwise it delegates to
 * ViewUtilsKt.brandSnackbar with colors that depend on the theme. SnackbarHostSingletons wraps
 * INSTANCE under key -527045898, the same key used in this class's trace call.
 */
package app.uicommon.composable;

import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.material3.SnackbarData;
import Z.O0_2;

import androidx.compose.foundation.FocusableKt;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import app.runtime.support.c_2;

import mail.uicommon.resources.ThemeKt;

import ui.ViewUtilsKt;

import androidx.compose.ui.graphics.Color;

public final class SnackbarActionLambda implements Function3 {
    public static final SnackbarActionLambda INSTANCE = new SnackbarActionLambda();

    /**
     * Writes the message text through a0 and W0.e_2.b.a() through f0. The message text is read
     * from data each time the block runs.
     */
    private static final Unit invoke$lambda$2$lambda$1(SnackbarData data, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, data.getVisuals().a());
        SemanticsPropertiesKt.f0($this$semantics, W0.e_2.b.a());
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        invoke((SnackbarData) o, (Composer) o1, ((Number) o2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(SnackbarData it, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(it, "it");
        // it must be non-null and its slot in changed is 14. When the caller left that slot at 0,
        // it becomes 4 or 2 depending on composer.R(it).
        if ((changed & 6) == 0) {
            changed |= composer.R(it) ? 4 : 2;
        }
        // 19 tests bit 0 and the low bits of slots 14 and 112. With changed 18 the body is skipped
        // if composer.i() is true, while with changed 2 it always runs.
        if ((changed & 19) == 18 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-527045898, changed, -1, "com.example.mail.uicommon.composable.ComposableSingletons$BrandSnackbarHostKt.lambda-1.<anonymous> (BrandSnackbarHost.kt:57)");
        }
        // The spinner action label shows the message with a progress indicator instead of a regular snackbar
        if (Intrinsics.areEqual(it.getVisuals().b(), "TOAST_ACTION_LABEL_SPINNER_INDICATOR")) {
            composer.S(-257768888);
            Modifier modifier = FocusableKt.c(i_2.a(Modifier.Companion, "snackbar"), false, null, 3, null);
            composer.S(-562498146);
            // Only a slot value of exactly 4 forces a new semantics lambda. Otherwise the object
            // from composer.A() is reused unless it is Composer.a.a().
            boolean invalid = (changed & 14) == 4;
            Object semantics = composer.A();
            if (invalid || semantics == Composer.a.a()) {
                semantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> invoke$lambda$2$lambda$1(it, receiver);
                composer.q(semantics);
            }
            Function1 semanticsBlock = (Function1) semantics;
            composer.M();
            // A new SnackbarActionContentLambda is created on every pass through this branch and
            // then handed to c_2.e.
            O0_2.c(W0.m_2.d(modifier, false, semanticsBlock, 1, null), null, null, true, null,
                    ThemeKt.isDarkThemeEnabled(composer, 0) ? Color.Companion.i() : Color.Companion.c(), 0L, 0L, 0L,
                    c_2.e(2146995584, true, new SnackbarActionContentLambda(it), composer, 54), composer, 805309440, 470);
            composer.M();
        } else {
            composer.S(-256168172);
            float zeroDp = androidx.compose.ui.unit.Dp.l(0);
            // Container and content colors trade places between themes: Color.Companion.i() is the dark
            // container and the light content color.
            long containerColor = ThemeKt.isDarkThemeEnabled(composer, 0) ? Color.Companion.i() : Color.Companion.c();
            long contentColor = ThemeKt.isDarkThemeEnabled(composer, 0) ? Color.Companion.a() : Color.Companion.i();
            // (changed & 14) forwards the slot of it in position 0, where it is also the first
            // argument of brandSnackbar. zeroDp is the seventh argument.
            ViewUtilsKt.brandSnackbar(it, null, null, containerColor, contentColor, 0L, zeroDp, composer, (changed & 14) | 0x180000, 38);
            composer.M();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
