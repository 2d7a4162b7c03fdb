/*
 * Composes the widget configuration screen. It collects the view model's UI state and draws a top
 * bar whose navigation click sets LoadState.Cancelled. The body shows a progress indicator while
 * loading, the account picker when accounts exist, and otherwise a no-accounts message with a
 * login button. ShowAccountsList wraps a LazyColumn whose content, from accountsListContent, is
 * the all-accounts header followed by one AccountsListItemsContent entry per account, each
 * rendering WidgetAccountItemContent. Both composables use per-parameter bit pairs to decide
 * whether a pass may skip, and the restart helpers re-enter them with the original arguments.
 */
package app.widget;

import Z.Y_2;
import Z.h1_2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;

import ui.DimensionsKt;
import app.resources.Strings;
import mail.uicommon.resources.ThemeKt;
import app.uicommon.composable.PrimaryButtonKt;
import app.uicommon.composable.ProgressIndicatorKt;
import app.uicommon.composable.SinglePaneLayoutKt;
import app.uicommon.composable.TopAppBarKt;
import app.widget.viewmodel.LoadState;
import app.widget.viewmodel.WidgetConfigurationUiState;
import app.widget.viewmodel.WidgetViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

/**
 * Holds only static composables and helpers; being abstract, it cannot be instantiated.
 */
