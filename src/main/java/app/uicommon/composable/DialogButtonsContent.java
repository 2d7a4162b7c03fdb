/*
 * Composes the dialog buttons for DialogButtonRow in a fixed order: third, dismiss, confirm. The
 * row's measure policy reverses that order, so confirm ends up rightmost in a row or topmost in a
 * stack. A button appears only when its text is non-empty. The dismiss button is a PrimaryButton
 * when it is the only button and a SecondaryButton otherwise. Each click reads the shared checkbox
 * state at that moment and passes it to the matching callback.
 */
package app.uicommon.composable;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.ui.modifiers.ModifiersKt;

/**
 * Button lambda built by DialogCardContent. buttonTexts holds the non-empty texts among third,
 * dismiss and confirm, so its size is the number of buttons drawn.
 */
public final class DialogButtonsContent implements Function2 {
    public final String thirdButtonText;
    public final Function1 onThirdButton;
    public final MutableState checkedState;
    public final String dismissText;
    public final List buttonTexts;
    public final Function1 onDismiss;
    public final String confirmText;
    public final Function1 onConfirm;
    public final boolean confirmEnabled;

    public DialogButtonsContent(String thirdButtonText, Function1 onThirdButton, MutableState checkedState, String dismissText,
            List buttonTexts, Function1 onDismiss, String confirmText, Function1 onConfirm, boolean confirmEnabled) {
        this.thirdButtonText = thirdButtonText;
        this.onThirdButton = onThirdButton;
        this.checkedState = checkedState;
        this.dismissText = dismissText;
        this.buttonTexts = buttonTexts;
        this.onDismiss = onDismiss;
        this.confirmText = confirmText;
        this.onConfirm = onConfirm;
        this.confirmEnabled = confirmEnabled;
    }

