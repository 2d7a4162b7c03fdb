/*
 * Shows the mail body in an EditTextField that fills the available width, reports focus changes to
 * onFocus and makes its own FocusRequester when that argument is defaulted. It packs per-argument
 * change flags into dirty so an unchanged call is skipped, and it registers a restart lambda that
 * re-runs the section with the same arguments and the requester it settled on.
 */
package app.compose2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusModifierKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.Dp;

import app.uicommon.composable.EditTextFieldKtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ComposeMailBodySection {
    public static final void ComposeMailMessageSection(Modifier modifier, TextFieldValue bodyText, Function1 updateMailMessageValue, FocusRequester focusRequester, Function1 onFocus, Composer parentComposer, int changed, int defaults) {
        // Compose change flags: which arguments changed and which use their default values
        int dirty = changed;
        Composer composer = parentComposer.startRestartGroup(898529824);
        // Each argument has a three-bit slot starting at bit 1: modifier 6, bodyText 48,
        // updateMailMessageValue 384, focusRequester 3072, onFocus 24576. A defaulted argument
        // fills the slot's two low bits. Otherwise, unless the caller already set the slot, the
        // composer comparison adds the middle bit when the value changed or the low bit when it
        // did not.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composer.changed(bodyText) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composer.changedInstance(updateMailMessageValue) ? 256 : 128;
        }
        FocusRequester requester;
        // A defaulted requester is marked unchanged (1024), never with both low bits, and its slot
        // is cleared with -7169 (bits 10 to 12) once the requester actually used is known.
        if ((changed & 3072) == 0) {
            int requesterFlag;
            if ((defaults & 8) == 0) {
                requester = focusRequester;
                if (composer.changed(focusRequester)) {
                    requesterFlag = 2048;
                } else {
                    requesterFlag = 1024;
                }
            } else {
                requester = focusRequester;
                requesterFlag = 1024;
            }
            dirty |= requesterFlag;
        } else {
            requester = focusRequester;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composer.changedInstance(onFocus) ? 16384 : 8192;
        }
        // Mask 9363 tests bit 0 and each slot's low bit. Example: with all five unchanged,
        // 2+16+128+1024+8192 = 9362, so the body is skipped; a changed bodyText gives 32 instead
        // of 16, clearing bit 4, so the section recomposes.
        if ((dirty & 9363) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // On a restart call with bit 0 set and valid defaults, the defaults group is skipped.
            // The requester handed back by the restart lambda is then kept rather than replaced by
            // a new FocusRequester.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirty &= -7169;
                }
            } else if ((defaults & 8) != 0) {
                requester = new FocusRequester();
                dirty &= -7169;
            }
            composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(898529824, dirty, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposeMailMessageSection (ComposeMailBodySection.kt:21)");
            }
            Modifier modifierFillMaxWidth = SizeKt.fillMaxWidth$default(modifier, 0.0f, 1, null);
            float padding = (float) 16;
            float topPadding = Dp.l(padding);
            Modifier sectionModifier = SizeKt.b(PaddingKt.l(modifierFillMaxWidth, Dp.l(padding), topPadding, Dp.l(padding), Dp.l(30)), 0.0f, Dp.l(100), 1, null);
            composer.S(488867418);
            // 57344 covers the onFocus slot. Only a reported change (16384), or nothing remembered
            // yet, builds a new listener; otherwise the focus modifier gets the same lambda
            // instance as before.
            boolean onFocusChanged = (57344 & dirty) == 16384;
            Object focusListener = composer.rememberedValue();
            if (onFocusChanged || focusListener == Composer.Companion.getEmpty()) {
                focusListener = (Function1<FocusState, Unit>) focusState -> ComposeMailMessageSection$lambda$1$lambda$0(onFocus, focusState);
                composer.updateRememberedValue(focusListener);
            }
            Function1 focusChangedListener = (Function1) focusListener;
            composer.M();
            // These flags pass the bodyText (112) and callback (896) slots straight through. They
            // move the requester slot up 6 bits into EditTextField's sixth-argument slot (458752),
            // and give the constant string, the eighth argument, the same pattern 6 used for
            // defaulted arguments (12582912).
            EditTextFieldKtKt.EditTextField(FocusModifierKt.onFocusChanged(sectionModifier, focusChangedListener), bodyText, updateMailMessageValue, null, null, requester, null, "compose_mail_message_section", false, null, null, null, null, null, null, null, null, null, null, null, false, false, null, composer, dirty & 112 | 12582912 | dirty & 896 | dirty << 6 & 458752, 0, 0, 8388440);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdateScope = composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // requester is reassigned above, so Java needs a final copy for the lambda to capture.
            FocusRequester focusRequester2 = requester;
            scopeUpdateScope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) -> ComposeMailMessageSection$lambda$3(modifier, bodyText, updateMailMessageValue, focusRequester2, onFocus, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * onFocus receives focusState.isFocused(), not the focus state itself.
     */
    public static final Unit ComposeMailMessageSection$lambda$1$lambda$0(Function1 onFocus, FocusState focusState) {
        onFocus.invoke(focusState.isFocused());
        return Unit.INSTANCE;
    }

    public static final Unit ComposeMailMessageSection$lambda$3(Modifier modifier, TextFieldValue textFieldValue, Function1 updateMailMessageValue, FocusRequester focusRequester, Function1 onFocus, int changed, int defaults, Composer composer, int force) {
        ComposeMailMessageSection(modifier, textFieldValue, updateMailMessageValue, focusRequester, onFocus, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
