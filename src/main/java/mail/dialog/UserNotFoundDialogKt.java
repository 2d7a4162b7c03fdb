/*
 * Composable prompt shown for a user that was not found: the email is formatted into the
 * description and button text, only a confirm callback is built for AppDialog, and change bits in
 * $changed let Compose skip the body or restart it with the same arguments.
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

public abstract class UserNotFoundDialogKt {
	public static final void UserNotFoundDialog(final Function0 confirmAction, final String email, Composer $composer, final int $changed) {
		int $dirty;
		Composer $composer2;
		Intrinsics.checkNotNullParameter(confirmAction, "confirmAction");
		Intrinsics.checkNotNullParameter(email, "email");
		Composer $composer3 = $composer.startRestartGroup(-1201324081);
		// confirmAction is compared by instance (4 changed, 2 unchanged), but email goes through
		// changed(), an equals check, so a new String with identical text still counts as
		// unchanged (16).
		if (($changed & 6) == 0) {
			$dirty = $changed | ($composer3.changedInstance(confirmAction) ? 4 : 2);
		}
		else {
			$dirty = $changed;
		}
		if (($changed & 48) == 0) {
			$dirty |= ($composer3.changed(email) ? 32 : 16);
		}
		// The body is skipped only when both parameters are unchanged and bit 0 is clear; for
		// example confirm unchanged (2) and email changed (32) give 34, and 34 & 19 = 2, so the
		// strings are re-read with the new email.
		if ((($dirty & 19) == 18) && $composer3.getSkipping()) {
			$composer3.skipToGroupEnd();
			$composer2 = $composer3;
		}
		else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-1201324081, $dirty, -1, "de.meldalio.mail.ui.mail.dialog.compose.UserNotFoundDialog (UserNotFoundDialog.kt:11)");
			}
			String title = StringResources_androidKt.stringResource(StringIds.userNotFoundTitle, $composer3, 0);
			// The email fills the format arguments of both the description and the button text,
			// while the title and deactivate text take none.
			String description = StringResources_androidKt.stringResource(StringIds.userNotFoundDescription, new Object[]{email}, $composer3, 0);
			String buttonText = StringResources_androidKt.stringResource(StringIds.userNotFoundButtonText, new Object[]{email}, $composer3, 0);
			String deactivateText = StringResources_androidKt.stringResource(StringIds.userNotFoundDeactivateText, $composer3, 0);
			$composer2 = $composer3;
			$composer3.startReplaceGroup(-1972979041);
			// The remembered callback is rebuilt only when confirmAction changes.
			boolean invalid$iv = ($dirty & 14) == 4;
			Object value$iv = $composer3.rememberedValue();
			if (invalid$iv || value$iv == Composer.Companion.getEmpty()) {
				value$iv = (Function1<Boolean, Unit>) confirm -> UserNotFoundDialogKt.invokeConfirm(confirmAction, confirm);
				$composer3.updateRememberedValue(value$iv);
			}
			Function1 onConfirm = (Function1)value$iv;
			$composer3.endReplaceGroup();
			// No dismiss callback is built here; the argument list passes null where ReloginDialog
			// passes onDismiss.
			AppDialogKt.AppDialog(null, title, null, description, buttonText, deactivateText, null, null, null, null, onConfirm, false, null, false, null, false, null, $composer3, 0, 3120, 119749);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		ScopeUpdateScope scopeUpdateScope$iv = $composer2.endRestartGroup();
		if (scopeUpdateScope$iv != null) {
			Function2<Composer, Integer, Unit> function2 = (composer, i) -> UserNotFoundDialogKt.updateUserNotFoundDialog(confirmAction, email, $changed, composer, i);
			scopeUpdateScope$iv.updateScope(function2);
		}
	}

	/**
	 * The Boolean from AppDialog is ignored, so any confirm event runs confirmAction.
	 */
	public static final Unit invokeConfirm(final Function0 confirmAction, final boolean confirm) {
		confirmAction.invoke();
		return Unit.INSTANCE;
	}

	public static final Unit updateUserNotFoundDialog(final Function0 $confirmAction, final String $email, final int $$changed, Composer $composer, final int $force) {
		// $$changed | 1 sets the force bit, so the restarted call always recomposes instead of
		// skipping.
		UserNotFoundDialogKt.UserNotFoundDialog($confirmAction, $email, $composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
		return Unit.INSTANCE;
	}
}