    /**
     * The notify helpers differ only in which button uses them. Each reads the checkbox when the
     * click happens, so a toggle made just before the click is included.
     */
    public static final Unit notifyThirdButton(Function1 function1, MutableState state) {
        function1.invoke(AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    public static final Unit notifyDismissButton(Function1 function1, MutableState state) {
        function1.invoke(AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    public static final Unit notifySingleDismiss(Function1 function1, MutableState state) {
        function1.invoke(AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    public static final Unit notifyConfirm(Function1 function1, MutableState state) {
        function1.invoke(AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    public static final Unit notifyConfirmChecked(Function1 function1, MutableState state) {
        function1.invoke(AppDialogKt.access$isChecked(state));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        renderButtons((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Skips when the low two bits of changed equal 2 and i() is true; otherwise it emits up to
     * three buttons.
     */
    public final void renderButtons(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1163317351, changed, -1,
                    "com.example.mail.uicommon.composable.AppDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppDialog.kt:264)");
        }
        composer.S(-1741220608);
        // The third button is drawn only for non-empty text. The M() after this block matches
        // S(-1741220608) whether or not the button is drawn.
        if (this.thirdButtonText.length() > 0) {
            Modifier thirdModifier = i_2.a(Modifier.Companion, "telekom_dialog_third_button");
            composer.S(-1741211587);
            // The click lambda is rebuilt when R reports the callback or the state object as
            // different.
            boolean invalid = composer.R(this.onThirdButton) | composer.R(this.checkedState);
            Function1 function1 = this.onThirdButton;
            MutableState state = this.checkedState;
            Object rememberedValue = composer.A();
            if (invalid || rememberedValue == Composer.a.a()) {
                rememberedValue = (Function0<Unit>) () -> notifyThirdButton(function1, state);
                composer.q(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.M();
            SecondaryButtonKt.SecondaryButton(thirdModifier, function0, false, this.thirdButtonText, "telekom_dialog_third_text",
                    null, 0L, 0L, 0L, 0L, composer, 24582, 996);
        }
        composer.M();
        // Example: third "", dismiss "Cancel" and confirm "" give buttonTexts of size 1, so Cancel
        // is a PrimaryButton. Adding confirm "OK" makes the size 2, and Cancel becomes a
        // SecondaryButton. The empty else branch still has its own S/M pair, so every branch
        // leaves the same nesting.
        if (this.dismissText.length() > 0 && this.buttonTexts.size() > 1) {
            composer.S(1857335356);
            Modifier dismissModifier = i_2.a(Modifier.Companion, "telekom_dialog_dismiss_button");
            composer.S(-1741193249);
            boolean invalid = composer.R(this.onDismiss) | composer.R(this.checkedState);
            Function1 function1 = this.onDismiss;
            MutableState state = this.checkedState;
            Object rememberedValue = composer.A();
            if (invalid || rememberedValue == Composer.a.a()) {
                rememberedValue = (Function0<Unit>) () -> notifyDismissButton(function1, state);
                composer.q(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.M();
            SecondaryButtonKt.SecondaryButton(dismissModifier, function0, false, this.dismissText, "telekom_dialog_dismiss_text",
                    null, 0L, 0L, 0L, 0L, composer, 24582, 996);
            composer.M();
        } else if (this.dismissText.length() > 0 && this.buttonTexts.size() == 1) {
            composer.S(1857890814);
            Modifier dismissModifier = i_2.a(Modifier.Companion, "telekom_dialog_dismiss_button");
            composer.S(-1741175393);
            boolean invalid = composer.R(this.onDismiss) | composer.R(this.checkedState);
            Function1 function1 = this.onDismiss;
            MutableState state = this.checkedState;
            Object rememberedValue = composer.A();
            if (invalid || rememberedValue == Composer.a.a()) {
                rememberedValue = (Function0<Unit>) () -> notifySingleDismiss(function1, state);
                composer.q(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.M();
            PrimaryButtonKt.PrimaryButton(dismissModifier, function0, false, this.dismissText, "telekom_dialog_dismiss_text", null,
                    false, 0L, 0L, 0L, 0L, 0L, composer, 24582, 0, 4068);
            composer.M();
        } else {
            composer.S(1858366509);
            composer.M();
        }
        // The confirm button is drawn only for non-empty text; it is the only one that receives
        // confirmEnabled.
        if (this.confirmText.length() > 0) {
            Modifier confirmModifier = i_2.a(Modifier.Companion, "telekom_dialog_confirm_button");
            composer.S(-1741148097);
            boolean invalid = composer.R(this.onConfirm) | composer.R(this.checkedState);
            Function1 function1 = this.onConfirm;
            MutableState state = this.checkedState;
            Object rememberedValue = composer.A();
            if (invalid || rememberedValue == Composer.a.a()) {
                rememberedValue = (Function0<Unit>) () -> notifyConfirm(function1, state);
                composer.q(rememberedValue);
            }
            Function0 function0 = (Function0) rememberedValue;
            composer.M();
            // Confirm uses two separately stored callbacks, one for spaceAsEnter and one for the
            // button itself. Both read the checkbox state and are rebuilt when onConfirm or the
            // state object changes.
            Modifier spaceAsEnter = ModifiersKt.spaceAsEnter(confirmModifier, function0, composer, 6);
            composer.S(-1741162977);
            boolean invalid2 = composer.R(this.onConfirm) | composer.R(this.checkedState);
            Function1 function12 = this.onConfirm;
            MutableState state2 = this.checkedState;
            Object rememberedValue2 = composer.A();
            if (invalid2 || rememberedValue2 == Composer.a.a()) {
                rememberedValue2 = (Function0<Unit>) () -> notifyConfirmChecked(function12, state2);
                composer.q(rememberedValue2);
            }
            Function0 function02 = (Function0) rememberedValue2;
            composer.M();
            PrimaryButtonKt.PrimaryButton(spaceAsEnter, function02, this.confirmEnabled, this.confirmText,
                    "telekom_dialog_confirm_text", null, false, 0L, 0L, 0L, 0L, 0L, composer, 24576, 0, 4064);
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
