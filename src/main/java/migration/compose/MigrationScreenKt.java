/*
 * Builds the migration screen as Jetpack Compose UI: MigrationScreen reads the view model's state
 * flow and picks what to show, and MigrationView draws the static content below it. On each state
 * change MigrationScreen may show a consent dialog first, then either a progress indicator while
 * loading or the scrollable view. The dialog's link text opens a fixed external URL, and any error
 * from the opener appears as a snackbar on the caller's host state. Every user action in the view
 * (confirm key or button click) ends in the caller's onClose. Each composable registers itself for
 * restart, so Compose can rerun it with the same arguments when its state changes.
 */
package migration.compose;

import G.d0_2;
import G.j0_2;
import G.k0_2;
import android.content.Context;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.LinkInteractionListener;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextLinkStyles;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.unit.Dp;
import logging.Logger;
import app.ui.modifiers.ModifiersKt;
import app.uicommon.composable.ContentDialogKt;
import app.uicommon.composable.PrimaryButtonKt;
import app.uicommon.composable.ProgressIndicatorKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;
import migration.model.MigrationDrawables;
import migration.model.MigrationStrings;
import migration.model.MigrationUiState;
import migration.model.MigrationViewModel;
import ui.HtmlStyleParser;
import ui.LinkOpener;
import ui.ViewUtilsKt;
import ui.markdown.MarkdownKt;

/**
 * Holds the top-level composables and the small static helpers their callbacks and restart lambdas
 * call into; it has no instance state.
 */
