/*
 * Shows the save-draft prompt through AppDialog with a title, a message chosen by
 * useAlternativeMessage, and three labelled buttons. The method first merges the caller's change
 * bits and default bits into a dirty mask, two bits per parameter, and can skip the body when
 * every parameter reports unchanged. Each button's Function0 is wrapped in a Function1 that
 * ignores its Boolean, and each wrapper is kept across passes and rebuilt only when its callback
 * reports a change. At the end it registers a rerun lambda that calls the method again with the
 * original arguments.
 */
package app.compose.mail;

import kotlin.jvm.internal.Intrinsics;

import app.resources.StringIds;

import app.uicommon.composable.AppDialogKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SaveMailAsDraftDialogKt {
    /**
     * The positive and negative callbacks must be non-null. The neutral one is not checked; when
     * defaults bit 8 is set, it is replaced by a remembered no-op. Bits 1, 2, 4 and 8 of defaults
     * stand for the four parameters in order.
     */
    public static final void SaveMailAsDraftDialog(boolean useAlternativeMessage, Function0 onPositiveButtonClick, Function0 onNegativeButtonClick, Function0 onNeutralButtonClick, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onPositiveButtonClick, "onPositiveButtonClick");
        Intrinsics.checkNotNullParameter(onNegativeButtonClick, "onNegativeButtonClick");
        Composer restartComposer = composer.h(-1101222705);
        // Compute which parameters changed since the last composition
        if ((defaults & 1) != 0) {
            // A defaulted parameter gets both of its bits set (6). When changed holds no bits for
            // it, restartComposer.a picks 4 or 2, so changed = 0 with a true result gives dirty =
            // 4.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.a(useAlternativeMessage) ? 4 : 2) | changed;
        }
        // The callbacks use the same scheme one bit pair higher each time: 0x30 with 32/16, 0x180
        // with 256/128, and 0xc00 with 2048/1024, chosen by restartComposer.C.
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.C(onPositiveButtonClick) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.C(onNegativeButtonClick) ? 256 : 128;
        }
        // All three branches keep the caller's value for now; the swap to a no-op happens only
        // after the skip test.
        int neutralDefault = defaults & 8;
        Function0 onNeutral;
        if (neutralDefault != 0) {
            dirty |= 0xc00;
            onNeutral = onNeutralButtonClick;
        } else if ((changed & 0xc00) == 0) {
            onNeutral = onNeutralButtonClick;
            dirty |= restartComposer.C(onNeutralButtonClick) ? 2048 : 1024;
        } else {
            onNeutral = onNeutralButtonClick;
        }
        // 0x493 picks the low bit of each parameter pair plus bit 1, and 1170 needs those four low
        // bits set with bit 1 clear. If the pairs read 2, 16, 128 and 1024, the result is 1170,
        // and with i() true J runs instead of the body. A 4 for the first parameter leaves 0x490,
        // and the body runs.
        if ((dirty & 0x493) == 1170 && restartComposer.i()) {
            restartComposer.J();
        } else {
            // Without a neutral callback, a remembered no-op is used
            if (neutralDefault != 0) {
                restartComposer.S(-2042755572);
                Object defaultNeutral = restartComposer.A();
                if (defaultNeutral == Composer.a.a()) {
                    defaultNeutral = (Function0<Unit>) () -> SaveMailAsDraftDialog$lambda$0();
                    restartComposer.q(defaultNeutral);
                }
                onNeutral = (Function0) defaultNeutral;
                restartComposer.M();
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-1101222705, dirty, -1,
                        "de.acme.mail.ui.mail.composemail.compose.SaveMailAsDraftDialog (SaveMailAsDraftDialog.kt:13)");
            }
            // Resource strings are looked up on every pass that reaches the body; only the message
            // id depends on useAlternativeMessage.
            String title = StringResources_androidKt.stringResource(StringIds.saveDraftTitle, restartComposer, 0);
            String message = StringResources_androidKt.stringResource(useAlternativeMessage ? StringIds.saveDraftMessageAlternative : StringIds.saveDraftMessage, restartComposer, 0);
            String positiveText = StringResources_androidKt.stringResource(StringIds.saveDraftPositiveButton, restartComposer, 0);
            String negativeText = StringResources_androidKt.stringResource(StringIds.saveDraftNegativeButton, restartComposer, 0);
            String neutralText = StringResources_androidKt.stringResource(StringIds.saveDraftNeutralButton, restartComposer, 0);
            // Each wrapper is rebuilt when its dirty pair reports a change or when A() returns the
            // Composer.a.a() object. The positive one needs (dirty & 0x70) == 32, so 32 rebuilds
            // it while 16 or the defaulted 48 reuse the stored wrapper.
            restartComposer.S(-2042740827);
            int changedFlag = 1;
            int positiveChanged = (dirty & 0x70) == 32 ? 1 : 0;
            Object rememberedPositive = restartComposer.A();
            if (positiveChanged != 0 || rememberedPositive == Composer.a.a()) {
                rememberedPositive = (Function1<Boolean, Unit>) value -> SaveMailAsDraftDialog$lambda$2(onPositiveButtonClick, (boolean) value);
                restartComposer.q(rememberedPositive);
            }
            Function1 onPositive = (Function1) rememberedPositive;
            restartComposer.M();
            restartComposer.S(-2042736955);
            int negativeChanged = (dirty & 0x380) == 256 ? 1 : 0;
            Object rememberedNegative = restartComposer.A();
            if (negativeChanged != 0 || rememberedNegative == Composer.a.a()) {
                rememberedNegative = (Function1<Boolean, Unit>) value -> SaveMailAsDraftDialog$lambda$4(onNegativeButtonClick, (boolean) value);
                restartComposer.q(rememberedNegative);
            }
            Function1 onNegative = (Function1) rememberedNegative;
            restartComposer.M();
            restartComposer.S(-2042733255);
            // Same test for the neutral pair, 2048 within 0x1c00; the wrapper captures onNeutral,
            // which may already be the default no-op.
            int neutralChanged = (dirty & 0x1c00) != 2048 ? 0 : changedFlag;
            Object rememberedNeutral = restartComposer.A();
            if (neutralChanged != 0 || rememberedNeutral == Composer.a.a()) {
                Function0 neutralCallback = onNeutral;
                rememberedNeutral = (Function1<Boolean, Unit>) value -> SaveMailAsDraftDialog$lambda$6(neutralCallback, (boolean) value);
                restartComposer.q(rememberedNeutral);
            }
            Function1 onNeutralClick = (Function1) rememberedNeutral;
            restartComposer.M();
            // The three wrappers are passed by position among nulls, false values and fixed int
            // flags, so AppDialog receives the Function1 handlers rather than the original
            // callbacks.
            AppDialogKt.AppDialog(null, title, null, message, null, positiveText, negativeText, neutralText, null, null, onPositive, false, onNegative, false, onNeutralClick,
                    false, null, restartComposer, 0, 48, 107285);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // When k() returns null, no rerun is registered. The rerun captures the original changed
        // and defaults rather than dirty, plus onNeutral as it stands after the default swap.
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            Function0 neutralCallback = onNeutral;
            scope.a((Function2<Composer, Integer, Unit>) (nestedComposer, nestedChanged) -> updateSaveMailAsDraftDialog$lambda$8(useAlternativeMessage, onPositiveButtonClick, onNegativeButtonClick, neutralCallback, changed, defaults, nestedComposer,
                    (int) nestedChanged));
        }
    }

    /**
     * Shared no-op used when defaults bit 8 is set; since it is remembered, the same object is
     * reused across passes.
     */
    public static final Unit SaveMailAsDraftDialog$lambda$0() {
        return Unit.INSTANCE;
    }

    /**
     * Adapts the dialog's Boolean-taking handler to a plain callback; the Boolean is ignored and
     * the callback's result is discarded.
     */
    public static final Unit SaveMailAsDraftDialog$lambda$2(Function0 onClick, boolean value) {
        onClick.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same adapter for the negative button.
     */
    public static final Unit SaveMailAsDraftDialog$lambda$4(Function0 onClick, boolean value) {
        onClick.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same adapter for the neutral button, which may be the default no-op.
     */
    public static final Unit SaveMailAsDraftDialog$lambda$6(Function0 onClick, boolean value) {
        onClick.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Bit 0 is part of the 0x493 skip mask. If it survives updateChangedFlags, the rerun does not
     * take the skip branch.
     */
    public static final Unit updateSaveMailAsDraftDialog$lambda$8(boolean useAlternativeMessage, Function0 onPositiveButtonClick, Function0 onNegativeButtonClick, Function0 onNeutralButtonClick, int changed, int defaults, Composer composer, int recomposeChanged) {
        // recomposeChanged is not forwarded; the rerun relies only on the captured changed and
        // defaults.
        SaveMailAsDraftDialog(useAlternativeMessage, onPositiveButtonClick, onNegativeButtonClick, onNeutralButtonClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
