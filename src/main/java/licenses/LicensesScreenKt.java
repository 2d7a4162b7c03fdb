/*
 * Runs the licenses screen. LicencesScreen lays out a full-size column with a top bar over a box
 * holding either the library list or a detail pane that shows one license as HTML in a WebView.
 * Two saveable states drive the screen: the selected FolderListState and the HTML text.
 * selectLicense fills both from a row click, and clearSelection resets both from the back action.
 * LicenseList loads libraries through a replaceable loader, licenseListContent filters and
 * registers the rows, and handleUrl sends links to LinkOpener, reporting failures as snackbars.
 */
package licenses;

import androidx.compose.foundation.layout.BoxKt;
import kotlin.jvm.internal.Intrinsics;

import app.mail.ObservingWebViewClient;

import app.uicommon.composable.TopAppBarKt;

import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.material3.SnackbarHostState;
import Z.Y_2;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.i_2;
import androidx.lifecycle.SavedStateHandle;

import app.resources.StringIds;
import app.resources.StyleIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import e0.c1_2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.uicommon.resources.ThemeKt;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.Alignment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import ui.LinkOpener;
import ui.ViewUtilsKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public abstract class LicensesScreenKt {

    /**
     * licenseListContent compares each library's a() value with these entries; a library whose a()
     * equals one of them gets no row.
     */
    public static final List excludedLicenses = CollectionsKt.listOf("com.google.guava:listenablefuture:9999.0-empty-to-avoid-conflict-with-guava");

    /**
     * Composable entry point. navController serves only to publish the current mode to its back
     * stack entry, and snackbarHostState shows link errors. Both must be non-null.
     */
    public static final void LicencesScreen(final NavController navController, final SnackbarHostState snackbarHostState, Composer composer, final int changed) {
        int dirty;
        int changedBits;
        String title;
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        // Every path, skipped or not, reaches restartComposer.k() at the end, so the restart
        // lambda is registered even when the body is skipped.
        Composer restartComposer = composer.h(-1469852877);
        // navController's bits (2 or 4) come from composer.C and snackbarHostState's (16 or 32)
        // from composer.R, unless the caller already set them.
        if ((changed & 6) == 0) {
            if (restartComposer.C(navController)) {
                changedBits = 4;
            } else {
                changedBits = 2;
            }
            dirty = changed | changedBits;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            if (restartComposer.R(snackbarHostState)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        }
        // 19 keeps bits 1, 2 and 16, and the body may skip only at 18. Example: changed = 0 with
        // both checks false gives 18. If navController's check is true the flags are 20, and 20 &
        // 19 = 16, so the body runs.
        if ((dirty & 19) == 18 && restartComposer.i()) {
            restartComposer.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(-1469852877, dirty, -1, "de.example.mail.ui.mail.licenses.compose.LicencesScreen (LicensesScreen.kt:77)");
            }
            // The Context is read on each pass; the remembered WebView client below keeps the one
            // from the pass that built it.
            final Context context = (Context) restartComposer.t(AndroidCompositionLocals_androidKt.g());
            restartComposer.S(99990064);
            // The factory lambda is itself stored once, so rememberSaveable gets the same
            // Function0 on every pass. The factory runs only when there is no saved value, which
            // starts the screen with nothing selected.
            Object rememberedSelected = restartComposer.A();
            Composer.Companion composerCompanion = Composer.a;
            if (rememberedSelected == composerCompanion.a()) {
                rememberedSelected = new Function0() {
                    @Override
                    public final Object invoke() {
                        MutableState selectedState;
                        selectedState = LicensesScreenKt.createSelectedState();
                        return selectedState;
                    }
                };
                restartComposer.q(rememberedSelected);
            }
            restartComposer.M();
            final MutableState selectedState = (MutableState) RememberSaveableKt.rememberSaveable(new Object[0], null, null, (Function0) rememberedSelected, restartComposer, 3072, 6);
            restartComposer.S(99992236);
            Object rememberedText = restartComposer.A();
            if (rememberedText == composerCompanion.a()) {
                rememberedText = new Function0() {
                    @Override
                    public final Object invoke() {
                        MutableState textState;
                        textState = LicensesScreenKt.createTextState();
                        return textState;
                    }
                };
                restartComposer.q(rememberedText);
            }
            restartComposer.M();
            // textState holds the HTML shown in the WebView. selectLicense and clearSelection keep
            // it in step with selectedState.
            final MutableState textState = (MutableState) RememberSaveableKt.rememberSaveable(new Object[0], null, null, (Function0) rememberedText, restartComposer, 3072, 6);
            // The coroutine scope is created once and kept inside a
            // CompositionScopedCoroutineScopeCanceller tied to this composition. Link-error
            // snackbars are launched on it.
            Object rememberedScope = restartComposer.A();
            if (rememberedScope == composerCompanion.a()) {
                CompositionScopedCoroutineScopeCanceller scopeHolder = new CompositionScopedCoroutineScopeCanceller(EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, restartComposer));
                restartComposer.q(scopeHolder);
                rememberedScope = scopeHolder;
            }
            final CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) rememberedScope).getCoroutineScope();
            // The list state lives here rather than inside LicenseList, so it stays remembered
            // while the detail pane replaces the list and the scroll position is there on return.
            final LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0, restartComposer, 0, 3);
            // Every pass writes SourceListType.Detail or List under "license_screen" into the
            // current back stack entry's SavedStateHandle, telling readers of that key whether a
            // license is open. Nothing is written when there is no current entry.
            NavBackStackEntry backStackEntry = navController.getCurrentBackStackEntry();
            if (backStackEntry != null) {
                SavedStateHandle savedStateHandle = backStackEntry.getSavedStateHandle();
                if (savedStateHandle != null) {
                    savedStateHandle.set("license_screen", getSelected(selectedState) != null ? SourceListType.Detail : SourceListType.List);
                }
            }
            Modifier.Companion modifier = Modifier.Companion;
            Modifier fillMaxSize = w_2.f(modifier, 0.0f, 1, null);
            androidx.compose.foundation.layout.c_2 arrangement = androidx.compose.foundation.layout.c_2.a;
            androidx.compose.foundation.layout.c_2.m_2 top = arrangement.g();
            Alignment.Companion alignment = Alignment.Companion;
            // Outer full-size column. Its node is opened here and matched by the last s() at the
            // end of the body.
            MeasurePolicy columnPolicy = f_2.a(top, alignment.k(), restartComposer, 0);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap columnLocals = restartComposer.o();
            Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(restartComposer, fillMaxSize);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 columnFactory = node.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(columnFactory);
            } else {
                restartComposer.p();
            }
            Composer columnUpdater = Updater.a(restartComposer);
            Updater.c(columnUpdater, columnPolicy, node.c());
            Updater.c(columnUpdater, columnLocals, node.e());
            Function2 setColumnKeyHash = node.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), Integer.valueOf(columnKeyHash))) {
                columnUpdater.q(Integer.valueOf(columnKeyHash));
                columnUpdater.m(Integer.valueOf(columnKeyHash), setColumnKeyHash);
            }
            Updater.c(columnUpdater, columnModifier, node.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The title prefers the selected license's getTitle(). It falls back to the
            // licensesTitle string resource when nothing is selected or getTitle() returns null.
            FolderListState selected = getSelected(selectedState);
            if (selected != null) {
                title = selected.getTitle();
            } else {
                title = null;
            }
            restartComposer.S(-384268889);
            if (title == null) {
                title = StringResources_androidKt.b(StringIds.licensesTitle, restartComposer, 0);
            }
            restartComposer.M();
            restartComposer.S(-384265460);
            Function0 onBack;
            // The back action exists only while a license is open; with nothing selected,
            // TopAppBar gets null for onBack. The action is rebuilt when either state object
            // reports a change through composer.R.
            if (getSelected(selectedState) != null) {
                restartComposer.S(-384263947);
                boolean backChanged = restartComposer.R(selectedState) | restartComposer.R(textState);
                Object rememberedBack = restartComposer.A();
                if (backChanged || rememberedBack == composerCompanion.a()) {
                    rememberedBack = new Function0() {
                        @Override
                        public final Object invoke() {
                            Unit unit;
                            unit = LicensesScreenKt.clearSelection(selectedState, textState);
                            return unit;
                        }
                    };
                    restartComposer.q(rememberedBack);
                }
                onBack = (Function0) rememberedBack;
                restartComposer.M();
            } else {
                onBack = null;
            }
            restartComposer.M();
            TopAppBarKt.TopAppBar(title, null, null, onBack, false, null, null, null, false, null, false, null, false, false, null, null, false, restartComposer, 0, 0, 131062);
            final String textColor;
            // The color name goes straight into the CSS body rule, giving white license text in
            // the dark theme and black otherwise.
            if (ThemeKt.isDarkThemeEnabled(restartComposer, 0)) {
                textColor = "white";
            } else {
                textColor = "black";
            }
            // Box holding the two alternatives, the list and the detail pane, chosen on each pass
            // by whether selectedState holds a value.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap boxLocals = restartComposer.o();
            Modifier boxModifier = androidx.compose.ui.ComposedModifierKt.e(restartComposer, modifier);
            Function0 boxFactory = node.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(boxFactory);
            } else {
                restartComposer.p();
            }
            Composer boxUpdater = Updater.a(restartComposer);
            Updater.c(boxUpdater, boxPolicy, node.c());
            Updater.c(boxUpdater, boxLocals, node.e());
            Function2 setBoxKeyHash = node.b();
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), Integer.valueOf(boxKeyHash))) {
                boxUpdater.q(Integer.valueOf(boxKeyHash));
                boxUpdater.m(Integer.valueOf(boxKeyHash), setBoxKeyHash);
            }
            Updater.c(boxUpdater, boxModifier, node.d());
            androidx.compose.foundation.layout.e_2 boxScope = androidx.compose.foundation.layout.e_2.a;
            restartComposer.S(-1314638899);
            // The open lambda captures textColor, so it is rebuilt when the theme switches as well
            // as when either state changes. A row click then renders with the current color.
            if (getSelected(selectedState) == null) {
                restartComposer.S(-1314635813);
                boolean openChanged = restartComposer.R(selectedState) | restartComposer.R(textState) | restartComposer.R(textColor);
                Object rememberedOpen = restartComposer.A();
                if (openChanged || rememberedOpen == composerCompanion.a()) {
                    rememberedOpen = new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            Unit unit;
                            unit = LicensesScreenKt.selectLicense(textColor, selectedState, textState, (FolderListState) obj);
                            return unit;
                        }
                    };
                    restartComposer.q(rememberedOpen);
                }
                Function1 onOpenLicenseDetail = (Function1) rememberedOpen;
                restartComposer.M();
                // LicenseList is called with defaults 2, so its null loader argument is replaced
                // by the built-in loadLibraries lambda.
                LicenseList(onOpenLicenseDetail, null, listState, restartComposer, 0, 2);
            }
            restartComposer.M();
            restartComposer.S(-1314624544);
            // The detail pane is composed only while a license is selected, in place of the list
            // rather than over it.
            if (getSelected(selectedState) != null) {
                Modifier detailModifier = w_2.f(androidx.compose.foundation.a_2.b(modifier, Y_2.a.a(restartComposer, Y_2.b).a(), null, 2, null), 0.0f, 1, null);
                MeasurePolicy detailPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
                int detailKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
                CompositionLocalMap detailLocals = restartComposer.o();
                Modifier detailBoxModifier = androidx.compose.ui.ComposedModifierKt.e(restartComposer, detailModifier);
                Function0 detailFactory = node.a();
                if (restartComposer.j() == null) {
                    ComposablesKt.invalidApplier();
                }
                restartComposer.G();
                if (restartComposer.f()) {
                    restartComposer.I(detailFactory);
                } else {
                    restartComposer.p();
                }
                Composer detailUpdater = Updater.a(restartComposer);
                Updater.c(detailUpdater, detailPolicy, node.c());
                Updater.c(detailUpdater, detailLocals, node.e());
                Function2 setDetailKeyHash = node.b();
                if (detailUpdater.f() || !Intrinsics.areEqual(detailUpdater.A(), Integer.valueOf(detailKeyHash))) {
                    detailUpdater.q(Integer.valueOf(detailKeyHash));
                    detailUpdater.m(Integer.valueOf(detailKeyHash), setDetailKeyHash);
                }
                Updater.c(detailUpdater, detailBoxModifier, node.d());
                // The WebView state is built from the current text in textState. Each
                // selectLicense call replaces that text, which changes what U4.w_2.M receives.
                U4.z_2 webViewState = U4.w_2.M(getText(textState), "", null, null, null, restartComposer, 48, 28);
                restartComposer.S(-1179691229);
                // The client is created only when the slot is empty, so it keeps the context,
                // coroutine scope and snackbar host captured on that pass. Three of its four
                // callbacks return Unit without acting, and the fourth routes URLs through
                // handleUrl.
                Object rememberedClient = restartComposer.A();
                if (rememberedClient == composerCompanion.a()) {
                    ObservingWebViewClient newClient = new ObservingWebViewClient(context, (request, error) -> Unit.INSTANCE, view -> Unit.INSTANCE, new Function2() {
                        @Override
                        public final Object invoke(Object obj, Object obj2) {
                            boolean handled;
                            handled = LicensesScreenKt.handleUrl(context, coroutineScope, snackbarHostState, (String) obj, ((Boolean) obj2).booleanValue());
                            return Boolean.valueOf(handled);
                        }
                    }, (oldScale, newScale) -> Unit.INSTANCE);
                    restartComposer.q(newClient);
                    rememberedClient = newClient;
                }
                ObservingWebViewClient client = (ObservingWebViewClient) rememberedClient;
                restartComposer.M();
                Modifier contentModifier = w_2.f(modifier, 0.0f, 1, null);
                MeasurePolicy contentPolicy = f_2.a(arrangement.g(), alignment.k(), restartComposer, 0);
                int contentKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
                CompositionLocalMap contentLocals = restartComposer.o();
                Modifier contentColumnModifier = androidx.compose.ui.ComposedModifierKt.e(restartComposer, contentModifier);
                Function0 contentFactory = node.a();
                if (restartComposer.j() == null) {
                    ComposablesKt.invalidApplier();
                }
                restartComposer.G();
                if (restartComposer.f()) {
                    restartComposer.I(contentFactory);
                } else {
                    restartComposer.p();
                }
                Composer contentUpdater = Updater.a(restartComposer);
                Updater.c(contentUpdater, contentPolicy, node.c());
                Updater.c(contentUpdater, contentLocals, node.e());
                Function2 setContentKeyHash = node.b();
                if (contentUpdater.f() || !Intrinsics.areEqual(contentUpdater.A(), Integer.valueOf(contentKeyHash))) {
                    contentUpdater.q(Integer.valueOf(contentKeyHash));
                    contentUpdater.m(Integer.valueOf(contentKeyHash), setContentKeyHash);
                }
                Updater.c(contentUpdater, contentColumnModifier, node.d());
                Modifier webViewModifier = i_2.a(androidx.compose.foundation.layout.s_2.i(w_2.f(modifier, 0.0f, 1, null), androidx.compose.ui.unit.Dp.l(0)), "license_dialog_text");
                restartComposer.S(682595514);
                // configureWebView is wrapped once and reused, so the same Function1 reaches
                // U4.w_2.u on every pass.
                Object rememberedOnCreated = restartComposer.A();
                if (rememberedOnCreated == composerCompanion.a()) {
                    rememberedOnCreated = new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            Unit unit;
                            unit = LicensesScreenKt.configureWebView((WebView) obj);
                            return unit;
                        }
                    };
                    restartComposer.q(rememberedOnCreated);
                }
                Function1 onCreated = (Function1) rememberedOnCreated;
                restartComposer.M();
                U4.w_2.u(webViewState, webViewModifier, false, null, onCreated, null, null, null, null, client, null, null, restartComposer, 25008, 0, 3560);
                // These two s() calls match the G() of the content column and then the detail box.
                restartComposer.s();
                restartComposer.s();
            }
            restartComposer.M();
            // Matches the outer box's G() and then the full-size column opened before the top bar.
            restartComposer.s();
            restartComposer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // When k() returns a ScopeUpdateScope, the lambda given to it calls LicencesScreen again
        // through restartLicencesScreen with the same navController, snackbarHostState and
        // original changed value.
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            scope.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    Unit unit;
                    unit = LicensesScreenKt.restartLicencesScreen(navController, snackbarHostState, changed, (Composer) obj, ((Integer) obj2).intValue());
                    return unit;
                }
            });
        }
    }

    /**
     * Turns plain license text into a small HTML page. Each http, https or mailto run becomes an
     * anchor through linkToAnchor. The result passes through Wd.A_2.N with "\n" and "<br />", then
     * goes into a div followed by four <br/> tags. fontSize and color fill the body CSS, and a
     * focus rule outlines focused elements. Example: selectLicense passes 14 and "black", giving
     * font-size: 14px and color: black.
     */
    public static final String buildLicenseHtml(String text, int fontSize, String color) {
        // \S+ stops only at whitespace, so a period or closing parenthesis right after a URL ends
        // up in both the href and the link text.
        String linkedText = new Regex("(https?://\\S+)|(mailto:\\S+)").replace(text, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                CharSequence anchor;
                anchor = LicensesScreenKt.linkToAnchor((MatchResult) obj);
                return anchor;
            }
        });
        return "\n            <html>\n                <head>\n                    <style>\n                        *:focus {\n                            outline: 2px solid #2238DF !important;\n                        }\n                        body {\n                            font-size: " + fontSize + "px;\n                            color: " + color + ";\n                        }\n                    </style>\n                </head>\n                <body>\n                    <div>\n                        " + Wd.A_2.N(linkedText, "\n", "<br />", false, 4, (Object) null) + "<br/><br/><br/><br/>\n                    </div>\n                </body>\n            </html>\n        ";
    }

    /**
     * The matched text is used unchanged as both the href and the visible text.
     */
    public static final CharSequence linkToAnchor(MatchResult matchResult) {
        Intrinsics.checkNotNullParameter(matchResult, "matchResult");
        String value = matchResult.getValue();
        return "<a href=\"" + value + "\">" + value + "</a>";
    }

    /**
     * Factory for the saveable selection; a null value there puts LicencesScreen in list mode.
     */
    public static final MutableState<FolderListState> createSelectedState() {
        return c1_2.j(null, null, 2, null);
    }

    public static final FolderListState getSelected(MutableState<FolderListState> mutableState) {
        return mutableState.getValue();
    }

    /**
     * Resets both states in one step, so the detail pane goes away and the WebView text is emptied
     * together.
     */
    public static final Unit clearSelection(MutableState mutableState, MutableState mutableState2) {
        setSelected(mutableState, null);
        setText(mutableState2, "");
        return Unit.INSTANCE;
    }

    /**
     * Stores the license, then reads it back through getSelected. A null license or a null
     * getContent() renders an empty body instead of failing. Example: content "Permission is
     * granted" with color "white" gives a page whose body shows that sentence as 14px white text.
     */
    public static final Unit selectLicense(String color, MutableState selectedState, MutableState textState, FolderListState license) {
        setSelected(selectedState, license);
        FolderListState current = getSelected(selectedState);
        String content;
        if (current == null || (content = current.getContent()) == null) {
            content = "";
        }
        setText(textState, buildLicenseHtml(content, 14, color));
        return Unit.INSTANCE;
    }

    /**
     * Returns true for every input, whether or not the URL was opened. Null URLs and those failing
     * both Wd.A_2.T checks are dropped, and LinkOpener reports failures through showLinkError.
     */
    public static final boolean handleUrl(Context context, final CoroutineScope coroutineScope, final SnackbarHostState snackbarHostState, String url, boolean flag) {
        if ((url != null && Wd.A_2.T(url, "http", false, 2, (Object) null)) || (url != null && Wd.A_2.T(url, "mailto:", false, 2, (Object) null))) {
            LinkOpener.openUrl(context, url, new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    Unit unit;
                    unit = LicensesScreenKt.showLinkError(coroutineScope, snackbarHostState, (String) obj);
                    return unit;
                }
            });
        }
        return true;
    }

    /**
     * Shows LinkOpener's message as a snackbar on the screen's coroutine scope. A null message is
     * rejected before showSnackbar runs.
     */
    public static final Unit showLinkError(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        ViewUtilsKt.showSnackbar(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * Sets up each WebView created for the detail pane. Scroll bars, zoom and JavaScript are
     * turned off, and a background color of 0 is transparent, so the pane behind it shows through.
     * The view is marked important for accessibility.
     */
    public static final Unit configureWebView(WebView it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.setVerticalScrollBarEnabled(false);
        it.setHorizontalScrollBarEnabled(false);
        it.setImportantForAccessibility(1);
        it.setScrollContainer(true);
        it.setOverScrollMode(0);
        it.setBackgroundColor(0);
        it.getSettings().setLoadWithOverviewMode(true);
        it.getSettings().setSupportZoom(false);
        it.getSettings().setBuiltInZoomControls(false);
        it.getSettings().setJavaScriptEnabled(false);
        it.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        // setAlgorithmicDarkeningAllowed exists from API 33. Earlier versions use setForceDark(2),
        // the platform's FORCE_DARK_ON value.
        if (Build.VERSION.SDK_INT >= 33) {
            it.getSettings().setAlgorithmicDarkeningAllowed(true);
        } else {
            it.getSettings().setForceDark(2);
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry. Bit 0 is ORed into the caller's changed flags before
     * RecomposeScopeImplKt.updateChangedFlags, and the composer passed by the scope is used.
     */
    public static final Unit restartLicencesScreen(NavController navController, SnackbarHostState snackbarHostState, int changed, Composer composer, int ignoredChanged) {
        LicencesScreen(navController, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    public static final void setSelected(MutableState<FolderListState> mutableState, FolderListState licenseModel) {
        mutableState.setValue(licenseModel);
    }

    /**
     * Factory for the saveable HTML state that selectLicense and clearSelection keep in step with
     * the selection.
     */
    public static final MutableState<String> createTextState() {
        return c1_2.j("", null, 2, null);
    }

    public static final String getText(MutableState<String> mutableState) {
        return mutableState.getValue();
    }

    public static final void setText(MutableState<String> mutableState, String str) {
        mutableState.setValue(str);
    }

    /**
     * Loads libraries by applying the loader to the current Context and shows them in a lazy list.
     * When defaults bit 2 is set, loadLibraries is used in place of librariesLoader. listState
     * comes from the caller, so its position outlives this list.
     */
    public static final void LicenseList(final Function1 onOpenLicenseDetail, Function1 librariesLoader, final LazyListState listState, Composer composer, final int changed, final int defaults) {
        int dirty;
        int changedBits;
        Function1 loader;
        Intrinsics.checkNotNullParameter(onOpenLicenseDetail, "onOpenLicenseDetail");
        Intrinsics.checkNotNullParameter(listState, "listState");
        Composer restartComposer = composer.h(283069188);
        // defaults bit 1 marks onOpenLicenseDetail as defaulted, which sets its flags to 6 without
        // the C() check. Bit 2 does the same for the loader with 48, and bit 4 for listState with
        // 384.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            if (restartComposer.C(onOpenLicenseDetail)) {
                changedBits = 4;
            } else {
                changedBits = 2;
            }
            dirty = changedBits | changed;
        } else {
            dirty = changed;
        }
        int loaderDefault = defaults & 2;
        if (loaderDefault != 0) {
            dirty |= 48;
            loader = librariesLoader;
        } else if ((changed & 48) == 0) {
            loader = librariesLoader;
            if (restartComposer.C(librariesLoader)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        } else {
            loader = librariesLoader;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            if (restartComposer.R(listState)) {
                dirty |= 256;
            } else {
                dirty |= 128;
            }
        }
        // Example with LicencesScreen's call (changed 0, defaults 2): both checks false give
        // 2|48|128 = 178, and 178 & 147 = 146, so the list may skip. A changed callback gives 180,
        // and 180 & 147 = 144, so the list is drawn.
        if ((dirty & 147) == 146 && restartComposer.i()) {
            restartComposer.J();
        } else {
            // The default loadLibraries lambda is stored once in its own bracket and replaces the
            // null argument only when defaults bit 2 is set.
            if (loaderDefault != 0) {
                restartComposer.S(1061081240);
                Object rememberedLoader = restartComposer.A();
                if (rememberedLoader == Composer.a.a()) {
                    rememberedLoader = new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            X7.a_2 libraries;
                            libraries = LicensesScreenKt.loadLibraries((Context) obj);
                            return libraries;
                        }
                    };
                    restartComposer.q(rememberedLoader);
                }
                loader = (Function1) rememberedLoader;
                restartComposer.M();
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(283069188, dirty, -1, "de.example.mail.ui.mail.licenses.compose.LicenseList (LicensesScreen.kt:224)");
            }
            // The loader runs on every pass of the body, not only on first composition, with the
            // Context read from the composition local.
            final X7.a_2 libraries = (X7.a_2) loader.invoke((Context) restartComposer.t(AndroidCompositionLocals_androidKt.g()));
            Modifier listModifier = androidx.compose.foundation.a_2.b(w_2.h(Modifier.Companion, 0.0f, 1, null), Y_2.a.a(restartComposer, Y_2.b).a(), null, 2, null);
            restartComposer.S(1061095470);
            // (dirty & 14) == 4 holds only when onOpenLicenseDetail's bits say it changed.
            // Example: 180 & 14 = 4, but 178 & 14 = 2. Together with composer.C(libraries), this
            // decides when the row-building lambda is replaced.
            boolean contentChanged = restartComposer.C(libraries) | (dirty & 14) == 4;
            Object rememberedContent = restartComposer.A();
            if (contentChanged || rememberedContent == Composer.a.a()) {
                rememberedContent = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        Unit unit;
                        unit = LicensesScreenKt.licenseListContent(libraries, onOpenLicenseDetail, (LazyListScope) obj);
                        return unit;
                    }
                };
                restartComposer.q(rememberedContent);
            }
            Function1 content = (Function1) rememberedContent;
            restartComposer.M();
            // (dirty >> 3) & 112 moves listState's flags from 128 or 256 down to 16 or 32, the
            // bits for the second argument, where listState is passed.
            H.b_2.a(listModifier, listState, null, false, null, null, null, false, content, restartComposer, (dirty >> 3) & 112, 252);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        ScopeUpdateScope scope = restartComposer.k();
        if (scope != null) {
            // The restart lambda receives loader as it stands here: the null argument when the
            // body was skipped, otherwise the lambda chosen above. defaults is passed through
            // unchanged.
            final Function1 usedLoader = loader;
            scope.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    Unit unit;
                    unit = LicensesScreenKt.restartLicenseList(onOpenLicenseDetail, usedLoader, listState, changed, defaults, (Composer) obj, ((Integer) obj2).intValue());
                    return unit;
                }
            });
        }
    }

    /**
     * Default loader: a new X7.a_2.a_3 is combined with the Context and StyleIds.styleId through
     * Z7.a_2.d, and a() yields the X7.a_2 result.
     */
    public static final X7.a_2 loadLibraries(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Z7.a_2.d(new X7.a_2.a_3(), context, StyleIds.styleId).a();
    }

    /**
     * Registers one lazy item per visible library, then the footer. LicenseItemAccessor and
     * LicenseItemContent share the filtered list, so the item count and the rows read the same
     * entries in the order libraries.a() returned them.
     */
    public static final Unit licenseListContent(X7.a_2 libraries, Function1 onOpenLicenseDetail, LazyListScope lazyListScope) {
        Intrinsics.checkNotNullParameter(lazyListScope, "$this$LazyColumn");
        Iterable all = (Iterable) libraries.a();
        // Skip the artifacts listed in excludedLicenses.
        ArrayList visible = new ArrayList<>();
        for (Object item : all) {
            Y7.c_2 library = (Y7.c_2) item;
            if (!excludedLicenses.contains(library.a())) {
                visible.add(item);
            }
        }
        LicenseKeyFactory keyFactory = LicenseKeyFactory.INSTANCE;
        // No key function is passed, so items are identified by position. LicenseItemAccessor
        // fills the content-type slot and yields null for every index. The item content is held
        // under -632812321, the number LicenseItemContent passes to its ComposerKt.Q call.
        lazyListScope.items(visible.size(), null, new LicenseItemAccessor(keyFactory, visible), androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-632812321, true, new LicenseItemContent(visible, onOpenLicenseDetail)));
        // The footer content from LicensesScreenSingletons is handed over after the rows have been
        // registered.
        LazyListScope.b(lazyListScope, null, null, LicensesScreenSingletons.INSTANCE.getFooterContent(), 3, null);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for LicenseList. Bit 0 is ORed into changed, and defaults is passed unchanged,
     * so a null loader is still replaced by the default.
     */
    public static final Unit restartLicenseList(Function1 onOpenLicenseDetail, Function1 librariesLoader, LazyListState listState, int changed, int defaults, Composer composer, int ignoredChanged) {
        LicenseList(onOpenLicenseDetail, librariesLoader, listState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
