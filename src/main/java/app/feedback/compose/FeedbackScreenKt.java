/*
 * Builds the feedback screen with the Compose runtime. FeedbackScreen collects the view model's
 * state, opens any pending external URI once and reports open failures through the snackbar. It
 * then lays out a SinglePaneLayout whose bar comes from ComposableSingletons and whose body holds
 * two FeedbackItem cards: a highlighted store card with five stars and a plain write-to-us card.
 * Each click callback is remembered in the slot table and rebuilt only when a value it captures
 * changes. Both composables pack per-parameter change codes into an int, skip when every input is
 * unchanged, and register restart lambdas that call them again with the same arguments.
 */
package app.feedback.compose;

import androidx.compose.ui.Alignment;

import android.content.Context;
import android.net.Uri;

import androidx.compose.foundation.e_2;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.i_2;

import borders.BorderStrokes;
import borders.Borders;

import app.uicommon.composable.PrimaryButtonKt;
import app.uicommon.composable.SinglePaneLayoutKt;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;

import kotlin.coroutines.EmptyCoroutineContext;

import app.feedback.FeedbackUIState;
import app.feedback.FeedbackViewModel;

import kotlinx.coroutines.flow.StateFlow;

import androidx.compose.ui.text.font.FontWeight;


import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SnackbarHostState;

import androidx.compose.ui.layout.MeasurePolicy;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;

import app.resources.DrawableIds;
import app.resources.StringIds;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.RecomposeScope;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.EffectsKt;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import semantics.SemanticsModifiers;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import shapes.RoundedShapes;

import androidx.compose.ui.text.style.TextAlign;

import androidx.compose.ui.text.TextStyle;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import ui.LocalDimensions;
import ui.LinkOpener;
import ui.ViewUtilsKt;

