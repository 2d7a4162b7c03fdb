/*
 * Shows a one-button AppDialog whose title and message come from the reply/forward problem strings
 * and whose primary label is the shared dialog button text. Any call of the callback from
 * AppDialog invokes onDismiss. Only onDismiss is tracked in the changed flags. The wrapper handed
 * to AppDialog is remembered across recompositions, and recompose reruns the composable with the
 * captured arguments when its group restarts.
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

public abstract class ReplyForwardProblemDialogKt {
    public static final void ReplyForwardProblemDialog(final Function0 onDismiss, Composer composer, final int i) {
        int changed;
        Composer composerStartRestartGroup = composer.startRestartGroup(1743399296);
        if ((i & 6) == 0) {
            // Here onDismiss takes bits 1-2 (mask 6); in the two-parameter size dialog that slot
            // belongs to z. The slot is set to 4 when C returns true and 2 otherwise.
            changed = (composerStartRestartGroup.C(onDismiss) ? 4 : 2) | i;
        } else {
            changed = i;
        }
        // For example, i = 0 with C false gives changed = 2, so a skipping composer jumps to the
        // group end. C true gives 4, which renders.
        if ((changed & 3) == 2 && composerStartRestartGroup.getSkipping()) {
            composerStartRestartGroup.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1743399296, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ReplyForwardProblemDialog (ReplyForwardProblemDialog.kt:8)");
            }
            String stringInvoke = StringResources_androidKt.stringResource(StringIds.replyForwardProblemTitle, composerStartRestartGroup, 0);
            String stringInvoke2 = StringResources_androidKt.stringResource(StringIds.replyForwardProblemMessage, composerStartRestartGroup, 0);
            String stringInvoke3 = StringResources_androidKt.stringResource(StringIds.dialogPrimaryButton, composerStartRestartGroup, 0);
            composerStartRestartGroup.S(-1455987439);
            // Reuse the remembered callback unless onDismiss changed
            boolean zChanged = (changed & 14) == 4;
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object obj) {
                        return ReplyForwardProblemDialogKt.dismissCallback(onDismiss, ((Boolean) obj).booleanValue());
                    }
                };
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            composerStartRestartGroup.M();
            // Only the title, message, primary label and remembered wrapper are supplied. The
            // modifier and secondary label are null, and 130005 is the last flag argument.
            AppDialogKt.AppDialog(null, stringInvoke, null, stringInvoke2, null, stringInvoke3, null, null, null, null, (Function1) objRememberedValue, false, null, false, null, false, null, composerStartRestartGroup, 0, 0, 130005);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // If endRestartGroup returns null, nothing is registered; otherwise the runtime can rerun
        // the dialog through recompose.
        ScopeUpdateScope scopeUpdateScope = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(new Function2() {
                @Override // kotlin.jvm.functions.Function2
                public final Object invoke(Object obj, Object obj2) {
                    return ReplyForwardProblemDialogKt.recompose(onDismiss, i, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * The Boolean from AppDialog is ignored, so every call of the wrapper runs onDismiss once.
     */
    public static final Unit dismissCallback(Function0 function0, boolean z) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * i2 is unused. The captured flags i, with bit 0 set by i | 1, pass through updateChangedFlags
     * into a fresh ReplyForwardProblemDialog call.
     */
    public static final Unit recompose(Function0 function0, int i, Composer composer, int i2) {
        ReplyForwardProblemDialog(function0, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
