/*
 * Composable relogin prompt: it reads four localized strings, wraps the dismiss and confirm
 * actions in remembered one-argument callbacks that ignore their Boolean, and hands everything to
 * AppDialog. Change bits in $changed decide whether the body can be skipped, and a restart lambda
 * is registered so Compose can rerun the function with the same actions.
 */
package mail.dialog;

import kotlin.jvm.internal.Intrinsics;

import app.resources.StringIds;

import app.uicommon.composable.AppDialogKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ReloginDialogKt {
	public static final void ReloginDialog(final Function0 dismissAction, final Function0 confirmAction, Composer $composer, final int $changed) {
		int $dirty;
		Composer $composer2;
		Intrinsics.checkNotNullParameter(dismissAction, "dismissAction");
		Intrinsics.checkNotNullParameter(confirmAction, "confirmAction");
		// The key opens a restart group that both branches below must close through
		// endRestartGroup.
		Composer $composer3 = $composer.startRestartGroup(311109998);
		// Each parameter owns three bits, dismissAction bits 1 to 3 and confirmAction bits 4 to 6;
		// when the caller left them undecided, the composer checks instance identity and records 4
		// or 32 for changed, 2 or 16 for unchanged.
		if (($changed & 6) == 0) {
			$dirty = $changed | ($composer3.changedInstance(dismissAction) ? 4 : 2);
		}
		else {
			$dirty = $changed;
		}
		if (($changed & 48) == 0) {
			$dirty |= ($composer3.changedInstance(confirmAction) ? 32 : 16);
		}
		// Mask 19 covers both unchanged bits plus the force bit 0; for example $changed 0 with
		// both actions unchanged gives $dirty 18 and skips, while a new confirmAction gives 34,
		// and 34 & 19 = 2, so the body reruns.
		if ((($dirty & 19) == 18) && $composer3.getSkipping()) {
			$composer3.skipToGroupEnd();
			$composer2 = $composer3;
		}
		else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(311109998, $dirty, -1, "de.meldalio.mail.ui.mail.dialog.compose.ReloginDialog (ReloginDialog.kt:11)");
			}
			int stringResources$iv = StringIds.reloginTitle;
			String title = StringResources_androidKt.stringResource(stringResources$iv, $composer3, 0);
			stringResources$iv = StringIds.reloginDescription;
			String description = StringResources_androidKt.stringResource(stringResources$iv, $composer3, 0);
			stringResources$iv = StringIds.reloginButtonText;
			String buttonText = StringResources_androidKt.stringResource(stringResources$iv, $composer3, 0);
			stringResources$iv = StringIds.reloginDeactivateText;
			String deactivateText = StringResources_androidKt.stringResource(stringResources$iv, $composer3, 0);
			$composer3.startReplaceGroup(1494776615);
			// The remembered callbacks are rebuilt only when their action changes.
			boolean invalid$iv = ($dirty & 112) == 32;
			Object value$iv = $composer3.rememberedValue();
			if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
				value$iv = (Function1<Boolean, Unit>) confirm -> ReloginDialogKt.invokeConfirm(confirmAction, confirm);
				$composer3.updateRememberedValue(value$iv);
			}
			Function1 onConfirm = (Function1)value$iv;
			$composer3.endReplaceGroup();
			$composer3.startReplaceGroup(1494772135);
			// Mask 14 selects dismissAction's bits; the value 4 means it changed, which forces a
			// new wrapper.
			invalid$iv = ($dirty & 14) == 4;
			value$iv = $composer3.rememberedValue();
			if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
				value$iv = (Function1<Boolean, Unit>) dismiss -> ReloginDialogKt.invokeDismiss(dismissAction, dismiss);
				$composer3.updateRememberedValue(value$iv);
			}
			Function1 onDismiss = (Function1)value$iv;
			$composer3.endReplaceGroup();
			$composer2 = $composer3;
			AppDialogKt.AppDialog(null, title, null, description, null, deactivateText, buttonText, null, null, null, onConfirm, false, onDismiss, false, null, false, null, $composer3, 0, 3120, 115605);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		// When endRestartGroup returns a scope, the lambda lets Compose re-invoke this function
		// with the captured actions and the original $changed.
		ScopeUpdateScope scopeUpdateScope$iv = $composer2.endRestartGroup();
		if (scopeUpdateScope$iv != null) {
			Function2<Composer, Integer, Unit> function2 = (composer, i) -> ReloginDialogKt.updateReloginDialog(dismissAction, confirmAction, $changed, composer, i);
			scopeUpdateScope$iv.updateScope(function2);
		}
	}

	public static final Unit invokeConfirm(final Function0 confirmAction, final boolean confirm) {
		confirmAction.invoke();
		return Unit.INSTANCE;
	}

	public static final Unit invokeDismiss(final Function0 dismissAction, final boolean dismiss) {
		dismissAction.invoke();
		return Unit.INSTANCE;
	}

	public static final Unit updateReloginDialog(final Function0 $dismissAction, final Function0 $confirmAction, final int $$changed, Composer $composer, final int $force) {
		// OR-ing 1 sets the force bit, so the restarted call never takes the skip branch: bit 0
		// makes $dirty & 19 differ from 18.
		ReloginDialogKt.ReloginDialog($dismissAction, $confirmAction, $composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
		return Unit.INSTANCE;
	}
}
