/*
 * Draws a donut chart and a percentage legend for a DonutChartDataCollection as Compose
 * composables written directly against the Composer. donutChart works out the angle of one gap
 * with startAngle, then a remembered Canvas draw block calls drawDonut, which turns each item's
 * amount into an arc sweep using segmentStartAngle and totalWithGaps, so arcs and gaps together
 * fill 360 degrees. donutLegend emits one row per item: a colour swatch, then text styled by span,
 * with an optional info icon and click callback. storageDonutChart hands a stacked and an inline
 * layout of chart plus storageLegend to fontScaleContent. Each composable registers a lambda with
 * its restart scope that calls it again with bit 0 of the change flags set.
 */
package app.uicommon.composable;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.draw.AlphaKt;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.MeasurePolicy;

import O.p_2;
import androidx.compose.foundation.text.BasicTextKt;

import Y0.D_2;

import Z.h1_2;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.foundation.layout.w_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import e0.s1_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.drawscope.Stroke;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.Typefaces;
import mail.uicommon.resources.ThemeKt;
import app.ui.modifiers.ModifiersKt;
import app.resources.Strings;
import kotlin.Pair;
import kotlin.math.MathKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Holds only static members. The abstract modifier means it is never instantiated.
 */
public abstract class DonutChart {
    /**
     * Emits a full-width box holding a rotated Canvas. Arguments whose bit in defaults is set are
     * replaced: 1 data, 2 modifier, 4 diameter, 8 strokeWidthRatio, 0x10 gap, 0x20 direction, 0x40
     * footerContent. data must be non-null.
     */
    public static final void donutChart(DonutChartDataCollection data, Modifier modifier, float diameter,
            float strokeWidthRatio, float gap, boolean isCounterClockwise, Function3 footerContent, Composer composer,
            int changed, int defaults) {
        // Each parameter owns a three-bit slot in dirty: data 0x6, modifier 0x30, diameter 0x180,
        // strokeWidthRatio 0xc00, gap 0x6000, direction 0x30000. A defaulted slot is filled with
        // 6. A slot the caller left at 0 is filled with 4 or 2, depending on the comparison call's
        // result.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(data, "data");
        Composer startRestartGroup = composer.h(-845825970);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (startRestartGroup.C(data) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier chartModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            chartModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            chartModifier = modifier;
            dirty |= startRestartGroup.R(modifier) ? 32 : 16;
        } else {
            chartModifier = modifier;
        }
        int diameterDefault = defaults & 4;
        if (diameterDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= startRestartGroup.b(diameter) ? 256 : 128;
        }
        int strokeDefault = defaults & 8;
        if (strokeDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= startRestartGroup.b(strokeWidthRatio) ? 2048 : 1024;
        }
        int gapDefault = defaults & 0x10;
        if (gapDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= startRestartGroup.b(gap) ? 16384 : 8192;
        }
        int directionDefault = defaults & 0x20;
        if (directionDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= startRestartGroup.a(isCounterClockwise) ? 131072 : 65536;
        }
        Function3 content;
        // The mask 0x12493 keeps bit 0 plus the 2-valued bit of each of the six slots. Equality
        // with 0x12492 means bit 0 is clear and every slot reads 2 or 6. Only when that holds and
        // i() is also true is the drawing body left out.
        if ((dirty & 0x12493) == 74898 && startRestartGroup.i()) {
            startRestartGroup.J();
            content = footerContent;
        } else {
            // Defaults are applied only inside this branch. The restart lambda passes the original
            // defaults mask, so each rerun of the body re-applies them over the values it was
            // handed.
            if (modifierDefault != 0) {
                chartModifier = Modifier.Companion;
            }
            if (diameterDefault != 0) {
                // For example, with defaults containing 4 the diameter becomes Dp.l(350), and any
                // diameter the caller passed is ignored.
                diameter = androidx.compose.ui.unit.Dp.l(350);
            }
            if (strokeDefault != 0) {
                strokeWidthRatio = 0.15F;
            }
            if (gapDefault != 0) {
                gap = 0.0F;
            }
            if (directionDefault != 0) {
                isCounterClockwise = false;
            }
            // The footer default comes from DonutChartComposables when bit 0x40 is set. Otherwise
            // the caller's footerContent is kept as given.
            content = (defaults & 0x40) != 0 ? DonutChartComposables.INSTANCE.getFooterContent() : footerContent;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-845825970, dirty, -1, "app.uicommon.composable.DonutChart (DonutChart.kt:187)");
            }
            // One ArrayList is created only when the slot holds the companion's a() marker. It is
            // then stored, so later passes reuse the same list object.
            startRestartGroup.S(1051731781);
            Object rememberedValue = startRestartGroup.A();
            Composer.Companion composerCompanion = Composer.a;
            if (rememberedValue == composerCompanion.a()) {
                rememberedValue = new ArrayList<>();
                startRestartGroup.q(rememberedValue);
            }
            // The list is shared with drawDonut, which refills it on each draw with one
            // DrawingAngles per item. It is also one of the keys checked before rebuilding the
            // draw block.
            List segments = (List) rememberedValue;
            startRestartGroup.M();
            // Although the method is named startAngle, it returns the angle of one gap. It is
            // recomputed on every pass and is itself a key of the remembered draw block.
            float gapAngle = startAngle(data, gap);
            Modifier fillWidth = w_2.h(chartModifier, 0.0F, 1, null);
            startRestartGroup.S(1051738347);
            Object rememberedSemantics = startRestartGroup.A();
            if (rememberedSemantics == composerCompanion.a()) {
                // This lambda captures nothing, so it is remembered once. clearChartSemantics sets
                // no properties, so clearAndSetSemantics leaves the chart box with no semantics of
                // its own.
                rememberedSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearChartSemantics(receiver);
                startRestartGroup.q(rememberedSemantics);
            }
            Function1 semanticsBlock = (Function1) rememberedSemantics;
            startRestartGroup.M();
            Modifier boxModifier = SemanticsModifierKt.clearAndSetSemantics(fillWidth, semanticsBlock);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.e(), false);
            // This is the layout-node emission sequence: a node is created or reused, then the
            // box's measure policy, composition locals, composite key hash and materialized
            // modifier are written to it.
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap = startRestartGroup.o();
            Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(startRestartGroup, boxModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.a();
            if (startRestartGroup.j() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(nodeFactory);
            } else {
                startRestartGroup.p();
            }
            Composer updater = s1_2.a(startRestartGroup);
            s1_2.c(updater, boxPolicy, nodeCompanion.c());
            s1_2.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The key hash is written again only when updater.f() is true or the stored value
            // differs from compositeKeyHash, so an unchanged node skips that setter.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(updater, materializedModifier, nodeCompanion.d());
            androidx.compose.foundation.layout.e_2 boxScope = androidx.compose.foundation.layout.e_2.a;
            // Rotate so that the first segment starts at the top
            Modifier canvasModifier = AlphaKt.rotate(w_2.q(Modifier.Companion, diameter), -90.0F);
            startRestartGroup.S(1807633666);
            // For stroke, gap and direction, a slot equal to 4 (shifted into place) counts as
            // different. For example, strokeChanged tests (dirty & 0x1c00) == 2048, which is 4
            // shifted left by 9.
            boolean strokeChanged = (dirty & 0x1c00) == 2048;
            // The draw block is rebuilt when any of these flags or composer comparisons is true.
            // The comparisons cover segments, data and gapAngle; the dirty bits cover stroke, gap
            // and direction.
            boolean invalid = startRestartGroup.C(segments) | strokeChanged | startRestartGroup.C(data)
                    | (0xe000 & dirty) == 16384 | (0x70000 & dirty) == 131072 | startRestartGroup.b(gapAngle);
            Object rememberedDraw = startRestartGroup.A();
            if (invalid || rememberedDraw == composerCompanion.a()) {
                // Java lambdas can only capture effectively final locals. gap, strokeWidthRatio
                // and isCounterClockwise may have been reassigned by the defaults above, so they
                // are copied first.
                float drawGap = gap;
                float drawStrokeWidthRatio = strokeWidthRatio;
                boolean drawCounterClockwise = isCounterClockwise;
                rememberedDraw = (Function1<A0.f_2, Unit>) drawScope -> drawDonut(drawStrokeWidthRatio, segments, data,
                        drawGap, drawCounterClockwise, gapAngle, drawScope);
                gap = drawGap;
                startRestartGroup.q(rememberedDraw);
            }
            Function1 drawBlock = (Function1) rememberedDraw;
            startRestartGroup.M();
            // Canvas receives the remembered block. Each draw therefore calls drawDonut with the
            // values captured when the block was last rebuilt.
            CanvasKt.Canvas(canvasModifier, drawBlock, startRestartGroup, 0);
            startRestartGroup.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // These copies hold the values after defaults were applied, so the restart lambda can
        // capture them as effectively final.
        float finalGap = gap;
        Modifier finalModifier = chartModifier;
        float finalDiameter = diameter;
        float finalStrokeWidthRatio = strokeWidthRatio;
        boolean finalCounterClockwise = isCounterClockwise;
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            Function3 finalContent = content;
            // The restart lambda hands donutChartScope the caller's original changed and defaults.
            // The body then recomputes defaults itself instead of trusting the resolved copies.
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> donutChartScope(data,
                    finalModifier, finalDiameter, finalStrokeWidthRatio, finalGap, finalCounterClockwise, finalContent,
                    changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Accepts the semantics receiver, checks it is non-null, and sets nothing on it.
     */
    public static final Unit clearChartSemantics(SemanticsPropertyReceiver $this$clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter($this$clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Draws one arc per item in list order, starting at angle 0 and moving forward (or backward
     * when isCounterClockwise) by each sweep plus gapAngle. It records each arc's start and sweep
     * in segments.
     */
    public static final Unit drawDonut(float strokeWidthRatio, List segments, DonutChartDataCollection data, float gap,
            boolean isCounterClockwise, float gapAngle, A0.f_2 $this$Canvas) {
        Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
        // The stroke width is x0.m_2.i of d() scaled by strokeWidthRatio. For example, 350 × 0.15
        // = 52.5.
        float strokeWidth = x0.m_2.i($this$Canvas.d()) * strokeWidthRatio;
        // Clearing first makes the list hold exactly the arcs of the latest draw, in item order.
        // It would otherwise grow by one full set on every redraw.
        segments.clear();
        int index = 0;
        float currentAngle = 0.0F;
        for (Object element : data.getItems()) {
            int nextIndex = index + 1;
            // This guard raises Kotlin's index overflow error if the int counter has wrapped past
            // Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            DonutChartData item = (DonutChartData) element;
            // Despite its name, segmentStartAngle returns this item's sweep: amount /
            // totalWithGaps × 360. For amounts 30 and 10 with gap 0.5, the sweeps are 180 and 60.
            float sweep = segmentStartAngle(data, index, gap);
            // The start angle is recorded before currentAngle moves on, so each entry pairs an
            // arc's own start with its own sweep.
            segments.add(new DrawingAngles(currentAngle, sweep));
            long color = item.getColor();
            // Counter-clockwise arcs get a negative sweep, so they extend backwards from
            // currentAngle. This matches the subtraction further down.
            float signedSweep = sweep * (isCounterClockwise ? -1 : 1);
            float halfStroke = strokeWidth / 2;
            // topLeft is inset by half the stroke, and the size handed to w1 shrinks by one full
            // stroke on each axis. An outline centred on that rectangle therefore reaches exactly
            // the edges. For example, with 350 and a 52.5 stroke: inset 26.25, size 297.5.
            long topLeft = x0.h_2.a(halfStroke, halfStroke);
            // A fresh Stroke of the computed width is built for each item. Every arc uses the same
            // cap from StrokeCap.a.a().
            Stroke stroke = new Stroke(strokeWidth, 0.0F, StrokeCap.a.a(), 0, null, 26, null);
            A0.f_2.w1($this$Canvas, color, currentAngle, signedSweep, false, topLeft,
                    x0.n_2.a(x0.m_2.i($this$Canvas.d()) - strokeWidth, x0.m_2.g($this$Canvas.d()) - strokeWidth),
                    0.0F, stroke, null, 0, 832, null);
            // The next arc starts after this sweep and one gap. With sweeps 180 and 60 and a
            // 60-degree gap, the second arc starts at 240 (or -240), and 60 + 60 brings the total
            // back to 360.
            if (isCounterClockwise) {
                currentAngle -= sweep + gapAngle;
            } else {
                currentAngle += sweep + gapAngle;
            }
            index = nextIndex;
        }
        return Unit.INSTANCE;
    }

    /**
     * Reruns donutChart for the restart scope. updateChangedFlags(changed | 1) sets bit 0 so the
     * skip test cannot pass, and the original defaults mask is kept.
     */
    public static final Unit donutChartScope(DonutChartDataCollection data, Modifier modifier,
            float diameter, float strokeWidthRatio, float gap, boolean isCounterClockwise, Function3 footerContent,
            int changed, int defaults, Composer composer, int force) {
        donutChart(data, modifier, diameter, strokeWidthRatio, gap, isCounterClockwise, footerContent, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Emits a column with one row per item in data.getItems(). Rows are not keyed, so remembered
     * values belong to a row's position in the list rather than to a particular item.
     */
    public static final void donutLegend(DonutChartDataCollection data, Composer composer, int changed) {
        int dirty = changed;
        Composer startRestartGroup = composer.h(499418758);
        // Only the data slot (0x6) is filled. Its value is 4 or 2, depending on the comparison
        // call's result.
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.C(data) ? 4 : 2) | changed;
        }
        // The body is left out only when bit 0 is clear, the data slot reads 2, and i() returns
        // true.
        if ((dirty & 3) == 2 && startRestartGroup.i()) {
            startRestartGroup.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(499418758, dirty, -1, "app.uicommon.composable.DonutLegend (DonutChart.kt:104)");
            }
            // This map is built on every run of the body. Its "infoIcon" key must match the id
            // passed to appendInlineContent below, or the icon has no content. The placeholder is
            // sized from 20 and 16 and renders DonutChartComposables' header content.
            Map inlineContent = MapsKt.mapOf(new Pair("infoIcon",
                    new p_2(new Y0.x_2(k1.w_2.g(20), k1.w_2.g(16), Y0.y_2.a.c(), null),
                            DonutChartComposables.INSTANCE.getHeaderContent())));
            Modifier.Companion companion = Modifier.Companion;
            MeasurePolicy columnPolicy = androidx.compose.foundation.layout.f_2.a(androidx.compose.foundation.layout.c_2.a.g(),
                    Alignment.Companion.k(), startRestartGroup, 0);
            int columnHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap columnLocals = startRestartGroup.o();
            Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(startRestartGroup, companion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 columnFactory = nodeCompanion.a();
            if (startRestartGroup.j() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(columnFactory);
            } else {
                startRestartGroup.p();
            }
            Composer columnUpdater = s1_2.a(startRestartGroup);
            s1_2.c(columnUpdater, columnPolicy, nodeCompanion.c());
            s1_2.c(columnUpdater, columnLocals, nodeCompanion.e());
            Function2 setColumnHash = nodeCompanion.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnHash)) {
                columnUpdater.q(columnHash);
                columnUpdater.m(columnHash, setColumnHash);
            }
            s1_2.c(columnUpdater, columnModifier, nodeCompanion.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            startRestartGroup.S(688338601);
            // Each item emits its own row group with a swatch, a spacer and a text. The remember
            // calls inside the loop are therefore positional per row.
            for (DonutChartData item : (List<DonutChartData>) data.getItems()) {
                Modifier itemModifier = Modifier.Companion;
                Modifier rowPadding = androidx.compose.foundation.layout.s_2.i(itemModifier,
                        androidx.compose.ui.unit.Dp.l(6));
                startRestartGroup.S(582080487);
                Object rememberedRowSemantics = startRestartGroup.A();
                Composer.Companion composerCompanion = Composer.a;
                if (rememberedRowSemantics == composerCompanion.a()) {
                    // This lambda captures nothing, so it is remembered once per row position.
                    rememberedRowSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> clearLegendRowSemantics(receiver);
                    startRestartGroup.q(rememberedRowSemantics);
                }
                Function1 rowSemanticsBlock = (Function1) rememberedRowSemantics;
                startRestartGroup.M();
                // Passing true to semantics merges the row's children into one node. The row's own
                // block hands a0 an empty value, while the text supplies its label through
                // legendItemSemantics.
                Modifier rowModifier = SemanticsModifierKt.semantics(rowPadding, true, rowSemanticsBlock);
                Alignment.Vertical centerVertically = Alignment.Companion.i();
                MeasurePolicy rowPolicy = t_2.b(androidx.compose.foundation.layout.c_2.a.f(), centerVertically,
                        startRestartGroup, 48);
                int rowHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
                CompositionLocalMap rowLocals = startRestartGroup.o();
                Modifier materializedRow = androidx.compose.ui.ComposedModifierKt.e(startRestartGroup, rowModifier);
                ComposeUiNode.Companion rowNodeCompanion = ComposeUiNode.Companion;
                Function0 rowFactory = rowNodeCompanion.a();
                if (startRestartGroup.j() == null) {
                    ComposablesKt.invalidApplier();
                }
                startRestartGroup.G();
                if (startRestartGroup.f()) {
                    startRestartGroup.I(rowFactory);
                } else {
                    startRestartGroup.p();
                }
                Composer rowUpdater = s1_2.a(startRestartGroup);
                s1_2.c(rowUpdater, rowPolicy, rowNodeCompanion.c());
                s1_2.c(rowUpdater, rowLocals, rowNodeCompanion.e());
                Function2 setRowHash = rowNodeCompanion.b();
                if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowHash)) {
                    rowUpdater.q(rowHash);
                    rowUpdater.m(rowHash, setRowHash);
                }
                s1_2.c(rowUpdater, materializedRow, rowNodeCompanion.d());
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                // Colour swatch of the segment
                BoxKt.Box(w_2.q(androidx.compose.foundation.a_2.b(itemModifier, item.getColor(), null, 2, null),
                        androidx.compose.ui.unit.Dp.l(20)), startRestartGroup, 0);
                SpacerKt.Spacer(w_2.u(itemModifier, androidx.compose.ui.unit.Dp.l(12)), startRestartGroup, 6);
                // The amount's share is rounded to a whole percent with a trailing space. For
                // example, 3 of 8 gives 37.5, which rounds to 38 and becomes "38% ".
                // getTotalAmount() must not be zero: 0/0 gives NaN, and Kotlin's roundToInt throws
                // IllegalArgumentException on NaN.
                String percentText = MathKt.roundToInt(item.getAmount() / data.getTotalAmount() * 100) + "% ";
                String infoIconDescription = StringResources_androidKt.b(Strings.infoIconDescription, startRestartGroup, 0);
                startRestartGroup.S(205060336);
                // Dark theme takes the colour from Z.Y_2's x() entry; the light theme uses
                // AppColors.getGray600(). The percent span and the title span share this colour.
                long textColor = ThemeKt.isDarkThemeEnabled(startRestartGroup, 0)
                        ? Z.Y_2.a.a(startRestartGroup, Z.Y_2.b).x()
                        : AppColors.getGray600();
                startRestartGroup.M();
                startRestartGroup.S(205070186);
                // The semantics lambda is rebuilt whenever the text, the item or the icon
                // description differs, so its captured label stays current.
                boolean textChanged = startRestartGroup.R(percentText) | startRestartGroup.R(item)
                        | startRestartGroup.R(infoIconDescription);
                Object rememberedTextSemantics = startRestartGroup.A();
                if (textChanged || rememberedTextSemantics == composerCompanion.a()) {
                    rememberedTextSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> legendItemSemantics(percentText,
                            item, infoIconDescription, receiver);
                    startRestartGroup.q(rememberedTextSemantics);
                }
                Function1 textSemanticsBlock = (Function1) rememberedTextSemantics;
                startRestartGroup.M();
                Modifier textSemantics = W0.m_2.d(itemModifier, false, textSemanticsBlock, 1, null);
                startRestartGroup.S(205080785);
                // Click and key handling are attached only to items that show the info balloon.
                // For other items, itemModifier stays the bare Modifier.Companion.
                if (item.getShowInformationBalloon()) {
                    startRestartGroup.S(205082273);
                    boolean clickChanged = startRestartGroup.R(item);
                    Object rememberedClick = startRestartGroup.A();
                    if (clickChanged || rememberedClick == composerCompanion.a()) {
                        rememberedClick = (Function0<Unit>) () -> onLegendItemClick(item);
                        startRestartGroup.q(rememberedClick);
                    }
                    Function0 clickAction = (Function0) rememberedClick;
                    startRestartGroup.M();
                    // Both this click action and the space-key action below end in the item's
                    // getOnInformationBalloonClick(), so either input fires the same callback.
                    Modifier clickable = b_2.d(itemModifier, false, null, null, clickAction, 7, null);
                    startRestartGroup.S(205083809);
                    boolean tapChanged = startRestartGroup.R(item);
                    Object rememberedTap = startRestartGroup.A();
                    if (tapChanged || rememberedTap == composerCompanion.a()) {
                        rememberedTap = (Function0<Unit>) () -> onLegendItemTap(item);
                        startRestartGroup.q(rememberedTap);
                    }
                    Function0 tapAction = (Function0) rememberedTap;
                    startRestartGroup.M();
                    // spaceAsEnter wraps the clickable modifier with the tap action. Reassigning
                    // itemModifier carries both into textModifier below.
                    itemModifier = ModifiersKt.spaceAsEnter(clickable, tapAction, startRestartGroup, 0);
                }
                startRestartGroup.M();
                // Combining the semantics modifier with itemModifier puts the label and the
                // optional click handling on the same text element.
                Modifier textModifier = textSemantics.f(itemModifier);
                // The text is built as percentText, then the title, then (optionally) the icon.
                // For example, "38% " plus "Photos" occupies indices 0 to 10.
                Y0.d_2.a_2 builder = new Y0.d_2.a_2(0, 1, null);
                builder.j(percentText);
                builder.j(item.getTitle());
                if (item.getShowInformationBalloon()) {
                    // The description serves as the inline icon's alternate text. It uses the same
                    // "infoIcon" id as the inlineContent map.
                    BasicTextKt.appendInlineContent(builder, "infoIcon", infoIconDescription);
                }
                FontWeight percentWeight = FontWeight.Companion.getBold();
                long percentSize = k1.w_2.g(12);
                FontFamily percentFontFamily = Typefaces.fontFamily();
                // The bold span covers exactly percentText. For example, 0 to 4 for "38% ".
                builder.d(new D_2(textColor, percentSize, percentWeight, null, null, percentFontFamily, null, 0L, null,
                        null, null, 0L, null, null, null, null, 65496, null), 0, percentText.length());
                long labelSize = k1.w_2.g(12);
                FontFamily labelFontFamily = Typefaces.fontFamily();
                // The regular span starts where the bold one ends and covers only the title, e.g.
                // 4 to 10. The inline icon after it lies outside both ranges.
                builder.d(new D_2(textColor, labelSize, null, null, null, labelFontFamily, null, 0L, null, null, null,
                        0L, null, null, null, null, 65500, null), percentText.length(),
                        percentText.length() + item.getTitle().length());
                // The built text and the inlineContent map are passed together, so the "infoIcon"
                // marker in the text is filled from the map.
                h1_2.c(builder.r(), textModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        inlineContent, null, null, startRestartGroup, 0, 0, 229372);
                startRestartGroup.s();
            }
            startRestartGroup.M();
            startRestartGroup.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> donutLegendScope(data, changed,
                    nextComposer, (int) force));
        }
    }

    /**
     * Builds the merged label as percentText, a space, the accessibility title, a comma, then the
     * icon description only when the balloon shows. For example, "38% " and "Photos" without a
     * balloon give "38%  Photos, ", with a double space because percentText already ends in one.
     */
    public static final Unit legendItemSemantics(String percentText, DonutChartData item, String infoIconDescription,
            SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, percentText + " " + item.getAccessibilityTitle() + ", "
                + (!item.getShowInformationBalloon() ? "" : infoIconDescription));
        return Unit.INSTANCE;
    }

    /**
     * Reached from the clickable modifier. It runs the item's balloon callback.
     */
    public static final Unit onLegendItemClick(DonutChartData item) {
        item.getOnInformationBalloonClick().invoke();
        return Unit.INSTANCE;
    }

    /**
     * Reached from spaceAsEnter. It runs the same balloon callback as onLegendItemClick.
     */
    public static final Unit onLegendItemTap(DonutChartData item) {
        item.getOnInformationBalloonClick().invoke();
        return Unit.INSTANCE;
    }

    /**
     * Gives the merged row an empty a0 value. The row's spoken text then comes from the text
     * node's own semantics.
     */
    public static final Unit clearLegendRowSemantics(SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, "");
        return Unit.INSTANCE;
    }

    /**
     * Reruns donutLegend for the restart scope, with bit 0 set in the change flags.
     */
    public static final Unit donutLegendScope(DonutChartDataCollection data, int changed, Composer composer, int force) {
        donutLegend(data, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Wraps two remembered composable lambdas over the same data and passes them to
     * fontScaleContent. Which of the two appears is decided inside fontScaleContent.
     */
    public static final void storageDonutChart(DonutChartDataCollection data, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(data, "data");
        Composer startRestartGroup = composer.h(-1726169058);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.C(data) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((dirty & 3) == 2 && startRestartGroup.i()) {
            startRestartGroup.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1726169058, dirty, -1, "app.uicommon.composable.StorageDonutChart (DonutChart.kt:72)");
            }
            // The stacked layout is passed first and the inline layout second. Each lambda is
            // remembered under its own key and captures data.
            FontScaleContentKt.fontScaleContent(0.0F,
                    ComposableLambdaKt.rememberComposableLambda(911126546, true,
                            (Function2<Composer, Integer, Unit>) (contentComposer, contentChanged) -> stackedStorageChart(
                                    data, contentComposer, contentChanged),
                            startRestartGroup, 54),
                    ComposableLambdaKt.rememberComposableLambda(-2045077327, true,
                            (Function2<Composer, Integer, Unit>) (contentComposer, contentChanged) -> inlineStorageChart(
                                    data, contentComposer, contentChanged),
                            startRestartGroup, 54),
                    startRestartGroup, 432, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> storageDonutChartScope(data,
                    changed, nextComposer, (int) force));
        }
    }

    // Chart in a padded row with the legend below it
    public static final Unit stackedStorageChart(DonutChartDataCollection data, Composer composer, int changed) {
        // The content is left out only when bit 0 of changed is clear, the first slot reads 2, and
        // i() returns true.
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(911126546, changed, -1,
                    "app.uicommon.composable.StorageDonutChart.<anonymous> (DonutChart.kt:75)");
        }
        Alignment.Companion alignment = Alignment.Companion;
        Alignment.Horizontal centerHorizontally = alignment.g();
        Modifier.Companion companion = Modifier.Companion;
        androidx.compose.foundation.layout.c_2 arrangement = androidx.compose.foundation.layout.c_2.a;
        MeasurePolicy columnPolicy = androidx.compose.foundation.layout.f_2.a(arrangement.g(), centerHorizontally, composer, 48);
        int columnHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap columnLocals = composer.o();
        Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, companion);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 columnFactory = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(columnFactory);
        } else {
            composer.p();
        }
        Composer columnUpdater = s1_2.a(composer);
        s1_2.c(columnUpdater, columnPolicy, nodeCompanion.c());
        s1_2.c(columnUpdater, columnLocals, nodeCompanion.e());
        Function2 setColumnHash = nodeCompanion.b();
        if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnHash)) {
            columnUpdater.q(columnHash);
            columnUpdater.m(columnHash, setColumnHash);
        }
        s1_2.c(columnUpdater, columnModifier, nodeCompanion.d());
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // The value 20 is used as the top and bottom padding of the row that holds the chart.
        float verticalPadding = 20;
        Modifier paddedRow = androidx.compose.foundation.layout.s_2.m(companion, 0.0F,
                androidx.compose.ui.unit.Dp.l(verticalPadding), 0.0F, androidx.compose.ui.unit.Dp.l(verticalPadding), 5, null);
        MeasurePolicy rowPolicy = t_2.b(arrangement.f(), alignment.l(), composer, 0);
        int rowHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.o();
        Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, paddedRow);
        Function0 rowFactory = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(rowFactory);
        } else {
            composer.p();
        }
        Composer rowUpdater = s1_2.a(composer);
        s1_2.c(rowUpdater, rowPolicy, nodeCompanion.c());
        s1_2.c(rowUpdater, rowLocals, nodeCompanion.e());
        Function2 setRowHash = nodeCompanion.b();
        if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowHash)) {
            rowUpdater.q(rowHash);
            rowUpdater.m(rowHash, setRowHash);
        }
        s1_2.c(rowUpdater, rowModifier, nodeCompanion.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        // defaults 76 is 4 | 8 | 0x40, so diameter, strokeWidthRatio and footerContent take their
        // defaults; the 0.0F placeholders are overwritten. changed 221232 is 0x30000 | 0x6000 |
        // 0x30, which marks modifier, gap and direction as 6 while leaving the data slot to be
        // compared. Gap is 0 and the arcs run counter-clockwise.
        donutChart(data, w_2.q(companion, androidx.compose.ui.unit.Dp.l(120)), 0.0F, 0.0F, 0.0F, true, null, composer, 221232, 76);
        composer.s();
        // The legend is emitted after the row's node is closed, so it becomes the column's second
        // child, placed below the chart row.
        storageLegend(data, composer, 0);
        composer.s();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    // Chart and legend side by side in one row
    public static final Unit inlineStorageChart(DonutChartDataCollection data, Composer composer, int changed) {
        if ((changed & 3) == 2 && composer.i()) {
            composer.J();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2045077327, changed, -1,
                    "app.uicommon.composable.StorageDonutChart.<anonymous> (DonutChart.kt:89)");
        }
        Modifier.Companion companion = Modifier.Companion;
        Modifier topPadding = androidx.compose.foundation.layout.s_2.m(companion, 0.0F, androidx.compose.ui.unit.Dp.l(20),
                0.0F, 0.0F, 13, null);
        // A single row with Dp.l(20) applied as top padding holds both the chart and the legend.
        MeasurePolicy rowPolicy = t_2.b(androidx.compose.foundation.layout.c_2.a.f(), Alignment.Companion.l(), composer, 0);
        int rowHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.o();
        Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, topPadding);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 rowFactory = nodeCompanion.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(rowFactory);
        } else {
            composer.p();
        }
        Composer rowUpdater = s1_2.a(composer);
        s1_2.c(rowUpdater, rowPolicy, nodeCompanion.c());
        s1_2.c(rowUpdater, rowLocals, nodeCompanion.e());
        Function2 setRowHash = nodeCompanion.b();
        if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), rowHash)) {
            rowUpdater.q(rowHash);
            rowUpdater.m(rowHash, setRowHash);
        }
        s1_2.c(rowUpdater, rowModifier, nodeCompanion.d());
        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
        // These are the same arguments and flag words as in the stacked layout: default diameter
        // and stroke, gap 0, counter-clockwise.
        donutChart(data, w_2.q(companion, androidx.compose.ui.unit.Dp.l(120)), 0.0F, 0.0F, 0.0F, true, null, composer, 221232, 76);
        // A spacer built from Dp.l(5) separates the chart from the legend within the row.
        SpacerKt.Spacer(w_2.u(companion, androidx.compose.ui.unit.Dp.l(5)), composer, 6);
        storageLegend(data, composer, 0);
        composer.s();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Reruns storageDonutChart for the restart scope, with bit 0 set in the change flags.
     */
    public static final Unit storageDonutChartScope(DonutChartDataCollection data, int changed, Composer composer,
            int force) {
        storageDonutChart(data, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Passes its flags straight through, so the legend shares donutLegend's change-flag layout.
     */
    public static final void storageLegend(DonutChartDataCollection data, Composer composer, int changed) {
        donutLegend(data, composer, changed);
    }

    // Size of one gap: the average segment value scaled by the gap ratio
    public static final float total(DonutChartDataCollection data, float gap) {
        // With no items, this returns 0 instead of dividing by a size of zero.
        if (data.getItems().isEmpty()) {
            return 0.0f;
        }
        Iterator<DonutChartData> it = data.getItems().iterator();
        double d = 0.0d;
        while (it.hasNext()) {
            d += (double) it.next().getAmount();
        }
        // The amounts are summed in double. For example, amounts 30 and 10 average to 20, and with
        // gap 0.5 one gap is 10.
        return (float) ((d / data.getItems().size()) * gap);
    }

    /**
     * This is the angle of one gap, as that gap's share of the padded total. With one gap of 10
     * and totalWithGaps 60, it is 10 / 60 × 360 = 60. With no items, both values are 0 and the
     * float result is NaN; drawDonut's loop then draws nothing.
     */
    public static final float startAngle(DonutChartDataCollection data, float gap) {
        return (total(data, gap) / totalWithGaps(data, gap)) * 360.0f;
    }

    /**
     * Returns the sweep of the item at index. Adding one gap and then subtracting startAngle
     * cancels the gap, leaving amount / totalWithGaps × 360. For amount 30 of 60, the sweep is
     * 180. index must lie within getItems().
     */
    public static final float segmentStartAngle(DonutChartDataCollection data, int index, float gap) {
        return ((((DonutChartData) data.getItems().get(index)).getAmount() + total(data, gap))
                / totalWithGaps(data, gap)) * 360.0f - startAngle(data, gap);
    }

    // Sum of all segment values plus one gap per segment
    public static final float totalWithGaps(DonutChartDataCollection data, float gap) {
        // Every item is given one gap, so n sweeps plus n gap angles add up to 360 degrees.
        float total = total(data, gap);
        Iterator<DonutChartData> it = data.getItems().iterator();
        double d = 0.0d;
        while (it.hasNext()) {
            d += (double) it.next().getAmount();
        }
        // For example, amounts 30 and 10 with one gap of 10 give 40 + 2 × 10 = 60. With no items,
        // the result is 0.
        return (float) (d + (data.getItems().size() * total));
    }
}
