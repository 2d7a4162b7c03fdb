/*
 * Shows a one-button AppDialog with the camera-connect error title and message and the shared
 * primary button label. Any callback from the dialog is turned into a call to onDismiss. The flow
 * matches the reply/forward dialog: flags for the single onDismiss parameter, a skip check, a
 * remembered wrapper for the callback, and a restart lambda that reruns the composable with the
 * arguments it captured.
 */
package app.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.res.StringResources_androidKt;
import app.uicommon.composable.AppDialogKt;
import app.resources.StringIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ShowCameraConnectErrorDialogKt {
    public static final void ShowCameraConnectErrorDialog(final Function0 onDismiss, Composer composer, final int i) {
        int changed;
        Composer composerStartRestartGroup = composer.startRestartGroup(-1193548654);
        if ((i & 6) == 0) {
            // onDismiss occupies bits 1-2 (mask 6). When the caller left them 0, the slot becomes
            // 4 if C returns true and 2 otherwise.
            changed = (composerStartRestartGroup.C(onDismiss) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        // For example, changed = 2 (i = 0, C false) with a skipping composer skips the dialog
        // entirely; changed = 4 or 6 draws it.
        if ((changed & 3) == 2 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1193548654, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ShowCameraConnectErrorDialog (ShowCameraConnectErrorDialog.kt:8)");
            }
            String stringInvoke = StringResources_androidKt.stringResource(StringIds.cameraConnectErrorTitle, composerStartRestartGroup, 0);
            String stringInvoke2 = StringResources_androidKt.stringResource(StringIds.cameraConnectErrorMessage, composerStartRestartGroup, 0);
            String stringInvoke3 = StringResources_androidKt.stringResource(StringIds.dialogPrimaryButton, composerStartRestartGroup, 0);
            composerStartRestartGroup.S(-747972543);
            // Reuse the remembered callback unless onDismiss changed
            boolean zChanged = (changed & 14) == 4;
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                // The new wrapper captures the current onDismiss and is stored through
                // updateRememberedValue for later recompositions.
                objRememberedValue = new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object obj) {
                        return ShowCameraConnectErrorDialogKt.dismissCallback(onDismiss, ((Boolean) obj).booleanValue());
                    }
                };
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            composerStartRestartGroup.M();
            // Supplies the title, message, primary label and wrapper. The modifier and secondary
            // label are null, and 130005 is the last flag argument, as in the reply/forward
            // dialog.
            AppDialogKt.AppDialog(null, stringInvoke, null, stringInvoke2, null, stringInvoke3, null, null, null, null, (Function1) objRememberedValue, false, null, false, null, false, null, composerStartRestartGroup, 0, 0, 130005);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // This runs after both branches so that the group opened by startRestartGroup is always
        // closed; a null scope means no restart lambda is set.
        ScopeUpdateScope scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(new Function2() {
                @Override // kotlin.jvm.functions.Function2
                public final Object invoke(Object obj, Object obj2) {
                    return ShowCameraConnectErrorDialogKt.recompose(onDismiss, i, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Converts the Boolean-taking callback of AppDialog into onDismiss. The Boolean is discarded
     * and Unit.INSTANCE is returned.
     */
    public static final Unit dismissCallback(Function0 function0, boolean z) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * i2 is unused. The original flags i, with bit 0 set by i | 1, are passed through
     * updateChangedFlags into a new ShowCameraConnectErrorDialog call.
     */
    public static final Unit recompose(Function0 function0, int i, Composer composer, int i2) {
        ShowCameraConnectErrorDialog(function0, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
