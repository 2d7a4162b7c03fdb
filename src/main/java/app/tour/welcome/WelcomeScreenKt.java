/*
 * Builds the app tour's welcome screen in Jetpack Compose: a constraint layout that holds a hero
 * image and a vertically scrolling column of subtitle, title, description and two action buttons.
 * WelcomeScreen remembers a constraint Measurer, scope and state holders, then hands
 * MultiMeasureLayout a MeasurePolicy and a content lambda. The content places the hero with
 * ContentConstraints and the text column with ImageConstraints, both chosen from isLandscape and
 * isLargeScreen. BoxWithConstraintsContent arranges SyneRenStartButton and SyneRenSkipButton in a
 * column or a row depending on the measured width. The three top-level composables compute dirty
 * bits, skip when their inputs are unchanged, and register themselves for re-invocation on
 * recomposition.
 */
package app.tour.welcome;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.uicommon.composable.PrimaryButtonKt;
import app.uicommon.composable.SecondaryButtonKt;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import G.d0_2;
import G.j0_2;
import G.k0_2;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.material3.TextKt;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import app.resources.Strings;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.text.style.TextAlign;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl;
import androidx.constraintlayout.compose.Dimension;
import q1.G_2;
import q1.H_2;
import androidx.constraintlayout.compose.Measurer;
import q1.l_2;
import q1.x_2;

import androidx.compose.ui.Alignment;

/**
 * Holds the composables as static methods. The nested Function classes carry captured values into
 * constraint, semantics, placement and content callbacks, so each can be remembered and compared
 * as one object.
 */