public abstract class WidgetConfigurationScreenKt {
    /**
     * isTablet and isLandscape choose width, side padding, top padding and dividers of the list,
     * and onLoginNowClick runs only from the no-accounts button.
     */
    public static final void WidgetConfigurationScreen(WidgetViewModel widgetConfigurationViewModel, boolean isTablet,
            boolean isLandscape, Function0 onLoginNowClick, Composer composer, int changed) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-659656111);
        // Flag pairs: view model 6 (4 changed, 2 same), isTablet 0x30 (32/16), isLandscape 0x180
        // (256/128), onLoginNowClick 0xc00 (2048/1024); a pair the caller already set is kept
        // unchanged.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.C(widgetConfigurationViewModel) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(isTablet) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(isLandscape) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.C(onLoginNowClick) ? 2048 : 1024;
        }
        // Example: changed 0 and all four checks false give 2|16|128|1024 = 1170, which matches
        // under mask 0x493, so the skip path is taken if restartComposer.i() also holds.
        if ((dirty & 0x493) == 1170 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-659656111, dirty, -1,
                        "de.meldalio.mail.ui.widget.compose.WidgetConfigurationScreen (WidgetConfigurationScreen.kt:50)");
            }
            // collectAsState is fed getUiState(); the body reads the result only through
            // currentUiState.
            State uiState = SnapshotStateKt.collectAsState(widgetConfigurationViewModel.getUiState(), null,
                    restartComposer, 0, 1);
            // SinglePaneLayout receives null first, then the top bar lambda and the body lambda,
            // each remembered under its own key with flags 54.
            SinglePaneLayoutKt.SinglePaneLayout(null, ComposableLambdaKt.rememberComposableLambda(-396430279, true,
                    new Function2() {
                // The back action sets LoadState.Cancelled on the view model and does nothing else
                // here.
                public static final Unit cancelConfiguration(WidgetViewModel viewModel) {
                    viewModel.setState(LoadState.Cancelled);
                    return Unit.INSTANCE;
                }

                // Discards the text; it fills the text-change argument of TopAppBar.
                private static final Unit ignoreText(String text) {
                    return Unit.INSTANCE;
                }

                public final void topBar(Composer composer, int changed) {
                    // Under mask 3 the value 2 means the flags report no change, and only then is
                    // composer.i() consulted for the early return.
                    if ((changed & 3) == 2 && composer.i()) {
                        composer.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-396430279, changed, -1,
                                "de.meldalio.mail.ui.widget.compose.WidgetConfigurationScreen.<anonymous> (WidgetConfigurationScreen.kt:55)");
                    }
                    String title = StringResources_androidKt.stringResource(Strings.widgetConfigurationTitle, composer, 0);
                    composer.S(21720579);
                    boolean viewModelChanged = composer.C(widgetConfigurationViewModel);
                    WidgetViewModel viewModel = widgetConfigurationViewModel;
                    Object onNavigationClick = composer.A();
                    // Captures the view model, so it is rebuilt when composer.C reports it changed
                    // or the stored value is the empty marker.
                    if (viewModelChanged || onNavigationClick == Composer.Companion.getEmpty()) {
                        onNavigationClick = (Function0<Unit>) () -> cancelConfiguration(viewModel);
                        composer.q(onNavigationClick);
                    }
                    Function0 onNavigationClickFunction = (Function0) onNavigationClick;
                    composer.M();
                    composer.S(21725720);
                    Object onTextChange = composer.A();
                    // Captures nothing, so it is created only when the slot is empty and the
                    // stored instance serves every later pass.
                    if (onTextChange == Composer.Companion.getEmpty()) {
                        onTextChange = (Function1<String, Unit>) text -> ignoreText(text);
                        composer.q(onTextChange);
                    }
                    Function1 onTextChangeFunction = (Function1) onTextChange;
                    composer.M();
                    TopAppBarKt.TopAppBar(title, null, null, onNavigationClickFunction, true, null, onTextChangeFunction,
                            null, false, null, false, null, false, false, null, null, false, composer, 102260736, 0,
                            130726);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    topBar((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), ComposableLambdaKt.rememberComposableLambda(1747053882, true, new Function2() {
                public static final Unit invokeLoginNow(Function0 onClick) {
                    onClick.invoke();
                    return Unit.INSTANCE;
                }

                public final void content(Composer composer, int changed) {
                    if ((changed & 3) == 2 && composer.i()) {
                        composer.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1747053882, changed, -1,
                                "de.meldalio.mail.ui.widget.compose.WidgetConfigurationScreen.<anonymous> (WidgetConfigurationScreen.kt:64)");
                    }
                    // Only LoadState.Loading shows the spinner; any other state, Cancelled
                    // included, falls through to the accounts check.
                    LoadState loadState = WidgetConfigurationScreenKt.currentUiState(uiState).getLoadState();
                    LoadState loading = LoadState.Loading;
                    // Fallback for showDivider when neither isLandscape nor isTablet holds.
                    boolean showDividerDefault = false;
                    if (loadState == loading) {
                        composer.S(673667450);
                        ProgressIndicatorKt.ProgressIndicator(null, composer, 0, 1);
                        composer.M();
                    } else {
                        composer.S(673853946);
                        // An empty accounts list gives the no-accounts column instead of the
                        // picker.
                        if (CollectionsKt.any((Iterable) WidgetConfigurationScreenKt.currentUiState(uiState).getAccounts())) {
                            composer.S(673868268);
                            // Narrower list when both flags are set
                            Modifier widthModifier = SizeKt.g(Modifier.Companion,
                                    isTablet && isLandscape ? 0.6F : 1.0F);
                            composer.S(21757254);
                            // XOR: phone in landscape and tablet in portrait get
                            // getListHorizontalPadding(); tablet in landscape (narrowed to 0.6
                            // instead) and phone in portrait get 0 dp.
                            float horizontalPadding = isTablet ^ isLandscape
                                    ? DimensionsKt.getDimensions(Y_2.a, composer, Y_2.b).getListHorizontalPadding()
                                    : Dp.l(0);
                            composer.M();
                            Modifier listModifier = PaddingKt.k(widthModifier, horizontalPadding, 0.0F, 2, null);
                            // getAccounts() is read again here, so accounts holds the list current
                            // at this read.
                            List accounts = WidgetConfigurationScreenKt.currentUiState(uiState).getAccounts();
                            boolean landscape = isLandscape;
                            // withTopPadding and showDivider both equal isLandscape || isTablet;
                            // example: phone in portrait gives false for both, so the list starts
                            // without top padding and without a divider above the header.
                            boolean withTopPadding = landscape || isTablet;
                            boolean showDivider = landscape || isTablet ? true : showDividerDefault;
                            WidgetViewModel viewModel = widgetConfigurationViewModel;
                            // Flags 196608 preset both content bits (0x30000), so ShowAccountsList
                            // does not compare the remembered WidgetAccountItemContent lambda;
                            // defaults 0 means every argument is taken as given.
                            WidgetConfigurationScreenKt.ShowAccountsList(listModifier, accounts, withTopPadding,
                                    showDivider, viewModel, ComposableLambdaKt.rememberComposableLambda(1965534098,
                                            true, new WidgetAccountItemContent(viewModel), composer, 54),
                                    composer, 196608, 0);
                            composer.M();
                        } else {
                            composer.S(676653029);
                            Modifier.Companion companion = Modifier.Companion;
                            // The no-accounts column takes the theme's horizontal padding on both
                            // sides; its measure policy uses Arrangement.INSTANCE.b() and
                            // Alignment.Companion.g().
                            Modifier columnModifier = PaddingKt.k(SizeKt.f(companion, 0.0F, 1, null),
                                    DimensionsKt.getDimensions(Y_2.a, composer, Y_2.b).getHorizontalPadding(), 0.0F,
                                    2, null);
                            Alignment.Horizontal horizontalAlignment = Alignment.Companion.g();
                            Arrangement.f_2 verticalArrangement = Arrangement.INSTANCE.b();
                            Function0 loginNowClick = onLoginNowClick;
                            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement,
                                    horizontalAlignment, composer, 54);
                            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                            Modifier materializedModifier = ComposedModifierKt.e(composer, columnModifier);
                            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
                            Function0 nodeConstructor = nodeFactory.a();
                            if (composer.j() == null) {
                                ComposablesKt.invalidApplier();
                            }
                            composer.G();
                            if (composer.f()) {
                                composer.I(nodeConstructor);
                            } else {
                                composer.p();
                            }
                            Composer updater = Updater.a(composer);
                            Updater.c(updater, measurePolicy, nodeFactory.c());
                            Updater.c(updater, localMap, nodeFactory.e());
                            Function2 setCompositeKeyHash = nodeFactory.b();
                            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                                updater.q(compositeKeyHash);
                                updater.m(compositeKeyHash, setCompositeKeyHash);
                            }
                            Updater.c(updater, materializedModifier, nodeFactory.d());
                            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                            String title = StringResources_androidKt.stringResource(Strings.noAccountsTitle, composer, 0);
                            TextStyle dialogTitleTextStyle = ThemeKt.getDialogTitleTextStyle(composer, 0);
                            TextAlign.Companion textAlignCompanion = TextAlign.Companion;
                            // Title and message use the same TextAlign value built from
                            // textAlignCompanion.a(), with dialog-title and 14 dp text styles
                            // respectively.
                            h1_2.b(title, null, 0L, 0L, null, null, null, 0L, null,
                                    TextAlign.h(textAlignCompanion.a()), 0L, 0, false, 0, 0, null,
                                    dialogTitleTextStyle, composer, 0, 0, 65022);
                            // Spacers carry 12 dp between title and message and 24 dp between
                            // message and button, each set in the top position.
                            SpacerKt.Spacer(PaddingKt.m(companion, 0.0F, Dp.l(12), 0.0F, 0.0F, 13, null),
                                    composer, 6);
                            String message = StringResources_androidKt.stringResource(Strings.noAccountsMessage,
                                    composer, 0);
                            TextStyle normalTextStyle14dp = ThemeKt.getNormalTextStyle14dp(composer, 0);
                            h1_2.b(message, null, 0L, 0L, null, null, null, 0L, null,
                                    TextAlign.h(textAlignCompanion.a()), 0L, 0, false, 0, 0, null,
                                    normalTextStyle14dp, composer, 0, 0, 65022);
                            SpacerKt.Spacer(PaddingKt.m(companion, 0.0F, Dp.l(24), 0.0F, 0.0F, 13, null),
                                    composer, 6);
                            composer.S(-1868873602);
                            Function0 onClick = loginNowClick;
                            boolean onClickChanged = composer.R(onClick);
                            Object loginNowAction = composer.A();
                            // The login lambda captures onClick, so it is rebuilt when composer.R
                            // reports the callback changed or the slot is empty.
                            if (onClickChanged || loginNowAction == Composer.Companion.getEmpty()) {
                                loginNowAction = (Function0<Unit>) () -> invokeLoginNow(onClick);
                                composer.q(loginNowAction);
                            }
                            Function0 loginNowFunction = (Function0) loginNowAction;
                            composer.M();
                            // The button label comes from Strings.loginNow and its click runs the
                            // cached lambda, which invokes onLoginNowClick.
                            PrimaryButtonKt.PrimaryButton(null, loginNowFunction, false,
                                    StringResources_androidKt.stringResource(Strings.loginNow, composer, 0),
                                    "telekom_dialog_confirm_text", null, false, 0L, 0L, 0L, 0L, 0L, composer, 24576, 0,
                                    4069);
                            // composer.s() ends the column's span, the first M() closes the
                            // no-accounts group and the next M() closes the non-loading group.
                            composer.s();
                            composer.M();
                        }
                        composer.M();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    content((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), restartComposer, 432, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A restart lambda is registered only for a non-null scope; it re-runs
        // WidgetConfigurationScreen with the original arguments and the caller's changed value,
        // not dirty.
        ScopeUpdateScope restartScope = restartComposer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) ->
                    widgetConfigurationScreenRestart(widgetConfigurationViewModel, isTablet, isLandscape,
                            onLoginNowClick, changed, nextComposer, (int) force));
        }
    }

    /**
     * Bits of defaults mark parameters as defaulted: 1 modifier, 2 accounts, 4 withTopPadding, 8
     * showDivider, 0x10 view model, 0x20 content.
     */
    public static final void ShowAccountsList(Modifier modifier, List accounts, boolean withTopPadding,
            boolean showDivider, WidgetViewModel widgetConfigurationViewModel, Function3 content, Composer composer,
            int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-134646285);
        int modifierDefault = defaults & 1;
        Modifier currentModifier;
        // A defaulted parameter gets both bits of its pair, which the skip mask reads as
        // unchanged; the modifier is replaced by Modifier.Companion only after the skip test.
        if (modifierDefault != 0) {
            dirty = changed | 6;
            currentModifier = modifier;
        } else if ((changed & 6) == 0) {
            currentModifier = modifier;
            dirty = changed | (restartComposer.R(modifier) ? 4 : 2);
        } else {
            currentModifier = modifier;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.C(accounts) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(withTopPadding) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(showDivider) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.C(widgetConfigurationViewModel) ? 16384 : 8192;
        }
        if ((defaults & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.C(content) ? 131072 : 65536;
        }
        // 74898 is 2+16+128+1024+8192+65536, the same value for all six pairs, with bit 1 clear;
        // only then is restartComposer.i() consulted.
        if ((0x12493 & dirty) == 74898 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-134646285, dirty, -1,
                        "de.meldalio.mail.ui.widget.compose.ShowAccountsList (WidgetConfigurationScreen.kt:163)");
            }
            // The outer column is built from Modifier.Companion; the caller's modifier goes only
            // to the LazyColumn, so width fraction and side padding apply to the list.
            Modifier fillModifier = SizeKt.f(Modifier.Companion, 0.0F, 1, null);
            Alignment.Horizontal horizontalAlignment = Alignment.Companion.g();
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.g(), horizontalAlignment,
                    restartComposer, 48);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, fillModifier);
            ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeFactory.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(nodeConstructor);
            } else {
                restartComposer.p();
            }
            Composer updater = Updater.a(restartComposer);
            Updater.c(updater, measurePolicy, nodeFactory.c());
            Updater.c(updater, localMap, nodeFactory.e());
            Function2 setCompositeKeyHash = nodeFactory.b();
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(updater, materializedModifier, nodeFactory.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier sizeModifier = SizeKt.d(currentModifier, 0.0F, 1, null);
            restartComposer.S(568178684);
            // withTopPadding only selects this padding; it is not captured by the list lambda.
            float topPadding = withTopPadding
                    ? DimensionsKt.getDimensions(Y_2.a, restartComposer, Y_2.b).getTopPadding()
                    : Dp.l(0);
            restartComposer.M();
            Modifier listModifier = PaddingKt.m(sizeModifier, 0.0F, topPadding, 0.0F, 0.0F, 13, null);
            restartComposer.S(568182445);
            // Decides whether the list lambda is rebuilt: showDivider pair equal to 2048, either
            // composer.C check, or content pair equal to 131072; the non-short-circuit | runs both
            // checks each pass. With the 196608 from WidgetConfigurationScreen the content pair
            // masks to 196608, so that term stays false.
            boolean invalid = (dirty & 0x1c00) == 2048 | restartComposer.C(widgetConfigurationViewModel)
                    | restartComposer.C(accounts) | (dirty & 0x70000) == 131072;
            Object listContent = restartComposer.A();
            if (invalid || listContent == Composer.Companion.getEmpty()) {
                listContent = (Function1<LazyListScope, Unit>) listScope -> accountsListContent(accounts, showDivider,
                        widgetConfigurationViewModel, content, listScope);
                restartComposer.q(listContent);
            }
            Function1 listContentFunction = (Function1) listContent;
            restartComposer.M();
            // The LazyColumn gets the padded caller modifier and the cached content lambda; the
            // remaining arguments stay at their defaults.
            LazyDslKt.LazyColumn(listModifier, null, null, false, null, null, null, false, listContentFunction,
                    restartComposer, 0, 254);
            restartComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope restartScope = restartComposer.endRestartGroup();
        if (restartScope != null) {
            // Captures currentModifier after any defaulting, together with the original changed
            // and defaults, so a restart passes the same arguments again.
            Modifier restartModifier = currentModifier;
            restartScope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) ->
                    showAccountsListRestart(restartModifier, accounts, withTopPadding, showDivider,
                            widgetConfigurationViewModel, content, changed, defaults, nextComposer, (int) force));
        }
    }

    /**
     * Casts without a check; a value of another type throws ClassCastException here.
     */
    public static final WidgetConfigurationUiState unwrapUiState(State state) {
        return (WidgetConfigurationUiState) state.getValue();
    }

    public static final Unit widgetConfigurationScreenRestart(WidgetViewModel widgetViewModel, boolean isTablet,
            boolean isLandscape, Function0 onLoginNowClick, int changed, Composer composer, int force) {
        // ORs 1 into the caller's original changed value before updateChangedFlags, then re-enters
        // the composable.
        WidgetConfigurationScreen(widgetViewModel, isTablet, isLandscape, onLoginNowClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    // Header row for all accounts, followed by one row per account
    public static final Unit accountsListContent(List accounts, boolean showDivider, WidgetViewModel widgetViewModel,
            Function3 content, LazyListScope lazyListScope) {
        // The header item has null key and content type; its lambda key -1164399959 matches the
        // trace key in AccountsListItemContent.
        lazyListScope.item(null, null, ComposableLambdaKt.composableLambdaInstance(-1164399959, true,
                new AccountsListItemContent(showDivider, widgetViewModel, accounts)));
        // The count is accounts.size() and keys are null; the content type comes from
        // AccountsListKeyFunction and the row from AccountsListItemsContent, both bound to the
        // same list.
        lazyListScope.items(accounts.size(), null, new AccountsListKeyFunction(accounts),
                ComposableLambdaKt.composableLambdaInstance(-1091073711, true,
                        new AccountsListItemsContent(accounts, content)));
        return Unit.INSTANCE;
    }

    public static final Unit showAccountsListRestart(Modifier modifier, List accounts, boolean withTopPadding,
            boolean showDivider, WidgetViewModel widgetViewModel, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        // Like widgetConfigurationScreenRestart, it ORs 1 into the caller's changed value and
        // passes defaults through unchanged.
        ShowAccountsList(modifier, accounts, withTopPadding, showDivider, widgetViewModel, content, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Alias over unwrapUiState, used by the body lambda for each of its three reads of the state.
     */
    public static final WidgetConfigurationUiState currentUiState(State state) {
        return unwrapUiState(state);
    }
}
