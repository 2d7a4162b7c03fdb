/*
 * Renders an onboarding tour as a horizontal pager, one page per entry of a list of SyneRenPage
 * items, and turns marked-up page text into styled text. SyneRenPager checks which arguments
 * changed, skips when none did, and otherwise builds a HorizontalPager whose page lambda lays out
 * image, title and description. In landscape the image box and a scrolling text column sit side by
 * side in a row; in portrait an image box sits above the text column, sized by the tablet flag.
 * Each page reads its image, content description, title and text by the pager's page index. The
 * description text passes through toAnnotatedText, which delegates to parseBoldMarkup.
 */
package syneren;

import androidx.compose.foundation.ImageKt;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.foundation.pager.PagerKt;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.foundation.pager.PagerState;

import imageloader.ImagePainterKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;


import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextStyle;

import material.AppTheme;

import androidx.compose.foundation.BackgroundKt;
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

import androidx.compose.ui.text.font.FontWeight;

import de.meldalio.mail.ui.mail.syneren.model.SyneRenPage;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.CompositionLocalMap;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.text.style.TextAlign;

import androidx.compose.ui.unit.Dp;


import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Holds only static members: the pager composable, its restart entry point and the text-markup
 * helpers.
 */
public abstract class SyneRenPagerKt {
    /**
     * Runs inside a composition; changed carries the caller's per-parameter change flags and
     * defaults has one bit per parameter left at its default (bit 0 modifier up to 0x20
     * heightFraction). pagerState and pages must be non-null or the null checks throw before any
     * group is started. Every page index the pager hands to the lambda must be a valid index into
     * pages.
     */
    public static final void SyneRenPager(Modifier modifier, PagerState pagerState, boolean isLandscape, boolean isTablet,
            List pages, float heightFraction, Composer composer, int changed, int defaults) {
        // Collects the caller's flags plus this call's own comparisons, one bit group per
        // parameter, for the skip test below.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(pagerState, "pagerState");
        Intrinsics.checkNotNullParameter(pages, "pages");
        Composer startRestartGroup = composer.startRestartGroup(-453408040);
        // Kept in a local because it is tested again after the skip test to substitute
        // Modifier.Companion.
        int modifierDefault = defaults & 1;
        Modifier modifier2;
        // A defaulted parameter is marked with both bits of its group, so it never blocks
        // skipping.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            modifier2 = modifier;
        } else if ((changed & 6) == 0) {
            modifier2 = modifier;
            // Compares against the value stored by the last composition only when the caller did
            // not already report a status for this parameter: 4 means changed, 2 unchanged.
            dirty = (startRestartGroup.changed(modifier) ? 4 : 2) | changed;
        } else {
            modifier2 = modifier;
        }
        // Same scheme for the next parameters, each group shifted three bits up: 32/16 for
        // pagerState, 256/128 for isLandscape, 2048/1024 for isTablet.
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.changed(pagerState) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= startRestartGroup.changed(isLandscape) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= startRestartGroup.changed(isTablet) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            // changedInstance compares by reference, so a new list with equal contents still
            // counts as changed and forces the body to run.
            dirty |= startRestartGroup.changedInstance(pages) ? 16384 : 8192;
        }
        int fractionDefault = defaults & 0x20;
        if (fractionDefault != 0) {
            dirty |= 0x30000;
        } else if ((0x30000 & changed) == 0) {
            // heightFraction uses the top group, 131072 for changed and 65536 for unchanged.
            dirty |= startRestartGroup.changed(heightFraction) ? 131072 : 65536;
        }
        // Skips only when every masked bit matches. With all six parameters unchanged, dirty is
        // 2|16|128|1024|8192|65536 = 74898, which passes; a changed modifier gives 4 instead of 2,
        // clears bit 1 and fails. A set bit 0 also fails.
        if ((0x12493 & dirty) == 74898 && startRestartGroup.getSkipping()) {
            startRestartGroup.skipToGroupEnd();
        } else {
            // Defaults are filled in only on the path that composes, so a skipped call never needs
            // them.
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (fractionDefault != 0) {
                // A defaulted heightFraction becomes 0.5, and in landscape that value becomes the
                // width fraction of the image box.
                heightFraction = 0.5F;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-453408040, dirty, -1,
                        "com.example.mail.ui.mail.syneren.compose.tour.SyneRenPager (SyneRenPager.kt:52)");
            }
            // The theme is read once per SyneRenPager composition. Every page then picks its dark
            // or light image from this captured value.
            boolean isDarkTheme = ThemeKt.isDarkThemeEnabled(startRestartGroup, 0);
            // Copied to a local so the page lambda can capture a final value.
            Modifier pagerModifier = SizeKt.f(modifier2, 0.0F, 1, null);
            float fraction = heightFraction;
            // The page lambda is remembered under a fixed key, so its instance is reused across
            // recompositions. The trailing dirty >> 3 & 0xe moves pagerState's flag group down
            // into the first parameter slot of HorizontalPager.
            PagerKt.HorizontalPager(pagerState, pagerModifier, null, null, 0, 0.0F, null, null, false, false, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(1004042870, true, new Function4() {
                // Landscape shows image and text side by side, portrait stacks them.
                public final void invoke(PagerScope $this$HorizontalPager, int page, Composer pageComposer, int pageChanged) {
                    Intrinsics.checkNotNullParameter($this$HorizontalPager, "$this$HorizontalPager");
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1004042870, pageChanged, -1,
                                "com.example.mail.ui.mail.syneren.compose.tour.SyneRenPager.<anonymous> (SyneRenPager.kt:61)");
                    }
                    // The two branches open replaceable groups with different keys, so flipping
                    // orientation discards one subtree and builds the other instead of reusing
                    // nodes.
                    if (isLandscape) {
                        pageComposer.startReplaceableGroup(-2017083170);
                        Modifier.Companion companion = Modifier.Companion;
                        Modifier rowModifier = BackgroundKt.b(SizeKt.f(companion, 0.0F, 1, null),
                                AppTheme.INSTANCE.getColors(pageComposer, AppTheme.$stable).getBackground(), null, 2, null);
                        // Final copies of the outer values, captured by the nested layout code
                        // below.
                        float widthFraction = fraction;
                        boolean darkTheme = isDarkTheme;
                        List pageList = pages;
                        Arrangement arrangement = Arrangement.INSTANCE;
                        Arrangement.Horizontal horizontalArrangement = arrangement.f();
                        Alignment.Companion alignment = Alignment.Companion;
                        // Children of the row are centred vertically.
                        MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement,
                                alignment.getCenterVertically(), pageComposer, 0);
                        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(pageComposer, 0);
                        CompositionLocalMap rowLocals = pageComposer.getCurrentCompositionLocalMap();
                        Modifier rowMaterialized = ComposedModifierKt.materializeModifier(pageComposer, rowModifier);
                        ComposeUiNode.Companion node = ComposeUiNode.Companion;
                        Function0 rowConstructor = node.getConstructor();
                        // Layout nodes can only be emitted with an applier present; otherwise
                        // invalidApplier is called before any node work.
                        if (pageComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        // On first composition a new node is created from the constructor; on
                        // later passes the existing node is reused and only the properties below
                        // are updated.
                        pageComposer.startNode();
                        if (pageComposer.getInserting()) {
                            pageComposer.createNode(rowConstructor);
                        } else {
                            pageComposer.useNode();
                        }
                        Composer rowComposer = Updater.from(pageComposer);
                        Updater.set(rowComposer, rowMeasurePolicy, node.getSetMeasurePolicy());
                        Updater.set(rowComposer, rowLocals, node.getSetResolvedCompositionLocals());
                        Function2 setRowKeyHash = node.getSetCompositeKeyHash();
                        // The composite key hash is written to the node only on insert or when it
                        // differs from the remembered value, so unchanged recompositions skip the
                        // node update.
                        if (rowComposer.getInserting() || !Intrinsics.areEqual(rowComposer.rememberedValue(), rowKeyHash)) {
                            rowComposer.updateRememberedValue(rowKeyHash);
                            rowComposer.apply(rowKeyHash, setRowKeyHash);
                        }
                        Updater.set(rowComposer, rowMaterialized, node.getSetModifier());
                        RowScope rowScope = RowScope.INSTANCE;
                        // The image box is the row's first child and receives widthFraction, which
                        // comes from heightFraction.
                        Modifier boxModifier = BackgroundKt.b(SizeKt.g(SizeKt.d(companion, 0.0F, 1, null), widthFraction),
                                AppColors.background(), null, 2, null);
                        MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
                        int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(pageComposer, 0);
                        CompositionLocalMap boxLocals = pageComposer.getCurrentCompositionLocalMap();
                        Modifier boxMaterialized = ComposedModifierKt.materializeModifier(pageComposer, boxModifier);
                        Function0 boxConstructor = node.getConstructor();
                        if (pageComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        pageComposer.startNode();
                        if (pageComposer.getInserting()) {
                            pageComposer.createNode(boxConstructor);
                        } else {
                            pageComposer.useNode();
                        }
                        Composer boxComposer = Updater.from(pageComposer);
                        Updater.set(boxComposer, boxMeasurePolicy, node.getSetMeasurePolicy());
                        Updater.set(boxComposer, boxLocals, node.getSetResolvedCompositionLocals());
                        Function2 setBoxKeyHash = node.getSetCompositeKeyHash();
                        if (boxComposer.getInserting() || !Intrinsics.areEqual(boxComposer.rememberedValue(), boxKeyHash)) {
                            boxComposer.updateRememberedValue(boxKeyHash);
                            boxComposer.apply(boxKeyHash, setBoxKeyHash);
                        }
                        Updater.set(boxComposer, boxMaterialized, node.getSetModifier());
                        BoxScope boxScope = BoxScopeInstance.INSTANCE;
                        // The theme flag read before the pager chooses the dark or light image of
                        // the current page; the painter is remembered within this page's
                        // composition.
                        Painter painter = ImagePainterKt.rememberImagePainter(darkTheme
                                ? ((SyneRenPage) pageList.get(page)).getImage().getDark()
                                : ((SyneRenPage) pageList.get(page)).getImage().getLight(), null, null, null, 0, pageComposer, 0, 30);
                        // The content description comes from the same page entry as the image.
                        String imageContentDescription = ((SyneRenPage) pageList.get(page)).getImageContentDescription();
                        Modifier imageModifier = SizeKt.d(SizeKt.g(companion, 1.0F), 0.0F, 1, null);
                        // This 20 dp value is used both around the image and in the text column's
                        // padding.
                        float padding = 20;
                        ImageKt.Image(painter, imageContentDescription,
                                boxScope.align(PaddingKt.i(imageModifier, Dp.constructorImpl(padding)), alignment.getCenter()),
                                null, null, 0.0F, null, pageComposer, 0, 120);
                        // Closes the image box, so the text column below becomes the row's second
                        // child rather than a child of the box.
                        pageComposer.endNode();
                        // The text column gets its own remembered scroll state, so long text
                        // scrolls within the page; it also gets 20 dp padding and 100 dp at the
                        // end of the padding chain.
                        Modifier columnModifier = PaddingKt.m(PaddingKt.k(ScrollKt.d(SizeKt.f(companion, 0.0F, 1, null),
                                ScrollKt.rememberScrollState(0, pageComposer, 0, 1), false, null, false, 14, null),
                                Dp.constructorImpl(padding), 0.0F, 2, null), 0.0F, Dp.constructorImpl(padding), 0.0F,
                                Dp.constructorImpl(100), 5, null);
                        Alignment.Horizontal centerHorizontally = alignment.getCenterHorizontally();
                        // Children of the text column are centred horizontally.
                        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.b(), centerHorizontally,
                                pageComposer, 54);
                        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(pageComposer, 0);
                        CompositionLocalMap columnLocals = pageComposer.getCurrentCompositionLocalMap();
                        Modifier columnMaterialized = ComposedModifierKt.materializeModifier(pageComposer, columnModifier);
                        Function0 columnConstructor = node.getConstructor();
                        if (pageComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        pageComposer.startNode();
                        if (pageComposer.getInserting()) {
                            pageComposer.createNode(columnConstructor);
                        } else {
                            pageComposer.useNode();
                        }
                        Composer columnComposer = Updater.from(pageComposer);
                        Updater.set(columnComposer, columnMeasurePolicy, node.getSetMeasurePolicy());
                        Updater.set(columnComposer, columnLocals, node.getSetResolvedCompositionLocals());
                        Function2 setColumnKeyHash = node.getSetCompositeKeyHash();
                        if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), columnKeyHash)) {
                            columnComposer.updateRememberedValue(columnKeyHash);
                            columnComposer.apply(columnKeyHash, setColumnKeyHash);
                        }
                        Updater.set(columnComposer, columnMaterialized, node.getSetModifier());
                        ColumnScope columnScope = ColumnScope.INSTANCE;
                        String title = ((SyneRenPage) pageList.get(page)).getTitle();
                        TextAlign.Companion textAlign = TextAlign.Companion;
                        int titleAlign = textAlign.getCenter();
                        TextStyle titleStyle = ThemeKt.getSyneRenTitleTextStyle(pageComposer, 0);
                        // The page title is passed with the "app_tour_title" test tag, centre
                        // alignment and the landscape title style.
                        Z.h1_2.b(title, TestTagKt.testTag(companion, "app_tour_title"), 0L, 0L, null, null,
                                null, 0L, null, TextAlign.box(titleAlign), 0L, 0, false, 0, 0, null, titleStyle, pageComposer,
                                48, 0, 65020);
                        // A fixed 32 dp spacer separates title and description in landscape.
                        SpacerKt.Spacer(SizeKt.i(companion, Dp.constructorImpl(32)), pageComposer, 6);
                        // The page text is converted by toAnnotatedText before display, so "**"
                        // markers become bold spans.
                        AnnotatedString description = SyneRenPagerKt.toAnnotatedText(((SyneRenPage) pageList.get(page)).getText());
                        int descriptionAlign = textAlign.getCenter();
                        TextStyle descriptionStyle = ThemeKt.getNormalTextStyle14dp(pageComposer, 0);
                        // An 18 sp line height is passed along with the 14 dp body style and the
                        // "app_tour_description" tag.
                        long lineHeight = androidx.compose.ui.unit.TextUnitKt.g(18);
                        Z.h1_2.c(description, TestTagKt.testTag(companion, "app_tour_description"),
                                0L, 0L, null, null, null, 0L, null, TextAlign.box(descriptionAlign), lineHeight, 0, false, 0,
                                0, null, null, descriptionStyle, pageComposer, 48, 6, 129532);
                        // Node ends must mirror the starts: this closes the text column, and the
                        // next call closes the row.
                        pageComposer.endNode();
                        pageComposer.endNode();
                        // Closes the landscape group so the composer's group stack matches the
                        // portrait branch.
                        pageComposer.endReplaceableGroup();
                    } else {
                        pageComposer.startReplaceableGroup(-2014474086);
                        Modifier.Companion companion = Modifier.Companion;
                        Modifier fillWidth = SizeKt.f(companion, 0.0F, 1, null);
                        AppTheme theme = AppTheme.INSTANCE;
                        int themeStable = AppTheme.$stable;
                        // The outer portrait column uses the theme background, while the image box
                        // inside it uses the surface colour.
                        Modifier columnModifier = BackgroundKt.b(fillWidth, theme.getColors(pageComposer, themeStable).getBackground(),
                                null, 2, null);
                        Alignment.Companion alignment = Alignment.Companion;
                        Alignment.Horizontal centerHorizontally = alignment.getCenterHorizontally();
                        boolean tablet = isTablet;
                        boolean darkTheme = isDarkTheme;
                        List pageList = pages;
                        Arrangement arrangement = Arrangement.INSTANCE;
                        // Unlike landscape, the portrait layout stacks image and text vertically
                        // in this column.
                        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), centerHorizontally,
                                pageComposer, 48);
                        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(pageComposer, 0);
                        CompositionLocalMap columnLocals = pageComposer.getCurrentCompositionLocalMap();
                        Modifier columnMaterialized = ComposedModifierKt.materializeModifier(pageComposer, columnModifier);
                        ComposeUiNode.Companion node = ComposeUiNode.Companion;
                        Function0 columnConstructor = node.getConstructor();
                        if (pageComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        pageComposer.startNode();
                        if (pageComposer.getInserting()) {
                            pageComposer.createNode(columnConstructor);
                        } else {
                            pageComposer.useNode();
                        }
                        Composer columnComposer = Updater.from(pageComposer);
                        Updater.set(columnComposer, columnMeasurePolicy, node.getSetMeasurePolicy());
                        Updater.set(columnComposer, columnLocals, node.getSetResolvedCompositionLocals());
                        Function2 setColumnKeyHash = node.getSetCompositeKeyHash();
                        if (columnComposer.getInserting() || !Intrinsics.areEqual(columnComposer.rememberedValue(), columnKeyHash)) {
                            columnComposer.updateRememberedValue(columnKeyHash);
                            columnComposer.apply(columnKeyHash, setColumnKeyHash);
                        }
                        Updater.set(columnComposer, columnMaterialized, node.getSetModifier());
                        ColumnScope columnScope = ColumnScope.INSTANCE;
                        // The image box is the column's first child and has no fraction parameter;
                        // heightFraction plays no part in the portrait layout.
                        Modifier boxModifier = BackgroundKt.b(SizeKt.h(companion, 0.0F, 1, null),
                                theme.getColors(pageComposer, themeStable).getSurface(), null, 2, null);
                        MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
                        int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(pageComposer, 0);
                        CompositionLocalMap boxLocals = pageComposer.getCurrentCompositionLocalMap();
                        Modifier boxMaterialized = ComposedModifierKt.materializeModifier(pageComposer, boxModifier);
                        Function0 boxConstructor = node.getConstructor();
                        if (pageComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        pageComposer.startNode();
                        if (pageComposer.getInserting()) {
                            pageComposer.createNode(boxConstructor);
                        } else {
                            pageComposer.useNode();
                        }
                        Composer boxComposer = Updater.from(pageComposer);
                        Updater.set(boxComposer, boxMeasurePolicy, node.getSetMeasurePolicy());
                        Updater.set(boxComposer, boxLocals, node.getSetResolvedCompositionLocals());
                        Function2 setBoxKeyHash = node.getSetCompositeKeyHash();
                        if (boxComposer.getInserting() || !Intrinsics.areEqual(boxComposer.rememberedValue(), boxKeyHash)) {
                            boxComposer.updateRememberedValue(boxKeyHash);
                            boxComposer.apply(boxKeyHash, setBoxKeyHash);
                        }
                        Updater.set(boxComposer, boxMaterialized, node.getSetModifier());
                        BoxScope boxScope = BoxScopeInstance.INSTANCE;
                        // The tablet flag chooses 0.55 rather than 0.45 for the image size, 100
                        // rather than 40 dp for the first padding value, and 60 rather than 20 dp
                        // for the second.
                        ImageKt.Image(ImagePainterKt.rememberImagePainter(darkTheme
                                ? ((SyneRenPage) pageList.get(page)).getImage().getDark()
                                : ((SyneRenPage) pageList.get(page)).getImage().getLight(), null, null, null, 0, pageComposer, 0, 30),
                                ((SyneRenPage) pageList.get(page)).getImageContentDescription(),
                                boxScope.align(PaddingKt.j(SizeKt.c(SizeKt.h(companion, 0.0F, 1, null),
                                tablet ? 0.55F : 0.45F), Dp.constructorImpl(tablet ? 100 : 40),
                                tablet ? Dp.constructorImpl(60) : Dp.constructorImpl(20)), alignment.getCenter()),
                                null, null, 0.0F, null, pageComposer, 0, 120);
                        pageComposer.endNode();
                        // The text column scrolls independently and has 160 dp at the end of its
                        // padding chain, against 100 dp in landscape.
                        Modifier textColumnModifier = PaddingKt.m(PaddingKt.k(BackgroundKt.b(ScrollKt.d(SizeKt.f(companion,
                                0.0F, 1, null), ScrollKt.rememberScrollState(0, pageComposer, 0, 1), false, null, false, 14,
                                null), theme.getColors(pageComposer, themeStable).getBackground(), null, 2, null),
                                Dp.constructorImpl(20), 0.0F, 2, null), 0.0F, 0.0F, 0.0F, Dp.constructorImpl(160), 7, null);
                        Alignment.Horizontal textAlignment = alignment.getCenterHorizontally();
                        // The vertical arrangement also depends on the tablet flag, so tablets and
                        // phones spread the title and description differently.
                        MeasurePolicy textColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                                tablet ? arrangement.b() : arrangement.g(), textAlignment, pageComposer, 48);
                        int textColumnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(pageComposer, 0);
                        CompositionLocalMap textColumnLocals = pageComposer.getCurrentCompositionLocalMap();
                        Modifier textColumnMaterialized = ComposedModifierKt.materializeModifier(pageComposer, textColumnModifier);
                        Function0 textColumnConstructor = node.getConstructor();
                        if (pageComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        pageComposer.startNode();
                        if (pageComposer.getInserting()) {
                            pageComposer.createNode(textColumnConstructor);
                        } else {
                            pageComposer.useNode();
                        }
                        Composer textColumnComposer = Updater.from(pageComposer);
                        Updater.set(textColumnComposer, textColumnMeasurePolicy, node.getSetMeasurePolicy());
                        Updater.set(textColumnComposer, textColumnLocals, node.getSetResolvedCompositionLocals());
                        Function2 setTextColumnKeyHash = node.getSetCompositeKeyHash();
                        if (textColumnComposer.getInserting()
                                || !Intrinsics.areEqual(textColumnComposer.rememberedValue(), textColumnKeyHash)) {
                            textColumnComposer.updateRememberedValue(textColumnKeyHash);
                            textColumnComposer.apply(textColumnKeyHash, setTextColumnKeyHash);
                        }
                        Updater.set(textColumnComposer, textColumnMaterialized, node.getSetModifier());
                        // The conditional spacer is wrapped in its own group so that toggling
                        // isTablet does not shift the positions of the title and description
                        // calls.
                        pageComposer.startReplaceableGroup(-1895287079);
                        if (!tablet) {
                            SpacerKt.Spacer(SizeKt.i(companion, Dp.constructorImpl(32)), pageComposer, 6);
                        }
                        pageComposer.endReplaceableGroup();
                        String title = ((SyneRenPage) pageList.get(page)).getTitle();
                        TextAlign.Companion textAlign = TextAlign.Companion;
                        int titleAlign = textAlign.getCenter();
                        TextStyle titleStyle = ThemeKt.getSyneRenPortraitTitleTextStyle(pageComposer, 0);
                        Z.h1_2.b(title, TestTagKt.testTag(companion, "app_tour_title"), 0L, 0L, null, null,
                                null, 0L, null, TextAlign.box(titleAlign), 0L, 0, false, 0, 0, null, titleStyle, pageComposer,
                                48, 0, 65020);
                        // The same 32 dp value is used for the spacer between title and
                        // description and, on phones, for the spacers before and after them.
                        float spacing = 32;
                        SpacerKt.Spacer(SizeKt.i(companion, Dp.constructorImpl(spacing)), pageComposer, 6);
                        AnnotatedString description = SyneRenPagerKt.toAnnotatedText(((SyneRenPage) pageList.get(page)).getText());
                        int descriptionAlign = textAlign.getCenter();
                        TextStyle descriptionStyle = ThemeKt.getNormalTextStyle14dp(pageComposer, 0);
                        long lineHeight = androidx.compose.ui.unit.TextUnitKt.g(18);
                        Z.h1_2.c(description, TestTagKt.testTag(companion, "app_tour_description"),
                                0L, 0L, null, null, null, 0L, null, TextAlign.box(descriptionAlign), lineHeight, 0, false, 0,
                                0, null, null, descriptionStyle, pageComposer, 48, 6, 129532);
                        // A second, separately keyed group holds the trailing phone-only spacer
                        // for the same reason as the first.
                        pageComposer.startReplaceableGroup(-1895258055);
                        if (!tablet) {
                            SpacerKt.Spacer(SizeKt.i(companion, Dp.constructorImpl(spacing)), pageComposer, 6);
                        }
                        pageComposer.endReplaceableGroup();
                        // Closes the text column, then the outer column; the box was closed after
                        // the image.
                        pageComposer.endNode();
                        pageComposer.endNode();
                        pageComposer.endReplaceableGroup();
                    }
                    // Tracing ends only if a trace was in progress at this point; the start and
                    // end calls are checked separately.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                // Generic entry point used through Function4: it unboxes the page index and flags,
                // delegates to the typed invoke, and returns Unit.
                @Override
                public Object invoke(Object scope, Object page, Object pageComposer, Object pageChanged) {
                    invoke((PagerScope) scope, ((Number) page).intValue(), (Composer) pageComposer,
                            ((Number) pageChanged).intValue());
                    return Unit.INSTANCE;
                }
            }, startRestartGroup, 54), startRestartGroup, dirty >> 3 & 0xe, 3072, 8188);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when nothing in the body can trigger a recomposition, and
        // then no restart lambda is registered.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // Captures the resolved modifier and fraction together with the original changed and
            // defaults flags. Because defaults is passed unchanged, defaulted parameters are
            // resolved again on restart.
            Modifier restartModifier = modifier2;
            float restartFraction = heightFraction;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (restartComposer, restartChanged) -> restartSyneRenPager(
                    restartModifier, pagerState, isLandscape, isTablet, pages, restartFraction, changed, defaults,
                    restartComposer, (int) restartChanged));
        }
    }

    public static final Unit restartSyneRenPager(Modifier modifier, PagerState pagerState, boolean isLandscape,
            boolean isTablet, List pages, float heightFraction, int changed, int defaults, Composer composer,
            int updatedChanged) {
        // Bit 0 is set on the stored flags, which the skip test in SyneRenPager requires to be
        // clear, so a restart from the recompose scope always runs the body instead of skipping
        // it.
        SyneRenPager(modifier, pagerState, isLandscape, isTablet, pages, heightFraction, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Delegates unchanged to parseBoldMarkup.
     */
    public static final AnnotatedString toAnnotatedText(String str) {
        return parseBoldMarkup(str);
    }

    // Text between "**" markers is rendered bold.
    public static final AnnotatedString parseBoldMarkup(String str) {
        // Counts segments so that alternating segments can be told apart by parity.
        int index = 0;
        AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
        // Iterates the segments from splitting the input on "**", in order; each segment is
        // appended once, so the output text is the input without the markers.
        for (Object next : Wd.D_2.P0(str, new String[]{"**"}, false, 0, 6, null)) {
            int nextIndex = index + 1;
            // Guards against the counter wrapping past Integer.MAX_VALUE, which would make the
            // parity test meaningless.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            String segment = (String) next;
            // Only odd-indexed segments are bold: for segments numbered 0, 1, 2, only segment 1 is
            // appended under weight 700, and 0 and 2 stay plain. An unmatched marker therefore
            // makes all remaining text bold.
            if (index % 2 == 1) {
                int pushStyle = builder.pushStyle(new SpanStyle(0L, 0L, new FontWeight(700), null, null, null, null, 0L,
                        null, null, null, 0L, null, null, null, null, 65531, null));
                // The finally block pops the pushed style even if append throws, keeping the
                // builder's style stack balanced.
                try {
                    builder.append(segment);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    builder.pop(pushStyle);
                }
            } else {
                builder.append(segment);
            }
            index = nextIndex;
        }
        // The built text carries a bold span over each odd-indexed segment; text without markers
        // yields a single plain segment.
        return builder.toAnnotatedString();
    }
}