public abstract class MigrationScreenKt {
    /**
     * Entry composable. The view model must not be null, and neither may onClose or
     * snackBarHostState; they are checked up front. changed carries the caller's per-parameter
     * change bits, and the method widens them into dirty before deciding whether to skip.
     */
    public static final void MigrationScreen(final MigrationViewModel migrationViewModel, final Function0 onClose, final SnackbarHostState snackBarHostState, final boolean isExpandedScreen, final boolean isLandscape, Composer composer, final int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(migrationViewModel, "migrationViewModel");
        Intrinsics.checkNotNullParameter(onClose, "onClose");
        Intrinsics.checkNotNullParameter(snackBarHostState, "snackBarHostState");
        // Opens the restart group that pairs with endRestartGroup at the end; every exit path must
        // reach that call so the group stays balanced.
        Composer startRestartGroup = composer.startRestartGroup(-945768829);
        // Each parameter owns a 3-bit slot in the flags: viewModel at bits 1-3, onClose at 4-6,
        // host state at 7-9, isExpandedScreen at 10-12, isLandscape at 13-15. A zero slot means
        // the caller did not know, so the composer is asked; 4 means changed and 2 means same (for
        // onClose, 32 or 16).
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changedInstance(migrationViewModel) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changedInstance(onClose) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changed(snackBarHostState) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= startRestartGroup.changed(isExpandedScreen) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= startRestartGroup.changed(isLandscape) ? 16384 : 8192;
        }
        // 9362 is the sum 2+16+128+1024+8192, every slot saying "same"; masking with 9363 also
        // keeps bit 0, the forced-recompose bit. The body runs unless all five parameters are
        // unchanged, bit 0 is clear and the composer allows skipping.
        if ((9363 & dirty) != 9362 || !startRestartGroup.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-945768829, dirty, -1, "de.meldalio.mail.ui.migration.compose.MigrationScreen (MigrationScreen.kt:69)");
            }
            // Subscribes to the view model's state flow; every new emission recomposes this
            // function with the latest MigrationUiState.
            State<MigrationUiState> uiState = SnapshotStateKt.collectAsState(migrationViewModel.getUiState(), null, startRestartGroup, 0, 1);
            // The coroutine scope is remembered inside a canceller object, so the same scope
            // survives recompositions and is cancelled when this call leaves the composition.
            // Snackbar coroutines launched from link clicks are tied to the screen's lifetime this
            // way.
            Object rememberedValue = startRestartGroup.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedValue == composerCompanion.getEmpty()) {
                CoroutineScope compositionScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, startRestartGroup);
                CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(compositionScope);
                startRestartGroup.updateRememberedValue(canceller);
                rememberedValue = canceller;
            }
            final CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedValue).getCoroutineScope();
            // Read from the composition locals each run; the link listener captures it to open the
            // URL.
            final Context context = (Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            // The link listener below posts error snackbars to the caller's host state, which the
            // activity's scaffold shows.
            final SnackbarHostState snackbarHostState2 = snackBarHostState;
            String message = unwrapState(uiState).getMessage();
            // The state's message only opens and closes an empty group here.
            startRestartGroup.startReplaceGroup(-92058026);
            if (message != null) {
                startRestartGroup.startReplaceGroup(-92057598);
                startRestartGroup.endReplaceGroup();
                Unit unit = Unit.INSTANCE;
            }
            startRestartGroup.endReplaceGroup();
            // Replace group around the optional dialog, so that showing or hiding it does not
            // shift the slots of the content composed after it.
            startRestartGroup.startReplaceGroup(-92048513);
            // The dialog is composed before the loading/content branch and independently of it, so
            // it can appear on top of either the progress indicator or the view.
            if (unwrapState(uiState).isDialogVisible()) {
                String dialogTitle = StringResources_androidKt.stringResource(MigrationStrings.dialogTitle, startRestartGroup, 0);
                Function2 dialogContent = MigrationScreenSingletons.lambdas.getDialogContent();
                String confirmText = StringResources_androidKt.stringResource(MigrationStrings.dialogConfirmText, startRestartGroup, 0);
                startRestartGroup.startReplaceGroup(-92035881);
                // The checked-change lambda is rebuilt only when the view model instance differs;
                // otherwise the remembered one is reused, so ContentDialog sees a stable callback.
                boolean viewModelChanged = startRestartGroup.changedInstance(migrationViewModel);
                Object rememberedValue3 = startRestartGroup.rememberedValue();
                if (viewModelChanged || rememberedValue3 == composerCompanion.getEmpty()) {
                    // The checked value is unwrapped and passed on, but onCheckedChange ignores it
                    // and calls toggleConsent, so the view model's own state decides the new
                    // consent value.
                    rememberedValue3 = new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean checked) {
                            return MigrationScreenKt.onCheckedChange(migrationViewModel, checked.booleanValue());
                        }
                    };
                    startRestartGroup.updateRememberedValue(rememberedValue3);
                }
                Function1 onCheckedChange = (Function1) rememberedValue3;
                startRestartGroup.endReplaceGroup();
                // Shows the dialog with the localized title and confirm text, the shared content
                // lambda from MigrationScreenSingletons and the consent callback; most other slots
                // take their defaults. The last composable argument draws the text with the
                // third-party link, remembered under its own key so it is not rebuilt each time.
                ContentDialogKt.ContentDialog((Function2<? super Composer, ? super Integer, Unit>) null, dialogTitle, (Modifier) null, dialogContent, false, (String) null, (String) null, confirmText, onCheckedChange, (String) null, false, (Function1<? super Boolean, Unit>) null, false, (Function1<? super Boolean, Unit>) null, (String) null, false, false, ComposableLambdaKt.rememberComposableLambda(243199242, true, new Function2() {
                    // Opens the third-party link; an error message reported by the opener is shown as a snackbar.
                    public static final void onLinkClick(Context linkContext, CoroutineScope scope, SnackbarHostState hostState, LinkAnnotation it) {
                        // The clicked annotation is only null-checked; its own URL is not read,
                        // and the opener always gets the fixed redirect URL.
                        Intrinsics.checkNotNullParameter(it, "it");
                        // The opener reports failures through the callback as a message string
                        // instead of throwing here; each message becomes a snackbar.
                        LinkOpener.openUrl(linkContext, "https://links.example/redirects/mailapp-android/int/third_party", (Function1<String, Unit>) errorMessage -> showMessage(scope, hostState, errorMessage));
                    }

                    // Launches the snackbar in the remembered composition scope with default
                    // settings, so showing it does not block the click handler.
                    public static final Unit showMessage(CoroutineScope scope, SnackbarHostState hostState, String message) {
                        Intrinsics.checkNotNullParameter(message, "message");
                        ViewUtilsKt.showSnackbarDefaults$default(scope, message, hostState, null, null, null, null, 120, null);
                        return Unit.INSTANCE;
                    }

                    public final void content(Composer composer2, int changed2) {
                        // Skips the lambda body when its flags say "same" (2 in the low bits) and
                        // the composer allows skipping; the lambda has no parameters of its own.
                        if ((changed2 & 3) != 2 || !composer2.getSkipping()) {
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventStart(243199242, changed2, -1, "de.meldalio.mail.ui.migration.compose.MigrationScreen.<anonymous> (MigrationScreen.kt:92)");
                            }
                            int linkStartId = MigrationStrings.linkStartId;
                            int linkEndId = MigrationStrings.linkEndId;
                            // The link's normal style takes the light or dark link color depending
                            // on whether the dark theme is on, plus a text decoration. A second
                            // SpanStyle fills the next TextLinkStyles slot, and the remaining
                            // slots keep their defaults.
                            TextLinkStyles linkStyles = new TextLinkStyles(new SpanStyle(!ThemeKt.isDarkThemeEnabled(composer2, 0) ? AppColors.getLinkColorLight() : AppColors.getLinkColorDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, TextDecoration.Companion.d(), null, null, null, 61438, null), new SpanStyle(0L, 0L, null, null, null, null, null, 0L, null, null, null, Color.Companion.e(), null, null, null, null, 63487, null), null, null, 12, null);
                            composer2.startReplaceGroup(1720397993);
                            // The listener is rebuilt when the context, coroutine scope instance
                            // or the caller's host state changes.
                            boolean changedInstance = composer2.changedInstance(context) | composer2.changedInstance(coroutineScope) | composer2.changed(snackbarHostState2);
                            // Final copies so the anonymous listener can capture the values read
                            // by the enclosing composable.
                            final Context context2 = context;
                            final CoroutineScope coroutineScope2 = coroutineScope;
                            final SnackbarHostState snackbarHostState3 = snackbarHostState2;
                            Object rememberedValue4 = composer2.rememberedValue();
                            // A new listener is created only on first composition or when one of
                            // the three captured values changed; otherwise the remembered listener
                            // is reused.
                            if (changedInstance || rememberedValue4 == Composer.Companion.getEmpty()) {
                                rememberedValue4 = new LinkInteractionListener() {
                                    @Override
                                    public final void onClick(LinkAnnotation linkAnnotation) {
                                        onLinkClick(context2, coroutineScope2, snackbarHostState3, linkAnnotation);
                                    }
                                };
                                composer2.updateRememberedValue(rememberedValue4);
                            }
                            LinkInteractionListener linkListener = (LinkInteractionListener) rememberedValue4;
                            composer2.endReplaceGroup();
                            // createInlineContent takes the two string resource ids around the
                            // link and the URL annotation, and returns text whose link part uses
                            // the styles and listener above. It is drawn in the 16dp normal text
                            // style.
                            TextKt.Text(MarkdownKt.createInlineContent(linkStartId, linkEndId, new LinkAnnotation.Url("https://links.example/redirects/mailapp-android/int/third_party", linkStyles, linkListener), composer2, LinkAnnotation.Url.$stable << 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, ThemeKt.getNormalTextStyle16dp(composer2, 0), composer2, 0, 0, 131070);
                            if (ComposerKt.isTraceInProgress()) {
                                ComposerKt.traceEventEnd();
                            }
                        } else {
                            // Nothing changed, so the previous output of this lambda is kept.
                            composer2.skipToGroupEnd();
                        }
                    }

                    @Override
                    public Object invoke(Object obj, Object obj2) {
                        content((Composer) obj, ((Number) obj2).intValue());
                        return Unit.INSTANCE;
                    }
                }, startRestartGroup, 54), startRestartGroup, 3072, 12582912, 130677);
            }
            startRestartGroup.endReplaceGroup();
            // While loading, the progress indicator replaces the whole view. The two branches use
            // different group keys, so switching between them swaps the content cleanly instead of
            // reusing slots.
            if (unwrapState(uiState).isLoading()) {
                startRestartGroup.startReplaceGroup(1443114641);
                ProgressIndicatorKt.ProgressIndicator(null, startRestartGroup, 0, 1);
                startRestartGroup.endReplaceGroup();
            } else {
                startRestartGroup.startReplaceGroup(1443184267);
                startRestartGroup.startReplaceGroup(-91991700);
                // True exactly when onClose's slot in dirty reads "changed" (32). A new closure is
                // then created; otherwise the remembered one is kept across recompositions.
                boolean onCloseChanged = (dirty & 112) == 32;
                Object rememberedValue4 = startRestartGroup.rememberedValue();
                if (onCloseChanged || rememberedValue4 == composerCompanion.getEmpty()) {
                    rememberedValue4 = new Function0() {
                        @Override
                        public final Object invoke() {
                            return MigrationScreenKt.invokeCallback(onClose);
                        }
                    };
                    startRestartGroup.updateRememberedValue(rememberedValue4);
                }
                Function0 closeCallback = (Function0) rememberedValue4;
                startRestartGroup.endReplaceGroup();
                // Moves flags into MigrationView's slot layout. isLandscape sits at bits 13-15
                // (mask 57344); shifting by 9 lands it on bits 4-6 (mask 112), MigrationView's
                // second slot. isExpandedScreen sits at bits 10-12; shifting by 3 lands it on bits
                // 7-9 (mask 896), the third slot. onClose's slot is left zero, so MigrationView
                // asks the composer about the wrapping callback itself.
                MigrationView(closeCallback, isLandscape, isExpandedScreen, startRestartGroup, ((dirty >> 9) & 112) | ((dirty >> 3) & 896));
                startRestartGroup.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // All inputs unchanged, so the previous UI for this group is kept as is.
            startRestartGroup.skipToGroupEnd();
        }
        // A non-null scope means this call can be restarted on its own. The lambda reruns it with
        // the same arguments through updateMigrationScreen.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return MigrationScreenKt.updateMigrationScreen(migrationViewModel, onClose, snackBarHostState, isExpandedScreen, isLandscape, changed, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Reading the State's value here subscribes the current composition to it, so each call site
     * recomposes when the state changes.
     */
    public static final MigrationUiState unwrapState(State state) {
        return (MigrationUiState) state.getValue();
    }

    /**
     * Used as the dialog's checked-change callback; it always toggles, whatever checked says.
     */
    public static final Unit onCheckedChange(MigrationViewModel migrationViewModel, boolean checked) {
        migrationViewModel.toggleConsent();
        return Unit.INSTANCE;
    }

    /**
     * Adapter that lets the remembered Function0 return Unit after calling the caller's onClose.
     */
    public static final Unit invokeCallback(Function0 onClose) {
        onClose.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry. OR-ing 1 into changed sets the forced bit before updateChangedFlags adjusts
     * the flags, so the rerun does not skip the body. recomposeFlags is not used.
     */
    public static final Unit updateMigrationScreen(MigrationViewModel migrationViewModel, Function0 onClose, SnackbarHostState snackBarHostState, boolean isExpandedScreen, boolean isLandscape, int changed, Composer composer, int recomposeFlags) {
        MigrationScreen(migrationViewModel, onClose, snackBarHostState, isExpandedScreen, isLandscape, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Draws the static migration content: a hero image, title, subtitle, three icon bullets and a
     * primary button. The layout widths depend on the two size flags, and both button actions call
     * onClose, which must not be null.
     */
    public static final void MigrationView(final Function0 onClose, final boolean isLandscape, final boolean isExpandedScreen, Composer composer, final int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(onClose, "onClose");
        Composer startRestartGroup = composer.startRestartGroup(161279490);
        // Three 3-bit slots: onClose at bits 1-3 (4 changed, 2 same), isLandscape at 4-6 (32/16),
        // isExpandedScreen at 7-9 (256/128).
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changedInstance(onClose) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= startRestartGroup.changed(isLandscape) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= startRestartGroup.changed(isExpandedScreen) ? 256 : 128;
        }
        // 146 is 2+16+128, all three slots "same"; masking with 147 also keeps the forced bit 0,
        // so the body is skipped only when nothing changed and skipping is allowed.
        if ((dirty & 147) != 146 || !startRestartGroup.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(161279490, dirty, -1, "de.meldalio.mail.ui.migration.compose.MigrationView (MigrationScreen.kt:137)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The outer column fills the width and scrolls vertically with a remembered scroll
            // state, so the position survives recomposition and tall content is reachable on small
            // screens.
            Modifier scrollModifier = ScrollKt.verticalScroll$default(SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null), ScrollKt.rememberScrollState(0, startRestartGroup, 0, 1), false, null, false, 14, null);
            Alignment.Companion alignment = Alignment.Companion;
            Alignment.Horizontal screenAlignment = alignment.g();
            Arrangement arrangement = Arrangement.INSTANCE;
            // Children of the outer column are centered horizontally and arranged vertically by
            // the arrangement from arrangement.g().
            MeasurePolicy screenMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), screenAlignment, startRestartGroup, 48);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
            // Resolves composed modifiers against the current composer before they are set on the
            // layout node.
            Modifier materialized = ComposedModifierKt.e(startRestartGroup, scrollModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0<ComposeUiNode> constructor = node.getConstructor();
            // Layout nodes can only be emitted under a UI applier; without one, invalidApplier
            // raises the error.
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // On first composition a new layout node is created; on later passes the existing node
            // is reused and only updated below. Each such start is closed by one endNode, in
            // reverse nesting order.
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater = Updater.a(startRestartGroup);
            Updater.c(updater, screenMeasurePolicy, node.getSetMeasurePolicy());
            Updater.c(updater, localMap, node.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash = node.getSetCompositeKeyHash();
            // The composite key hash is pushed to the node only when inserting or when it differs
            // from the remembered one, which avoids a node update on every recomposition.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
                updater.updateRememberedValue(Integer.valueOf(compositeKeyHash));
                updater.apply(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(updater, materialized, node.getSetModifier());
            ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
            Modifier fillWidth = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            // On an expanded landscape screen the image is fixed at 700dp wide; in every other
            // case it spans the full column width.
            Modifier imageModifier = isExpandedScreen && isLandscape ? SizeKt.width(companion, Dp.l(700)) : fillWidth;
            Painter migrationImage = PainterResources_androidKt.painterResource(MigrationDrawables.migrationImage, startRestartGroup, 0);
            ContentScale contentScale = ContentScale.Companion.d();
            ImageKt.Image(migrationImage, StringResources_androidKt.stringResource(MigrationStrings.migrationImageDescription, startRestartGroup, 0), imageModifier, null, contentScale, 0.0f, null, startRestartGroup, 24576, 104);
            // Shared vertical gap in dp, used above the title and again below the subtitle.
            float largeSpacing = 45;
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(largeSpacing)), startRestartGroup, 6);
            float widthFraction = 0.8F;
            // Width of the text block. Expanded landscape gives a fixed 700dp, matching the image.
            // Expanded portrait gives 80% of the width, and any other screen gives 90%, so a
            // 400dp-wide phone gets a 360dp block.
            Modifier contentModifier = isExpandedScreen && isLandscape ? SizeKt.width(companion, Dp.l(700)) : SizeKt.fillMaxWidth(companion, isExpandedScreen ? 0.8F : 0.9F);
            Alignment.Horizontal contentAlignment = alignment.g();
            MeasurePolicy contentMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), contentAlignment, startRestartGroup, 48);
            int compositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap2 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialized2 = ComposedModifierKt.e(startRestartGroup, contentModifier);
            Function0<ComposeUiNode> constructor2 = node.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor2);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater2 = Updater.a(startRestartGroup);
            Updater.c(updater2, contentMeasurePolicy, node.getSetMeasurePolicy());
            Updater.c(updater2, localMap2, node.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash2 = node.getSetCompositeKeyHash();
            if (updater2.getInserting() || !Intrinsics.areEqual(updater2.rememberedValue(), Integer.valueOf(compositeKeyHash2))) {
                updater2.updateRememberedValue(Integer.valueOf(compositeKeyHash2));
                updater2.apply(Integer.valueOf(compositeKeyHash2), setCompositeKeyHash2);
            }
            Updater.c(updater2, materialized2, node.getSetModifier());
            String title = StringResources_androidKt.stringResource(MigrationStrings.title, startRestartGroup, 0);
            TextStyle headingStyle = ThemeKt.getHeadingTextStyle(startRestartGroup, 0);
            TextAlign.Companion textAlign = TextAlign.Companion;
            // Title and subtitle are centered within the text block, using the heading and the
            // normal theme styles respectively.
            TextKt.Text(title, null, 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign.a()), 0L, 0, false, 0, 0, null, headingStyle, startRestartGroup, 0, 0, 65022);
            float mediumSpacing = 25;
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(mediumSpacing)), startRestartGroup, 6);
            String subtitle = StringResources_androidKt.stringResource(MigrationStrings.subtitle, startRestartGroup, 0);
            TextStyle normalStyle = ThemeKt.getNormalTextStyle(startRestartGroup, 0);
            TextKt.Text(subtitle, null, 0L, 0L, null, null, null, 0L, null, TextAlign.h(textAlign.a()), 0L, 0, false, 0, 0, null, normalStyle, startRestartGroup, 0, 0, 65022);
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(largeSpacing)), startRestartGroup, 6);
            // Logs the size flag each time this body runs, not just once per screen.
            Logger.INSTANCE.info("isExpandedScreen: " + isExpandedScreen);
            // The bullet list spans 80% of the text block on expanded screens and all of it
            // otherwise; with the 700dp block, that gives 560dp.
            Modifier listModifier = SizeKt.fillMaxWidth(companion, !isExpandedScreen ? 1.0F : widthFraction);
            MeasurePolicy listMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), alignment.k(), startRestartGroup, 0);
            int compositeKeyHash3 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap3 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialized3 = ComposedModifierKt.e(startRestartGroup, listModifier);
            Function0<ComposeUiNode> constructor3 = node.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor3);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater3 = Updater.a(startRestartGroup);
            Updater.c(updater3, listMeasurePolicy, node.getSetMeasurePolicy());
            Updater.c(updater3, localMap3, node.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash3 = node.getSetCompositeKeyHash();
            if (updater3.getInserting() || !Intrinsics.areEqual(updater3.rememberedValue(), Integer.valueOf(compositeKeyHash3))) {
                updater3.updateRememberedValue(Integer.valueOf(compositeKeyHash3));
                updater3.apply(Integer.valueOf(compositeKeyHash3), setCompositeKeyHash3);
            }
            Updater.c(updater3, materialized3, node.getSetModifier());
            Modifier fillWidth2 = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            Alignment.Vertical rowAlignment = alignment.i();
            // Each bullet row fills the list width and centers its children vertically, with the
            // arrangement from arrangement.f().
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement.f(), rowAlignment, startRestartGroup, 48);
            int compositeKeyHash4 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap4 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialized4 = ComposedModifierKt.e(startRestartGroup, fillWidth2);
            Function0<ComposeUiNode> constructor4 = node.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor4);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater4 = Updater.a(startRestartGroup);
            Updater.c(updater4, rowMeasurePolicy, node.getSetMeasurePolicy());
            Updater.c(updater4, localMap4, node.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash4 = node.getSetCompositeKeyHash();
            if (updater4.getInserting() || !Intrinsics.areEqual(updater4.rememberedValue(), Integer.valueOf(compositeKeyHash4))) {
                updater4.updateRememberedValue(Integer.valueOf(compositeKeyHash4));
                updater4.apply(Integer.valueOf(compositeKeyHash4), setCompositeKeyHash4);
            }
            Updater.c(updater4, materialized4, node.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The icon has a null content description, so accessibility services treat it as
            // decorative; the text carries the meaning.
            ImageKt.Image(PainterResources_androidKt.painterResource(MigrationDrawables.bulletIcon, startRestartGroup, 0), null, null, null, null, 0.0f, null, startRestartGroup, 48, 124);
            float iconSpacing = 20;
            SpacerKt.Spacer(SizeKt.width(companion, Dp.l(iconSpacing)), startRestartGroup, 6);
            // Weight 1 makes the text take the width left after the icon and the 20dp gap, so long
            // text wraps instead of pushing the icon out. Only this first bullet runs its string
            // through HtmlStyleParser to apply inline styling.
            TextKt.Text(HtmlStyleParser.parseStyledText(StringResources_androidKt.stringResource(MigrationStrings.bulletOneText, startRestartGroup, 0)), RowScope.weight$default(rowScope, companion, 1.0f, false, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, null, startRestartGroup, 0, 0, 262140);
            // Closes the first row's node; the endNode calls must match the starts exactly in
            // count and order.
            startRestartGroup.endNode();
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(mediumSpacing)), startRestartGroup, 6);
            Modifier fillWidth3 = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            Alignment.Vertical rowAlignment2 = alignment.i();
            MeasurePolicy rowMeasurePolicy2 = RowKt.rowMeasurePolicy(arrangement.f(), rowAlignment2, startRestartGroup, 48);
            int compositeKeyHash5 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap5 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialized5 = ComposedModifierKt.e(startRestartGroup, fillWidth3);
            Function0<ComposeUiNode> constructor5 = node.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor5);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater5 = Updater.a(startRestartGroup);
            Updater.c(updater5, rowMeasurePolicy2, node.getSetMeasurePolicy());
            Updater.c(updater5, localMap5, node.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash5 = node.getSetCompositeKeyHash();
            if (updater5.getInserting() || !Intrinsics.areEqual(updater5.rememberedValue(), Integer.valueOf(compositeKeyHash5))) {
                updater5.updateRememberedValue(Integer.valueOf(compositeKeyHash5));
                updater5.apply(Integer.valueOf(compositeKeyHash5), setCompositeKeyHash5);
            }
            Updater.c(updater5, materialized5, node.getSetModifier());
            ImageKt.Image(PainterResources_androidKt.painterResource(MigrationDrawables.checkIcon, startRestartGroup, 0), null, null, null, null, 0.0f, null, startRestartGroup, 48, 124);
            SpacerKt.Spacer(SizeKt.width(companion, Dp.l(iconSpacing)), startRestartGroup, 6);
            // The second and third bullets show their plain resource strings without HTML parsing.
            TextKt.Text(StringResources_androidKt.stringResource(MigrationStrings.bulletTwoText, startRestartGroup, 0), RowScope.weight$default(rowScope, companion, 1.0f, false, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 0, 0, 131068);
            startRestartGroup.endNode();
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(mediumSpacing)), startRestartGroup, 6);
            Modifier fillWidth4 = SizeKt.fillMaxWidth$default(companion, 0.0f, 1, null);
            Alignment.Vertical rowAlignment3 = alignment.i();
            MeasurePolicy rowMeasurePolicy3 = RowKt.rowMeasurePolicy(arrangement.f(), rowAlignment3, startRestartGroup, 48);
            int compositeKeyHash6 = ComposablesKt.getCurrentCompositeKeyHash(startRestartGroup, 0);
            CompositionLocalMap localMap6 = startRestartGroup.getCurrentCompositionLocalMap();
            Modifier materialized6 = ComposedModifierKt.e(startRestartGroup, fillWidth4);
            Function0<ComposeUiNode> constructor6 = node.getConstructor();
            if (startRestartGroup.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            startRestartGroup.startReusableNode();
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor6);
            } else {
                startRestartGroup.useNode();
            }
            Composer updater6 = Updater.a(startRestartGroup);
            Updater.c(updater6, rowMeasurePolicy3, node.getSetMeasurePolicy());
            Updater.c(updater6, localMap6, node.getSetResolvedCompositionLocals());
            Function2<ComposeUiNode, Integer, Unit> setCompositeKeyHash6 = node.getSetCompositeKeyHash();
            if (updater6.getInserting() || !Intrinsics.areEqual(updater6.rememberedValue(), Integer.valueOf(compositeKeyHash6))) {
                updater6.updateRememberedValue(Integer.valueOf(compositeKeyHash6));
                updater6.apply(Integer.valueOf(compositeKeyHash6), setCompositeKeyHash6);
            }
            Updater.c(updater6, materialized6, node.getSetModifier());
            ImageKt.Image(PainterResources_androidKt.painterResource(MigrationDrawables.infoIcon, startRestartGroup, 0), null, null, null, null, 0.0f, null, startRestartGroup, 48, 124);
            SpacerKt.Spacer(SizeKt.width(companion, Dp.l(iconSpacing)), startRestartGroup, 6);
            TextKt.Text(StringResources_androidKt.stringResource(MigrationStrings.bulletThreeText, startRestartGroup, 0), RowScope.weight$default(rowScope, companion, 1.0f, false, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, startRestartGroup, 0, 0, 131068);
            startRestartGroup.endNode();
            // The first endNode closes the third row and this one closes the list column, so the
            // spacer and button below go into the text block column.
            startRestartGroup.endNode();
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(56)), startRestartGroup, 6);
            // Callback for the space-as-enter modifier, rebuilt only when onClose's slot in dirty
            // reads "changed" (4).
            startRestartGroup.startReplaceGroup(-792849917);
            int onCloseFlags = dirty & 14;
            boolean onCloseChanged = onCloseFlags == 4;
            Object rememberedValue5 = startRestartGroup.rememberedValue();
            if (onCloseChanged || rememberedValue5 == Composer.Companion.getEmpty()) {
                rememberedValue5 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MigrationScreenKt.onConfirmClick(onClose);
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue5);
            }
            Function0 confirmCallback = (Function0) rememberedValue5;
            startRestartGroup.endReplaceGroup();
            // Wraps the confirm callback into a modifier on the button, so pressing space triggers
            // it as enter would.
            Modifier modifierSpaceAsEnter = ModifiersKt.spaceAsEnter(companion, confirmCallback, startRestartGroup, 6);
            // Click callback for the button. It also just calls onClose, so a click and the space
            // key lead to the same result.
            startRestartGroup.startReplaceGroup(-792851453);
            boolean onCloseChanged2 = onCloseFlags == 4;
            Object rememberedValue6 = startRestartGroup.rememberedValue();
            if (onCloseChanged2 || rememberedValue6 == Composer.Companion.getEmpty()) {
                rememberedValue6 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MigrationScreenKt.onCancelClick(onClose);
                    }
                };
                startRestartGroup.updateRememberedValue(rememberedValue6);
            }
            Function0 cancelCallback = (Function0) rememberedValue6;
            startRestartGroup.endReplaceGroup();
            // The button's label comes from the shared lambda in MigrationScreenSingletons; the
            // other styling arguments take their defaults.
            PrimaryButtonKt.PrimaryButtonContent(modifierSpaceAsEnter, cancelCallback, false, null, false, 0L, 0L, 0L, 0L, 0L, MigrationScreenSingletons.lambdas.getButtonContent(), startRestartGroup, 0, 6, 1020);
            SpacerKt.Spacer(SizeKt.height(companion, Dp.l(mediumSpacing)), startRestartGroup, 6);
            SpacerKt.Spacer(j0_2.a(companion, k0_2.c(d0_2.a, startRestartGroup, 6)), startRestartGroup, 0);
            // These two endNode calls close the text block column and then the outer scrolling
            // column, balancing the first two starts.
            startRestartGroup.endNode();
            startRestartGroup.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        // Same restart registration as in MigrationScreen, rerunning this view with its original
        // arguments.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return MigrationScreenKt.updateMigrationView(onClose, isLandscape, isExpandedScreen, changed, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Confirm action; it only forwards to onClose.
     */
    public static final Unit onConfirmClick(Function0 onClose) {
        onClose.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Cancel action; it behaves the same as confirm.
     */
    public static final Unit onCancelClick(Function0 onClose) {
        onClose.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for MigrationView; the forced bit from changed | 1 makes the rerun compose the
     * body. recomposeFlags is not used.
     */
    public static final Unit updateMigrationView(final Function0 onClose, final boolean isLandscape, final boolean isExpandedScreen, final int changed, Composer composer, int recomposeFlags) {
        MigrationView(onClose, isLandscape, isExpandedScreen, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
