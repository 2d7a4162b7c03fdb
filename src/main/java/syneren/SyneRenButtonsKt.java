/*
 * Draws a centred row for a step-by-step tour: a secondary "previous" button, a 10 dp spacer and a
 * primary "next" button whose label depends on the step flags. SyneRenButtons follows the Compose
 * restart protocol. It folds the caller's change flags and its own checks into one dirty mask,
 * skips the body when every input is reported unchanged, and otherwise emits the row node and both
 * buttons. Last, it registers a lambda that calls it again on recomposition. The static helpers
 * below are the bodies of the remembered lambdas: two set a button's left focus target, and two
 * run the tour callbacks.
 */
package syneren;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.PrimaryButtonKt;
import app.uicommon.composable.SecondaryButtonKt;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.TestTagKt;

import app.ui.modifiers.ModifiersKt;

import app.resources.StringIds;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.Alignment;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SyneRenButtonsKt {

    /**
     * In defaults, bit 1 marks the modifier as not supplied, and it then becomes
     * Modifier.Companion. changed carries caller-known change state in 3-bit slots per parameter,
     * starting at bit 1: modifier in bits 1-3, goBack in bits 4-6, goNext in bits 7-9, and so on
     * up to nextButtonFocusRequester in bits 19-21.
     */
    public static final void SyneRenButtons(Modifier modifier, final Function0 goBack, final Function0 goNext,
                                            final boolean isLastStep, final boolean isFinalStep,
                                            final FocusRequester previousButtonFocusRequester,
                                            final FocusRequester nextButtonFocusRequester, Composer composer,
                                            final int changed, final int defaults) {
        // Starts from the caller's flags; each parameter slot that the caller left empty is filled
        // in below by asking the composer whether that argument differs from the last composition.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(goBack, "goBack");
        Intrinsics.checkNotNullParameter(goNext, "goNext");
        Intrinsics.checkNotNullParameter(previousButtonFocusRequester, "previousButtonFocusRequester");
        Intrinsics.checkNotNullParameter(nextButtonFocusRequester, "nextButtonFocusRequester");
        Composer restartComposer = composer.startRestartGroup(-2105051216);
        int modifierDefault = defaults & 1;
        Modifier currentModifier;
        // Collect per-parameter change flags for the Compose runtime
        if (modifierDefault != 0) {
            // An omitted modifier gets value 6 in its slot so it counts as settled; the real
            // default is only substituted after the skip check.
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = changed | (restartComposer.changed(modifier) ? 4 : 2);
        } else {
            currentModifier = modifier;
        }
        // The same pattern repeats for each slot. A defaults bit marks the slot settled, a
        // caller-supplied slot is kept, and otherwise the composer is asked. For goBack that gives
        // 32 when it changed and 16 when it is the same.
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.changedInstance(goBack) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.changedInstance(goNext) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.changed(isLastStep) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restartComposer.changed(isFinalStep) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= restartComposer.changed(previousButtonFocusRequester) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= restartComposer.changed(nextButtonFocusRequester) ? 1048576 : 524288;
        }
        // 599186 is the sum of every slot's "same" bit (2+16+128+1024+8192+65536+524288). Adding
        // bit 0 gives the mask 599187. The body is skipped only when all seven inputs report
        // "same", bit 0 is clear and the composer permits skipping. The restart lambda ORs bit 0
        // into changed.
        if ((dirty & 599187) == 599186 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2105051216, dirty, -1, "com.example.mail.ui.mail.syneren.compose.tour.SyneRenButtons (SyneRenButtons.kt:32)");
            }
            // A local FocusRequester is created once and kept across recompositions. It is handed
            // to the secondary button and used as the next button's left focus target, so both
            // refer to the same instance.
            restartComposer.startReplaceGroup(1588955186);
            Object rememberedRequester = restartComposer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedRequester == composerCompanion.getEmpty()) {
                rememberedRequester = new FocusRequester();
                restartComposer.updateRememberedValue(rememberedRequester);
            }
            FocusRequester previousButtonRequester = (FocusRequester) rememberedRequester;
            restartComposer.endReplaceGroup();
            // The row centres its children horizontally and vertically.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getCenter(), Alignment.Companion.getCenterVertically(), restartComposer, 54);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.materializeModifier(restartComposer, currentModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = nodeCompanion.getConstructor();
            // Emitting the row node needs an applier; without one the composer call reports an
            // invalid applier instead of building a node.
            if (restartComposer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            // The node is created only on first insertion; later passes reuse the existing node
            // and just update its properties below.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            Composer updater = Updater.constructorImpl(restartComposer);
            Updater.setImpl(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.setImpl(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
            // The key hash is written to the node only when inserting or when it differs from the
            // remembered value, which avoids redundant node updates.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.setImpl(updater, materializedModifier, nodeCompanion.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier modifierTestTag = TestTagKt.testTag(modifierCompanion, "app_tour_previous_button");
            restartComposer.startReplaceGroup(-131863717);
            // The slot mask for previousButtonFocusRequester is 458752. The focus lambda is
            // rebuilt only when that slot holds exactly the "changed" value 131072, or on first
            // composition.
            boolean previousRequesterChanged = (dirty & 458752) == 131072;
            Object rememberedPreviousFocus = restartComposer.rememberedValue();
            // The previous button's left focus moves to the caller's previousButtonFocusRequester.
            if (previousRequesterChanged || rememberedPreviousFocus == composerCompanion.getEmpty()) {
                rememberedPreviousFocus = (Function1<FocusProperties, Unit>) focusProperties ->
                        access$SyneRenButtons$lambda$5$lambda$2(previousButtonFocusRequester, focusProperties);
                restartComposer.updateRememberedValue(rememberedPreviousFocus);
            }
            Function1 previousFocusProperties = (Function1) rememberedPreviousFocus;
            restartComposer.endReplaceGroup();
            Modifier modifierFocusProperties = FocusPropertiesKt.focusProperties(modifierTestTag, previousFocusProperties);
            restartComposer.startReplaceGroup(-131861376);
            // goBack's slot bits are kept unshifted because goBack also sits at parameter index 1
            // in the SecondaryButton call, so its flags can be forwarded as they are.
            int goBackDirty = dirty & 112;
            boolean goBackChanged = goBackDirty == 32;
            Object rememberedGoBack = restartComposer.rememberedValue();
            if (goBackChanged || rememberedGoBack == composerCompanion.getEmpty()) {
                rememberedGoBack = (Function0<Unit>) () -> access$SyneRenButtons$lambda$5$lambda$4$lambda$3(goBack);
                restartComposer.updateRememberedValue(rememberedGoBack);
            }
            Function0 onPreviousEnter = (Function0) rememberedGoBack;
            restartComposer.endReplaceGroup();
            // Pressing space on the previous button runs the same goBack action that a click
            // triggers.
            Modifier modifierSpaceAsEnter = ModifiersKt.spaceAsEnter(modifierFocusProperties, onPreviousEnter, restartComposer, 0);
            String previousLabel = StringResources_androidKt.stringResource(StringIds.syneRenPreviousLabel, restartComposer, 0);
            // Both the test tag passed here and the one on the modifier use the same
            // previous-button string. The local requester, not the caller's, becomes this button's
            // focus requester.
            SecondaryButtonKt.SecondaryButton(modifierSpaceAsEnter, goBack, false, previousLabel, "app_tour_previous_button", previousButtonRequester, 0L, 0L, 0L, 0L, restartComposer, 0x36000 | goBackDirty, 964);
            SpacerKt.Spacer(SizeKt.width(modifierCompanion, Dp.constructorImpl(10)), restartComposer, 6);
            Modifier modifierTestTag2 = TestTagKt.testTag(modifierCompanion, "app_tour_next_button");
            restartComposer.startReplaceGroup(-131847433);
            Object rememberedNextFocus = restartComposer.rememberedValue();
            // No change key is checked here because the captured requester is itself remembered
            // and never replaced, so one lambda serves every recomposition.
            if (rememberedNextFocus == composerCompanion.getEmpty()) {
                rememberedNextFocus = (Function1<FocusProperties, Unit>) focusProperties ->
                        access$SyneRenButtons$lambda$5$lambda$6(previousButtonRequester, focusProperties);
                restartComposer.updateRememberedValue(rememberedNextFocus);
            }
            Function1 nextFocusProperties = (Function1) rememberedNextFocus;
            restartComposer.endReplaceGroup();
            Modifier modifierFocusProperties2 = FocusPropertiesKt.focusProperties(modifierTestTag2, nextFocusProperties);
            restartComposer.startReplaceGroup(-131845216);
            // goNext's slot is bits 7-9 (mask 896); 256 is its "changed" value and forces a new
            // click wrapper.
            boolean goNextChanged = (dirty & 896) == 256;
            Object rememberedGoNext = restartComposer.rememberedValue();
            if (goNextChanged || rememberedGoNext == composerCompanion.getEmpty()) {
                rememberedGoNext = (Function0<Unit>) () -> access$SyneRenButtons$lambda$5$lambda$8$lambda$7(goNext);
                restartComposer.updateRememberedValue(rememberedGoNext);
            }
            Function0 onNextEnter = (Function0) rememberedGoNext;
            restartComposer.endReplaceGroup();
            Modifier modifierSpaceAsEnter2 = ModifiersKt.spaceAsEnter(modifierFocusProperties2, onNextEnter, restartComposer, 0);
            // The label falls back to the plain next label unless isLastStep is true. For example,
            // isLastStep=true with isFinalStep=false gives the last-step label, and with
            // isFinalStep=true gives the final-step label; isFinalStep is ignored while isLastStep
            // is false.
            String nextLabel = StringResources_androidKt.stringResource(isLastStep ? isFinalStep ? StringIds.syneRenFinalStepLabel : StringIds.syneRenLastStepLabel : StringIds.syneRenNextLabel, restartComposer, 0);
            // Shifting right by 3 moves goNext (index 2 here, bits 7-9) to bits 4-6 and
            // nextButtonFocusRequester (index 6, bits 19-21) to bits 16-18. Those are the slots
            // for PrimaryButton's parameters 1 and 5, where these values are passed.
            int shiftedDirty = dirty >> 3;
            PrimaryButtonKt.PrimaryButton(modifierSpaceAsEnter2, goNext, false, nextLabel, "app_tour_next_button_text", nextButtonFocusRequester, false, 0L, 0L, 0L, 0L, 0L, restartComposer, shiftedDirty & 0x70 | 0x6000 | shiftedDirty & 0x70000, 0, 4036);
            // Closes the row node opened by startReusableNode; both buttons and the spacer are its
            // children.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A non-null scope means this call can be restarted alone. The lambda re-enters with the
        // same arguments and original defaults, so an omitted modifier is substituted again on
        // each run.
        ScopeUpdateScope updateScope = restartComposer.endRestartGroup();
        if (updateScope != null) {
            Modifier finalModifier = currentModifier;
            updateScope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) ->
                    access$SyneRenButtons$lambda$1(finalModifier, goBack, goNext, isLastStep, isFinalStep,
                            previousButtonFocusRequester, nextButtonFocusRequester, changed, defaults, nextComposer,
                            (int) force));
        }
    }

    /**
     * Restart entry point: it calls SyneRenButtons again through the composer supplied by the
     * runtime. The force argument is ignored.
     */
    public static final Unit access$SyneRenButtons$lambda$1(
            final Modifier modifier,
            final Function0 goBack,
            final Function0 goNext,
            final boolean isLastStep,
            final boolean isFinalStep,
            final FocusRequester previousButtonFocusRequester,
            final FocusRequester nextButtonFocusRequester,
            int changed,
            int defaults,
            Composer composer,
            int force) {
        // Bit 0 is set on changed before the flags are recomputed, which keeps this restarted call
        // from taking the skip path.
        SyneRenButtons(modifier, goBack, goNext, isLastStep, isFinalStep, previousButtonFocusRequester, nextButtonFocusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Focus-properties body for the previous button; makes the given requester the target when
     * focus moves left.
     */
    public static final Unit access$SyneRenButtons$lambda$5$lambda$2(
            FocusRequester focusRequester,
            FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.setLeft(focusRequester);
        return Unit.INSTANCE;
    }

    /**
     * Wraps goBack as the space-key action so that it returns Unit as the modifier expects.
     */
    public static final Unit access$SyneRenButtons$lambda$5$lambda$4$lambda$3(
            Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Focus-properties body for the next button; it receives the locally remembered requester, so
     * moving left lands on the previous button.
     */
    public static final Unit access$SyneRenButtons$lambda$5$lambda$6(
            FocusRequester focusRequester,
            FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.setLeft(focusRequester);
        return Unit.INSTANCE;
    }

    /**
     * Wraps goNext as the next button's space-key action.
     */
    public static final Unit access$SyneRenButtons$lambda$5$lambda$8$lambda$7(
            Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }
}
