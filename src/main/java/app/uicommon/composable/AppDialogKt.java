/*
 * Builds an app dialog from composable parts. AppDialog turns a title and a rich-text description
 * into a content lambda and hands it to AppContentDialog. AppContentDialog replaces each omitted
 * argument with its default, creates a saveable checkbox state and calls o1.b_2.a inside the
 * ThemeKt theme, with DialogSurfaceContent as the dialog body. That body nests DialogCardContent,
 * which ends in DialogButtonRow, whose measure policy lines the buttons up right-aligned or stacks
 * them. Each composable collects per-argument change flags, skips its body when every flag slot
 * shows the low pattern, and registers a restart lambda that calls it again with the same
 * arguments and defaults mask. The checkbox value is one MutableState, read through isChecked and
 * written through setChecked.
 */
package app.uicommon.composable;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;

import Z.h1_2;

import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.platform.i_2;

import e0.c1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.MutableState;
import e0.s1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import units.measure.b_2;
import units.measure.r_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


import text.RichTextKt;
import mail.uicommon.resources.ThemeKt;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public abstract class AppDialogKt {
    /**
     * No-op used as the stored default onConfirm when AppContentDialog's caller leaves onConfirm
     * out; the Boolean it receives is dropped.
     */
    public static final Unit ignoreBooleanChange(boolean value) {
        return Unit.INSTANCE;
    }

    /**
     * Callback of the onGloballyPositioned modifier in DialogButtonRow. It stores true when r_2.f
     * of the coordinates' b() value is at most maxWidthPx (66 dp converted through j1), and false
     * otherwise. Example: if j1 gives 132 for 66 dp and r_2.f gives 200, false is stored, and
     * DialogButtonRow then wraps its modifier in w_2.h on the next composition that reads the
     * state.
     */
    public static final Unit updateFitsWidth(MutableState fitsState, float maxWidthPx, androidx.compose.ui.layout.LayoutCoordinates it) {
        Intrinsics.checkNotNullParameter(it, "it");
        fitsState.setValue(r_2.f(it.b()) <= maxWidthPx);
        return Unit.INSTANCE;
    }

    /**
     * Entry used by DialogCardContent; it forwards every argument unchanged, so the defaults mask
     * given here decides whether the two spacing arguments are replaced by 10 and 15.
     */
    public static final void dialogButtonRowEntry(Modifier modifier, int verticalSpacingDp, int horizontalSpacingDp,
            Function2 buttons, Composer composer, int changed, int defaults) {
        DialogButtonRow(modifier, verticalSpacingDp, horizontalSpacingDp, buttons, composer, changed, defaults);
    }

    // Places the buttons right-aligned in a row when they all fit, otherwise stacks them vertically.
    public static final MeasurePolicy flowLayoutMeasurePolicy(int verticalSpacing, int horizontalSpacing, Composer composer, int changed) {
        // Receives spacings that DialogButtonRow has already cast to int pixels. The policy object
        // below is stored with composer.q and taken back from composer.A on later runs. A new one
        // is built only when invalid is set or the stored value equals Composer.a.a(), so a
        // changed spacing always yields a policy that captures the new numbers.
        composer.S(2015485150);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2015485150, changed, -1,
                    "com.example.mail.uicommon.composable.flowLayoutMeasurePolicy (AppDialog.kt:356)");
        }
        composer.S(-1644680696);
        // Each half reads one slot of changed: 0x30 for horizontalSpacing and 0x6 for
        // verticalSpacing. When the slot is 0, the XOR pushes the value over the threshold, so
        // composer.c decides. When the slot already holds 32 (or 4), the spacing counts as changed
        // without asking. The only caller passes changed = 0, so both spacings go through
        // composer.c.
        int invalid = ((changed & 0x70 ^ 0x30) > 32 && composer.c(horizontalSpacing) || (changed & 0x30) == 32 ? 1 : 0)
                | ((changed & 0xe ^ 6) > 4 && composer.c(verticalSpacing) || (changed & 6) == 4 ? 1 : 0);
        Object rememberedValue = composer.A();
        if (invalid != 0 || rememberedValue == Composer.a.a()) {
            rememberedValue = new MeasurePolicy() {
                // Placement step: each stored placeable goes to PlacementScope.n with the value
                // read back through q() from its k1.n_2 entry. The LinkedHashMap keeps insertion
                // order, so placement runs from the last child to the first, matching the
                // measuring loop.
                private static final Unit placeAll(Map positions, Placeable.PlacementScope $this$layout) {
                    Intrinsics.checkNotNullParameter($this$layout, "$this$layout");
                    for (Map.Entry entry : (Set<Map.Entry>) positions.entrySet()) {
                        Placeable.PlacementScope.n($this$layout, (Placeable) entry.getKey(), ((k1.n_2) entry.getValue()).q(), 0.0F, 2, null);
                    }
                    return Unit.INSTANCE;
                }

                // Measures all children against the incoming constraints, then picks one of two
                // arrangements. With L = b_2.l(constraints) and s = horizontalSpacing, children
                // stay side by side only when the sum of their V0() values plus (n - 1) * s is
                // below L; otherwise they are stacked at x = 0. Both arrangements walk the
                // children from last to first, so the last child ends up rightmost in a row or at
                // y = 0 in a stack. The result's first dimension is always L.
                @Override
                public final MeasureResult h(MeasureScope $this$MeasurePolicy, List measurables, long constraints) {
                    Intrinsics.checkNotNullParameter($this$MeasurePolicy, "$this$MeasurePolicy");
                    Intrinsics.checkNotNullParameter(measurables, "measurables");
                    Iterable iterable = (Iterable) measurables;
                    ArrayList placeables = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Measurable measurable : (Iterable<Measurable>) iterable) {
                        // Every child is measured against the same full constraints; nothing is
                        // subtracted for children measured earlier.
                        placeables.add(measurable.d0(constraints));
                    }
                    Map positions = new LinkedHashMap<>();
                    Iterator iterator = placeables.iterator();
                    int totalWidth = 0;
                    while (iterator.hasNext()) {
                        totalWidth += ((Placeable) iterator.next()).V0();
                    }
                    int size = placeables.size();
                    int fitsInOneRow = 1;
                    // Example: with L = 300 and s = 15, V0() values 80, 90 and 90 give 260 + 30 =
                    // 290, below 300, so the row is kept. Values 80, 90 and 100 give 270 + 30 =
                    // 300, and because the test is >=, the children are stacked.
                    if (totalWidth + (size - 1) * horizontalSpacing >= b_2.l(constraints)) {
                        fitsInOneRow = 0;
                    }
                    int remainingWidth = b_2.l(constraints);
                    // Reversing makes the last child the first one placed: at the right edge in
                    // row mode, and at y = 0 in stacked mode.
                    Iterable reversed = (Iterable) CollectionsKt.reversed(placeables);
                    int rowSpacing = verticalSpacing;
                    int itemSpacing = horizontalSpacing;
                    int height = 0;
                    int y = 0;
                    int rowHeight = 0;
                    for (Placeable placeable : (Iterable<Placeable>) reversed) {
                        // Stacked mode: each child goes to (0, y), and y then grows by the child's
                        // I0() plus rowSpacing. Example: three children with I0() 40 and
                        // rowSpacing 10 land at y = 0, 50 and 100, and height ends at 150.
                        if (fitsInOneRow == 0) {
                            positions.put(placeable, k1.n_2.b(k1.o_2.a(0, y)));
                            height = placeable.I0() + rowSpacing + y;
                            y = height;
                            continue;
                        }
                        // Starts a new row at the right edge when the child fails this test
                        // against remainingWidth; y moves down by the tallest I0() of the row just
                        // finished.
                        if (remainingWidth - placeable.V0() + itemSpacing < 0) {
                            remainingWidth = b_2.l(constraints);
                            y += rowHeight;
                            rowHeight = 0;
                        }
                        // Right alignment: x is the space left minus this child's V0(), and
                        // remainingWidth then drops by itemSpacing as well. Example: with L = 300
                        // and s = 15, children of 90, 90 and 80 (reversed order) get x = 210, 105
                        // and 10.
                        int x = remainingWidth - placeable.V0();
                        positions.put(placeable, k1.n_2.b(k1.o_2.a(x, y)));
                        remainingWidth = x - itemSpacing;
                        // height grows only when a child's I0() exceeds the row's tallest so far.
                        // The first child of a row also adds rowSpacing, because rowHeight is
                        // still 0. Example: I0() values 40, 30 and 40 with verticalSpacing 10 give
                        // height 50 after the first child and no growth afterwards.
                        if (rowHeight < placeable.I0()) {
                            height += placeable.I0() - rowHeight + (rowHeight == 0 ? rowSpacing : 0);
                            rowHeight = placeable.I0();
                        }
                    }
                    // Removes the one verticalSpacing that both modes add beyond the last gap. The
                    // row example gives 50 - 10 = 40, and the stacked one 150 - 10 = 140. With no
                    // children height stays 0, and Math.max turns -10 into 0.
                    int contentHeight = height - verticalSpacing;
                    return MeasureScope.s1($this$MeasurePolicy, b_2.l(constraints), Math.max(0, contentHeight), null,
                            (Function1<Placeable.PlacementScope, Unit>) placementScope -> placeAll(positions, placementScope), 4, null);
                }
            };
            composer.q(rememberedValue);
        }
        MeasurePolicy measurePolicy = (MeasurePolicy) rememberedValue;
        composer.M();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return measurePolicy;
    }

    /**
     * Lays out the button lambda with the measure policy from flowLayoutMeasurePolicy. Through an
     * onGloballyPositioned callback it also tracks whether r_2.f of the coordinates stayed within
     * 66 dp; while it did not, w_2.h is added to the modifier. Omitted arguments become
     * Modifier.Companion, 10 dp vertical spacing and 15 dp horizontal spacing, selected by
     * defaults bits 1, 2 and 4.
     */
    public static final void DialogButtonRow(Modifier modifier, int verticalSpacingDp, int horizontalSpacingDp,
            Function2 function2, Composer composer, int changed, int defaults) {
        Composer startRestartGroup = composer.h(-785699938);
        // dirty gets one two-bit answer per argument, in slots 0x6, 0x30, 0x180 and 0xc00. The
        // higher value (4, 32, 256 or 2048) is set when R, c or C returns true for that argument,
        // the lower one otherwise. A defaulted argument gets both bits, and a slot the caller
        // already filled in changed is kept as passed.
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (startRestartGroup.R(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int verticalDefault = defaults & 2;
        if (verticalDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.c(verticalSpacingDp) ? 32 : 16;
        }
        int horizontalDefault = defaults & 4;
        if (horizontalDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= startRestartGroup.c(horizontalSpacingDp) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= startRestartGroup.C(function2) ? 2048 : 1024;
        }
        // The body is skipped only when bit 0 of dirty is clear, bits 1, 4, 7 and 10 are all set,
        // and startRestartGroup.i() is true. So a slot holding only its higher value forces the
        // body to run. Example: dirty = 0x492 passes, while 0x494 (modifier slot 4) fails.
        if ((dirty & 0x493) == 1170 && startRestartGroup.i()) {
            startRestartGroup.J();
        } else {
            // Defaults are applied only in this branch. The restart lambda still receives the
            // original defaults mask, so every restart applies them again.
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if (verticalDefault != 0) {
                verticalSpacingDp = 10;
            }
            if (horizontalDefault != 0) {
                horizontalSpacingDp = 15;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-785699938, dirty, -1, "com.example.mail.uicommon.composable.DialogButtonRow (AppDialog.kt:330)");
            }
            // Each spacing goes through j1 of the LocalDensity value and is cast to int before it
            // reaches the policy. Example: if j1 yields 27.5 for 10 dp, the policy gets 27.
            MeasurePolicy flowLayoutMeasurePolicy = flowLayoutMeasurePolicy(
                    (int) ((k1.d_2) startRestartGroup.t(CompositionLocalsKt.getLocalDensity())).j1(androidx.compose.ui.unit.Dp.l(verticalSpacingDp)),
                    (int) ((k1.d_2) startRestartGroup.t(CompositionLocalsKt.getLocalDensity())).j1(androidx.compose.ui.unit.Dp.l(horizontalSpacingDp)), startRestartGroup, 0);
            startRestartGroup.S(-535842796);
            Object rememberedValue = startRestartGroup.A();
            Composer.Companion composerCompanion = Composer.a;
            if (rememberedValue == composerCompanion.a()) {
                // The flag starts as TRUE, so the first composition never adds w_2.h;
                // updateFitsWidth overwrites it after each positioning.
                rememberedValue = c1_2.j(Boolean.TRUE, null, 2, null);
                startRestartGroup.q(rememberedValue);
            }
            MutableState mutableState = (MutableState) rememberedValue;
            startRestartGroup.M();
            // The 66 dp limit after j1. The positioning callback is rebuilt whenever
            // startRestartGroup.b reports this float as different, so the callback compares
            // against the current density's value.
            float maxWidthPx = ((k1.d_2) startRestartGroup.t(CompositionLocalsKt.getLocalDensity())).j1(androidx.compose.ui.unit.Dp.l(66));
            startRestartGroup.S(-535837945);
            boolean widthChanged = startRestartGroup.b(maxWidthPx);
            Object rememberedValue2 = startRestartGroup.A();
            if (widthChanged || rememberedValue2 == composerCompanion.a()) {
                // The lambda captures both the state and the limit; updateFitsWidth only writes
                // the state, and reading it happens on the next composition.
                rememberedValue2 = (Function1<androidx.compose.ui.layout.LayoutCoordinates, Unit>) coordinates -> updateFitsWidth(mutableState, maxWidthPx, coordinates);
                startRestartGroup.q(rememberedValue2);
            }
            Function1 function1 = (Function1) rememberedValue2;
            startRestartGroup.M();
            Modifier positionedModifier = OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, function1);
            // While the stored flag is false, w_2.h wraps the positioned modifier, on top of
            // whatever modifier the caller passed.
            Modifier rowModifier = !((Boolean) mutableState.getValue()).booleanValue()
                    ? androidx.compose.foundation.layout.w_2.h(positionedModifier, 0.0F, 1, null) : positionedModifier;
            // Moves the buttons slot (bits 10-12) down to bits 1-3. After the shift by 6 and back,
            // the value handed to the buttons lambda equals contentChanged. Example: a buttons
            // slot of 0x800 arrives as 4.
            int contentChanged = dirty >> 9 & 0xe;
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap = startRestartGroup.o();
            Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(startRestartGroup, rowModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 constructor = nodeCompanion.a();
            int layoutChanged = contentChanged << 6 & 0x380 | 6;
            // The row node is set up in a fixed order: applier check, G(), then I(constructor)
            // when f() is true or p() otherwise, then policy, composition locals, key hash and
            // modifier through the updater, then the buttons, and finally s(). Reordering these
            // calls breaks the pairing between G() and s().
            if (startRestartGroup.j() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(constructor);
            } else {
                startRestartGroup.p();
            }
            Composer updater = s1_2.a(startRestartGroup);
            s1_2.c(updater, flowLayoutMeasurePolicy, nodeCompanion.c());
            s1_2.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The composite key hash is written only when f() is true or the value stored in the
            // updater differs from the current hash.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(updater, materializedModifier, nodeCompanion.d());
            // The buttons are composed between the node setup and s(), so they become children
            // measured by the flow policy.
            function2.invoke(startRestartGroup, layoutChanged >> 6 & 0xe);
            startRestartGroup.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        Modifier modifierFinal = modifier;
        int verticalFinal = verticalSpacingDp;
        int horizontalFinal = horizontalSpacingDp;
        // The restart lambda captures the arguments after defaults were applied, plus the original
        // changed and defaults values, and calls recomposeDialogButtonRow.
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> recomposeDialogButtonRow(modifierFinal,
                    verticalFinal, horizontalFinal, function2, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Unboxes the shared checkbox value. Every button callback, the checkbox and the checkbox row
     * semantics read the state through the access$ bridge to this method.
     */
    public static final boolean isChecked(MutableState mutableState) {
        return (Boolean) mutableState.getValue();
    }

    public static final void setChecked(MutableState mutableState, boolean checked) {
        mutableState.setValue(checked);
    }

    /**
     * Public bridge through which DialogButtonsContent, DialogCardContent and
     * DialogCheckboxContent read the shared state.
     */
    public static final boolean access$isChecked(MutableState mutableState) {
        return isChecked(mutableState);
    }

    /**
     * Public bridge through which the checkbox and the checkbox row write the shared state.
     */
    public static final void access$setChecked(MutableState mutableState, boolean checked) {
        setChecked(mutableState, checked);
    }

    /**
     * Restart target. It calls DialogButtonRow with the captured arguments and the same defaults;
     * bit 0 of changed is set before updateChangedFlags.
     */
    public static final Unit recomposeDialogButtonRow(Modifier modifier, int verticalSpacingDp, int horizontalSpacingDp,
            Function2 function2, int changed, int defaults, Composer composer, int force) {
        DialogButtonRow(modifier, verticalSpacingDp, horizontalSpacingDp, function2, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * No-op stored as AppDialog's default onConfirm.
     */
    public static final Unit onFirstFlagChanged(boolean value) {
        return Unit.INSTANCE;
    }

    /**
     * No-op stored as AppContentDialog's default onDismiss.
     */
    public static final Unit onSecondFlagChanged(boolean value) {
        return Unit.INSTANCE;
    }

    /**
     * No-op stored as AppContentDialog's default onThirdButton.
     */
    public static final Unit onThirdFlagChanged(boolean value) {
        return Unit.INSTANCE;
    }

    /**
     * Initial checkbox value: the given Boolean, or false when it is null. It is reached only
     * through the factory handed to rememberSaveable in AppContentDialog.
     */
    public static final MutableState createCheckedState(Boolean initialChecked) {
        return c1_2.j(initialChecked != null ? initialChecked.booleanValue() : false, null, 2, null);
    }

    /**
     * Opens the dialog. It applies defaults (one bit per parameter, from 1 for modifier to 0x20000
     * for content), creates the saveable checkbox state, and composes ThemeKt's theme around
     * o1.b_2.a, whose content is a DialogSurfaceContent holding every resolved value. Omitted
     * texts and the title description become empty, icon and checkboxChecked become null,
     * callbacks become stored no-ops, dismissOnClickOutside, dismissOnBackPress and confirmEnabled
     * become true, and centeredTitle and dismissViaThirdButton become false.
     */
    public static final void AppContentDialog(Modifier modifier, String title, String titleContentDescription,
            Function2 icon, boolean centeredTitle, Boolean checkboxChecked, String checkboxText, String confirmText,
            Function1 onConfirm, String dismissText, boolean dismissOnClickOutside, Function1 onDismiss,
            boolean dismissOnBackPress, String thirdButtonText, Function1 onThirdButton, boolean confirmEnabled,
            boolean dismissViaThirdButton, Function2 content, Composer composer, int changed, int changed1, int defaults) {
        // dirty holds the first ten parameters (modifier to dismissText) in 3-bit steps from bit
        // 1; dirty1, later dirty2, holds the eight from dismissOnClickOutside to content.
        int dirty = changed;
        int dirty1 = changed1;
        Intrinsics.checkNotNullParameter(title, "title");
        // title and content are checked here because no default replaces them; a null fails at
        // once.
        Intrinsics.checkNotNullParameter(content, "content");
        Composer startRestartGroup = composer.h(1735131847);
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifier2 = modifier;
        } else if ((changed & 6) == 0) {
            modifier2 = modifier;
            dirty = (startRestartGroup.R(modifier) ? 4 : 2) | changed;
        } else {
            modifier2 = modifier;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.R(title) ? 32 : 16;
        }
        int titleDescriptionDefault = defaults & 4;
        String titleContentDescription2;
        if (titleDescriptionDefault != 0) {
            dirty |= 0x180;
            titleContentDescription2 = titleContentDescription;
        } else if ((changed & 0x180) == 0) {
            titleContentDescription2 = titleContentDescription;
            dirty |= startRestartGroup.R(titleContentDescription) ? 256 : 128;
        } else {
            titleContentDescription2 = titleContentDescription;
        }
        int iconDefault = defaults & 8;
        // 1024 and 8192 are reused below as the lower values of the thirdButtonText and
        // onThirdButton slots in dirty2, which sit at the same bit positions as icon and
        // centeredTitle in dirty.
        int notChangedFlag = 1024;
        Function2 icon2;
        if (iconDefault != 0) {
            dirty |= 0xc00;
            icon2 = icon;
        } else if ((changed & 0xc00) == 0) {
            icon2 = icon;
            dirty |= startRestartGroup.C(icon) ? 2048 : 1024;
        } else {
            icon2 = icon;
        }
        int centeredTitleDefault = defaults & 0x10;
        int notChangedFlag2 = 8192;
        if (centeredTitleDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= startRestartGroup.a(centeredTitle) ? 16384 : 8192;
        }
        int checkboxCheckedDefault = defaults & 0x20;
        Boolean checkboxChecked2;
        if (checkboxCheckedDefault != 0) {
            dirty |= 0x30000;
            checkboxChecked2 = checkboxChecked;
        } else {
            checkboxChecked2 = checkboxChecked;
            if ((changed & 0x30000) == 0) {
                dirty |= startRestartGroup.R(checkboxChecked) ? 131072 : 65536;
            }
        }
        int checkboxTextDefault = defaults & 0x40;
        String checkboxText2;
        if (checkboxTextDefault != 0) {
            dirty |= 0x180000;
            checkboxText2 = checkboxText;
        } else {
            checkboxText2 = checkboxText;
            if ((changed & 0x180000) == 0) {
                dirty |= startRestartGroup.R(checkboxText) ? 1048576 : 524288;
            }
        }
        int confirmTextDefault = defaults & 0x80;
        if (confirmTextDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= startRestartGroup.R(confirmText) ? 8388608 : 4194304;
        }
        int onConfirmDefault = defaults & 0x100;
        if (onConfirmDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= startRestartGroup.C(onConfirm) ? 67108864 : 33554432;
        }
        int dismissTextDefault = defaults & 0x200;
        if (dismissTextDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= startRestartGroup.R(dismissText) ? 536870912 : 268435456;
        }
        int clickOutsideDefault = defaults & 0x400;
        if (clickOutsideDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (startRestartGroup.a(dismissOnClickOutside) ? 4 : 2);
        }
        int onDismissDefault = defaults & 0x800;
        if (onDismissDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= startRestartGroup.C(onDismiss) ? 32 : 16;
        }
        int backPressDefault = defaults & 0x1000;
        // From the back-press slot on, flags accumulate in dirty2, which starts as a copy of
        // dirty1 plus that slot.
        int dirty2;
        if (backPressDefault != 0) {
            dirty2 = dirty1 | 0x180;
        } else {
            dirty2 = (changed1 & 0x180) == 0 ? dirty1 | (startRestartGroup.a(dismissOnBackPress) ? 256 : 128) : dirty1;
        }
        int thirdTextDefault = defaults & 0x2000;
        if (thirdTextDefault != 0) {
            dirty2 |= 0xc00;
        } else if ((changed1 & 0xc00) == 0) {
            dirty2 |= startRestartGroup.R(thirdButtonText) ? 2048 : notChangedFlag;
        }
        int onThirdDefault = defaults & 0x4000;
        if (onThirdDefault != 0) {
            dirty2 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty2 |= startRestartGroup.C(onThirdButton) ? 16384 : notChangedFlag2;
        }
        int confirmEnabledDefault = defaults & 0x8000;
        if (confirmEnabledDefault != 0) {
            dirty2 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty2 |= startRestartGroup.a(confirmEnabled) ? 131072 : 65536;
        }
        int viaThirdDefault = defaults & 0x10000;
        if (viaThirdDefault != 0) {
            dirty2 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty2 |= startRestartGroup.a(dismissViaThirdButton) ? 1048576 : 524288;
        }
        if ((defaults & 0x20000) != 0) {
            dirty2 |= 0xc00000;
        } else if ((changed1 & 0xc00000) == 0) {
            dirty2 |= startRestartGroup.C(content) ? 8388608 : 4194304;
        }
        Function1 onConfirm2;
        String dismissText2;
        Function1 onDismiss2;
        Function1 onThirdButton2;
        String confirmText2;
        String thirdButtonText2;
        // The body is skipped only when bit 0 of both words is clear, every slot in dirty and
        // dirty2 has its lower bit set (0x12492492 and 0x492492), and i() is true. Any argument
        // that reports only its higher value forces a full run.
        if ((dirty & 0x12492493) == 306783378 && (0x492493 & dirty2) == 4793490 && startRestartGroup.i()) {
            startRestartGroup.J();
            // On a skip, the raw arguments go to the restart lambda. Because defaults travels
            // along unchanged, a later run still replaces the defaulted ones.
            onConfirm2 = onConfirm;
            dismissText2 = dismissText;
            onDismiss2 = onDismiss;
            onThirdButton2 = onThirdButton;
            confirmText2 = confirmText;
            thirdButtonText2 = thirdButtonText;
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            // thirdButtonValue starts as the default and takes thirdButtonText only when that
            // argument was given.
            String thirdButtonValue = "";
            if (titleDescriptionDefault != 0) {
                titleContentDescription2 = "";
            }
            if (iconDefault != 0) {
                icon2 = null;
            }
            if (centeredTitleDefault != 0) {
                centeredTitle = false;
            }
            if (checkboxCheckedDefault != 0) {
                checkboxChecked2 = null;
            }
            if (checkboxTextDefault != 0) {
                checkboxText2 = "";
            }
            // Omitted confirm text becomes empty, and DialogButtonsContent then draws no confirm
            // button.
            String confirmValue = confirmTextDefault != 0 ? "" : confirmText;
            if (onConfirmDefault != 0) {
                // The no-op lambda is created only when A() returns Composer.a.a() and is then
                // stored with q, so later runs get the same object back.
                startRestartGroup.S(-857220484);
                Object rememberedValue = startRestartGroup.A();
                if (rememberedValue == Composer.a.a()) {
                    rememberedValue = (Function1<Boolean, Unit>) value -> ignoreBooleanChange((boolean) value);
                    startRestartGroup.q(rememberedValue);
                }
                onConfirm2 = (Function1) rememberedValue;
                startRestartGroup.M();
            } else {
                onConfirm2 = onConfirm;
            }
            dismissText2 = dismissTextDefault != 0 ? "" : dismissText;
            // Both dismiss-by flags fall back to true, so a dialog with no explicit choice closes
            // on back press and on outside click.
            boolean clickOutside = clickOutsideDefault != 0 ? true : dismissOnClickOutside;
            Function1 onDismissValue;
            if (onDismissDefault != 0) {
                startRestartGroup.S(-857216388);
                Object rememberedValue = startRestartGroup.A();
                if (rememberedValue == Composer.a.a()) {
                    rememberedValue = (Function1<Boolean, Unit>) value -> onSecondFlagChanged((boolean) value);
                    startRestartGroup.q(rememberedValue);
                }
                onDismissValue = (Function1) rememberedValue;
                startRestartGroup.M();
            } else {
                onDismissValue = onDismiss;
            }
            boolean backPress = backPressDefault != 0 ? true : dismissOnBackPress;
            if (thirdTextDefault == 0) {
                thirdButtonValue = thirdButtonText;
            }
            Function1 onThirdButtonValue;
            if (onThirdDefault != 0) {
                startRestartGroup.S(-857212516);
                Object rememberedValue = startRestartGroup.A();
                if (rememberedValue == Composer.a.a()) {
                    rememberedValue = (Function1<Boolean, Unit>) value -> onThirdFlagChanged((boolean) value);
                    startRestartGroup.q(rememberedValue);
                }
                onThirdButtonValue = (Function1) rememberedValue;
                startRestartGroup.M();
            } else {
                onThirdButtonValue = onThirdButton;
            }
            if (confirmEnabledDefault != 0) {
                confirmEnabled = true;
            }
            // With the default false, dismiss requests go to onDismiss; only an explicit true
            // routes them to the third-button callback.
            boolean viaThird = viaThirdDefault != 0 ? false : dismissViaThirdButton;
            boolean tracing = ComposerKt.isTraceInProgress();
            Function1 onThirdButtonAction = onThirdButtonValue;
            if (tracing) {
                ComposerKt.traceEventStart(1735131847, dirty, dirty2, "com.example.mail.uicommon.composable.AppDialog (AppDialog.kt:151)");
            }
            // rememberSaveable gets no keys, so the saved checkbox value is not reset when
            // checkboxChecked changes later. Only the factory lambda is rebuilt, when the
            // checkboxChecked slot of dirty holds 0x20000.
            Object[] inputs = new Object[0];
            startRestartGroup.S(-857206569);
            int initialChanged = (0x70000 & dirty) == 131072 ? 1 : 0;
            Object rememberedValue = startRestartGroup.A();
            if (initialChanged != 0 || rememberedValue == Composer.a.a()) {
                Boolean initialValue = checkboxChecked2;
                // The factory captures the value as it was at this run; createCheckedState turns
                // null into false.
                rememberedValue = (Function0<MutableState>) () -> createCheckedState(initialValue);
                startRestartGroup.q(rememberedValue);
            }
            Function0 stateFactory = (Function0) rememberedValue;
            startRestartGroup.M();
            // This one MutableState is shared by the checkbox, the checkbox row and all button
            // callbacks.
            MutableState checkedState = (MutableState) RememberSaveableKt.rememberSaveable(inputs, null, null, stateFactory, startRestartGroup, 0, 6);
            Function1 onDismissAction = onDismissValue;
            String thirdText = thirdButtonValue;
            boolean backPressDismisses = backPress;
            String checkboxLabel = checkboxText2;
            String titleLabel = titleContentDescription2;
            boolean titleCentered = centeredTitle;
            String confirmLabel = confirmValue;
            Function2 iconContent = icon2;
            Boolean initialChecked = checkboxChecked2;
            boolean thirdButtonDismisses = viaThird;
            boolean clickOutsideDismisses = clickOutside;
            Modifier dialogModifier = modifier2;
            String dismissLabel = dismissText2;
            Function1 onConfirmAction = onConfirm2;
            boolean confirmAllowed = confirmEnabled;
            // Body of the theme: it builds the dismiss-request lambda and calls o1.b_2.a with it,
            // an o1.j_2 made from backPressDismisses and clickOutsideDismisses, and a
            // DialogSurfaceContent lambda. The local copies above give these lambdas fixed values
            // to capture.
            Function2 dialogContent = new Function2() {
                // A dismiss request goes to the third button's callback when configured, otherwise to the dismiss callback.
                public static final Unit requestDismiss(boolean viaThirdButton, Function1 thirdButtonCallback,
                        Function1 dismissCallback) {
                    // Both routes pass FALSE, not the checkbox value, unlike the button callbacks
                    // in DialogButtonsContent, which pass the current checked state.
                    if (viaThirdButton) {
                        thirdButtonCallback.invoke(Boolean.FALSE);
                    } else {
                        dismissCallback.invoke(Boolean.FALSE);
                    }
                    return Unit.INSTANCE;
                }

                public final void renderDialog(Composer dialogComposer, int dialogChanged) {
                    // Skips when bits 0-1 of dialogChanged equal 2 and i() is true.
                    if ((dialogChanged & 3) == 2 && dialogComposer.i()) {
                        dialogComposer.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(697971016, dialogChanged, -1,
                                "com.example.mail.uicommon.composable.AppDialog.<anonymous> (AppDialog.kt:157)");
                    }
                    dialogComposer.S(-1021956863);
                    // The dismiss-request lambda is rebuilt when a(), R() or R() reports the
                    // routing flag or either callback as different, so it calls the callbacks of
                    // the current run.
                    boolean invalid = dialogComposer.a(thirdButtonDismisses) | dialogComposer.R(onThirdButtonAction)
                            | dialogComposer.R(onDismissAction);
                    boolean viaThirdButton = thirdButtonDismisses;
                    Function1 thirdButtonCallback = onThirdButtonAction;
                    Function1 dismissCallback = onDismissAction;
                    Object remembered = dialogComposer.A();
                    if (invalid || remembered == Composer.a.a()) {
                        remembered = (Function0<Unit>) () -> requestDismiss(viaThirdButton, thirdButtonCallback, dismissCallback);
                        dialogComposer.q(remembered);
                    }
                    Function0 onDismissRequest = (Function0) remembered;
                    dialogComposer.M();
                    // Key -871996385 matches the trace key in
                    // DialogSurfaceContent.renderDialogSurface, and 697971016 below matches this
                    // lambda's own trace key.
                    o1.b_2.a(onDismissRequest, new o1.j_2(backPressDismisses, clickOutsideDismisses, false, 4, null),
                            ComposableLambdaKt.rememberComposableLambda(-871996385, true, new DialogSurfaceContent(dialogModifier, initialChecked, checkedState,
                                    thirdText, dismissLabel, confirmLabel, iconContent, titleCentered, titleLabel, title, content,
                                    checkboxLabel, onThirdButtonAction, onDismissAction, onConfirmAction, confirmAllowed),
                            dialogComposer, 54), dialogComposer, 384, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    renderDialog((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            };
            // Keeps the resolved value so the restart lambda passes it on.
            dismissViaThirdButton = thirdButtonDismisses;
            // ThemeKt's theme call gets false as its first argument and this dialog content as a
            // lambda keyed 697971016.
            ThemeKt.MailTheme(false, ComposableLambdaKt.rememberComposableLambda(697971016, true, dialogContent, startRestartGroup, 54), startRestartGroup, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // The resolved values replace the raw parameters, so the restart lambda sees what this
            // run used; defaults still travels unchanged.
            onThirdButton2 = onThirdButtonAction;
            dismissOnBackPress = backPressDismisses;
            confirmText2 = confirmLabel;
            icon2 = iconContent;
            onDismiss2 = onDismissAction;
            dismissOnClickOutside = clickOutsideDismisses;
            centeredTitle = titleCentered;
            titleContentDescription2 = titleLabel;
            checkboxChecked2 = initialChecked;
            thirdButtonText2 = thirdText;
            checkboxText2 = checkboxLabel;
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            Modifier modifierFinal = modifier2;
            String titleContentDescriptionFinal = titleContentDescription2;
            Function2 iconFinal = icon2;
            boolean centeredTitleFinal = centeredTitle;
            Boolean checkboxCheckedFinal = checkboxChecked2;
            String checkboxTextFinal = checkboxText2;
            String confirmTextFinal = confirmText2;
            Function1 onConfirmFinal = onConfirm2;
            String dismissTextFinal = dismissText2;
            boolean clickOutsideFinal = dismissOnClickOutside;
            Function1 onDismissFinal = onDismiss2;
            boolean backPressFinal = dismissOnBackPress;
            String thirdButtonTextFinal = thirdButtonText2;
            Function1 onThirdButtonFinal = onThirdButton2;
            boolean confirmEnabledFinal = confirmEnabled;
            boolean viaThirdFinal = dismissViaThirdButton;
            // The restart lambda calls recomposeContentDialog with these captured values and the
            // original changed, changed1 and defaults.
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> recomposeContentDialog(modifierFinal, title,
                    titleContentDescriptionFinal, iconFinal, centeredTitleFinal, checkboxCheckedFinal, checkboxTextFinal,
                    confirmTextFinal, onConfirmFinal, dismissTextFinal, clickOutsideFinal, onDismissFinal, backPressFinal,
                    thirdButtonTextFinal, onThirdButtonFinal, confirmEnabledFinal, viaThirdFinal, content, changed, changed1,
                    defaults, nextComposer, (int) force));
        }
    }

    /**
     * Restart target for AppContentDialog: the same arguments and defaults, with bit 0 of changed
     * set before updateChangedFlags, and changed1 passed through updateChangedFlags as given.
     */
    public static final Unit recomposeContentDialog(Modifier modifier, String title, String titleContentDescription,
            Function2 icon, boolean centeredTitle, Boolean checkboxChecked, String checkboxText, String confirmText,
            Function1 onConfirm, String dismissText, boolean dismissOnClickOutside, Function1 onDismiss,
            boolean dismissOnBackPress, String thirdButtonText, Function1 onThirdButton, boolean confirmEnabled,
            boolean dismissViaThirdButton, Function2 content, int changed, int changed1, int defaults, Composer composer,
            int force) {
        AppContentDialog(modifier, title, titleContentDescription, icon, centeredTitle, checkboxChecked, checkboxText,
                confirmText, onConfirm, dismissText, dismissOnClickOutside, onDismiss, dismissOnBackPress, thirdButtonText,
                onThirdButton, confirmEnabled, dismissViaThirdButton, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * No-op stored as AppDialog's default onDismiss.
     */
    public static final Unit onFourthFlagChanged(boolean value) {
        return Unit.INSTANCE;
    }

    /**
     * No-op stored as AppDialog's default onThirdButton.
     */
    public static final Unit onFifthFlagChanged(boolean value) {
        return Unit.INSTANCE;
    }

    /**
     * Text dialog: it wraps description as rich text in a content lambda and delegates to
     * AppContentDialog with no icon and an uncentered title, leaving confirmEnabled to that
     * method's default. Omitted texts become empty, omitted callbacks become stored no-ops,
     * onDescriptionClick becomes null, both dismiss-by flags become true, and
     * dismissViaThirdButton becomes false.
     */
    public static final void AppDialog(Modifier modifier, String title, String titleContentDescription,
            String description, String descriptionContentDescription, String confirmText, String dismissText,
            String thirdButtonText, Boolean checkboxChecked, String checkboxText, Function1 onConfirm,
            boolean dismissOnClickOutside, Function1 onDismiss, boolean dismissOnBackPress, Function1 onThirdButton,
            boolean dismissViaThirdButton, Function1 onDescriptionClick, Composer composer, int changed, int changed1,
            int defaults) {
        // dirty covers the ten parameters from modifier to checkboxText; dirty1, later dirty2,
        // covers the seven from onConfirm to onDescriptionClick.
        int dirty = changed;
        int dirty1 = changed1;
        Intrinsics.checkNotNullParameter(title, "title");
        // title and description have no defaults, so both are checked for null before any other
        // work.
        Intrinsics.checkNotNullParameter(description, "description");
        Composer startRestartGroup = composer.h(200496126);
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifier2 = modifier;
        } else if ((changed & 6) == 0) {
            modifier2 = modifier;
            dirty = (startRestartGroup.R(modifier) ? 4 : 2) | changed;
        } else {
            modifier2 = modifier;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.R(title) ? 32 : 16;
        }
        int titleDescriptionDefault = defaults & 4;
        String titleContentDescription2;
        if (titleDescriptionDefault != 0) {
            dirty |= 0x180;
            titleContentDescription2 = titleContentDescription;
        } else if ((changed & 0x180) == 0) {
            titleContentDescription2 = titleContentDescription;
            dirty |= startRestartGroup.R(titleContentDescription) ? 256 : 128;
        } else {
            titleContentDescription2 = titleContentDescription;
        }
        int notChangedFlag = 1024;
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= startRestartGroup.R(description) ? 2048 : 1024;
        }
        int descriptionLabelDefault = defaults & 0x10;
        int notChangedFlag2 = 8192;
        String descriptionContentDescription2;
        if (descriptionLabelDefault != 0) {
            dirty |= 0x6000;
            descriptionContentDescription2 = descriptionContentDescription;
        } else if ((changed & 0x6000) == 0) {
            descriptionContentDescription2 = descriptionContentDescription;
            dirty |= startRestartGroup.R(descriptionContentDescription) ? 16384 : 8192;
        } else {
            descriptionContentDescription2 = descriptionContentDescription;
        }
        int confirmTextDefault = defaults & 0x20;
        String confirmText2;
        if (confirmTextDefault != 0) {
            dirty |= 0x30000;
            confirmText2 = confirmText;
        } else {
            confirmText2 = confirmText;
            if ((changed & 0x30000) == 0) {
                dirty |= startRestartGroup.R(confirmText) ? 131072 : 65536;
            }
        }
        int dismissTextDefault = defaults & 0x40;
        String dismissText2;
        if (dismissTextDefault != 0) {
            dirty |= 0x180000;
            dismissText2 = dismissText;
        } else {
            dismissText2 = dismissText;
            if ((changed & 0x180000) == 0) {
                dirty |= startRestartGroup.R(dismissText) ? 1048576 : 524288;
            }
        }
        int thirdButtonTextDefault = defaults & 0x80;
        if (thirdButtonTextDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= startRestartGroup.R(thirdButtonText) ? 8388608 : 4194304;
        }
        int checkboxCheckedDefault = defaults & 0x100;
        if (checkboxCheckedDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= startRestartGroup.R(checkboxChecked) ? 67108864 : 33554432;
        }
        int checkboxTextDefault = defaults & 0x200;
        if (checkboxTextDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= startRestartGroup.R(checkboxText) ? 536870912 : 268435456;
        }
        int onConfirmDefault = defaults & 0x400;
        if (onConfirmDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (startRestartGroup.C(onConfirm) ? 4 : 2);
        }
        int clickOutsideDefault = defaults & 0x800;
        if (clickOutsideDefault != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= startRestartGroup.a(dismissOnClickOutside) ? 32 : 16;
        }
        int onDismissDefault = defaults & 0x1000;
        if (onDismissDefault != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            dirty1 |= startRestartGroup.C(onDismiss) ? 256 : 128;
        }
        int backPressDefault = defaults & 0x2000;
        int dirty2;
        if (backPressDefault != 0) {
            dirty2 = dirty1 | 0xc00;
        } else {
            dirty2 = (changed1 & 0xc00) == 0 ? dirty1 | (startRestartGroup.a(dismissOnBackPress) ? 2048 : notChangedFlag) : dirty1;
        }
        int onThirdDefault = defaults & 0x4000;
        if (onThirdDefault != 0) {
            dirty2 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty2 |= startRestartGroup.C(onThirdButton) ? 16384 : notChangedFlag2;
        }
        int viaThirdDefault = defaults & 0x8000;
        if (viaThirdDefault != 0) {
            dirty2 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty2 |= startRestartGroup.a(dismissViaThirdButton) ? 131072 : 65536;
        }
        int onDescriptionClickDefault = defaults & 0x10000;
        if (onDescriptionClickDefault != 0) {
            dirty2 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty2 |= startRestartGroup.C(onDescriptionClick) ? 1048576 : 524288;
        }
        Boolean checkboxChecked2;
        Function1 onConfirm2;
        Function1 onDescriptionClick2;
        String thirdButtonText2;
        String checkboxText2;
        Function1 onDismiss2;
        Function1 onThirdButton2;
        // Same skip rule as in AppContentDialog, with seven slots in dirty2 (0x92492).
        if ((dirty & 0x12492493) == 306783378 && (0x92493 & dirty2) == 599186 && startRestartGroup.i()) {
            startRestartGroup.J();
            checkboxChecked2 = checkboxChecked;
            onConfirm2 = onConfirm;
            onDescriptionClick2 = onDescriptionClick;
            thirdButtonText2 = thirdButtonText;
            checkboxText2 = checkboxText;
            onDismiss2 = onDismiss;
            onThirdButton2 = onThirdButton;
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            // checkboxText2 starts empty and takes checkboxText only when that argument was given.
            checkboxText2 = "";
            if (titleDescriptionDefault != 0) {
                titleContentDescription2 = "";
            }
            if (descriptionLabelDefault != 0) {
                descriptionContentDescription2 = "";
            }
            if (confirmTextDefault != 0) {
                confirmText2 = "";
            }
            if (dismissTextDefault != 0) {
                dismissText2 = "";
            }
            if (thirdButtonTextDefault != 0) {
                thirdButtonText2 = "";
            } else {
                thirdButtonText2 = thirdButtonText;
            }
            if (checkboxCheckedDefault != 0) {
                checkboxChecked2 = null;
            } else {
                checkboxChecked2 = checkboxChecked;
            }
            if (checkboxTextDefault == 0) {
                checkboxText2 = checkboxText;
            }
            if (onConfirmDefault != 0) {
                startRestartGroup.S(-857284996);
                Object rememberedValue = startRestartGroup.A();
                if (rememberedValue == Composer.a.a()) {
                    rememberedValue = (Function1<Boolean, Unit>) value -> onFirstFlagChanged((boolean) value);
                    startRestartGroup.q(rememberedValue);
                }
                onConfirm2 = (Function1) rememberedValue;
                startRestartGroup.M();
            } else {
                onConfirm2 = onConfirm;
            }
            // Omitted, the outside-click flag becomes true; otherwise the given value is kept.
            dismissOnClickOutside = clickOutsideDefault != 0 ? true : dismissOnClickOutside;
            if (onDismissDefault != 0) {
                startRestartGroup.S(-857282052);
                Object rememberedValue = startRestartGroup.A();
                if (rememberedValue == Composer.a.a()) {
                    rememberedValue = (Function1<Boolean, Unit>) value -> onFourthFlagChanged((boolean) value);
                    startRestartGroup.q(rememberedValue);
                }
                onDismiss2 = (Function1) rememberedValue;
                startRestartGroup.M();
            } else {
                onDismiss2 = onDismiss;
            }
            if (backPressDefault != 0) {
                dismissOnBackPress = true;
            }
            if (onThirdDefault != 0) {
                startRestartGroup.S(-857279268);
                Object rememberedValue = startRestartGroup.A();
                if (rememberedValue == Composer.a.a()) {
                    rememberedValue = (Function1<Boolean, Unit>) value -> onFifthFlagChanged((boolean) value);
                    startRestartGroup.q(rememberedValue);
                }
                onThirdButton2 = (Function1) rememberedValue;
                startRestartGroup.M();
            } else {
                onThirdButton2 = onThirdButton;
            }
            if (viaThirdDefault != 0) {
                dismissViaThirdButton = false;
            }
            // A null click callback means the description gets no click handling at all.
            if (onDescriptionClickDefault != 0) {
                onDescriptionClick2 = null;
            } else {
                onDescriptionClick2 = onDescriptionClick;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(200496126, dirty, dirty2, "com.example.mail.uicommon.composable.AppDialog (AppDialog.kt:95)");
            }
            String descriptionLabel = descriptionContentDescription2;
            Function1 descriptionClick = onDescriptionClick2;
            // Description content: rich text from RichTextKt.toRichText, made non-focusable
            // through h(false), with semantics from the description labels and a click handler
            // only when onDescriptionClick is non-null. Key -937548292 matches the lambda's own
            // trace key.
            androidx.compose.runtime.internal.ComposableLambda descriptionContent = ComposableLambdaKt.rememberComposableLambda(-937548292, true, new Function2() {
                private static final Unit disableFocus(androidx.compose.ui.focus.h_2 $this$focusProperties) {
                    Intrinsics.checkNotNullParameter($this$focusProperties, "$this$focusProperties");
                    $this$focusProperties.h(false);
                    return Unit.INSTANCE;
                }

                // Sets a0 to the label, or to the plain description when the label is empty.
                // Example: the label "More info" gives "More info" whatever the description, and
                // an empty label falls back to the description string.
                public static final Unit applyDescriptionSemantics(String label, String text, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    SemanticsPropertiesKt.a0($this$semantics, label.length() == 0 ? text : label);
                    return Unit.INSTANCE;
                }

                // Hands the plain description string, not the rich text, to the click callback.
                public static final Unit notifyDescriptionClick(Function1 onClick, String text) {
                    onClick.invoke(text);
                    return Unit.INSTANCE;
                }

                public final void renderDescription(Composer descriptionComposer, int descriptionChanged) {
                    if ((descriptionChanged & 3) == 2 && descriptionComposer.i()) {
                        descriptionComposer.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-937548292, descriptionChanged, -1,
                                "com.example.mail.uicommon.composable.AppDialog.<anonymous> (AppDialog.kt:112)");
                    }
                    // toRichText runs on every execution of this lambda; only the focus, semantics
                    // and click lambdas are stored.
                    androidx.compose.ui.text.AnnotatedString descriptionText = RichTextKt.toRichText(description);
                    descriptionComposer.S(-1021996588);
                    // S(-1021996588) here and S(-1021995680) below are each matched by one of the
                    // two M() calls after the click block; the click branch keeps its own S/M pair
                    // inside.
                    Modifier taggedModifier = i_2.a(Modifier.Companion, "telekom_dialog_description");
                    descriptionComposer.S(-1022001683);
                    Object focusValue = descriptionComposer.A();
                    Composer.Companion composerCompanion = Composer.a;
                    if (focusValue == composerCompanion.a()) {
                        focusValue = (Function1<androidx.compose.ui.focus.h_2, Unit>) properties -> disableFocus(properties);
                        descriptionComposer.q(focusValue);
                    }
                    Function1 focusProperties = (Function1) focusValue;
                    descriptionComposer.M();
                    Modifier focusModifier = androidx.compose.ui.focus.j_2.a(taggedModifier, focusProperties);
                    descriptionComposer.S(-1021999961);
                    // The semantics lambda is rebuilt when R reports either the label or the
                    // description as different, so the text it sets follows the arguments.
                    boolean semanticsChanged = descriptionComposer.R(descriptionLabel) | descriptionComposer.R(description);
                    String label = descriptionLabel;
                    String text = description;
                    Object semanticsValue = descriptionComposer.A();
                    if (semanticsChanged || semanticsValue == composerCompanion.a()) {
                        semanticsValue = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> applyDescriptionSemantics(label, text, receiver);
                        descriptionComposer.q(semanticsValue);
                    }
                    Function1 descriptionSemantics = (Function1) semanticsValue;
                    descriptionComposer.M();
                    Modifier textModifier = W0.m_2.d(focusModifier, false, descriptionSemantics, 1, null);
                    Function1 onClick = descriptionClick;
                    String clickedText = description;
                    descriptionComposer.S(-1021995680);
                    // With no callback, no b_2.d wrapper is added.
                    if (onClick != null) {
                        descriptionComposer.S(-1761074629);
                        boolean clickChanged = descriptionComposer.R(onClick) | descriptionComposer.R(clickedText);
                        Object clickValue = descriptionComposer.A();
                        if (clickChanged || clickValue == composerCompanion.a()) {
                            clickValue = (Function0<Unit>) () -> notifyDescriptionClick(onClick, clickedText);
                            descriptionComposer.q(clickValue);
                        }
                        Function0 clickAction = (Function0) clickValue;
                        descriptionComposer.M();
                        textModifier = androidx.compose.foundation.b_2.d(textModifier, false, null, null, clickAction, 7, null);
                    }
                    descriptionComposer.M();
                    descriptionComposer.M();
                    // descriptionText and the combined modifier go to h1_2.c; every other argument
                    // is left as passed here.
                    h1_2.c(descriptionText, textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, null, descriptionComposer, 0, 0, 262140);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object changedArg) {
                    renderDescription((Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            }, startRestartGroup, 54);
            // The change flags are rebuilt in AppContentDialog's parameter order by shifting each
            // slot to its new place. Example: confirmText moves 6 bits from 0x30000 to 0xc00000,
            // dismissText moves 9 bits from 0x180000 to 0x30000000, and onConfirm moves 24 bits
            // from bits 1-2 of dirty2 to 0x6000000. content gets a fixed 0xc00000 in the second
            // word.
            int shiftedDirty = dirty >> 9;
            int shiftedDirty2 = dirty2 >> 3;
            // The defaults value 32792 (0x8018) marks icon, centeredTitle and confirmEnabled as
            // omitted, so AppContentDialog replaces them with null, false and true. The confirm
            // button of a text dialog is therefore built with confirmEnabled true, not with the
            // false passed here.
            AppContentDialog(modifier2, title, titleContentDescription2, null, false, checkboxChecked2, checkboxText2,
                    confirmText2, onConfirm2, dismissText2, dismissOnClickOutside, onDismiss2, dismissOnBackPress,
                    thirdButtonText2, onThirdButton2, false, dismissViaThirdButton, descriptionContent, startRestartGroup,
                    dirty & 0x3fe | 0x70000 & shiftedDirty | shiftedDirty & 0x380000 | 0x1c00000 & dirty << 6
                    | dirty2 << 24 & 0xe000000 | dirty << 9 & 0x70000000,
                    shiftedDirty2 & 0x380 | (shiftedDirty2 & 0xe | 0xc00000 | shiftedDirty2 & 0x70) | dirty >> 12 & 0x1c00
                    | dirty2 & 0xe000 | dirty2 << 3 & 0x380000, 32792);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda captures the resolved values, the non-null title and description, and
        // the original flags and defaults.
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            Modifier modifierFinal = modifier2;
            String titleContentDescriptionFinal = titleContentDescription2;
            String descriptionContentDescriptionFinal = descriptionContentDescription2;
            String confirmTextFinal = confirmText2;
            String dismissTextFinal = dismissText2;
            String thirdButtonTextFinal = thirdButtonText2;
            Boolean checkboxCheckedFinal = checkboxChecked2;
            String checkboxTextFinal = checkboxText2;
            Function1 onConfirmFinal = onConfirm2;
            boolean clickOutsideFinal = dismissOnClickOutside;
            Function1 onDismissFinal = onDismiss2;
            boolean backPressFinal = dismissOnBackPress;
            Function1 onThirdButtonFinal = onThirdButton2;
            boolean viaThirdFinal = dismissViaThirdButton;
            Function1 onDescriptionClickFinal = onDescriptionClick2;
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> recomposeAppDialog(modifierFinal, title,
                    titleContentDescriptionFinal, description, descriptionContentDescriptionFinal, confirmTextFinal,
                    dismissTextFinal, thirdButtonTextFinal, checkboxCheckedFinal, checkboxTextFinal, onConfirmFinal,
                    clickOutsideFinal, onDismissFinal, backPressFinal, onThirdButtonFinal, viaThirdFinal,
                    onDescriptionClickFinal, changed, changed1, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Restart target for AppDialog: the same arguments and defaults, with bit 0 of changed set
     * before updateChangedFlags.
     */
    public static final Unit recomposeAppDialog(Modifier modifier, String title, String titleContentDescription,
            String description, String descriptionContentDescription, String confirmText, String dismissText,
            String thirdButtonText, Boolean checkboxChecked, String checkboxText, Function1 onConfirm,
            boolean dismissOnClickOutside, Function1 onDismiss, boolean dismissOnBackPress, Function1 onThirdButton,
            boolean dismissViaThirdButton, Function1 onDescriptionClick, int changed, int changed1, int defaults,
            Composer composer, int force) {
        AppDialog(modifier, title, titleContentDescription, description, descriptionContentDescription, confirmText,
                dismissText, thirdButtonText, checkboxChecked, checkboxText, onConfirm, dismissOnClickOutside, onDismiss,
                dismissOnBackPress, onThirdButton, dismissViaThirdButton, onDescriptionClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }
}
