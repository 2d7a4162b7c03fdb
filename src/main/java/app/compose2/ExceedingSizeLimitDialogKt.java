/*
 * Shows a size-limit dialog by filling the shared AppDialog with a title, a message and two button
 * labels from string resources. Dismissal from AppDialog is routed to onDismiss. The boolean z
 * decides whether the modifier is passed through SizeKt.u with h_2.l(320). The composable computes
 * changed flags for its two parameters and skips when both read unchanged. It remembers the
 * dismissal wrapper across recompositions and registers recompose so that the runtime can rerun it
 * with the same arguments.
 */
package app.compose2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import app.uicommon.composable.AppDialogKt;
import app.resources.StringIds;
import units.measure.h_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ExceedingSizeLimitDialogKt {
    public static final void ExceedingSizeLimitDialog(boolean z, final Function0 onDismiss, Composer composer, final int i) {
        int changed;
        // startRestartGroup must pair with the endRestartGroup below on every path, including the
        // skip path, which is why the end call sits after the if/else.
        Composer composerStartRestartGroup = composer.startRestartGroup(2035831790);
        // Bits 1-2 (mask 6) carry the state of z. When the caller left them 0, changed(z) fills
        // them with 4 if z differs from the remembered value and 2 if it matches.
        if ((i & 6) == 0) {
            changed = (composerStartRestartGroup.changed(z) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        if ((i & 48) == 0) {
            // Bits 4-5 (mask 48) hold the slot for onDismiss: 32 when the composer's C check on
            // onDismiss returns true, 16 otherwise.
            changed |= composerStartRestartGroup.C(onDismiss) ? 32 : 16;
        }
        // The mask 19 covers bit 0 plus the low bit of each parameter slot, and 18 means both
        // slots read as unchanged. For example, i = 0 with z unchanged and C false gives 2 | 16 =
        // 18, so a skipping composer skips the dialog.
        if ((changed & 19) == 18 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2035831790, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ExceedingSizeLimitDialog (ExceedingSizeLimitDialog.kt:16)");
            }
            Modifier modifier = Modifier.Companion;
            // Fixed dialog width when requested
            if (z) {
                modifier = SizeKt.u(modifier, h_2.l(320));
            }
            String stringInvoke = StringResources_androidKt.stringResource(StringIds.exceedingSizeLimitTitle, composerStartRestartGroup, 0);
            String stringInvoke2 = StringResources_androidKt.stringResource(StringIds.exceedingSizeLimitMessage, composerStartRestartGroup, 0);
            String stringInvoke3 = StringResources_androidKt.stringResource(StringIds.exceedingSizeLimitSecondaryButton, composerStartRestartGroup, 0);
            String stringInvoke4 = StringResources_androidKt.stringResource(StringIds.dialogPrimaryButton, composerStartRestartGroup, 0);
            composerStartRestartGroup.S(-1922351283);
            // Reuse the remembered callback unless onDismiss changed
            boolean zChanged = (changed & 112) == 32;
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                // The wrapper captures onDismiss. A cached copy kept after onDismiss changed would
                // call the old callback, so a new wrapper is built and stored with
                // updateRememberedValue.
                objRememberedValue = new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object obj) {
                        return ExceedingSizeLimitDialogKt.dismissCallback(onDismiss, ((Boolean) obj).booleanValue());
                    }
                };
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            composerStartRestartGroup.M();
            // Passes the modifier, title, message, secondary and primary labels and the remembered
            // wrapper. Every other slot is null or false, and the trailing 0, 0 and 129988 are the
            // flag arguments.
            AppDialogKt.AppDialog(modifier, stringInvoke, null, stringInvoke2, stringInvoke3, stringInvoke4, null, null, null, null, (Function1) objRememberedValue, false, null, false, null, false, null, composerStartRestartGroup, 0, 0, 129988);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup may return null, and then no restart lambda is registered. Otherwise the
        // lambda reruns the dialog with the captured z, onDismiss and original flags.
        ScopeUpdateScope scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(new Function2() {
                @Override // kotlin.jvm.functions.Function2
                public final Object invoke(Object obj, Object obj2) {
                    return ExceedingSizeLimitDialogKt.recompose(z, onDismiss, i, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Adapts the Boolean-taking callback of AppDialog to the no-argument onDismiss. The Boolean z
     * is ignored, so onDismiss runs on every call whatever its value.
     */
    public static final Unit dismissCallback(Function0 function0, boolean z) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * The int i2 from the runtime is ignored. The original flags i, with bit 0 set by i | 1, go
     * through updateChangedFlags and back into ExceedingSizeLimitDialog.
     */
    public static final Unit recompose(boolean z, Function0 function0, int i, Composer composer, int i2) {
        ExceedingSizeLimitDialog(z, function0, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
