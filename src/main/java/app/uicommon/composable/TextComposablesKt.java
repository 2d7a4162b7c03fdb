/*
 * Builds a row layout node holding an optional icon and a text label resolved from a string
 * resource, with an onClick callback attached through the row's modifier. ClickableTextWithIcon
 * first folds every argument into change flags. It skips its whole body when no argument changed
 * and the composer allows skipping. Otherwise it substitutes defaults, caches its click and
 * semantics lambdas (which delegate to invokeOnClick and setTextSemantics) in remembered slots,
 * and emits the row and its children. Before returning it registers a restart lambda that
 * re-enters through restartClickableTextWithIcon on recomposition.
 */
package app.uicommon.composable;

import androidx.compose.ui.Alignment;

import android.content.Context;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.IntrinsicKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.TestTagKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.graphics.Color;

import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import semantics.SemanticsModifiers;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.text.style.TextOverflow;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class TextComposablesKt {
    /**
     * changed and changed1 carry the caller's per-argument state, three bits per argument starting
     * at bit 1, with bit 0 forcing a rerun; defaults has bit i set when argument i should take its
     * default, so 0x100 selects the default iconSpacing and 0x400 drops the icon.
     */
    public static final void ClickableTextWithIcon(Modifier modifier, String iconTestTag, int textResId, long textColor,
            TextStyle textStyle, long iconTint, int maxLines, int overflow, float iconSpacing, Function0 onClick,
            Integer iconResId, Composer composer, int changed, int changed1, int defaults) {
        int dirty = changed;
        // A null modifier, textStyle or onClick throws here, before any group is opened.
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(textStyle, "textStyle");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Opens the restart group under a fixed key, the same key later passed to traceEventStart.
        Composer restarted = composer.startRestartGroup(-965816757);
        // Change tracking: each parameter gets flags telling whether it is static, changed or unchanged.
        if ((defaults & 1) != 0) {
            // The modifier's slot is bits 1-2: 6 when defaulted (static), otherwise 4 if the
            // composer sees a new value and 2 if it equals last time; a caller-supplied nonzero
            // slot is kept as is.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restarted.changed(modifier) ? 4 : 2) | changed;
        }
        int testTagDefault = defaults & 2;
        String testTag;
        if (testTagDefault != 0) {
            dirty |= 0x30;
            testTag = iconTestTag;
        } else if ((changed & 0x30) == 0) {
            testTag = iconTestTag;
            dirty |= restarted.changed(iconTestTag) ? 32 : 16;
        } else {
            testTag = iconTestTag;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            // textResId uses the slot three bits up, bits 7-8, with 256 for changed and 128 for
            // unchanged; each later argument repeats the pattern three bits higher.
            dirty |= restarted.changed(textResId) ? 256 : 128;
        }
        int textColorDefault = defaults & 8;
        if (textColorDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restarted.changed(textColor) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restarted.changed(textStyle) ? 16384 : 8192;
        }
        int iconTintDefault = defaults & 0x20;
        if (iconTintDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restarted.changed(iconTint) ? 131072 : 65536;
        }
        int maxLinesDefault = defaults & 0x40;
        if (maxLinesDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restarted.changed(maxLines) ? 1048576 : 524288;
        }
        int overflowDefault = defaults & 0x80;
        if (overflowDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restarted.changed(overflow) ? 8388608 : 4194304;
        }
        int spacingDefault = defaults & 0x100;
        if (spacingDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restarted.changed(iconSpacing) ? 67108864 : 33554432;
        }
        if ((defaults & 0x200) != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            // changedInstance compares the function object itself, so passing a fresh lambda on
            // every call marks onClick changed and blocks skipping.
            dirty |= restarted.changedInstance(onClick) ? 536870912 : 268435456;
        }
        int iconDefault = defaults & 0x400;
        int dirty1;
        // dirty has slots for only ten arguments (bits 1 to 30), so iconResId, the eleventh,
        // starts over in bits 1-2 of dirty1.
        if (iconDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restarted.changed(iconResId) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        Integer icon;
        // Nothing changed since the last composition: skip this group.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 3) == 2 && restarted.getSkipping()) {
            restarted.skipToGroupEnd();
            // Skipping keeps the passed icon and tag, so the restart lambda below still captures
            // them.
            icon = iconResId;
        } else {
            // Defaults apply only on the executing path: with defaults = 0x40, maxLines becomes
            // Integer.MAX_VALUE whatever was passed, and with 0x400 the icon becomes null, so no
            // icon is composed.
            if (testTagDefault != 0) {
                testTag = null;
            }
            textColor = textColorDefault != 0 ? Color.Companion.getUnspecified() : textColor;
            iconTint = iconTintDefault != 0 ? Color.Companion.getUnspecified() : iconTint;
            if (maxLinesDefault != 0) {
                maxLines = Integer.MAX_VALUE;
            }
            overflow = overflowDefault != 0 ? TextOverflow.Companion.getClip() : overflow;
            if (spacingDefault != 0) {
                iconSpacing = Dp.of(4);
            }
            if (iconDefault != 0) {
                icon = null;
            } else {
                icon = iconResId;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-965816757, dirty, dirty1,
                        "app.uicommon.composable.ClickableTextWithIcon (TextComposables.kt:47)");
            }
            Alignment.Companion alignments = Alignment.Companion;
            Alignment.Vertical verticalAlignment = alignments.getCenterVertically();
            Modifier intrinsicModifier = IntrinsicKt.a(modifier, IntrinsicSize.Min);
            restarted.startReplaceGroup(-800949303);
            // True only when the onClick slot reads 4 (changed), meaning bits 28-30 equal
            // 0x20000000; an unchanged or static onClick keeps the cached handler.
            int onClickChanged = (0x70000000 & dirty) == 536870912 ? 1 : 0;
            Object rememberedClick = restarted.rememberedValue();
            // The wrapper lambda is rebuilt only when onClick changed or the slot is still empty,
            // so the modifier receives the same handler object across recompositions.
            if (onClickChanged != 0 || rememberedClick == Composer.Companion.getEmpty()) {
                rememberedClick = (Function0<Unit>) () -> invokeOnClick(onClick);
                restarted.updateRememberedValue(rememberedClick);
            }
            Function0 clickHandler = (Function0) rememberedClick;
            restarted.endReplaceGroup();
            Modifier rowModifier = PaddingKt.i(ClickableKt.d(intrinsicModifier, false, null, null,
                    clickHandler, 7, null), Dp.of(4));
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.a.f(), verticalAlignment, restarted, 48);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restarted, 0);
            CompositionLocalMap localMap = restarted.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.e(restarted, rowModifier);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            if (restarted.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Emit the row layout node.
            restarted.startReusableNode();
            // On first composition a new node is created from the factory; on recomposition the
            // existing node at this position is reused and only updated.
            if (restarted.getInserting()) {
                restarted.createNode(factory);
            } else {
                restarted.useNode();
            }
            Composer updater = Updater.create(restarted);
            Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.set(updater, localMap, uiNode.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = uiNode.getSetCompositeKeyHash();
            // The composite key hash is written only when inserting or when it differs from the
            // remembered one, avoiding redundant node updates.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), compositeKeyHash)) {
                updater.updateRememberedValue(compositeKeyHash);
                updater.apply(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.set(updater, materialized, uiNode.getSetModifier());
            RowScope rowScope = RowScopeInstance.INSTANCE;
            // contentText comes from the composition's Context and feeds the semantics block; the
            // visible label is resolved separately through stringResource.
            String contentText = ((Context) restarted.consume(AndroidCompositionLocals_androidKt.g())).getString(textResId);
            Intrinsics.checkNotNullExpressionValue(contentText, "getString(...)");
            // Wrapping the optional children in a replace group keeps slot positions stable when
            // icon flips between null and a resource.
            restarted.startReplaceGroup(1789683436);
            if (icon != null) {
                // dirty1 & 0xe hands iconResId's slot straight to painterResource as its
                // first-argument flags.
                Painter iconPainter = PainterResources_androidKt.painterResource(icon, restarted, dirty1 & 0xe);
                Modifier.Companion companion = Modifier.Companion;
                // The test tag is added only when testTag is non-null; dirty >> 6 & 0x1c00 moves
                // iconTint's slot (bits 16-18) to the fourth-argument slot (bits 10-12), and 0x30
                // marks the second argument, a literal null, as static.
                IconKt.a(iconPainter, null, companion.then(testTag != null ? TestTagKt.testTag(companion, testTag) : companion),
                        iconTint, restarted, dirty >> 6 & 0x1c00 | 0x30, 0);
                SpacerKt.Spacer(SizeKt.q(companion, iconSpacing), restarted, 0);
            }
            restarted.endReplaceGroup();
            // Shifting by 6 moves textResId's slot from bits 7-9 to bits 1-3, the first-argument
            // slot of stringResource.
            int resourceFlags = dirty >> 6 & 0xe;
            String label = StringResources_androidKt.stringResource(textResId, restarted, resourceFlags);
            // The text's test tag is the resolved string itself, so it equals the displayed label.
            Modifier textModifier = TestTagKt.testTag(rowScope.align(SizeKt.C(Modifier.Companion, alignments.getStart(),
                    false, 2, null), alignments.getCenterVertically()),
                    StringResources_androidKt.stringResource(textResId, restarted, resourceFlags));
            restarted.startReplaceGroup(1789710604);
            boolean textChanged = restarted.changed(contentText);
            Object rememberedSemantics = restarted.rememberedValue();
            // Cached like the click handler but keyed on contentText: a new string builds a new
            // block that sets the content description to it.
            if (textChanged || rememberedSemantics == Composer.Companion.getEmpty()) {
                rememberedSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setTextSemantics(contentText, receiver);
                restarted.updateRememberedValue(rememberedSemantics);
            }
            Function1 semanticsAction = (Function1) rememberedSemantics;
            restarted.endReplaceGroup();
            // Flags are remapped to Text's slots: dirty >> 3 & 0x380 moves textColor (bits 10-12)
            // to the third argument, and in the second int overflow, maxLines and textStyle move
            // to bits 4-6, 10-12 and 19-21.
            TextKt.Text(label,
                    PaddingKt.m(SemanticsModifiers.semantics(textModifier, false, semanticsAction, 1, null), 0.0F,
                    Dp.of(2), 0.0F, 0.0F, 13, null), textColor, 0L, null, null, null, 0L, null, null, 0L, overflow, false,
                    maxLines, 0, null, textStyle, restarted, dirty >> 3 & 0x380,
                    dirty >> 18 & 0x70 | dirty >> 9 & 0x1c00 | 0x380000 & dirty << 6, 55288);
            restarted.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restarted.endRestartGroup();
        if (scope != null) {
            // Java lambdas capture only effectively final locals, so the reassigned arguments are
            // copied first; the lambda carries these resolved values together with the original
            // changed, changed1 and defaults.
            String tagCopy = testTag;
            long textColorCopy = textColor;
            long iconTintCopy = iconTint;
            int maxLinesCopy = maxLines;
            int overflowCopy = overflow;
            float iconSpacingCopy = iconSpacing;
            Integer iconCopy = icon;
            scope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) -> restartClickableTextWithIcon(
                    modifier, tagCopy, textResId, textColorCopy, textStyle, iconTintCopy, maxLinesCopy, overflowCopy,
                    iconSpacingCopy, onClick, iconCopy, changed, changed1, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Adapts the Function0 callback to a Unit-returning call, running it each time the cached
     * click handler fires.
     */
    public static final Unit invokeOnClick(Function0 onClick) {
        onClick.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Semantics block body: sets the receiver's content description to text, which the caller
     * fills with the Context string for textResId.
     */
    public static final Unit setTextSemantics(String text, SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.setContentDescription($this$semantics, text);
        return Unit.INSTANCE;
    }

    /**
     * This is the restart entry point. changed gets bit 0 set, which the skip check requires to be
     * clear, before passing through updateChangedFlags.
     */
    public static final Unit restartClickableTextWithIcon(Modifier modifier, String iconTestTag, int textResId,
            long textColor, TextStyle textStyle, long iconTint, int maxLines, int overflow, float iconSpacing,
            Function0 onClick, Integer iconResId, int changed, int changed1, int defaults, Composer composer, int force) {
        // changed1 passes through without the bit 0 that changed receives.
        ClickableTextWithIcon(modifier, iconTestTag, textResId, textColor, textStyle, iconTint, maxLines, overflow,
                iconSpacing, onClick, iconResId, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1),
                defaults);
        return Unit.INSTANCE;
    }
}