import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class FeedbackScreenKt {
    /**
     * Emits one card: a column with optional stars, a title, a description and a button that runs
     * onClick. Bits 1, 2, 4 … 0x80 of defaults mark parameters 0 to 7 as omitted. Only highlighted
     * (false) and the three tags ("") get real fallback values, so a caller passing defaults = 8
     * gets a plain card whatever highlighted it passed. Composer must be the current composer, and
     * each call must be balanced by the restart group it opens.
     */
    public static final void FeedbackItem(String title, String description, String buttonText, boolean highlighted, String titleTag, String descriptionTag, String buttonTag, Function0 onClick, Composer composer, int changed, int defaults) {
        // Each parameter owns a three-bit slot starting at bit 1 + 3 × index. Its code is 1 for
        // unchanged, 2 for changed and 3 for static or defaulted. Bit 0 forces recomposition.
        int dirty = changed;
        Composer compositionImpl = composer.startRestartGroup(203074502);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // The composer is asked only when the caller left title's slot at 0 (uncertain).
            // Example: a changed title ORs in 4, which is code 2 in bits 1 to 3.
            dirty = changed | (compositionImpl.changed(title) ? 4 : 2);
        }
        int dirty1;
        if ((defaults & 2) != 0) {
            dirty1 = dirty | 0x30;
        } else {
            // Same pattern for description in bits 4 to 6. The result starts from dirty so that
            // title's code is kept.
            dirty1 = (changed & 0x30) == 0 ? dirty | (compositionImpl.changed(description) ? 32 : 16) : dirty;
        }
        if ((defaults & 4) != 0) {
            dirty1 |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty1 |= compositionImpl.changed(buttonText) ? 256 : 128;
        }
        // Kept as a separate int because the same test is needed again after the skip decision,
        // when the fallback false is applied.
        int highlightedDefault = defaults & 8;
        if (highlightedDefault != 0) {
            dirty1 |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty1 |= compositionImpl.changed(highlighted) ? 2048 : 1024;
        }
        int titleTagDefault = defaults & 0x10;
        String currentTitleTag;
        // The caller's tag is held until after the skip check. The "" fallback is applied only if
        // the body actually runs.
        if (titleTagDefault != 0) {
            dirty1 |= 0x6000;
            currentTitleTag = titleTag;
        } else if ((changed & 0x6000) == 0) {
            currentTitleTag = titleTag;
            dirty1 |= compositionImpl.changed(titleTag) ? 16384 : 8192;
        } else {
            currentTitleTag = titleTag;
        }
        int descriptionTagDefault = defaults & 0x20;
        String currentDescriptionTag;
        if (descriptionTagDefault != 0) {
            dirty1 |= 0x30000;
            currentDescriptionTag = descriptionTag;
        } else {
            currentDescriptionTag = descriptionTag;
            if ((changed & 0x30000) == 0) {
                dirty1 |= compositionImpl.changed(descriptionTag) ? 131072 : 65536;
            }
        }
        int buttonTagDefault = defaults & 0x40;
        String currentButtonTag;
        if (buttonTagDefault != 0) {
            dirty1 |= 0x180000;
            currentButtonTag = buttonTag;
        } else {
            currentButtonTag = buttonTag;
            if ((changed & 0x180000) == 0) {
                dirty1 |= compositionImpl.changed(buttonTag) ? 1048576 : 524288;
            }
        }
        if ((0x80 & defaults) != 0) {
            dirty1 |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            // onClick is compared by instance identity rather than equals, so a freshly allocated
            // lambda counts as changed even if it behaves the same.
            dirty1 |= compositionImpl.changedInstance(onClick) ? 8388608 : 4194304;
        }
        // 0x492493 picks bit 0 plus the low bit of each of the eight slots. Matching 0x492492
        // means no forced flag and every slot coded 1 or 3. Example: a changed description puts
        // code 2 in bits 4 to 6, clearing bit 4, so the card is recomposed instead of skipped.
        if ((0x492493 & dirty1) == 4793490 && compositionImpl.getSkipping()) {
            compositionImpl.skipToGroupEnd();
        } else {
            if (highlightedDefault != 0) {
                highlighted = false;
            }
            // The button tag falls back to "" unless defaults bit 0x40 is clear, in which case the
            // caller's tag is used.
            String resolvedButtonTag = "";
            if (titleTagDefault != 0) {
                currentTitleTag = "";
            }
            if (descriptionTagDefault != 0) {
                currentDescriptionTag = "";
            }
            if (buttonTagDefault == 0) {
                resolvedButtonTag = currentButtonTag;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(203074502, dirty1, -1, "de.meldalio.mail.ui.mail.feedback.compose.FeedbackItem (FeedbackScreen.kt:119)");
            }
            // Highlighted items get a rounded border and horizontal padding
            compositionImpl.startReplaceGroup(-959929003);
            Modifier containerModifier;
            // The border colour follows the theme: darkBorder when isDarkThemeEnabled is true,
            // otherwise getButtonBorder. It is built with the values 0.5, 8 and 32. A plain card
            // uses the bare Modifier.Companion.
            if (highlighted) {
                containerModifier = s_2.k(Borders.border(Modifier.Companion, BorderStrokes.of(Dp.l((float) 0.5), !ThemeKt.isDarkThemeEnabled(compositionImpl, 0) ? AppColors.getButtonBorder() : AppColors.darkBorder()),
                        RoundedShapes.rounded(Dp.l(8))), Dp.l(32), 0.0F, 2, null);
            } else {
                containerModifier = Modifier.Companion;
            }
            compositionImpl.endReplaceGroup();
            Alignment.Companion alignment = Alignment.Companion;
            Alignment.Horizontal horizontalAlignment = alignment.getCenterHorizontally();
            androidx.compose.foundation.layout.c_2 arrangement = androidx.compose.foundation.layout.c_2.a;
            // The measure policy centres children horizontally. The same arrangement object also
            // supplies the star row's policy further down.
            MeasurePolicy columnPolicy = f_2.a(arrangement.g(), horizontalAlignment, compositionImpl, 48);
            int keyHash = ComposablesKt.getCurrentCompositeKeyHash(compositionImpl, 0);
            CompositionLocalMap localMap = compositionImpl.getCurrentCompositionLocalMap();
            Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(compositionImpl, containerModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 constructor = node.getConstructor();
            // The layout node is emitted by hand: check the applier, open a reusable node, create
            // it on first insertion or reuse the existing one, then push the measure policy, the
            // composition locals, the key hash and the modifier. The node must be closed by the
            // matching endNode.
            if (compositionImpl.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            compositionImpl.startReusableNode();
            if (compositionImpl.getInserting()) {
                compositionImpl.createNode(constructor);
            } else {
                compositionImpl.useNode();
            }
            Composer updater = Updater.from(compositionImpl);
            Updater.set(updater, columnPolicy, node.getSetMeasurePolicy());
            Updater.set(updater, localMap, node.getSetResolvedCompositionLocals());
            Function2 setKeyHash = node.getSetCompositeKeyHash();
            // The key hash is pushed to the node only on insertion or when it differs from the
            // remembered one, which avoids redundant updates on recomposition.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), keyHash)) {
                updater.updateRememberedValue(keyHash);
                updater.apply(keyHash, setKeyHash);
            }
            Updater.set(updater, materializedModifier, node.getSetModifier());
            ColumnScope columnScope = ColumnScope.INSTANCE;
            // The star block sits in its own replace group, so toggling highlighted swaps the
            // whole group rather than misaligning the slots that follow it.
            compositionImpl.startReplaceGroup(-1584150431);
            if (highlighted) {
                Modifier.Companion starCompanion = Modifier.Companion;
                // The spacer uses the same value 23 as the gaps between the texts. It is emitted
                // only above the stars, so a plain card starts directly with its title spacer.
                SpacerKt.Spacer(w_2.q(starCompanion, Dp.l(23)), compositionImpl, 6);
                Modifier starsModifier = i_2.a(starCompanion, "feedback_stars");
                MeasurePolicy rowPolicy = t_2.b(arrangement.f(), alignment.getCenterVertically(), compositionImpl, 0);
                int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(compositionImpl, 0);
                CompositionLocalMap rowLocalMap = compositionImpl.getCurrentCompositionLocalMap();
                Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.e(compositionImpl, starsModifier);
                Function0 rowConstructor = node.getConstructor();
                if (compositionImpl.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                compositionImpl.startReusableNode();
                if (compositionImpl.getInserting()) {
                    compositionImpl.createNode(rowConstructor);
                } else {
                    compositionImpl.useNode();
                }
                Composer rowUpdater = Updater.from(compositionImpl);
                Updater.set(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
                Updater.set(rowUpdater, rowLocalMap, node.getSetResolvedCompositionLocals());
                Function2 setRowKeyHash = node.getSetCompositeKeyHash();
                if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                    rowUpdater.updateRememberedValue(rowKeyHash);
                    rowUpdater.apply(rowKeyHash, setRowKeyHash);
                }
                Updater.set(rowUpdater, rowModifier, node.getSetModifier());
                RowScope rowScope = RowScope.INSTANCE;
                compositionImpl.startReplaceGroup(-863762892);
                // Five rating stars
                for (int star = 1; star < 6; star++) {
                    // Each pass draws the same star drawable with AppColors.iconTint() and an
                    // empty description. The counter is never read, so the count is 6 - 1 = 5.
                    IconKt.Icon(VectorResources_androidKt.vectorResource(ImageVector.Companion, DrawableIds.star, compositionImpl, 6), "",
                            s_2.m(Modifier.Companion, 0.0F, 0.0F, Dp.l(6), 0.0F, 11, null), AppColors.iconTint(), compositionImpl, 3504, 0);
                }
                compositionImpl.endReplaceGroup();
                // Closes the star row node opened by startReusableNode above. It must stay inside
                // the highlighted branch to keep opens and closes paired.
                compositionImpl.endNode();
            }
            compositionImpl.endReplaceGroup();
            Modifier.Companion companion = Modifier.Companion;
            // 23 is reused for the spacers before the title and before the description, so the
            // vertical rhythm changes in one place.
            float spacing = 23;
            SpacerKt.Spacer(w_2.q(companion, Dp.l(spacing)), compositionImpl, 6);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // The title style starts from the theme's titleMedium and sets FontWeight bold. The
            // long argument list keeps every other field of the source style.
            TextStyle titleStyle = TextStyle.c(theme.getTypography(compositionImpl, themeStable).getTitleMedium(), 0L, 0L, FontWeight.Companion.getBold(), null, null, null, null, 0L, null, null, null, 0L, null,
                    null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null);
            TextAlign.Companion textAlign = TextAlign.Companion;
            int titleAlign = textAlign.getCenter();
            Modifier titleModifier = i_2.a(companion, currentTitleTag);
            compositionImpl.startReplaceGroup(-1584123567);
            // The semantics block captures nothing, so it is created on first composition and then
            // read back unchanged. No key check is needed.
            Object semanticsBlock = compositionImpl.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (semanticsBlock == composerCompanion.getEmpty()) {
                semanticsBlock = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> FeedbackItem$lambda$7$lambda$6(receiver);
                compositionImpl.updateRememberedValue(semanticsBlock);
            }
            Function1 titleSemantics = (Function1) semanticsBlock;
            compositionImpl.endReplaceGroup();
            // dirty1 & 0xe forwards title's own change code from bits 1 to 3 to the text call.
            Z.h1_2.b(title, SemanticsModifiers.semantics(titleModifier, false, titleSemantics, 1, null), 0L, 0L, null, null, null, 0L, null, TextAlign.box(titleAlign), 0L, 0,
                    false, 0, 0, null, titleStyle, compositionImpl, dirty1 & 0xe, 0, 65020);
            SpacerKt.Spacer(w_2.q(companion, Dp.l(spacing)), compositionImpl, 6);
            TextStyle descriptionStyle = TextStyle.c(theme.getTypography(compositionImpl, themeStable).getBodyMedium(), 0L, LocalDimensions.getDimens(theme, compositionImpl, themeStable).bodyMedium(), null, null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null);
            int descriptionAlign = textAlign.getCenter();
            // dirty1 >> 3 & 0xe moves description's code from bits 4 to 6 down to bits 1 to 3.
            // Example: code 2 at bits 4 to 6 (32) becomes 4.
            Z.h1_2.b(description, i_2.a(companion, currentDescriptionTag), 0L, 0L, null, null, null, 0L, null, TextAlign.box(descriptionAlign), 0L, 0, false, 0, 0, null, descriptionStyle,
                    compositionImpl, dirty1 >> 3 & 0xe, 0, 65020);
            SpacerKt.Spacer(w_2.q(companion, Dp.l(32)), compositionImpl, 6);
            // The button modifier combines the resolved button tag with the value 240.
            Modifier buttonModifier = w_2.u(i_2.a(companion, resolvedButtonTag), Dp.l(240));
            compositionImpl.startReplaceGroup(-1584107818);
            int onClickDirty = dirty1 & 0x1c00000;
            // 0x1c00000 covers onClick's slot at bits 22 to 24. 8388608 is code 2 there, so the
            // wrapper is rebuilt only when onClick was reported as a different instance, or on the
            // first composition.
            int onClickChanged = onClickDirty == 8388608 ? 1 : 0;
            Object clickAction = compositionImpl.rememberedValue();
            if (onClickChanged != 0 || clickAction == composerCompanion.getEmpty()) {
                clickAction = (Function0<Unit>) () -> runAction(onClick);
                compositionImpl.updateRememberedValue(clickAction);
            }
            Function0 modifierClick = (Function0) clickAction;
            compositionImpl.endReplaceGroup();
            // Two separately remembered wrappers both end in onClick.invoke(). The first goes to
            // spaceAsEnter and the second becomes the button's own click callback.
            Modifier clickableModifier = ModifiersKt.spaceAsEnter(buttonModifier, modifierClick, compositionImpl, 0);
            compositionImpl.startReplaceGroup(-1584106446);
            int onClickChangedAgain = onClickDirty == 8388608 ? 1 : 0;
            Object buttonAction = compositionImpl.rememberedValue();
            // The same test as above is repeated for the second slot, so both wrappers stay in
            // step with the current onClick.
            if (onClickChangedAgain != 0 || buttonAction == composerCompanion.getEmpty()) {
                buttonAction = (Function0<Unit>) () -> onClickAction(onClick);
                compositionImpl.updateRememberedValue(buttonAction);
            }
            Function0 buttonClick = (Function0) buttonAction;
            compositionImpl.endReplaceGroup();
            // The button label lambda is remembered under its own key and is tracked (true), so it
            // picks up a new buttonText on later compositions.
            PrimaryButtonKt.PrimaryButtonContent(clickableModifier, buttonClick, false, null, false, 0L, 0L, 0L, 0L, 0L, ComposableLambdaKt.rememberComposableLambda(480849557, true, new Function2() {
                public final void content(Composer buttonComposer, int buttonChanged) {
                    if ((buttonChanged & 3) == 2 && buttonComposer.getSkipping()) {
                        buttonComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(480849557, buttonChanged, -1,
                                "de.meldalio.mail.ui.mail.feedback.compose.FeedbackItem.<anonymous>.<anonymous> (FeedbackScreen.kt:169)");
                    }
                    // The label colour is fixed from AppColors.getButtonText rather than read from
                    // the theme, so it does not follow light or dark mode here.
                    long textColor = AppColors.getButtonText();
                    TextStyle buttonStyle = TextStyle.c(ThemeKt.getTextButtonTextStyle(buttonComposer, 0), 0L, LocalDimensions.getDimens(MaterialTheme.INSTANCE, buttonComposer, MaterialTheme.$stable).bodyMedium(), null, null, null, null,
                            null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null,
                            16777213, null);
                    int buttonAlign = TextAlign.Companion.getCenter();
                    Modifier labelModifier = s_2.i(Modifier.Companion, Dp.l(0));
                    Z.h1_2.b(buttonText, labelModifier, textColor, 0L, null, null, null, 0L, null, TextAlign.box(buttonAlign), 0L, 0, false, 0, 0, null, buttonStyle,
                            buttonComposer, 432, 0, 65016);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    content((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            }, compositionImpl, 54), compositionImpl, 0, 6, 1020);
            SpacerKt.Spacer(w_2.q(companion, Dp.l(48)), compositionImpl, 6);
            // Closes the card's column node opened by the first startReusableNode.
            compositionImpl.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            // Stores the resolved tag so that the restart lambda below is handed the value the
            // body used.
            currentButtonTag = resolvedButtonTag;
        }
        // endRestartGroup returns a scope only when this group can be recomposed by itself. The
        // registered lambda then calls FeedbackItem again with the captured values and the
        // original changed and defaults.
        ScopeUpdateScope recomposeScope = compositionImpl.endRestartGroup();
        if (recomposeScope != null) {
            boolean finalHighlighted = highlighted;
            String finalTitleTag = currentTitleTag;
            String finalDescriptionTag = currentDescriptionTag;
            String finalButtonTag = currentButtonTag;
            recomposeScope.updateScope((Function2<Composer, Integer, Unit>) (recomposer, force) -> FeedbackItem$lambda$26(title, description, buttonText, finalHighlighted, finalTitleTag, finalDescriptionTag, finalButtonTag, onClick, changed, defaults, recomposer,
                    (int) force));
        }
    }

    /**
     * Restart entry point. It passes changed | 1 through updateChangedFlags, and because the skip
     * test needs bit 0 clear, a restart never short-circuits on stale change codes.
     */
    public static final Unit FeedbackItem$lambda$26(String title, String description, String buttonText, boolean highlighted, String titleTag, String descriptionTag, String buttonTag, Function0 onClick, int changed, int defaults, Composer composer, int force) {
        FeedbackItem(title, description, buttonText, highlighted, titleTag, descriptionTag, buttonTag, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Marks the title's semantics node as a heading. The receiver is null-checked under the name
     * Kotlin gives it.
     */
    public static final Unit FeedbackItem$lambda$7$lambda$6(SemanticsPropertyReceiver semantics) {
        Intrinsics.checkNotNullParameter(semantics, "$this$semantics");
        SemanticsPropertiesKt.heading(semantics);
        return Unit.INSTANCE;
    }

    /**
     * Entry composable of the screen. The view model, appVersion and snackbarHostState must be
     * non-null. Changed codes sit in slots 0 to 3 in the same three-bit layout as in FeedbackItem.
     */
    public static final void FeedbackScreen(FeedbackViewModel feedbackViewModel, boolean extendedFeedback, String appVersion, SnackbarHostState snackbarHostState, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(feedbackViewModel, "feedbackViewModel");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Composer compositionImpl = composer.startRestartGroup(-417540963);
        int i2;
        if ((i & 6) == 0) {
            // The view model is compared by instance. The boolean and the strings are compared
            // with changed.
            i2 = (compositionImpl.changedInstance(feedbackViewModel) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        if ((i & 0x30) == 0) {
            i2 |= compositionImpl.changed(extendedFeedback) ? 32 : 16;
        }
        if ((i & 0x180) == 0) {
            i2 |= compositionImpl.changed(appVersion) ? 256 : 128;
        }
        if ((i & 0xc00) == 0) {
            i2 |= compositionImpl.changed(snackbarHostState) ? 2048 : 1024;
        }
        // 0x493 tests bit 0 and the low bit of the four slots. 1170 is 0x492, meaning every slot
        // is coded unchanged or static and nothing forces a run.
        if ((i2 & 0x493) == 1170 && compositionImpl.getSkipping()) {
            compositionImpl.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-417540963, i2, -1, "de.meldalio.mail.ui.mail.feedback.compose.FeedbackScreen (FeedbackScreen.kt:61)");
            }
            // The Context is read from the composition and is captured later by the card click
            // lambdas.
            Context context = (Context) compositionImpl.consume(AndroidCompositionLocals_androidKt.g());
            StateFlow stateFlow = feedbackViewModel.getState();
            boolean notChanged = false;
            // collectAsState turns the StateFlow into State, so every new emitted value recomposes
            // this function.
            State uiState = SnapshotStateKt.collectAsState(stateFlow, null, compositionImpl, 0, 1);
            // The coroutine scope is created on first composition only and kept inside its
            // canceller in the slot table. Later passes reuse the same scope, which the snackbar
            // handler needs.
            Object scopeHolder = compositionImpl.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (scopeHolder == composerCompanion.getEmpty()) {
                CoroutineScope compositionScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, compositionImpl);
                CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(compositionScope);
                compositionImpl.updateRememberedValue(canceller);
                scopeHolder = canceller;
            }
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) scopeHolder).getCoroutineScope();
            // The URI is taken from the latest collected state. A null URI skips the whole opening
            // block.
            Uri uri = ((FeedbackUIState) uiState.getValue()).getExternalUri();
            compositionImpl.startReplaceGroup(-822518548);
            // A pending link is opened once; failures are shown in the snackbar
            if (uri != null) {
                // The view model is asked to clear the URI before opening; the local uri copy is
                // what gets converted and opened.
                feedbackViewModel.clearExternalUri();
                String string = uri.toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                compositionImpl.startReplaceGroup(-879084062);
                // The error handler is rebuilt when the scope instance changes or
                // snackbarHostState's code is 2 (2048 = 2 << 10). notChanged is only a constant
                // false.
                boolean invalid = compositionImpl.changedInstance(coroutineScope) | ((i2 & 0x1c00) == 2048 ? true : notChanged);
                Object errorHandler = compositionImpl.rememberedValue();
                if (invalid || errorHandler == composerCompanion.getEmpty()) {
                    errorHandler = (Function1<String, Unit>) message -> FeedbackScreen$lambda$4$lambda$3(coroutineScope, snackbarHostState, message);
                    compositionImpl.updateRememberedValue(errorHandler);
                }
                Function1 onError = (Function1) errorHandler;
                compositionImpl.endReplaceGroup();
                // openUrl receives the context, the URI as text and the remembered handler, which
                // turns an error message into a snackbar.
                LinkOpener.openUrl(context, string, onError);
                Unit unit = Unit.INSTANCE;
            }
            compositionImpl.endReplaceGroup();
            // The layout gets the static top-bar lambda from ComposableSingletons and a tracked,
            // remembered body lambda that holds both cards.
            SinglePaneLayoutKt.SinglePaneLayout(null, ComposableSingletons.Instance.getFeedbackContent(), ComposableLambdaKt.rememberComposableLambda(-628049836, true, new Function2() {
                // Store click: it reads the package name from the captured Context and hands it to
                // openStoreListing.
                public static final Unit invoke$lambda$1$lambda$0(FeedbackViewModel viewModel, Context itemContext) {
                    String packageName = itemContext.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    viewModel.openStoreListing(packageName);
                    return Unit.INSTANCE;
                }

                // Write click: it passes the context, the extended flag and the version string to
                // openFeedbackForm.
                public static final Unit invoke$lambda$3$lambda$2(FeedbackViewModel viewModel, Context itemContext, boolean extended, String version) {
                    viewModel.openFeedbackForm(itemContext, extended, version);
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer composer2, int i5) {
                    if ((i5 & 3) == 2 && composer2.getSkipping()) {
                        composer2.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-628049836, i5, -1, "de.meldalio.mail.ui.mail.feedback.compose.FeedbackScreen.<anonymous> (FeedbackScreen.kt:74)");
                    }
                    Modifier.Companion companion = Modifier.Companion;
                    // The body's modifier combines a ScrollState remembered with
                    // rememberScrollState, and then the values 23 and 32 are applied on top of it.
                    Modifier scrollModifier = e_2.d(w_2.h(companion, 0.0F, 1, null), ScrollKt.rememberScrollState(0, composer2, 0, 1), false, null, false, 14, null);
                    float spacing = 23;
                    Modifier paddedModifier = s_2.j(scrollModifier, Dp.l(spacing), Dp.l(32));
                    Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
                    // Local copies of the outer parameters, captured by the remembered click
                    // lambdas below.
                    FeedbackViewModel viewModel = feedbackViewModel;
                    Context itemContext = context;
                    boolean extended = extendedFeedback;
                    String version = appVersion;
                    MeasurePolicy columnPolicy = f_2.a(androidx.compose.foundation.layout.c_2.a.g(), horizontalAlignment, composer2, 48);
                    int keyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap localMap = composer2.getCurrentCompositionLocalMap();
                    Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(composer2, paddedModifier);
                    ComposeUiNode.Companion node = ComposeUiNode.Companion;
                    Function0 constructor = node.getConstructor();
                    if (composer2.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        composer2.createNode(constructor);
                    } else {
                        composer2.useNode();
                    }
                    Composer updater = Updater.from(composer2);
                    Updater.set(updater, columnPolicy, node.getSetMeasurePolicy());
                    Updater.set(updater, localMap, node.getSetResolvedCompositionLocals());
                    Function2 setKeyHash = node.getSetCompositeKeyHash();
                    if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), keyHash)) {
                        updater.updateRememberedValue(keyHash);
                        updater.apply(keyHash, setKeyHash);
                    }
                    Updater.set(updater, materializedModifier, node.getSetModifier());
                    ColumnScope columnScope = ColumnScope.INSTANCE;
                    // The store card reuses feedbackTitle, the same string the top bar shows, as
                    // its heading.
                    String strB = StringResources_androidKt.b(StringIds.feedbackTitle, composer2, 0);
                    String strB2 = StringResources_androidKt.b(StringIds.feedbackStoreDescription, composer2, 0);
                    String strB3 = StringResources_androidKt.b(StringIds.feedbackStoreButton, composer2, 0);
                    composer2.startReplaceGroup(-299826256);
                    // The store action is rebuilt when the view model or the context instance
                    // changes, since those are the only values it captures.
                    boolean storeInvalid = composer2.changedInstance(viewModel) | composer2.changedInstance(itemContext);
                    Object storeAction = composer2.rememberedValue();
                    if (storeInvalid || storeAction == Composer.Companion.getEmpty()) {
                        storeAction = (Function0<Unit>) () -> invoke$lambda$1$lambda$0(viewModel, itemContext);
                        composer2.updateRememberedValue(storeAction);
                    }
                    Function0 onStoreClick = (Function0) storeAction;
                    composer2.endReplaceGroup();
                    // 1797120 is 0x1B6C00: code 3 (static) in slots 3 to 6, for the literal true
                    // and the three literal tags. defaults 0 means every argument is used as
                    // passed.
                    FeedbackScreenKt.FeedbackItemUpdate(strB, strB2, strB3, true, "feedback_google_play_title", "feedback_google_play_description",
                            "feedback_google_play_button", onStoreClick, composer2, 1797120, 0);
                    // A gap of 23 separates the two cards.
                    SpacerKt.Spacer(w_2.q(companion, Dp.l(spacing)), composer2, 6);
                    String strB4 = StringResources_androidKt.b(StringIds.feedbackWriteTitle, composer2, 0);
                    String strB5 = StringResources_androidKt.b(StringIds.feedbackWriteDescription, composer2, 0);
                    String strB6 = StringResources_androidKt.b(StringIds.feedbackWriteButton, composer2, 0);
                    composer2.startReplaceGroup(-299807345);
                    // The write action captures four values, so any of them changing, including
                    // extended or version, replaces the remembered lambda.
                    boolean writeInvalid = composer2.changedInstance(viewModel) | composer2.changedInstance(itemContext) | composer2.changed(extended);
                    String rememberedVersion = version;
                    boolean writeInvalidAll = writeInvalid | composer2.changed(rememberedVersion);
                    Object writeAction = composer2.rememberedValue();
                    if (writeInvalidAll || writeAction == Composer.Companion.getEmpty()) {
                        writeAction = (Function0<Unit>) () -> invoke$lambda$3$lambda$2(viewModel, itemContext, extended, rememberedVersion);
                        composer2.updateRememberedValue(writeAction);
                    }
                    Function0 onWriteClick = (Function0) writeAction;
                    composer2.endReplaceGroup();
                    // 1794048 is 0x1B6000: the tags are static, while highlighted's slot is left
                    // open. defaults 8 makes FeedbackItem replace highlighted with its fallback
                    // false.
                    FeedbackScreenKt.FeedbackItemUpdate(strB4, strB5, strB6, false, "feedback_write_to_us_title", "feedback_write_to_us_description",
                            "feedback_write_to_us_button", onWriteClick, composer2, 1794048, 8);
                    // Closes the body column node opened by startReusableNode above.
                    composer2.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object obj2, Object obj3) {
                    invoke((Composer) obj2, ((Number) obj3).intValue());
                    return Unit.INSTANCE;
                }
            }, compositionImpl, 54), compositionImpl, 432, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda calls FeedbackScreen again with the same four arguments and the
        // original flags.
        ScopeUpdateScope recomposeScope = compositionImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope((Function2<Composer, Integer, Unit>) (recomposer, force) -> FeedbackScreen$lambda$11(feedbackViewModel, extendedFeedback, appVersion, snackbarHostState, i, recomposer, (int) force));
        }
    }

    /**
     * Restart helper. It ORs bit 0 into i through updateChangedFlags, so the restarted call does
     * not pass the skip test.
     */
    public static final Unit FeedbackScreen$lambda$11(FeedbackViewModel feedbackViewModel, boolean extendedFeedback, String appVersion, SnackbarHostState snackbarHostState, int i, Composer composer, int force) {
        FeedbackScreen(feedbackViewModel, extendedFeedback, appVersion, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Snackbar error handler. message must be non-null, and the snackbar is launched in the
     * remembered composition scope.
     */
    public static final Unit FeedbackScreen$lambda$4$lambda$3(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Plain forwarder: every argument, including the change and default flags, reaches
     * FeedbackItem as given.
     */
    public static final void FeedbackItemUpdate(String title, String description, String buttonText, boolean highlighted, String titleTag, String descriptionTag, String buttonTag, Function0 onClick, Composer composer, int changed, int defaults) {
        FeedbackItem(title, description, buttonText, highlighted, titleTag, descriptionTag, buttonTag, onClick, composer, changed, defaults);
    }

    /**
     * Invokes the wrapped callback and returns Unit. It is used for the button's own click
     * wrapper.
     */
    public static final Unit onClickAction(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same body as onClickAction. It backs the separately remembered wrapper passed to
     * spaceAsEnter.
     */
    public static final Unit runAction(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }
}
