/*
 * Composes the checkbox inside the checkbox row of DialogCardContent. The checkbox shows the value
 * of the shared MutableState and writes each change back through setChecked. Its focus is turned
 * off through h(false), and its semantics are replaced by an empty set, so the role, toggle state
 * and tag that the surrounding row sets describe the control.
 */
package app.uicommon.composable;

import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import Z.p_2;
import Z.q_2;
import Z.r_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import theme.ColorsKt;

/**
 * Holds only the shared state object, so every instance reads and writes the same value as the row
 * and the buttons.
 */
public final class DialogCheckboxContent implements Function2 {
    public final MutableState checkedState;

    public DialogCheckboxContent(MutableState checkedState) {
        this.checkedState = checkedState;
    }

    private static final Unit disableFocus(androidx.compose.ui.focus.h_2 $this$focusProperties) {
        Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
        $this$focusProperties.h(false);
        return Unit.INSTANCE;
    }

    /**
     * Empty block: passed to clearAndSetSemantics, it leaves the checkbox with no semantics of its
     * own.
     */
    public static final Unit applyEmptySemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Writes the new value straight into the shared state, which the row semantics and button
     * callbacks read.
     */
    private static final Unit updateChecked(MutableState state, boolean checked) {
        AppDialogKt.access$setChecked(state, checked);
        return Unit.INSTANCE;
    }

    /**
     * Skips when the low two bits of changed equal 2 and i() is true.
     */
    public final void renderCheckbox(Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(873561350, changed, -1,
                    "com.example.mail.uicommon.composable.AppDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppDialog.kt:233)");
        }
        Modifier.Companion modifierCompanion = Modifier.Companion;
        composer.S(-1194046488);
        Object rememberedValue = composer.A();
        Composer.Companion composerCompanion = Composer.a;
        if (rememberedValue == composerCompanion.a()) {
            rememberedValue = (Function1<androidx.compose.ui.focus.h_2, Unit>) properties -> disableFocus(properties);
            composer.q(rememberedValue);
        }
        Function1 function1 = (Function1) rememberedValue;
        composer.M();
        Modifier focusModifier = androidx.compose.ui.focus.j_2.a(modifierCompanion, function1);
        composer.S(-1194045161);
        Object rememberedValue2 = composer.A();
        if (rememberedValue2 == composerCompanion.a()) {
            rememberedValue2 = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyEmptySemantics(receiver);
            composer.q(rememberedValue2);
        }
        Function1 function12 = (Function1) rememberedValue2;
        composer.M();
        Modifier clearAndSetSemantics = SemanticsModifierKt.clearAndSetSemantics(focusModifier, function12);
        // Colors come from q_2.a.b with getCheckboxUncheckedColor in the second position and 0L
        // for the other colors.
        p_2 checkboxColors = q_2.a.b(0L, ColorsKt.getCheckboxUncheckedColor(), 0L, 0L, 0L, 0L, composer, q_2.b << 18 | 0x30, 61);
        boolean checked = AppDialogKt.access$isChecked(this.checkedState);
        composer.S(-1194038098);
        boolean stateChanged = composer.R(this.checkedState);
        MutableState mutableState = this.checkedState;
        Object rememberedValue3 = composer.A();
        // The change callback is rebuilt when R reports the state object as different, so it
        // writes to the current state.
        if (stateChanged || rememberedValue3 == composerCompanion.a()) {
            rememberedValue3 = (Function1<Boolean, Unit>) value -> updateChecked(mutableState, (boolean) value);
            composer.q(rememberedValue3);
        }
        Function1 function13 = (Function1) rememberedValue3;
        composer.M();
        r_2.a(checked, function13, clearAndSetSemantics, false, checkboxColors, null, composer, 0, 40);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        renderCheckbox((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }
}
