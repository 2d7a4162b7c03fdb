/*
 * Builds a two-tab row for choosing between the current folder and all folders, and places caller
 * content below it. folderSelectionTabControl lays out a column. When useTabRow is true, it keeps
 * the selected index in a MutableIntState seeded from selection and passes an indicator lambda and
 * a tab lambda to b1_2.a. It then puts the content in a box. Each tab is drawn by
 * folderSelectionTab, using a title, test tag and content description looked up per
 * FolderSelection and a colour from tabTextColor. A tab click writes its index into the shared
 * state, then passes the matching FolderSelection to onFolderChange.
 */
package app.uicommon.composable;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.Alignment;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.layout.MeasurePolicy;

import app.ui.modifiers.ModifiersKt;
import app.uicommon.R;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.Typefaces;
import mail.uicommon.resources.ThemeKt;
import mail.uicommon.typography.TextSizesKt;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;

import Z.Y_2;
import androidx.compose.material3.TabPosition;
import Z.a1_2;
import Z.b1_2;
import Z.h1_2;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import e0.X0_2;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import e0.s1_2;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class FolderSelectionTabControlKt {
    /**
     * A single tab of the folder selection tab row.
     *
     * Shows the tab title, its selection state and reports clicks. The tab is taller when the
     * font scale is large.
     *
     * @param text the title shown in the tab
     * @param onClick the callback invoked when the tab is clicked
     * @param selected the selection state of the tab
     * @param tabContentDescription the content description of the tab
     * @param tabTestTag the test tag of the tab
     */
    public static final void folderSelectionTab(
            final String text,
            final Function0 onClick,
            final boolean selected,
            final String tabContentDescription,
            final String tabTestTag,
            Composer composer,
            final int $changed
    ) {
        // $dirty starts as the caller's flags. Each parameter whose three-bit slot in $changed is
        // 0 gets 4 in that slot when the composer check returns true, else 2. The slots sit at
        // bits 1, 4, 7, 10 and 13 for text, onClick, selected, tabContentDescription and
        // tabTestTag.
        int $dirty = $changed;
        // A null text fails here, and the error names "title" rather than the parameter name.
        Intrinsics.checkNotNullParameter(text, "title");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(tabContentDescription, "tabContentDescription");
        Intrinsics.checkNotNullParameter(tabTestTag, "tabTestTag");
        composer = composer.h(-605553227);
        if ((($changed & 6) == 0)) {
            $dirty |= composer.R(text) ? 4 : 2;
        }
        if ((($changed & 0x30) == 0)) {
            $dirty |= composer.C(onClick) ? 32 : 16;
        }
        if ((($changed & 0x180) == 0)) {
            $dirty |= composer.a(selected) ? 256 : 128;
        }
        if ((($changed & 0xc00) == 0)) {
            $dirty |= composer.R(tabContentDescription) ? 2048 : 1024;
        }
        if ((($changed & 0x6000) == 0)) {
            $dirty |= composer.R(tabTestTag) ? 16384 : 8192;
        }
        // Masking with 0x2493 keeps bit 0 and the "unchanged" bit of each slot. The value 9362 is
        // 2 + 16 + 128 + 1024 + 8192, so the body is skipped only when all five parameters were
        // marked unchanged, bit 0 is clear and composer.i() is true.
        if ((($dirty & 0x2493) == 9362 && composer.i())) {
            composer.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-605553227, $dirty, -1, "com.example.mail.uicommon.composable.FolderSelectionTab (FolderSelectionTabControl.kt:105)");
            }
            // The comparison is strict, so a value equal to the medium font-scale constant still
            // gets the 48 dp height below.
            final boolean isScaleLarge = ((k1.d_2) composer.t(CompositionLocalsKt.getLocalDensity())).h1() > TelekomDimens.Companion.getFontScaleMedium();
            final Modifier.Companion modifierCompanion = Modifier.Companion;
            // The raw onClick goes to this modifier. The space-key handler below gets a separate
            // wrapper lambda that is kept across passes.
            final Modifier selectable = androidx.compose.foundation.selection.a_2.d(modifierCompanion, selected, false,
                    W0.g_2.h(W0.g_2.b.g()), onClick, 2, null);
            composer.S(-439106287);
            // ($dirty & 0x70) == 32 holds only when onClick's slot was marked changed. The wrapper
            // is rebuilt then, or when composer.A() returns Composer.a.a(); otherwise the stored
            // wrapper is reused.
            final boolean changedInstance = ($dirty & 0x70) == 32;
            Object it$iv3 = composer.A();
            if ((changedInstance || it$iv3 == Composer.a.a())) {
                it$iv3 = (Function0<Unit>) () -> invokeOnClick(onClick);
                composer.q(it$iv3);
            }
            final Function0 rememberedOnClick = (Function0) it$iv3;
            composer.M();
            final Modifier clickable = ModifiersKt.spaceAsEnter(selectable, rememberedOnClick, composer, 0);
            // 25 dp and 16 dp fill the second and fourth arguments of s_2.m; the default mask 5
            // leaves the first and third at their defaults.
            final Modifier padded = androidx.compose.foundation.layout.s_2.m(clickable, 0.0F, androidx.compose.ui.unit.Dp.l(25), 0.0F,
                    androidx.compose.ui.unit.Dp.l(16), 5, null);
            // The height argument is 72 dp when isScaleLarge and 48 dp otherwise. It is applied
            // after the padding, so it wraps the padded, clickable modifier chain.
            final Modifier tabModifier = w_2.f(w_2.k(padded, 0.0F, isScaleLarge ? androidx.compose.ui.unit.Dp.l(72) : androidx.compose.ui.unit.Dp.l(48), 1, null),
                    0.0F, 1, null);
            composer.S(-439094621);
            // The masks 0x1c00 and 0xe000 pick the content-description and test-tag slots. The
            // values 2048 and 16384 are their "changed" marks, so either change rebuilds the
            // semantics lambda.
            final boolean descriptionChanged = ($dirty & 0x1c00) == 2048;
            final boolean testTagChanged = ($dirty & 0xe000) == 16384;
            Object it$iv7 = composer.A();
            if (descriptionChanged || testTagChanged || it$iv7 == Composer.a.a()) {
                it$iv7 = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setTabSemantics(tabContentDescription, tabTestTag, receiver);
                composer.q(it$iv7);
            }
            final Function1 tabSemantics = (Function1) it$iv7;
            composer.M();
            // The semantics lambda calls setTabSemantics, so the row itself carries the tab's
            // content description and test tag.
            final Modifier modifier = W0.m_2.d(tabModifier, false, tabSemantics, 1, null);
            final Alignment.Horizontal verticalAlignment = Alignment.Companion.g();
            final MeasurePolicy measurePolicy = androidx.compose.foundation.layout.f_2.a(
                    androidx.compose.foundation.layout.c_2.a.b(), verticalAlignment, composer, 54);
            final int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            final CompositionLocalMap localMap = composer.o();
            final Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(composer, modifier);
            final ComposeUiNode.Companion nodeConstructors = ComposeUiNode.Companion;
            final Function0 constructor = nodeConstructors.a();
            // When composer.j() returns null, ComposablesKt.invalidApplier() is called before any
            // node work starts.
            if ((composer.j() == null)) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            if (composer.f()) {
                composer.I(constructor);
            } else {
                composer.p();
            }
            final Composer rowUpdater = s1_2.a(composer);
            s1_2.c(rowUpdater, measurePolicy, nodeConstructors.c());
            s1_2.c(rowUpdater, localMap, nodeConstructors.e());
            final Function2 setCompositeKeyHash = nodeConstructors.b();
            // The composite key hash is stored and applied only when rowUpdater.f() is true or the
            // stored value differs. An unchanged hash is not written again.
            if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), compositeKeyHash)) {
                rowUpdater.q(compositeKeyHash);
                rowUpdater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(rowUpdater, materialized, nodeConstructors.d());
            final ColumnScopeInstance rowScope = ColumnScopeInstance.INSTANCE;
            // The title is drawn in weight 700 with Typefaces.fontFamily() at the tab-title text
            // size from getTextSizes.
            final FontWeight fontWeight = new FontWeight(700);
            final FontFamily fontFamily = Typefaces.fontFamily();
            final long fontSize = TextSizesKt.getTextSizes(Y_2.a, composer, Y_2.b).getTabTitle();
            final int textAlign = j1.j_2.b.a();
            // $dirty >> 6 & 0xE moves the selected slot (bits 7–9) down to bits 1–3, the slot
            // tabTextColor reads for its first parameter.
            final long textColor = tabTextColor(selected, composer, $dirty >> 6 & 0xE);
            composer.S(-349865178);
            Object it$iv11 = composer.A();
            // The empty semantics block captures nothing, so it is created only when composer.A()
            // returns Composer.a.a() and is never keyed.
            if (it$iv11 == Composer.a.a()) {
                it$iv11 = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> emptySemantics(receiver);
                composer.q(it$iv11);
            }
            final Function1 clearedSemantics = (Function1) it$iv11;
            composer.M();
            // clearAndSetSemantics with an empty block removes the title text's own semantics.
            // Accessibility then gets the content description and test tag set on the row, not the
            // visible title.
            h1_2.b(text, SemanticsModifierKt.clearAndSetSemantics(modifierCompanion, clearedSemantics), textColor, fontSize, null, fontWeight, fontFamily,
                    0L, null, j1.j_2.h(textAlign), 0L, 0, false, 2, 0, null, null, composer, $dirty & 0xE | 0x1b0000,
                    3072, 122256);
            composer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When composer.k() returns a scope, it receives a lambda that runs this tab again through
        // updateFolderSelectionTab with the same five arguments and the original $changed.
        final ScopeUpdateScope endRestartGroup = composer.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (l, it) -> updateFolderSelectionTab(text, onClick, selected,
                    tabContentDescription, tabTestTag, $changed, l, (int) it));
        }
    }

    /**
     * Runs inside the semantics lambda remembered in folderSelectionTab. It writes the given
     * description and test tag plus the W0.g_2.b.g() value onto the receiver, and throws if the
     * receiver is null.
     */
    public static final Unit setTabSemantics(final String $tabContentDescription, final String $tabTestTag, final SemanticsPropertyReceiver $this$semantics) {
        Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
        SemanticsPropertiesKt.a0($this$semantics, $tabContentDescription);
        SemanticsPropertiesKt.n0($this$semantics, $tabTestTag);
        SemanticsPropertiesKt.i0($this$semantics, W0.g_2.b.g());
        return Unit.INSTANCE;
    }

    /**
     * Leaves the receiver untouched. Used as the clearAndSetSemantics block, it makes the title
     * text end up with no semantics of its own.
     */
    public static final Unit emptySemantics(final SemanticsPropertyReceiver semantics) {
        Intrinsics.checkNotNullParameter(semantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * The restart entry point. It ORs 1 into the original $changed and passes the result through
     * RecomposeScopeImplKt.updateChangedFlags before calling folderSelectionTab again.
     */
    public static final Unit updateFolderSelectionTab(final String $text, final Function0 $onClick, final boolean $selected, final String $tabContentDescription, final String $tabTestTag, final int $changed, final Composer l, final int it) {
        folderSelectionTab($text, $onClick, $selected, $tabContentDescription, $tabTestTag, l, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * The body of the remembered click wrapper. It calls the given function and returns Unit, so
     * any Function0 can be handed to spaceAsEnter as a Function0<Unit>.
     */
    public static final Unit invokeOnClick(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Shows a tab row for choosing the search scope (current folder or all folders) above the given content.
     *
     * @param selection the folder selection; defaults to {@link FolderSelection#CurrentFolder}
     * @param onFolderChange the callback invoked with the newly selected folder scope
     * @param useTabRow whether the tab row is shown
     * @param content the content shown below the tab row
     */
    public static final void folderSelectionTabControl(
            final FolderSelection selection,
            final Function1 onFolderChange,
            final boolean useTabRow,
            final Function2 content,
            Composer composer,
            final int $changed,
            final int $default
    ) {
        // Each parameter whose bit is set in $default gets a fixed slot value (6, 48, 384, 3072)
        // without asking the composer. For example, $default = 1 ORs 6 into $dirty, which sets bit
        // 1, the bit the 0x493 test checks, so an omitted selection never blocks skipping.
        int $dirty = $changed;
        FolderSelection selection$delegate;
        Function1 onFolderChange$delegate;
        // These delegates hold each argument after defaults are resolved. The restart lambda at
        // the end captures them.
        boolean useTabRow$delegate = useTabRow;
        Function2 content$delegate;
        composer = composer.h(1497441403);
        if ((($default & 1) != 0)) {
            $dirty |= 6;
        } else if ((($changed & 6) == 0)) {
            $dirty |= composer.R(selection) ? 4 : 2;
        }
        if ((($default & 2) != 0)) {
            $dirty |= 48;
            onFolderChange$delegate = onFolderChange;
        } else if ((($changed & 0x30) == 0)) {
            onFolderChange$delegate = onFolderChange;
            $dirty |= composer.C(onFolderChange$delegate) ? 32 : 16;
        } else {
            onFolderChange$delegate = onFolderChange;
        }
        if ((($default & 4) != 0)) {
            $dirty |= 384;
        } else if ((($changed & 0x180) == 0)) {
            $dirty |= composer.a(useTabRow) ? 256 : 128;
        }
        if ((($default & 8) != 0)) {
            $dirty |= 3072;
            content$delegate = content;
        } else if ((($changed & 0xc00) == 0)) {
            content$delegate = content;
            $dirty |= composer.C(content$delegate) ? 2048 : 1024;
        } else {
            content$delegate = content;
        }
        // The mask 0x493 covers bit 0 and the slots of selection, onFolderChange, useTabRow and
        // content. For example 2 + 16 + 128 + 1024 = 1170.
        if ((($dirty & 0x493) == 1170 && composer.i())) {
            composer.J();
            // On the skip path, every delegate keeps the caller's raw argument. Because the
            // restart lambda also passes $default, the next run substitutes the defaults again.
            selection$delegate = selection;
        } else {
            // The defaults are: an omitted selection becomes CurrentFolder, onFolderChange becomes
            // a stored no-op, useTabRow becomes true, and content becomes
            // FolderSelectionTabComposables.INSTANCE.getContent().
            selection$delegate = ($default & 1) != 0 ? FolderSelection.CurrentFolder : selection;
            if ((($default & 2) != 0)) {
                composer.S(-1120078661);
                Object it$iv = composer.A();
                // The no-op default callback has no keys, so it is created once and reused on
                // every later pass.
                if ((it$iv == Composer.a.a())) {
                    it$iv = (Function1<FolderSelection, Unit>) it -> defaultOnFolderChange(it);
                    composer.q(it$iv);
                }
                onFolderChange$delegate = (Function1) it$iv;
                composer.M();
            }
            if ((($default & 4) != 0)) {
                useTabRow$delegate = true;
            }
            if ((($default & 8) != 0)) {
                content$delegate = FolderSelectionTabComposables.INSTANCE.getContent();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1497441403, $dirty, -1, "com.example.mail.uicommon.composable.FolderSelectionTabControl (FolderSelectionTabControl.kt:52)");
            }
            final Modifier.Companion modifierCompanion = Modifier.Companion;
            final androidx.compose.foundation.layout.c_2.m_2 verticalArrangement = androidx.compose.foundation.layout.c_2.a.g();
            final Alignment.Companion alignments = Alignment.Companion;
            // The outer column stacks its children vertically: the tab row first (only when
            // useTabRow is true), then the box holding content.
            final MeasurePolicy columnPolicy = androidx.compose.foundation.layout.f_2.a(verticalArrangement, alignments.k(), composer, 0);
            final int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            final CompositionLocalMap columnLocalMap = composer.o();
            final Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, modifierCompanion);
            final ComposeUiNode.Companion nodeConstructors = ComposeUiNode.Companion;
            final Function0 columnConstructor = nodeConstructors.a();
            if ((composer.j() == null)) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            if (composer.f()) {
                composer.I(columnConstructor);
            } else {
                composer.p();
            }
            final Composer columnUpdater = s1_2.a(composer);
            s1_2.c(columnUpdater, columnPolicy, nodeConstructors.c());
            s1_2.c(columnUpdater, columnLocalMap, nodeConstructors.e());
            final Function2 block$iv = nodeConstructors.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), columnKeyHash)) {
                columnUpdater.q(columnKeyHash);
                columnUpdater.m(columnKeyHash, block$iv);
            }
            s1_2.c(columnUpdater, columnModifier, nodeConstructors.d());
            final ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            composer.S(113573142);
            // When useTabRow is false, this branch emits nothing between S and M. Only the content
            // box appears, and onFolderChange is never called from this composable.
            if (useTabRow$delegate) {
                composer.S(113572985);
                // A different selection replaces the whole state object, discarding any index set
                // by a click. For example, with AllFolders the state starts at 1. Clicking tab 0
                // sets it to 0 and reports CurrentFolder. If the caller then passes CurrentFolder,
                // a new state is created holding 0.
                final boolean selectionChanged = composer.R(selection$delegate);
                Object it$iv3 = composer.A();
                if ((selectionChanged || it$iv3 == Composer.a.a())) {
                    // The index is cached with the selection as key and starts at the selection's
                    // position in tabs. It survives recomposition and is read and written only
                    // through the accessors below.
                    it$iv3 = X0_2.a(selection$delegate == FolderSelection.AllFolders ? 1 : 0);
                    composer.q(it$iv3);
                }
                final MutableIntState selectedState = (MutableIntState) it$iv3;
                composer.M();
                // The list order fixes the index mapping: 0 is CurrentFolder and 1 is AllFolders.
                // The seeding above and the indicator lookup both rely on this order.
                final List tabs = CollectionsKt.listOf(new FolderSelection[]{FolderSelection.CurrentFolder, FolderSelection.AllFolders});
                // The index passed to b1_2.a is read once here. The indicator and tab lambdas read
                // the state again inside their own bodies.
                final int currentTabIndex = getSelectedIndex(selectedState);
                composer.S(113580485);
                // In the light theme the background is the I() colour from the Y_2 palette; in the
                // dark theme it is Color.Companion.a().
                final long backgroundColor = !ThemeKt.isDarkThemeEnabled(composer, 0) ? Y_2.a.a(composer, Y_2.b).I() : Color.Companion.a();
                composer.M();
                final ComposableLambda indicator = ComposableLambdaKt.rememberComposableLambda(-196981710, true, new Function3() {
                    public final void drawIndicator(List tabPositions, Composer composer, int $changed) {
                        Intrinsics.checkNotNullParameter(tabPositions, "tabPositions");
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-196981710, $changed, -1, "com.example.mail.uicommon.composable.FolderSelectionTabControl.<anonymous>.<anonymous> (FolderSelectionTabControl.kt:62)");
                        }
                        // The TabPosition is looked up at the state's current index. The index
                        // must lie within tabPositions; an index outside it throws from List.get.
                        final Modifier indicatorModifier = w_2.i(a1_2.a.d(Modifier.Companion,
                                (TabPosition) tabPositions.get(getCurrentTabIndex(selectedState))), androidx.compose.ui.unit.Dp.l(3));
                        composer.S(1929345348);
                        // The indicator uses the same theme rule as a selected tab's text in
                        // tabTextColor: D() in the light theme, Color.Companion.i() in the dark
                        // theme.
                        final long indicatorColor = !ThemeKt.isDarkThemeEnabled(composer, 0) ? Y_2.a.a(composer, Y_2.b).D() : Color.Companion.i();
                        composer.M();
                        BoxKt.Box(androidx.compose.foundation.a_2.b(indicatorModifier, indicatorColor, null, 2, null), composer, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }

                    @Override
                    public Object invoke(Object object, Object object2, Object object3) {
                        drawIndicator((List) object, (Composer) object2, ((Number) object3).intValue());
                        return Unit.INSTANCE;
                    }
                }, composer, 54);
                // A final local copy of the resolved callback, so the anonymous tab lambda can
                // capture it.
                final Function1 folderChangeFunction2 = onFolderChange$delegate;
                b1_2.a(currentTabIndex, null, backgroundColor, 0L, indicator, null, ComposableLambdaKt.rememberComposableLambda(1292622386, true, new Function2() {
                    // Sets the shared index first, so the indicator and the selected tab move on
                    // the next pass. It then reports CurrentFolder for that tab and AllFolders for
                    // any other. For example, clicking index 1 stores 1 and calls
                    // onSelect(AllFolders).
                    public static final Unit selectTab(final int index, final FolderSelection tab, final Function1 onSelect, final MutableIntState state) {
                        setCurrentTabIndex(state, index);
                        final FolderSelection currentFolder = FolderSelection.CurrentFolder;
                        if ((tab == currentFolder)) {
                            onSelect.invoke(currentFolder);
                        } else {
                            onSelect.invoke(FolderSelection.AllFolders);
                        }
                        return Unit.INSTANCE;
                    }

                    public final void drawTabs(Composer composer, int $changed) {
                        // The tab body is skipped only when bit 1 of $changed is set, bit 0 is
                        // clear and composer.i() is true.
                        if ((($changed & 0x3) == 2 && composer.i())) {
                            composer.J();
                        } else {
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(1292622386, $changed, -1, "com.example.mail.uicommon.composable.FolderSelectionTabControl.<anonymous>.<anonymous> (FolderSelectionTabControl.kt:71)");
                            }
                            final Function1 onSelect = folderChangeFunction2;
                            final MutableIntState state = selectedState;
                            int nextIndex = 0;
                            // A manual index counter; throwIndexOverflow is called if the counter
                            // ever turns negative.
                            for (Object item : (Iterable) tabs) {
                                final int index = nextIndex;
                                nextIndex += 1;
                                if (index < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                }
                                final FolderSelection tab = (FolderSelection) item;
                                // Tag, description and title are looked up again for each tab on
                                // every pass, each inside its own composer group.
                                final String testTag = getFolderTestTag(tab, composer, 0);
                                final String contentDescription = getFolderContentDescription(tab, composer, 0);
                                final String title = getFolderTitle(tab, composer, 0);
                                composer.S(-186523026);
                                // The click lambda is rebuilt when the index, tab, callback or
                                // state object changes.
                                final boolean changedInstance = composer.c(index) | composer.R(tab) | composer.R(onSelect) | composer.R(state);
                                Object it$iv4 = composer.A();
                                if ((changedInstance || it$iv4 == Composer.a.a())) {
                                    it$iv4 = (Function0<Unit>) () -> selectTab(index, tab, onSelect, state);
                                    composer.q(it$iv4);
                                }
                                final Function0 onClick = (Function0) it$iv4;
                                composer.M();
                                // Selection is derived from the stored index on every pass.
                                folderSelectionTab(title, onClick, getCurrentTabIndex(state) == index, contentDescription, testTag, composer, 0);
                            }
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        }
                    }

                    @Override
                    public Object invoke(Object object, Object object2) {
                        drawTabs((Composer) object, ((Number) object2).intValue());
                        return Unit.INSTANCE;
                    }
                }, composer, 54), composer, 1597440, 42);
            }
            composer.M();
            // The box gets its modifier from w_2.d and its measure policy from
            // maybeCachedBoxMeasurePolicy with alignment o() and no propagated minimum
            // constraints.
            final Modifier boxModifier = w_2.d(modifierCompanion, 0.0f, 1, null);
            final MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignments.o(), false);
            final int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            final CompositionLocalMap boxLocalMap = composer.o();
            final Modifier materializedBox = androidx.compose.ui.ComposedModifierKt.e(composer, boxModifier);
            final Function0 boxConstructor = nodeConstructors.a();
            if ((composer.j() == null)) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            if (composer.f()) {
                composer.I(boxConstructor);
            } else {
                composer.p();
            }
            final Composer boxUpdater = s1_2.a(composer);
            s1_2.c(boxUpdater, boxPolicy, nodeConstructors.c());
            s1_2.c(boxUpdater, boxLocalMap, nodeConstructors.e());
            final Function2 block$iv2 = nodeConstructors.b();
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), boxKeyHash)) {
                boxUpdater.q(boxKeyHash);
                boxUpdater.m(boxKeyHash, block$iv2);
            }
            s1_2.c(boxUpdater, materializedBox, nodeConstructors.d());
            final androidx.compose.foundation.layout.e_2 boxScope = androidx.compose.foundation.layout.e_2.a;
            // $dirty >> 9 & 0xE moves the content slot (bits 10–12) down to bits 1–3, so content
            // receives its own change flags.
            content$delegate.invoke(composer, $dirty >> 9 & 0xE);
            // The two s() calls close the box and then the column, matching the two G() calls in
            // reverse order.
            composer.s();
            composer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda passes the resolved values together with the original $changed and
        // $default, so a rerun follows the same defaulting rules.
        final ScopeUpdateScope endRestartGroup = composer.k();
        if (endRestartGroup != null) {
            final FolderSelection folderSelection = selection$delegate;
            final Function1 folderChangeFunction = onFolderChange$delegate;
            final boolean useTabRow2 = useTabRow$delegate;
            final Function2 $content = content$delegate;
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (l, it) -> updateFolderSelectionTabControl(folderSelection,
                    folderChangeFunction, useTabRow2, $content, $changed, $default, l, (int) it));
        }
    }

    /**
     * The default onFolderChange. It rejects null and otherwise does nothing.
     */
    public static final Unit defaultOnFolderChange(final FolderSelection it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * Reads the int held by the state. getCurrentTabIndex delegates here, so both names address
     * the same value.
     */
    public static final int getSelectedIndex(final MutableIntState $this$selectedIndex_u24delegate) {
        return $this$selectedIndex_u24delegate.h();
    }

    /**
     * Writes the int into the state. setCurrentTabIndex, called by selectTab, delegates here.
     */
    public static final void setSelectedIndex(final MutableIntState $this$selectedIndex_u24delegate, final int value) {
        $this$selectedIndex_u24delegate.k(value);
    }

    public static final Unit updateFolderSelectionTabControl(final FolderSelection $selection, final Function1 $onFolderChange, final boolean $useTabRow, final Function2 $content, final int $changed, final int $default, final Composer l, final int it) {
        folderSelectionTabControl($selection, $onFolderChange, $useTabRow, $content, l, RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * An alias for getSelectedIndex, used by the indicator and the tab loop.
     */
    public static final int getCurrentTabIndex(final MutableIntState $this$currentTabIndex_u24delegate) {
        return getSelectedIndex($this$currentTabIndex_u24delegate);
    }

    public static final void setCurrentTabIndex(final MutableIntState $this$currentTabIndex_u24delegate, final int value) {
        setSelectedIndex($this$currentTabIndex_u24delegate, value);
    }

    /**
     * Returns the content description for the given {@code folderSelection}, used for accessibility.
     *
     * @param folderSelection the folder selection to describe
     * @param composer the composer to be used for the composable
     * @param $changed the change flags of the composable
     */
    public static final String getFolderContentDescription(final FolderSelection folderSelection, Composer composer, int $changed) {
        // Each known constant maps to its own string resource, read inside its own group. Any
        // other value throws NoWhenBranchMatchedException.
        String str;
        Intrinsics.checkNotNullParameter(folderSelection, "folderSelection");
        composer.S(-1146371107);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1146371107, $changed, -1, "com.example.mail.uicommon.composable.getContentDescription (FolderSelectionTabControl.kt:168)");
        }
        switch (folderSelection) {
            case CurrentFolder: {
                composer.S(1817003468);
                str = StringResources_androidKt.b(R.string.folder_selection_current_description, composer, 0);
                composer.M();
                break;
            }
            case AllFolders: {
                composer.S(1817006761);
                str = StringResources_androidKt.b(R.string.folder_selection_all_description, composer, 0);
                composer.M();
                break;
            }
            default: {
                composer.S(1817001528);
                composer.M();
                throw new NoWhenBranchMatchedException();
            }
        }
        final String it = str;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return it;
    }

    /**
     * Returns the text color of a tab, depending on its selection state and the dark theme.
     *
     * @param selected whether the tab is selected
     * @param composer the composer to be used for the composable
     * @param $changed the change flags of the composable
     */
    public static final long tabTextColor(final boolean selected, Composer composer, int $changed) {
        // The colour follows a four-way table. Selected in the light theme gives the palette's
        // D(). Selected in the dark theme gives Color.Companion.i(). Unselected in the dark theme
        // gives AppColors.getUnselectedTabTextDark(). Unselected in the light theme gives
        // Color.Companion.a(). The dark-theme check can run up to three times, each in its own
        // group.
        long color;
        composer.S(-1638084258);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1638084258, $changed, -1, "com.example.mail.uicommon.composable.getFolderTextColor (FolderSelectionTabControl.kt:159)");
        }
        composer.S(-1824695776);
        final boolean selectedLight = selected && !ThemeKt.isDarkThemeEnabled(composer, 0);
        composer.M();
        if (selectedLight) {
            composer.S(79688230);
            color = Y_2.a.a(composer, Y_2.b).D();
            composer.M();
        } else {
            composer.S(-1824615455);
            final boolean selectedDark = selected && ThemeKt.isDarkThemeEnabled(composer, 0);
            composer.M();
            if (selectedDark) {
                color = Color.Companion.i();
            } else {
                composer.S(79690611);
                final boolean dark = ThemeKt.isDarkThemeEnabled(composer, 0);
                composer.M();
                color = dark ? AppColors.getUnselectedTabTextDark() : Color.Companion.a();
            }
        }
        final long it = color;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return it;
    }

    /**
     * Returns the tab title for the given {@code folderSelection}.
     *
     * @param folderSelection the folder selection to get the title for
     * @param composer the composer to be used for the composable
     * @param $changed the change flags of the composable
     */
    public static final String getFolderTitle(final FolderSelection folderSelection, Composer composer, int $changed) {
        // Uses the same branch shape as getFolderContentDescription, but with the title resources.
        // A constant that is not listed throws NoWhenBranchMatchedException.
        String str;
        Intrinsics.checkNotNullParameter(folderSelection, "folderSelection");
        composer.S(-658052794);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-658052794, $changed, -1, "com.example.mail.uicommon.composable.getFolderTitle (FolderSelectionTabControl.kt:152)");
        }
        switch (folderSelection) {
            case CurrentFolder: {
                composer.S(-1823023283);
                str = StringResources_androidKt.b(R.string.folder_selection_current_title, composer, 0);
                composer.M();
                break;
            }
            case AllFolders: {
                composer.S(-1823020630);
                str = StringResources_androidKt.b(R.string.folder_selection_all_title, composer, 0);
                composer.M();
                break;
            }
            default: {
                composer.S(-1823025243);
                composer.M();
                throw new NoWhenBranchMatchedException();
            }
        }
        final String it = str;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return it;
    }

    /**
     * Returns the test tag for the given {@code folderSelection}.
     *
     * @param folderSelection the folder selection to get the test tag for
     * @param composer the composer to be used for the composable
     * @param $changed the change flags of the composable
     */
    public static final String getFolderTestTag(final FolderSelection folderSelection, Composer composer, int $changed) {
        // The CurrentFolder tag is preset. AllFolders overwrites it, and any other value throws.
        // The tags are fixed literals, so unlike the titles they do not come from string
        // resources.
        String testTag = "search_current_folder";
        Intrinsics.checkNotNullParameter(folderSelection, "folderSelection");
        composer.S(-1777872408);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1777872408, $changed, -1, "com.example.mail.uicommon.composable.getTestTag (FolderSelectionTabControl.kt:175)");
        }
        switch (folderSelection) {
            case CurrentFolder: {
                // testTag already holds the value for the current folder
                break;
            }
            case AllFolders: {
                testTag = "search_all_folders";
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        final String it = testTag;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return it;
    }
}