public abstract class WelcomeScreenKt {
    /**
     * flags packs per-parameter change state in three-bit slots (modifier in bits 1-2, onClick in
     * bits 4-6), and bit 0 forces a rerun. defaults bit 0 means modifier was omitted, and bit 1
     * means onClick was.
     */
    public static final void SyneRenSkipButton(Modifier modifier, final Function0 onClick, Composer composer, final int flags, final int defaults) {
        Modifier modifier2;
        int dirty;
        // The group key must be distinct from the other composables' keys so the composer can
        // match this call's slot data across recompositions.
        Composer startRestartGroup = composer.startRestartGroup(81724018);
        // When the modifier is defaulted, its slot is marked static (6), so no change check is
        // made for it. The real default is substituted further down, only when the body actually
        // runs.
        if ((defaults & 1) != 0) {
            modifier2 = modifier;
            dirty = flags | 6;
        } else {
            modifier2 = modifier;
            // Only asks the composer when the caller left the slot as 0 (uncertain): 4 means
            // changed and 2 means same. A caller-supplied value is kept as is.
            dirty = ((flags & 6) == 0 ? startRestartGroup.changed(modifier2) ? 4 : 2 : 0) | flags;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((flags & 48) == 0) {
            dirty |= startRestartGroup.changedInstance(onClick) ? 32 : 16;
        }
        // Mask 19 keeps bit 0 and the low "same" bit of both slots. 18 means both slots are "same"
        // and no force bit is set. For example, a modifier reported same (2) plus an onClick
        // reported same (16) gives 18, and the body is skipped if the composer allows skipping.
        if ((dirty & 19) != 18 || !startRestartGroup.getSkipping()) {
            if ((defaults & 1) != 0) {
                // The default modifier is applied here, after the skip test, because a skipped
                // call never reads it.
                modifier2 = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(81724018, dirty, -1, "com.example.mail.ui.mail.syneren.compose.welcome.SyneRenSkipButton (WelcomeScreen.kt:185)");
            }
            // The test tag is applied first, so UI tests can locate this button through the tag
            // string.
            Modifier testTag = TestTagKt.testTag(modifier2, "welcome_continue_to_app");
            startRestartGroup.startReplaceableGroup(-1703920087);
            // Bits 4-6 equal to 32 mean onClick was reported changed. Only then, or on first
            // composition, is a new wrapper lambda stored. Otherwise the remembered one is reused,
            // and it still calls the onClick captured when it was created.
            boolean changed = (dirty & 112) == 32;
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> {
                    onClick.invoke();
                    return Unit.INSTANCE;
                };
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function0 function03 = (Function0) rememberedValue;
            startRestartGroup.endReplaceableGroup();
            // The keyboard-activation modifier and the button's own click each get a separately
            // remembered wrapper, but both forward to the same onClick.
            Modifier spaceAsEnter = ModifiersKt.spaceAsEnter(testTag, function03, startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(-1703918787);
            boolean changed2 = (dirty & 112) == 32;
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            // Same keying as the first wrapper. It lives in its own replaceable group so its slot
            // position stays stable.
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = (Function0<Unit>) () -> {
                    onClick.invoke();
                    return Unit.INSTANCE;
                };
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            Function0 function04 = (Function0) rememberedValue2;
            startRestartGroup.endReplaceableGroup();
            // 100663296 is 6 << 24, which marks the ninth argument (the title content lambda) as
            // static. Mask 252 (bits 2-7) tells the callee to use its own defaults for the third
            // through eighth arguments.
            SecondaryButtonKt.SecondaryButtonWithContent(spaceAsEnter, function04, false, null, 0L, 0L, 0L, 0L, WelcomeComposables.INSTANCE.getTitleComposable(), startRestartGroup, 100663296, 252);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previously emitted button nodes in place untouched.
            startRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing read during this call can invalidate it, so no
        // restart lambda is registered in that case.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier modifier3 = modifier2;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer2, changedFlags) -> {
                // The restart lambda re-runs with the resolved modifier and the original defaults
                // mask. flags | 1 sets the force bit so the rerun does not skip itself.
                SyneRenSkipButton(modifier3, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Same structure as SyneRenSkipButton, with its own group keys and test tag. It renders the
     * primary button style.
     */
    public static final void SyneRenStartButton(Modifier modifier, final Function0 onClick, Composer composer, final int flags, final int defaults) {
        Modifier modifier2;
        int dirty;
        Composer startRestartGroup = composer.startRestartGroup(541315359);
        if ((defaults & 1) != 0) {
            modifier2 = modifier;
            dirty = flags | 6;
        } else {
            modifier2 = modifier;
            dirty = ((flags & 6) == 0 ? startRestartGroup.changed(modifier2) ? 4 : 2 : 0) | flags;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((flags & 48) == 0) {
            dirty |= startRestartGroup.changedInstance(onClick) ? 32 : 16;
        }
        if ((dirty & 19) != 18 || !startRestartGroup.getSkipping()) {
            if ((defaults & 1) != 0) {
                modifier2 = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(541315359, dirty, -1, "com.example.mail.ui.mail.syneren.compose.welcome.SyneRenStartButton (WelcomeScreen.kt:208)");
            }
            Modifier testTag = TestTagKt.testTag(modifier2, "welcome_start_app_tour");
            startRestartGroup.startReplaceableGroup(-1300324729);
            boolean changed = (dirty & 112) == 32;
            Object rememberedValue = startRestartGroup.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = (Function0<Unit>) () -> {
                    onClick.invoke();
                    return Unit.INSTANCE;
                };
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            Function0 function03 = (Function0) rememberedValue;
            startRestartGroup.endReplaceableGroup();
            Modifier spaceAsEnter = ModifiersKt.spaceAsEnter(testTag, function03, startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(-1300323333);
            boolean changed2 = (dirty & 112) == 32;
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                rememberedValue2 = (Function0<Unit>) () -> {
                    onClick.invoke();
                    return Unit.INSTANCE;
                };
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            Function0 function04 = (Function0) rememberedValue2;
            startRestartGroup.endReplaceableGroup();
            // Arguments 0 and 6 are two change words: the second marks the eleventh argument (the
            // start-button content lambda) as static. Mask 1020 (bits 2-9) defaults the third
            // through tenth arguments.
            PrimaryButtonKt.PrimaryButtonContent(spaceAsEnter, function04, false, null, false, 0L, 0L, 0L, 0L, 0L, WelcomeComposables.INSTANCE.getStartButtonComposable(), startRestartGroup, 0, 6, 1020);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            final Modifier modifier3 = modifier2;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer2, changedFlags) -> {
                SyneRenStartButton(modifier3, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(flags | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Slots are isLargeScreen (bits 1-2), isLandscape (4-6), navigateToHome (7-9) and
     * navigateToSyneRen (10-12). Bit 0 forces a rerun.
     */
    public static final void WelcomeScreen(final boolean isLargeScreen, final boolean isLandscape, final Function0 navigateToHome, final Function0 navigateToSyneRen, Composer composer, final int flags) {
        int dirty;
        // Both navigation lambdas are required: a null throws before any composition work starts.
        Intrinsics.checkNotNullParameter(navigateToHome, "navigateToHome");
        Intrinsics.checkNotNullParameter(navigateToSyneRen, "navigateToSyneRen");
        Composer startRestartGroup = composer.startRestartGroup(1879731661);
        // Each parameter is checked only when the caller left its slot at 0. Booleans are compared
        // by value, and the lambdas by instance identity.
        if ((flags & 6) == 0) {
            dirty = (startRestartGroup.changed(isLargeScreen) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        if ((flags & 48) == 0) {
            dirty |= startRestartGroup.changed(isLandscape) ? 32 : 16;
        }
        if ((flags & 384) == 0) {
            dirty |= startRestartGroup.changedInstance(navigateToHome) ? 256 : 128;
        }
        if ((flags & 3072) == 0) {
            dirty |= startRestartGroup.changedInstance(navigateToSyneRen) ? 2048 : 1024;
        }
        // 1171 is 1024+128+16+2+1, and 1170 is every slot "same" with no force bit. The whole
        // screen is skipped only in that case and only when the composer permits skipping.
        if ((dirty & 1171) != 1170 || !startRestartGroup.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1879731661, dirty, -1, "com.example.mail.ui.mail.syneren.compose.welcome.WelcomeScreen (WelcomeScreen.kt:64)");
            }
            // The accessibility description is resolved here, outside the layout content. The
            // content lambda captures it, and it keys the description semantics there.
            final String string = StringResources_androidKt.stringResource(Strings.welcome_description_accessibility, startRestartGroup, 0);
            Modifier sizeModifier = SizeKt.f(Modifier.Companion, 0.0f, 1, null);
            startRestartGroup.startReplaceableGroup(-1003410150);
            startRestartGroup.startReplaceableGroup(212064437);
            startRestartGroup.endReplaceableGroup();
            // Inlined constraint layout: measurer, scope and state holders are remembered once
            Density density = (Density) startRestartGroup.consume(CompositionLocalsKt.getLocalDensity());
            // Each holder below is remembered without keys, so it is created on first composition
            // and kept for as long as this call stays in the composition. The Measurer keeps the
            // density that was current at creation.
            Object rememberedValue = startRestartGroup.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new Measurer(density);
                startRestartGroup.updateRememberedValue(rememberedValue);
            }
            final Measurer constraintMeasurer = (Measurer) rememberedValue;
            Object rememberedValue2 = startRestartGroup.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new ConstraintLayoutScope();
                startRestartGroup.updateRememberedValue(rememberedValue2);
            }
            final ConstraintLayoutScope constraintLayoutScope = (ConstraintLayoutScope) rememberedValue2;
            Object rememberedValue3 = startRestartGroup.rememberedValue();
            if (rememberedValue3 == companion.getEmpty()) {
                // This Boolean exists only so that flipping it invalidates the measure policy,
                // which reads it.
                rememberedValue3 = SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
                startRestartGroup.updateRememberedValue(rememberedValue3);
            }
            final MutableState mutableState = (MutableState) rememberedValue3;
            Object rememberedValue4 = startRestartGroup.rememberedValue();
            if (rememberedValue4 == companion.getEmpty()) {
                // The constraint set wraps the same remembered scope that the content lambda fills
                // in, so measurement sees the constraints declared during composition.
                rememberedValue4 = new ConstraintSetForInlineDsl(constraintLayoutScope);
                startRestartGroup.updateRememberedValue(rememberedValue4);
            }
            final ConstraintSetForInlineDsl constraintLayoutRemeasure = (ConstraintSetForInlineDsl) rememberedValue4;
            Object rememberedValue5 = startRestartGroup.rememberedValue();
            if (rememberedValue5 == companion.getEmpty()) {
                // The content lambda writes this Unit state on each run, and the measure policy
                // reads it. That links a recomposition of the content to the measurement that
                // follows, under the policy supplied at creation.
                rememberedValue5 = SnapshotStateKt.mutableStateOf(Unit.INSTANCE, SnapshotStateKt.k());
                startRestartGroup.updateRememberedValue(rememberedValue5);
            }
            final MutableState mutableState2 = (MutableState) rememberedValue5;
            // The policy is rebuilt only when the Measurer instance differs from the remembered
            // one. The constant 257 is also passed to the measurer below.
            boolean changed = startRestartGroup.changedInstance(constraintMeasurer) | startRestartGroup.changed(257);
            Object rememberedValue6 = startRestartGroup.rememberedValue();
            if (changed || rememberedValue6 == companion.getEmpty()) {
                rememberedValue6 = new MeasurePolicy() {
                    @Override
                    public final MeasureResult h(MeasureScope measureScope, List list, long constraints) {
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        // The result is discarded: the read itself subscribes this measure pass to
                        // the state that the content lambda writes.
                        mutableState2.getValue();
                        // A new LinkedHashMap is filled during this call. The placement block
                        // below receives that same map, so placement must follow the measure that
                        // produced it.
                        long size = constraintMeasurer.i(constraints, measureScope.getLayoutDirection(), constraintLayoutRemeasure, list, linkedHashMap, 257);
                        // Reading the toggle registers a dependency, so the SideEffect that flips
                        // it forces a new measure pass.
                        mutableState.getValue();
                        // The packed long returned by the measurer is split into the two IntSize
                        // parts, which become the layout's dimensions. WelcomeMeasureBlock does
                        // the placing.
                        return MeasureScope.layout$default(measureScope, IntSize.g(size), IntSize.f(size), null, new WelcomeMeasureBlock(constraintMeasurer, list, linkedHashMap), 4, null);
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue6);
            }
            MeasurePolicy measurePolicy = (MeasurePolicy) rememberedValue6;
            Object rememberedValue7 = startRestartGroup.rememberedValue();
            if (rememberedValue7 == companion.getEmpty()) {
                // Remembered with no keys because it captures only remembered holders. It flips
                // the Boolean and passes true to the constraint set's j method.
                rememberedValue7 = (Function0<Unit>) () -> {
                    mutableState.setValue(!(Boolean) mutableState.getValue());
                    constraintLayoutRemeasure.j(true);
                    return Unit.INSTANCE;
                };
                startRestartGroup.updateRememberedValue(rememberedValue7);
            }
            final Function0 function03 = (Function0) rememberedValue7;
            boolean changed2 = startRestartGroup.changedInstance(constraintMeasurer);
            Object rememberedValue8 = startRestartGroup.rememberedValue();
            if (changed2 || rememberedValue8 == companion.getEmpty()) {
                // Rebuilt only with a new Measurer, this lambda hands the semantics receiver and
                // the measurer to G_2.a.
                rememberedValue8 = (Function1<SemanticsPropertyReceiver, Unit>) semanticsPropertyReceiver -> {
                    G_2.a(semanticsPropertyReceiver, constraintMeasurer);
                    return Unit.INSTANCE;
                };
                startRestartGroup.updateRememberedValue(rememberedValue8);
            }
            // MultiMeasureLayout receives the semantics-wrapped modifier, the remembered content
            // lambda and the custom measure policy. The trailing flags mark the content lambda as
            // static.
            LayoutKt.MultiMeasureLayout(SemanticsModifierKt.semantics$default(sizeModifier, false, (Function1) rememberedValue8, 1, null), ComposableLambdaKt.rememberComposableLambda(1200550679, true, new Function2<Composer, Integer, Unit>() {
                @Override
                public Unit invoke(Composer composer2, Integer changedFlags) {
                    int contentFlags = changedFlags;
                    // The content lambda skips only when its change bits say "same" (2) and the
                    // composer permits skipping.
                    if ((contentFlags & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1200550679, contentFlags, -1, "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)");
                    }
                    // This write happens on every non-skipped content run, which pairs with the
                    // read in the measure policy.
                    mutableState2.setValue(Unit.INSTANCE);
                    // The scope's g value is captured before the constraints are redeclared. The
                    // check at the end compares against it to decide whether a remeasure is
                    // needed.
                    int helpersHashCode = constraintLayoutScope.g();
                    constraintLayoutScope.h();
                    ConstraintLayoutScope layoutScope = constraintLayoutScope;
                    composer2.startReplaceableGroup(-1160066231);
                    // References come from the scope in a fixed order. heroRef constrains the
                    // image, and contentRef constrains the scrolling column.
                    ConstraintLayoutScope.ConstrainedLayoutReferences refs = layoutScope.l();
                    ConstrainedLayoutReference heroRef = refs.a();
                    ConstrainedLayoutReference contentRef = refs.d();
                    refs.e();
                    Modifier.Companion modifier = Modifier.Companion;
                    composer2.startReplaceableGroup(1486598486);
                    // The hero constraints depend only on the two booleans, so a new
                    // ContentConstraints is stored only when either one changes.
                    boolean heroChanged = composer2.changed(isLandscape) | composer2.changed(isLargeScreen);
                    Object rememberedValue = composer2.rememberedValue();
                    if (heroChanged || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new ContentConstraints(isLandscape, isLargeScreen);
                        composer2.updateRememberedValue(rememberedValue);
                    }
                    Function1 heroConstraints = (Function1) rememberedValue;
                    composer2.endReplaceableGroup();
                    // The hero gets its place in the layout through constrainAs. Its flags (48)
                    // mark the content-scale argument as static.
                    WelcomeHeroKt.WelcomeHero(layoutScope.constrainAs(modifier, heroRef, heroConstraints), ContentScale.Companion.c(), composer2, 48, 0);
                    composer2.startReplaceableGroup(1486618297);
                    // The column's constraints also key on heroRef, because ImageConstraints links
                    // its edges to that reference.
                    boolean contentChanged = composer2.changed(isLandscape) | composer2.changed(isLargeScreen) | composer2.changed(heroRef);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (contentChanged || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new ImageConstraints(isLandscape, isLargeScreen, heroRef);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    Function1 contentConstraints = (Function1) rememberedValue2;
                    composer2.endReplaceableGroup();
                    // The scroll state starts at offset 0 and is remembered, so the scroll
                    // position survives recomposition. The scroll modifier wraps the constrained
                    // modifier, so the column scrolls within the area the constraints give it.
                    Modifier verticalScroll$default = ScrollKt.verticalScroll$default(layoutScope.constrainAs(modifier, contentRef, contentConstraints), ScrollKt.rememberScrollState(0, composer2, 0, 1), false, null, false, 14, null);
                    Alignment.Companion alignment = Alignment.Companion;
                    MeasurePolicy boxMeasurePolicy = BoxKt.h(alignment.o(), false);
                    // The Box node below is emitted inline. Its composite key hash and composition
                    // locals are captured before the node is created or reused.
                    int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap localMap = composer2.getCurrentCompositionLocalMap();
                    Modifier boxModifier = ComposedModifierKt.materializeModifier(composer2, verticalScroll$default);
                    ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
                    Function0 constructor = uiNode.getConstructor();
                    // Emitting a UI node needs an applier. Without one, invalidApplier throws.
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    // A node is created only during insertion. On recomposition the existing node
                    // is reused, and only the updates that follow are applied to it.
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    Composer boxUpdater = Updater.a(composer2);
                    Updater.c(boxUpdater, boxMeasurePolicy, uiNode.getSetMeasurePolicy());
                    Updater.c(boxUpdater, localMap, uiNode.getSetResolvedCompositionLocals());
                    Function2 setCompositeKeyHash = uiNode.getSetCompositeKeyHash();
                    // The key hash is written to the node only on insertion or when it differs
                    // from the remembered one, so unchanged nodes avoid the setter call.
                    if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), compositeKeyHash)) {
                        boxUpdater.updateRememberedValue(compositeKeyHash);
                        boxUpdater.apply(compositeKeyHash, setCompositeKeyHash);
                    }
                    Updater.c(boxUpdater, boxModifier, uiNode.getSetModifier());
                    BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
                    // The 20 dp horizontal padding is reused below for the button box, so the text
                    // and the buttons share the same side inset.
                    float horizontalPadding = 20;
                    Modifier paddedModifier = PaddingKt.k(modifier, Dp.l(horizontalPadding), 0.0f, 2, null);
                    Alignment.Horizontal horizontal = alignment.g();
                    // The column's children are emitted straight into this node until the matching
                    // endNode. The flags (48) mark the alignment argument as static.
                    MeasurePolicy columnMeasurePolicy = ColumnKt.a(Arrangement.INSTANCE.g(), horizontal, composer2, 48);
                    int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap localMap2 = composer2.getCurrentCompositionLocalMap();
                    Modifier columnModifier = ComposedModifierKt.materializeModifier(composer2, paddedModifier);
                    Function0 constructor2 = uiNode.getConstructor();
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor2);
                    } else {
                        composer2.useNode();
                    }
                    Composer columnUpdater = Updater.a(composer2);
                    Updater.c(columnUpdater, columnMeasurePolicy, uiNode.getSetMeasurePolicy());
                    Updater.c(columnUpdater, localMap2, uiNode.getSetResolvedCompositionLocals());
                    Function2 setCompositeKeyHash2 = uiNode.getSetCompositeKeyHash();
                    if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), compositeKeyHash2)) {
                        columnUpdater.updateRememberedValue(compositeKeyHash2);
                        columnUpdater.apply(compositeKeyHash2, setCompositeKeyHash2);
                    }
                    Updater.c(columnUpdater, columnModifier, uiNode.getSetModifier());
                    ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                    // The 45 dp value is used twice: once as the spacer above the subtitle, and
                    // once as the top padding of the button box.
                    float topSpace = 45;
                    SpacerKt.Spacer(SizeKt.i(modifier, Dp.l(topSpace)), composer2, 6);
                    String subtitle = StringResources_androidKt.stringResource(Strings.welcome_subtitle, composer2, 0);
                    Modifier testTag = TestTagKt.testTag(modifier, "welcome_subtitle");
                    TextAlign.Companion textAlign = TextAlign.Companion;
                    // Mask 65020 leaves most text arguments at their defaults. Only the text, the
                    // modifier, the alignment and the style argument are supplied explicitly.
                    TextKt.b(subtitle, testTag, 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign.a()), 0L, 0, false, 0, 0, null, ThemeKt.getWelcomeScreenTextStyle(composer2, 0), composer2, 48, 0, 65020);
                    float textSpace = 24;
                    SpacerKt.Spacer(SizeKt.i(modifier, Dp.l(textSpace)), composer2, 6);
                    TextKt.b(StringResources_androidKt.stringResource(Strings.welcome_title, composer2, 0), TestTagKt.testTag(modifier, "welcome_title"), 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign.a()), 0L, 0, false, 0, 0, null, ThemeKt.getHeadingTextStyle(composer2, 0), composer2, 48, 0, 65020);
                    SpacerKt.Spacer(SizeKt.i(modifier, Dp.l(textSpace)), composer2, 6);
                    String description = StringResources_androidKt.stringResource(Strings.welcome_description, composer2, 0);
                    Modifier testTag3 = TestTagKt.testTag(modifier, "welcome_description");
                    // The semantics lambda is keyed on the accessibility string, so a change of
                    // locale or resource produces a new lambda and leaves the visible text
                    // untouched.
                    composer2.startReplaceableGroup(1526784613);
                    boolean descriptionChanged = composer2.changed(string);
                    Object rememberedValue3 = composer2.rememberedValue();
                    if (descriptionChanged || rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new SemanticsDescription(string);
                        composer2.updateRememberedValue(rememberedValue3);
                    }
                    Function1 descriptionSemantics = (Function1) rememberedValue3;
                    composer2.endReplaceableGroup();
                    TextKt.b(description, SemanticsModifierKt.semantics$default(testTag3, false, descriptionSemantics, 1, null), 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign.a()), 0L, 0, false, 0, 0, null, ThemeKt.getNormalTextStyle16dp(composer2, 0), composer2, 0, 0, 65020);
                    // The button area is measured with BoxWithConstraints, so its content can read
                    // the available width. Flags 3078 are 3072 + 6, which mark the modifier and
                    // the content lambda as static.
                    BoxWithConstraintsKt.BoxWithConstraints(PaddingKt.m(PaddingKt.k(modifier, Dp.l(horizontalPadding), 0.0f, 2, null), 0.0f, Dp.l(topSpace), 0.0f, 0.0f, 13, null), null, false, ComposableLambdaKt.rememberComposableLambda(-431013948, true, new BoxWithConstraintsContent(navigateToSyneRen, navigateToHome), composer2, 54), composer2, 3078, 6);
                    // The last spacer is sized by j0_2 and k0_2 from d0_2, and is placed after the
                    // buttons at the bottom of the scrolling column.
                    SpacerKt.Spacer(j0_2.a(modifier, k0_2.c(d0_2.a, composer2, 6)), composer2, 0);
                    // The two endNode calls close the Column and then the Box, in reverse order of
                    // their starts, so the node tree stays balanced.
                    composer2.endNode();
                    composer2.endNode();
                    composer2.endReplaceableGroup();
                    // Helpers changed during this composition: trigger a remeasure
                    if (constraintLayoutScope.g() != helpersHashCode) {
                        // The toggle lambda runs after this composition is applied, so the measure
                        // pass sees the redeclared constraints instead of those from the previous
                        // run.
                        EffectsKt.SideEffect(function03, composer2, 6);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    return Unit.INSTANCE;
                }
            }, startRestartGroup, 54), measurePolicy, startRestartGroup, 48, 0);
            startRestartGroup.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the whole previously built layout, including every remembered holder.
            startRestartGroup.skipToGroupEnd();
        }
        // Only the four parameters are captured for the restart. The remembered holders are
        // recovered from the slot table when WelcomeScreen runs again.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer2, changedFlags) -> {
                // flags | 1 forces the rerun past the skip check, even when every slot still reads
                // "same".
                WelcomeScreen(isLargeScreen, isLandscape, navigateToHome, navigateToSyneRen, composer2, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Placement callback for one measure pass. It keeps that pass's measurer, measurables and
     * placeable map, so placement uses exactly what was measured.
     */
    public static final class WelcomeMeasureBlock extends Lambda implements Function1 {
        public final Measurer measurer;
        public final List measurables;
        public final Map placeables;

        public WelcomeMeasureBlock(Measurer measurer, List measurables, Map placeables) {
            super(1);
            this.measurer = measurer;
            this.measurables = measurables;
            this.placeables = placeables;
        }

        public final void invoke(Placeable.PlacementScope placementScope) {
            // Delegates all placement to the measurer's h method, with the map that the matching
            // measure call filled.
            this.measurer.h(placementScope, this.measurables, this.placeables);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((Placeable.PlacementScope) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Constraint block applied to the hero reference. Its two flags are fixed at construction, and
     * WelcomeScreen keys the remembered instance on them.
     */
    public static final class ContentConstraints implements Function1 {
        public final boolean isLandscape;
        public final boolean isLargeScreen;

        public ContentConstraints(boolean isLandscape, boolean isLargeScreen) {
            this.isLandscape = isLandscape;
            this.isLargeScreen = isLargeScreen;
        }

        @Override
        public Object invoke(Object obj) {
            invoke((ConstrainScope) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(ConstrainScope constrainScope) {
            Intrinsics.checkNotNullParameter(constrainScope, "$this$constrainAs");
            // The first branch runs only for landscape on a non-large screen. For example,
            // isLandscape true with isLargeScreen true falls through to the second branch.
            if (this.isLandscape && !this.isLargeScreen) {
                Dimension.Companion dimension = Dimension.Companion;
                constrainScope.p(dimension.e(0.33f));
                constrainScope.n(dimension.e(1.0f));
                // In this branch the block returns right after linking through H_2.a, so none of
                // the calls below apply.
                H_2.a(constrainScope.h(), constrainScope.g().e(), 0.0f, 0.0f, 6, null);
                return;
            }
            Dimension.Companion dimension = Dimension.Companion;
            // The fraction is 0.4 on large screens and 0.3 otherwise. Landscape on a large screen
            // gets 0.4, the same as portrait on a large screen.
            constrainScope.n(dimension.e(this.isLargeScreen ? 0.4f : 0.3f));
            constrainScope.p(dimension.b());
            x_2.b(constrainScope.i(), constrainScope.g().f(), 0.0f, 0.0f, 6, null);
        }
    }

    /**
     * Constraint block applied to the scrolling column. startRef is the hero reference, so the
     * column's position depends on where the hero is placed.
     */
    public static final class ImageConstraints implements Function1 {
        public final boolean isLandscape;
        public final boolean isLargeScreen;
        public final ConstrainedLayoutReference startRef;

        public ImageConstraints(boolean isLandscape, boolean isLargeScreen, ConstrainedLayoutReference startRef) {
            this.isLandscape = isLandscape;
            this.isLargeScreen = isLargeScreen;
            this.startRef = startRef;
        }

        @Override
        public Object invoke(Object obj) {
            invoke((ConstrainScope) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(ConstrainScope constrainScope) {
            Intrinsics.checkNotNullParameter(constrainScope, "$this$constrainAs");
            // The condition matches ContentConstraints, so the hero and the column always take the
            // same layout case together.
            if (this.isLandscape && !this.isLargeScreen) {
                // In the compact-landscape case only two links are made: one to the hero through
                // startRef.d() and one to the parent.
                H_2.a(constrainScope.h(), this.startRef.d(), 0.0f, 0.0f, 6, null);
                H_2.a(constrainScope.f(), constrainScope.g().d(), 0.0f, 0.0f, 6, null);
            } else {
                // In every other case the column is linked to the hero through startRef.c(), and
                // its remaining sides are linked to the parent.
                x_2.b(constrainScope.i(), this.startRef.c(), 0.0f, 0.0f, 6, null);
                H_2.a(constrainScope.h(), constrainScope.g().e(), 0.0f, 0.0f, 6, null);
                H_2.a(constrainScope.f(), constrainScope.g().d(), 0.0f, 0.0f, 6, null);
                x_2.b(constrainScope.d(), constrainScope.g().c(), 0.0f, 0.0f, 6, null);
                constrainScope.n(Dimension.Companion.a());
            }
            // Runs in both branches, combining the a() dimension with a 500 dp value through
            // l_2.a.
            constrainScope.p(l_2.a(Dimension.Companion.a(), Dp.l(500)));
        }
    }

    /**
     * Semantics block for the description text. It carries the separate accessibility string, so
     * assistive output can differ from the visible description.
     */
    public static final class SemanticsDescription implements Function1 {
        public final String accessibilityText;

        public SemanticsDescription(String accessibilityText) {
            this.accessibilityText = accessibilityText;
        }

        @Override
        public Object invoke(Object obj) {
            invoke((SemanticsPropertyReceiver) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(SemanticsPropertyReceiver semanticsPropertyReceiver) {
            Intrinsics.checkNotNullParameter(semanticsPropertyReceiver, "$this$semantics");
            // The accessibility string captured at construction goes to SemanticsPropertiesKt.a0
            // for this node.
            SemanticsPropertiesKt.a0(semanticsPropertyReceiver, this.accessibilityText);
        }
    }

    /**
     * Content of the button BoxWithConstraints. It holds the two navigation callbacks and chooses
     * the button arrangement on each composition from the available width.
     */
    public static final class BoxWithConstraintsContent implements Function3 {
        public final Function0 navigateToSyneRen;
        public final Function0 navigateToHome;

        public BoxWithConstraintsContent(Function0 navigateToSyneRen, Function0 navigateToHome) {
            this.navigateToSyneRen = navigateToSyneRen;
            this.navigateToHome = navigateToHome;
        }

        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            invoke((BoxWithConstraintsScope) obj, (Composer) obj2, ((Number) obj3).intValue());
            return Unit.INSTANCE;
        }

        /**
         * Only the scope slot (bits 1-2) is tracked here, and the two navigation callbacks are
         * fixed fields of this instance. The skip test below therefore considers the scope alone.
         */
        public final void invoke(BoxWithConstraintsScope boxWithConstraintsScope, Composer composer, int flags) {
            Intrinsics.checkNotNullParameter(boxWithConstraintsScope, "$this$BoxWithConstraints");
            if ((flags & 6) == 0) {
                flags |= composer.changed(boxWithConstraintsScope) ? 4 : 2;
            }
            if ((flags & 19) == 18 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-431013948, flags, -1, "com.example.mail.ui.mail.syneren.compose.welcome.WelcomeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (WelcomeScreen.kt:146)");
            }
            // maxWidth comes from the scope's d method. Both the branch choice and the row's
            // per-button width derive from it.
            float maxWidth = boxWithConstraintsScope.d();
            // Narrow screens stack the buttons, wider ones place them side by side
            if (Dp.k(maxWidth, Dp.l(400)) < 0) {
                composer.startReplaceableGroup(1860739606);
                Alignment.Horizontal horizontal = Alignment.Companion.g();
                Function0 startAction = this.navigateToSyneRen;
                Function0 skipAction = this.navigateToHome;
                Modifier.Companion modifier = Modifier.Companion;
                // Column branch: each button is given its own modifier, and the start button is
                // emitted above the skip button with a 6 dp spacer between them.
                MeasurePolicy columnMeasurePolicy = ColumnKt.a(Arrangement.INSTANCE.g(), horizontal, composer, 48);
                int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
                Function0 constructor = uiNode.getConstructor();
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Composer updater = Updater.a(composer);
                Updater.c(updater, columnMeasurePolicy, uiNode.getSetMeasurePolicy());
                Updater.c(updater, localMap, uiNode.getSetResolvedCompositionLocals());
                Function2 setCompositeKeyHash = uiNode.getSetCompositeKeyHash();
                if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                    updater.updateRememberedValue(compositeKeyHash);
                    updater.apply(compositeKeyHash, setCompositeKeyHash);
                }
                Updater.c(updater, columnModifier, uiNode.getSetModifier());
                ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                // Flags 6 mark the modifier as static, so only onClick is checked for change
                // inside the button.
                SyneRenStartButton(SizeKt.h(modifier, 0.0f, 1, null), startAction, composer, 6, 0);
                SpacerKt.Spacer(SizeKt.i(modifier, Dp.l(6)), composer, 6);
                SyneRenSkipButton(SizeKt.h(modifier, 0.0f, 1, null), skipAction, composer, 6, 0);
                composer.endNode();
                composer.endReplaceableGroup();
            } else {
                composer.startReplaceableGroup(1861160710);
                // Row branch: the skip button comes first and the start button second, the reverse
                // of the column branch's order.
                Arrangement.f_2 arrangement = Arrangement.INSTANCE.d();
                Function0 skipAction = this.navigateToHome;
                Function0 startAction = this.navigateToSyneRen;
                Modifier.Companion modifier = Modifier.Companion;
                MeasurePolicy rowMeasurePolicy = RowKt.b(arrangement, Alignment.Companion.l(), composer, 6);
                int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
                Function0 constructor = uiNode.getConstructor();
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                Composer updater = Updater.a(composer);
                Updater.c(updater, rowMeasurePolicy, uiNode.getSetMeasurePolicy());
                Updater.c(updater, localMap, uiNode.getSetResolvedCompositionLocals());
                Function2 setCompositeKeyHash = uiNode.getSetCompositeKeyHash();
                if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                    updater.updateRememberedValue(compositeKeyHash);
                    updater.apply(compositeKeyHash, setCompositeKeyHash);
                }
                Updater.c(updater, rowModifier, uiNode.getSetModifier());
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                // Each button gets half of the measured width left after the spacer. For example,
                // a width of 480 dp gives 236 dp per button, with an 8 dp spacer between them.
                float halfWidth = (maxWidth - 8) / 2;
                // With maxWidth at 400 dp, the smallest value that can reach this branch when Dp.k
                // returns zero, the formula gives (400 - 8) / 2 = 196 dp per button.
                Modifier halfWidthModifier = SizeKt.u(modifier, Dp.l(halfWidth));
                float buttonHeight = 42;
                SyneRenSkipButton(SizeKt.k(halfWidthModifier, Dp.l(buttonHeight), 0.0f, 2, null), skipAction, composer, 0, 0);
                // The 8 dp spacer here must equal the 8 subtracted when computing halfWidth.
                // Otherwise the two buttons plus the spacer would not add up to maxWidth.
                SpacerKt.Spacer(SizeKt.u(modifier, Dp.l(8)), composer, 6);
                SyneRenStartButton(SizeKt.k(SizeKt.u(modifier, Dp.l(halfWidth)), Dp.l(buttonHeight), 0.0f, 2, null), startAction, composer, 0, 0);
                // Closes the Row node before its group ends, keeping node emission balanced
                // exactly as in the column branch.
                composer.endNode();
                composer.endReplaceableGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
