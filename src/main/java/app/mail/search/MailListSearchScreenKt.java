/*
 * Builds the mail search screen in Jetpack Compose and supplies the small callbacks that wire the
 * search UI to SearchViewModel. The first MailListSearchScreen hands straight to
 * SearchRouteKt.SearchRoute. The long MailListSearchScreen overload lays out a Box holding a
 * Column and switches on SearchState to show a text screen, a progress indicator or the MailList
 * of results. selectionTopBar assembles the AppBarAction list for selection mode from
 * SelectionToolbarState and the caller's callbacks and passes it to TopAppBar. Each of the three
 * composables finishes by registering a restart lambda that calls it again with bit 0 of its first
 * flag word set, and the two larger ones use that bit to avoid resolving their defaults a second
 * time. The remaining static methods are lambda bodies and helpers that read or write Boolean
 * MutableState flags, forward to SearchViewModel, and show snackbars or open links.
 */
package app.mail.search;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Modifier;
import pager.MailPagerState;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.navigation.NavController;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.foundation.layout.e_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.compose.runtime.ScopeUpdateScope;
import e0.c1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import app.uicommon.composable.BrandProgressIndicatorKt;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import app.mail.list.MailListKt;
import androidx.compose.ui.Alignment;
import app.resources.StringIds;
import app.search.SearchState;
import app.search.SearchViewModel;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import kotlin.jvm.internal.Intrinsics;
import app.uicommon.composable.AppBarAction;
import app.uicommon.composable.TopAppBarKt;
import app.resources.DrawableIds;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import runtime.SnapshotState;
import app.mail.list2.SelectionToolbarState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import java.util.ArrayList;
import kotlinx.coroutines.CoroutineScope;
import android.content.Context;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.EffectsKt;
import app.mail.model.UiModel;
import app.search.MailListSearchUIState;
import app.uicommon.composable.ErrorAction;
import app.uicommon.composable.ErrorDetails;
import app.uicommon.composable.ParamsHolder;
import de.meldalio.mail.common.AccountId;
import kotlin.collections.CollectionsKt;
import ui.DownloadsIntentOpener;
import ui.LinkOpener;
import ui.ViewUtilsKt;

/**
 * Static holder for the screen's composables, their restart entries and the small lambda bodies;
 * it is abstract and declares no instance members.
 */
public abstract class MailListSearchScreenKt {

    /**
     * The boolean argument is never read, so any value gives the same result:
     * SearchViewModel.cancelSearch() runs and Unit is returned.
     */
    public static final Unit clearSearch(SearchViewModel viewModel, boolean it) {
        viewModel.cancelSearch();
        return Unit.INSTANCE;
    }

    /**
     * Called from the restart lambda of the first MailListSearchScreen with that run's arguments
     * and the next Composer. The parameter names differ from those of MailListSearchScreen, but
     * the arguments are passed in the same order, so searchStarted lands in isTablet, markAsRead
     * in isLandscape, cancelAction in onBackClick, and so on down the list.
     */
    public static final Unit searchScreenContent(
        SearchViewModel searchViewModel,
        boolean searchStarted,
        boolean markAsRead,
        Function0 cancelAction,
        Function4 onClick,
        Function2 onScroll,
        Function1 performSearch,
        SnackbarHostState snackbarHostState,
        NavController navController,
        Function2 toggleReadStatus,
        Function1 deleteMail,
        FocusRequester focusRequester,
        int $changed,
        int $changed1,
        int i,
        Composer composer,
        int $changed2
    ) {
        // Bit 0 is set on the first mask before forwarding. The second mask is passed through
        // updateChangedFlags without it, and i goes through as is.
        MailListSearchScreen(
            searchViewModel,
            searchStarted,
            markAsRead,
            cancelAction,
            onClick,
            onScroll,
            performSearch,
            snackbarHostState,
            navController,
            toggleReadStatus,
            deleteMail,
            focusRequester,
            composer,
            RecomposeScopeImplKt.updateChangedFlags($changed | 1),
            RecomposeScopeImplKt.updateChangedFlags($changed1),
            i
        );
        return Unit.INSTANCE;
    }

    /**
     * The search route's screen over the search view model (SearchRoute: search field, results,
     * selection, the opened mail and the dialogs). A restart comes back through
     * searchScreenContent.
     */
    public static final void MailListSearchScreen(
        SearchViewModel searchViewModel,
        boolean isTablet,
        boolean isLandscape,
        Function0 onBackClick,
        Function4 navigateToComposeMailWithAction,
        Function2 navigateToComposeMailOnToRecipientClick,
        Function1 navigateToStorageSpace,
        SnackbarHostState snackbarHostState,
        NavController navController,
        Function2 onPrintMail,
        Function1 onShowFabButton,
        FocusRequester focusRequester,
        Composer composer,
        int changed,
        int changed1,
        int defaults
    ) {
        // startRestartGroup opens the group that endRestartGroup closes below, and the scope it
        // returns is what allows the composer to rerun just this screen later.
        Composer restartComposer = composer.startRestartGroup(1683782451);
        // Only the view model, the two booleans, the back and compose-mail callbacks, the snackbar
        // host, the print callback and the focus requester reach SearchRoute, in that order. The
        // flag word is passed as 0 whatever the caller sent, so SearchRoute gets no change
        // information from this call.
        SearchRouteKt.SearchRoute(searchViewModel, isTablet, isLandscape, onBackClick, navigateToComposeMailWithAction, snackbarHostState, onPrintMail, focusRequester, restartComposer, 0);
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        // A null scope leaves nothing to register. Otherwise the lambda reruns this screen through
        // searchScreenContent with the same arguments and the original flag words.
        if (scope != null) {
            scope.updateScope((nextComposer, force) -> searchScreenContent(searchViewModel, isTablet, isLandscape, onBackClick, navigateToComposeMailWithAction,
                navigateToComposeMailOnToRecipientClick, navigateToStorageSpace, snackbarHostState, navController, onPrintMail, onShowFabButton,
                focusRequester, changed, changed1, defaults, nextComposer, force));
        }
    }

    /**
     * Raw MutableState, so the boolean is boxed and stored as given; readers that unbox it as
     * Boolean depend on each writer storing a Boolean.
     */
    public static final void setFlag(MutableState state, boolean it) {
        state.setValue(it);
    }

    /**
     * Has three outcomes, tested in this order. If isInSpamOrTrash returns true,
     * setSelectedMessageId(true, successSubjectText) runs and nothing else happens. Otherwise a
     * null query calls moveSelectedMails() and then resetSearchState, and a non-null query calls
     * moveSelectedMails(query). Example: query null and isInSpamOrTrash false gives
     * moveSelectedMails(), clearMailSelection() and searchStarted set to false.
     */
    public static final void submitSearchQuery(
        SearchViewModel viewModel,
        MutableState searchStarted,
        String query,
        String successSubjectText
    ) {
        // A null query is handed to isInSpamOrTrash as an empty string, so that call never
        // receives null, while the null itself is kept for the branch below.
        if (viewModel.isInSpamOrTrash(query == null ? "" : query)) {
            viewModel.setSelectedMessageId(true, successSubjectText);
            return;
        }
        // Only the null-query path clears the selection and the started flag; moving to a named
        // folder leaves both as they are.
        if (query == null) {
            viewModel.moveSelectedMails();
            resetSearchState(viewModel, searchStarted);
        } else {
            viewModel.moveSelectedMails(query);
        }
    }

    /**
     * Replaces arguments according to the bits of i: the value-4 bit forces query to null and the
     * value-8 bit forces successSubjectText to an empty string, whatever was passed. Other bits
     * and obj are not read. Example: i = 12 sets both bits, giving submitSearchQuery(viewModel,
     * state, null, "").
     */
    public static void submitSearchQueryWithDefaults(
        SearchViewModel searchViewModel,
        MutableState searchStarted,
        String query,
        String successSubjectText,
        int i,
        Object obj
    ) {
        if ((i & 4) != 0) {
            query = null;
        }
        if ((i & 8) != 0) {
            successSubjectText = "";
        }
        submitSearchQuery(searchViewModel, searchStarted, query, successSubjectText);
    }

    /**
     * Clears the view model's mail selection first, then stores false through storeFlag.
     * dismissAndClear, applyFlagUpdate, finishSelection and the null-query path of
     * submitSearchQuery all reuse this pair.
     */
    public static final void resetSearchState(SearchViewModel searchViewModel, MutableState searchStarted) {
        searchViewModel.clearMailSelection();
        storeFlag(searchStarted, false);
    }

    /**
     * Shows the result area for one SearchState. It checks the non-null parameters, builds three
     * change-flag words for its 27 parameters, and skips when nothing changed. Otherwise it
     * resolves defaults, remembers a lifecycle-event state together with its observer effect, and
     * emits a Box and Column whose child depends on searchUIStatus. Only three parameters have
     * real defaults, chosen by the defaults bits: onScrollTop (128) becomes a remembered no-op, i
     * (131072) becomes -1, and focusRequester (33554432) becomes a new FocusRequester. The other
     * defaults bits only mark their parameter's flag field.
     */
    public static final void MailListSearchScreen(
        boolean z,
        boolean z2,
        SearchState searchUIStatus,
        boolean z3,
        boolean z4,
        List mails,
        String str,
        Function0 onScrollTop,
        Function1 nextPage,
        boolean z5,
        boolean z6,
        boolean z7,
        Function1 onLongPress,
        Function1 onSelectionEnableChange,
        Function1 onSwipeReadUnread,
        Function1 onSwipeDelete,
        Function1 onMailClick,
        int i,
        String folderPath,
        boolean z8,
        Function0 onScrollToTop,
        boolean z9,
        boolean z10,
        MailPagerState mailPagerState,
        boolean z11,
        FocusRequester focusRequester,
        SnackbarHostState snackbarHostState,
        Composer composer,
        int changed,
        int changed1,
        int changed2,
        int defaults
    ) {
        // Each check throws before any composer work if its parameter is null. str, onScrollTop,
        // mailPagerState and focusRequester are not checked here.
        Intrinsics.checkNotNullParameter(searchUIStatus, "searchUIStatus");
        Intrinsics.checkNotNullParameter(mails, "mails");
        Intrinsics.checkNotNullParameter(nextPage, "nextPage");
        Intrinsics.checkNotNullParameter(onLongPress, "onLongPress");
        Intrinsics.checkNotNullParameter(onSelectionEnableChange, "onSelectionEnableChange");
        Intrinsics.checkNotNullParameter(onSwipeReadUnread, "onSwipeReadUnread");
        Intrinsics.checkNotNullParameter(onSwipeDelete, "onSwipeDelete");
        Intrinsics.checkNotNullParameter(onMailClick, "onMailClick");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(onScrollToTop, "onScrollToTop");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Composer currentComposer = composer.h(-1129770074);
        // dirty, dirty1 and dirty2 start from the caller's flag words and receive one three-bit
        // field per parameter: parameters 1 to 10 go into dirty, 11 to 20 into dirty1, and 21 to
        // 27 into dirty2.
        int dirty = changed;
        int dirty1 = changed1;
        int dirty2 = changed2;
        // Worked pattern for z. A set defaults bit 1 writes 6. Otherwise, if the caller left bits
        // 1 and 2 of changed empty, a(z) writes 4 when true and 2 when false. A value the caller
        // already placed in those bits is kept. The same pattern repeats for every later parameter
        // with the field moved three bits higher each time (48, 384, 3072, ...), restarting at 6
        // in dirty1 and dirty2.
        if ((defaults & 1) != 0) {
            dirty |= 6;
        } else if ((changed & 6) == 0) {
            dirty |= currentComposer.a(z) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= currentComposer.a(z2) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= currentComposer.R(searchUIStatus) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= currentComposer.a(z3) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= currentComposer.a(z4) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= currentComposer.C(mails) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= currentComposer.R(str) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= currentComposer.C(onScrollTop) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= currentComposer.C(nextPage) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= currentComposer.a(z5) ? 536870912 : 268435456;
        }
        if ((defaults & 1024) != 0) {
            dirty1 |= 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 |= currentComposer.a(z6) ? 4 : 2;
        }
        if ((defaults & 2048) != 0) {
            dirty1 |= 48;
        } else if ((changed1 & 48) == 0) {
            dirty1 |= currentComposer.a(z7) ? 32 : 16;
        }
        if ((defaults & 4096) != 0) {
            dirty1 |= 384;
        } else if ((changed1 & 384) == 0) {
            dirty1 |= currentComposer.C(onLongPress) ? 256 : 128;
        }
        if ((defaults & 8192) != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 3072) == 0) {
            dirty1 |= currentComposer.C(onSelectionEnableChange) ? 2048 : 1024;
        }
        if ((defaults & 16384) != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 24576) == 0) {
            dirty1 |= currentComposer.C(onSwipeReadUnread) ? 16384 : 8192;
        }
        if ((32768 & defaults) != 0) {
            dirty1 |= 196608;
        } else if ((changed1 & 196608) == 0) {
            dirty1 |= currentComposer.C(onSwipeDelete) ? 131072 : 65536;
        }
        if ((65536 & defaults) != 0) {
            dirty1 |= 1572864;
        } else if ((changed1 & 1572864) == 0) {
            dirty1 |= currentComposer.C(onMailClick) ? 1048576 : 524288;
        }
        if ((131072 & defaults) != 0) {
            dirty1 |= 12582912;
        } else if ((changed1 & 12582912) == 0) {
            dirty1 |= currentComposer.c(i) ? 8388608 : 4194304;
        }
        if ((262144 & defaults) != 0) {
            dirty1 |= 100663296;
        } else if ((changed1 & 100663296) == 0) {
            dirty1 |= currentComposer.R(folderPath) ? 67108864 : 33554432;
        }
        if ((524288 & defaults) != 0) {
            dirty1 |= 805306368;
        } else if ((changed1 & 805306368) == 0) {
            dirty1 |= currentComposer.a(z8) ? 536870912 : 268435456;
        }
        if ((1048576 & defaults) != 0) {
            dirty2 |= 6;
        } else if ((changed2 & 6) == 0) {
            dirty2 |= currentComposer.C(onScrollToTop) ? 4 : 2;
        }
        if ((2097152 & defaults) != 0) {
            dirty2 |= 48;
        } else if ((changed2 & 48) == 0) {
            dirty2 |= currentComposer.a(z9) ? 32 : 16;
        }
        if ((4194304 & defaults) != 0) {
            dirty2 |= 384;
        } else if ((changed2 & 384) == 0) {
            dirty2 |= currentComposer.a(z10) ? 256 : 128;
        }
        if ((8388608 & defaults) != 0) {
            dirty2 |= 3072;
        } else if ((changed2 & 3072) == 0) {
            dirty2 |= currentComposer.R(mailPagerState) ? 2048 : 1024;
        }
        if ((16777216 & defaults) != 0) {
            dirty2 |= 24576;
        } else if ((changed2 & 24576) == 0) {
            dirty2 |= currentComposer.a(z11) ? 16384 : 8192;
        }
        // focusRequester follows a different pattern: no branch gives it the all-set field. A
        // defaulted focusRequester, or R(focusRequester) returning false, writes 65536, and R
        // returning true writes 131072.
        if ((changed2 & 196608) == 0) {
            dirty2 |= ((33554432 & defaults) != 0 || !currentComposer.R(focusRequester)) ? 65536 : 131072;
        }
        if ((67108864 & defaults) != 0) {
            dirty2 |= 1572864;
        } else if ((changed2 & 1572864) == 0) {
            dirty2 |= currentComposer.R(snackbarHostState) ? 1048576 : 524288;
        }
        // Skip the body when no parameter changed since the last composition.
        if ((dirty & 306783379) == 306783378 && (306783379 & dirty1) == 306783378 && (599187 & dirty2) == 599186 && currentComposer.i()) {
            currentComposer.J();
        } else {
            // Defaults are resolved between E() and u(). Bit 0 of changed is clear on a call from
            // outside and set on a rerun through callMailSearchScreen, which is what selects
            // between the two branches below.
            currentComposer.E();
            // This branch runs on the first call, or when L() is true. A rerun with valid defaults
            // takes the else branch and keeps the values the restart lambda passed back in.
            if ((changed & 1) == 0 || currentComposer.L()) {
                if ((defaults & 128) != 0) {
                    currentComposer.S(484123349);
                    // The no-op default is created on the first pass only, when the slot still
                    // holds the Composer.a.a() marker, and is reused afterwards so the callback keeps
                    // one identity.
                    Object defaultScrollTop = currentComposer.A();
                    if (defaultScrollTop == Composer.a.a()) {
                        defaultScrollTop = new Function0() {
                            public final Object invoke() {
                                return MailListSearchScreenKt.doNothing();
                            }
                        };
                        currentComposer.q(defaultScrollTop);
                    }
                    currentComposer.M();
                    onScrollTop = (Function0) defaultScrollTop;
                }
                // With its defaults bit set, i is -1 whatever value was passed, and MailList
                // receives that -1.
                if ((defaults & 131072) != 0) {
                    i = -1;
                }
                // A defaulted focusRequester gets a new FocusRequester each time this branch runs.
                // -458753 is the bitwise complement of 458752, a mask covering the 65536 and
                // 131072 bits written earlier, so the new object carries neither change mark.
                if ((33554432 & defaults) != 0) {
                    focusRequester = new FocusRequester();
                    dirty2 &= -458753;
                }
            } else {
                // A rerun leaves the passed values in place but still clears the same
                // focusRequester field, so the flag words match those of the first run.
                currentComposer.J();
                if ((defaults & 33554432) != 0) {
                    dirty2 &= -458753;
                }
            }
            currentComposer.u();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1129770074, dirty, dirty1, "de.meldalio.mail.ui.mail.search.compose.MailListSearchScreen (MailListSearchScreen.kt:946)");
            }
            // The lifecycle belongs to the LifecycleOwner held in LocalLifecycleOwner and is read
            // through t(). A different owner gives a different lifecycle, which rebuilds the
            // observer effect below.
            final androidx.lifecycle.Lifecycle lifecycle = ((LifecycleOwner) currentComposer.t(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner())).getLifecycle();
            currentComposer.S(484149190);
            // The object built by c1_2.j from Lifecycle.Event.ON_ANY is stored in this slot on the
            // first pass only. After that it is the MutableState into which
            // bindLifecycleObserver's observer writes every event.
            Object rememberedEvent = currentComposer.A();
            if (rememberedEvent == Composer.a.a()) {
                rememberedEvent = c1_2.j(androidx.lifecycle.Lifecycle.Event.ON_ANY, null, 2, null);
                currentComposer.q(rememberedEvent);
            }
            final MutableState lifecycleEvent = (MutableState) rememberedEvent;
            currentComposer.M();
            // Loading label text, read on every run but used only by the Loading branch.
            String loadingText = StringResources_androidKt.b(StringIds.loadingLabel, currentComposer, 0);
            currentComposer.S(484155608);
            // When lifecycleChanged, taken from C(lifecycle), is true or the slot is empty, a new
            // effect lambda capturing the current lifecycle is stored; otherwise the stored lambda
            // is reused.
            boolean lifecycleChanged = currentComposer.C(lifecycle);
            Object observerEffect = currentComposer.A();
            if (lifecycleChanged || observerEffect == Composer.a.a()) {
                observerEffect = new Function1() {
                    public final Object invoke(Object obj) {
                        return MailListSearchScreenKt.bindLifecycleObserver(lifecycle, lifecycleEvent, (DisposableEffectScope) obj);
                    }
                };
                currentComposer.q(observerEffect);
            }
            currentComposer.M();
            // DisposableEffect is keyed on lifecycle. When the key changes or the screen leaves
            // composition, it disposes the previous result, and for a new key it runs
            // bindLifecycleObserver again.
            EffectsKt.DisposableEffect(lifecycle, (Function1) observerEffect, currentComposer, 0);
            // The Box node starts here. Its measure policy from maybeCachedBoxMeasurePolicy, the
            // current composition locals, the composite key hash and the materialized modifier are
            // all gathered before the node is created or reused.
            Modifier boxModifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.o(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(currentComposer, 0);
            CompositionLocalMap boxLocals = currentComposer.o();
            Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.e(currentComposer, boxModifier);
            Function0 boxFactory = ComposeUiNode.Companion.a();
            // invalidApplier is called when j() returns null, so node creation does not go ahead
            // without an applier.
            if (currentComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            currentComposer.G();
            // I(boxFactory) runs when f() is true and p() otherwise. In both cases the measure
            // policy, locals and modifier are then written onto the node.
            if (currentComposer.f()) {
                currentComposer.I(boxFactory);
            } else {
                currentComposer.p();
            }
            Composer boxUpdater = s1_2.a(currentComposer);
            s1_2.c(boxUpdater, boxMeasurePolicy, ComposeUiNode.Companion.c());
            s1_2.c(boxUpdater, boxLocals, ComposeUiNode.Companion.e());
            Function2 boxSetKeyHash = ComposeUiNode.Companion.b();
            // The key hash is stored and applied through boxSetKeyHash only when f() is true or
            // the remembered value differs from boxKeyHash, so an unchanged hash is not applied
            // again.
            if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), Integer.valueOf(boxKeyHash))) {
                boxUpdater.q(Integer.valueOf(boxKeyHash));
                boxUpdater.m(Integer.valueOf(boxKeyHash), boxSetKeyHash);
            }
            s1_2.c(boxUpdater, boxMaterialized, ComposeUiNode.Companion.d());
            e_2 boxScope = e_2.a;
            // The Column node follows the same sequence inside the Box, with a measure policy from
            // f_2.a built on c_2.a.g() and Alignment.Companion.k(). The switch below supplies its
            // single child.
            Modifier columnModifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy columnMeasurePolicy = androidx.compose.foundation.layout.f_2.a(androidx.compose.foundation.layout.c_2.a.g(), Alignment.Companion.k(), currentComposer, 0);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(currentComposer, 0);
            CompositionLocalMap columnLocals = currentComposer.o();
            Modifier columnMaterialized = androidx.compose.ui.ComposedModifierKt.e(currentComposer, columnModifier);
            Function0 columnFactory = ComposeUiNode.Companion.a();
            if (currentComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            currentComposer.G();
            if (currentComposer.f()) {
                currentComposer.I(columnFactory);
            } else {
                currentComposer.p();
            }
            Composer columnUpdater = s1_2.a(currentComposer);
            s1_2.c(columnUpdater, columnMeasurePolicy, ComposeUiNode.Companion.c());
            s1_2.c(columnUpdater, columnLocals, ComposeUiNode.Companion.e());
            Function2 columnSetKeyHash = ComposeUiNode.Companion.b();
            if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), Integer.valueOf(columnKeyHash))) {
                columnUpdater.q(Integer.valueOf(columnKeyHash));
                columnUpdater.m(Integer.valueOf(columnKeyHash), columnSetKeyHash);
            }
            s1_2.c(columnUpdater, columnMaterialized, ComposeUiNode.Companion.d());
            androidx.compose.foundation.layout.ColumnScopeInstance columnScope = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;
            // Initial shows SearchResultTextScreen with null, NoResults shows it with
            // SearchState.NoResults, Loading shows BrandProgressIndicator with the loading label,
            // and Results shows MailList. Any other constant throws NoWhenBranchMatchedException.
            switch (searchUIStatus) {
                case Initial:
                    currentComposer.S(-397022423);
                    SearchResultTextScreenKt.SearchResultTextScreen(false, null, currentComposer, 0, 3);
                    currentComposer.M();
                    Unit unit = Unit.INSTANCE;
                    break;
                case Loading:
                    currentComposer.S(-397020224);
                    BrandProgressIndicatorKt.BrandProgressIndicator(loadingText, currentComposer, 0, 0);
                    currentComposer.M();
                    Unit unit2 = Unit.INSTANCE;
                    break;
                case NoResults:
                    currentComposer.S(577398512);
                    SearchResultTextScreenKt.SearchResultTextScreen(false, SearchState.NoResults, currentComposer, 48, 1);
                    currentComposer.M();
                    Unit unit3 = Unit.INSTANCE;
                    break;
                case Results:
                    currentComposer.S(-397009425);
                    currentComposer.S(-396973356);
                    // Two no-op callbacks, ignoreText and ignoreTextChange, are stored in their
                    // own slots the first time Results is shown and reused afterwards, so MailList
                    // receives the same instances on every recomposition.
                    Object textCallback = currentComposer.A();
                    if (textCallback == Composer.a.a()) {
                        textCallback = new Function1() {
                            public final Object invoke(Object obj) {
                                return MailListSearchScreenKt.ignoreText((String) obj);
                            }
                        };
                        currentComposer.q(textCallback);
                    }
                    Function1 function1 = (Function1) textCallback;
                    currentComposer.M();
                    currentComposer.S(-396965956);
                    Object textChangeCallback = currentComposer.A();
                    if (textChangeCallback == Composer.a.a()) {
                        textChangeCallback = new Function2() {
                            public final Object invoke(Object obj, Object obj2) {
                                return MailListSearchScreenKt.ignoreTextChange((String) obj, ((Boolean) obj2).booleanValue());
                            }
                        };
                        currentComposer.q(textChangeCallback);
                    }
                    Function2 function22 = (Function2) textChangeCallback;
                    currentComposer.M();
                    // These shifts move each parameter's field to the position of the same
                    // argument in MailList. Examples: z is first in both calls, so dirty & 14
                    // carries it unchanged. mails sits at 196608 here, and 196608 >> 12 = 48,
                    // which falls inside the 112 mask of MailList's second parameter. z2 sits at
                    // 48, and 48 << 9 = 24576, which falls inside 57344, the fifth slot, where z2
                    // is passed.
                    int dirtyShifted = dirty >> 12;
                    int dirty1Shifted = dirty1 >> 6;
                    int dirty1ShiftedLeft = dirty1 << 6;
                    int dirty2ShiftedLeft = dirty2 << 3;
                    // The argument order differs from this method's own order: z3 goes fourth and
                    // z2 fifth, z9 goes seventh, and onMailClick and i come before the two swipe
                    // callbacks. The literal arguments between z11 and focusRequester are fixed
                    // values that this screen does not vary.
                    MailListKt.MailList(z, mails, str, z3, z2, z4, z9, onScrollTop, nextPage, z5, z6, z7, onLongPress, onSelectionEnableChange, onMailClick, i, onSwipeReadUnread, onSwipeDelete, function1, folderPath, z8, onScrollToTop, z10, mailPagerState, function22, z11, false, true, null, false, false, null, focusRequester, snackbarHostState, currentComposer,
                        (dirty & 14) | (dirtyShifted & 112) | (dirtyShifted & 896) | (dirty & 7168) | ((dirty << 9) & 57344) | ((dirty << 3) & 458752) | ((dirty2 << 15) & 3670016) | (29360128 & dirty) | (234881024 & dirty) | (1879048192 & dirty),
                        (dirty1 & 14) | 100663296 | (dirty1 & 112) | (dirty1 & 896) | (dirty1 & 7168) | (57344 & dirty1Shifted) | (dirty1Shifted & 458752) | (3670016 & dirty1ShiftedLeft) | (dirty1ShiftedLeft & 29360128) | ((dirty1 << 3) & 1879048192),
                        ((dirty1 >> 27) & 14) | 14180352 | (dirty2ShiftedLeft & 112) | (dirty2 & 896) | (dirty2 & 7168) | (dirty2ShiftedLeft & 458752),
                        (dirty2 >> 9) & 8064, 1879048192, 1);
                    currentComposer.M();
                    Unit unit4 = Unit.INSTANCE;
                    break;
                default:
                    currentComposer.S(-397022369);
                    currentComposer.M();
                    throw new NoWhenBranchMatchedException();
            }
            currentComposer.s();
            currentComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The lambda captures the resolved onScrollTop, i and focusRequester rather than the raw
        // arguments. callMailSearchScreen sets bit 0 of the first word, so the rerun skips default
        // resolution and uses these captured values. This keeps the remembered no-op and the same
        // FocusRequester across reruns.
        ScopeUpdateScope recomposeScope = currentComposer.k();
        if (recomposeScope != null) {
            final FocusRequester focusRequester2 = focusRequester;
            final Function0 onScrollTop2 = onScrollTop;
            final int capturedI = i;
            recomposeScope.a((Function2<Composer, Integer, Unit>) (composer2, num) -> callMailSearchScreen(z, z2, searchUIStatus, z3, z4, mails, str, onScrollTop2, nextPage, z5, z6, z7, onLongPress, onSelectionEnableChange, onSwipeReadUnread, onSwipeDelete, onMailClick, capturedI, folderPath, z8, onScrollToTop, z9, z10, mailPagerState, z11, focusRequester2, snackbarHostState, changed, changed1, changed2, defaults, composer2, num.intValue()));
        }
    }

    /**
     * Body of the remembered default onScrollTop. It has no side effect and returns Unit.
     */
    public static final Unit doNothing() {
        return Unit.INSTANCE;
    }

    /**
     * Default move, spam and sender details callbacks of the selection top bar: they do nothing.
     */
    public static final Unit defaultOnMoveMails() {
        return Unit.INSTANCE;
    }

    public static final Unit defaultOnMarkAsSpam() {
        return Unit.INSTANCE;
    }

    public static final Unit defaultOnShowSenderDetails() {
        return Unit.INSTANCE;
    }

    /**
     * Click of the selection top bar's move action: hands on to the caller's move callback.
     */
    public static final Unit onMoveActionClick(Function0<Unit> onMoveMails) {
        onMoveMails.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Click of the selection top bar's delete action: hands on to the caller's delete callback.
     */
    public static final Unit onDeleteActionClick(Function0<Unit> onDeleteMails) {
        onDeleteMails.invoke();
        return Unit.INSTANCE;
    }

    // Restart lambda of MailListSearchScreen.
    public static final Unit callMailSearchScreen(boolean z4, boolean z5, SearchState searchState, boolean z6, boolean z7, List list, String str, Function0<Unit> function0, Function1<? super Boolean, Unit> function1, boolean z8, boolean z9, boolean z10, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, int i1, String str2, boolean z11, Function0<Unit> function02, boolean z12, boolean z13, MailPagerState listState, boolean z14, FocusRequester focusRequester, SnackbarHostState snackbarState, int i2, int i4, int i5, int i6, Composer composer, int i7) {
        // Only the first flag word gets bit 0 added, and the defaults mask i6 is passed back
        // unchanged. The rerun therefore sees the same defaulted parameters but resolves them only
        // when currentComposer.L() is true.
        MailListSearchScreen(z4, z5, searchState, z6, z7, list, str, function0, function1, z8, z9, z10, function12, function13, function14, function15, function16, i1, str2, z11, function02, z12, z13, listState, z14, focusRequester, snackbarState, composer, RecomposeScopeImplKt.updateChangedFlags(i2 | 1), RecomposeScopeImplKt.updateChangedFlags(i4), RecomposeScopeImplKt.updateChangedFlags(i5), i6);
        return Unit.INSTANCE;
    }

    /**
     * Builds the selection-mode top bar. It records change flags for its 18 parameters, the first
     * ten in dirty and the last eight in dirty1, and skips when none changed. It resolves defaults
     * for withPrefix, the move, spam and sender-details callbacks and focusRequester. It then
     * fills an ArrayList of AppBarAction in a fixed order and hands TopAppBar a remembered
     * SnapshotStateList copy together with the title built from the selection count.
     */
    public static final void selectionTopBar(boolean withPrefix, final String selectedFolderPath, final boolean allSelectedRead, final boolean allSelectedUnread, final SelectionToolbarState selectionToolbarState, final Function0<Unit> onCheckClick, final Function1<? super Boolean, Unit> selectDeselectMail, final Function0<Unit> onCloseSelectionMode, final Function0<Unit> onMarkAllMailsAsReadAction, final Function0<Unit> onMarkAllMailsAsUnreadAction, final Function0<Unit> onDeleteMails, Function0<Unit> onMoveMails, Function0<Unit> onMarkAsSpam, Function0<Unit> onShowSenderDetails, final Function0<Unit> onReplyTo, final Function0<Unit> onForwardTo, final Function0<Unit> onReplyToAll, FocusRequester focusRequester, Composer composer, final int changed, final int changed1, final int defaults) {
        Function0<Unit> moveMails;
        Function0<Unit> markAsSpam;
        Function0<Unit> showSenderDetails;
        int dirty;
        int dirty1;
        FocusRequester currentFocusRequester;
        int focusRequesterFlags;
        // onMoveMails, onMarkAsSpam, onShowSenderDetails and focusRequester are left unchecked,
        // and each of them has a default below.
        Intrinsics.checkNotNullParameter(selectedFolderPath, "selectedFolderPath");
        Intrinsics.checkNotNullParameter(selectionToolbarState, "selectionToolbarState");
        Intrinsics.checkNotNullParameter(onCheckClick, "onCheckClick");
        Intrinsics.checkNotNullParameter(selectDeselectMail, "selectDeselectMail");
        Intrinsics.checkNotNullParameter(onCloseSelectionMode, "onCloseSelectionMode");
        Intrinsics.checkNotNullParameter(onMarkAllMailsAsReadAction, "onMarkAllMailsAsReadAction");
        Intrinsics.checkNotNullParameter(onMarkAllMailsAsUnreadAction, "onMarkAllMailsAsUnreadAction");
        Intrinsics.checkNotNullParameter(onDeleteMails, "onDeleteMails");
        Intrinsics.checkNotNullParameter(onReplyTo, "onReplyTo");
        Intrinsics.checkNotNullParameter(onForwardTo, "onForwardTo");
        Intrinsics.checkNotNullParameter(onReplyToAll, "onReplyToAll");
        Composer composer2 = composer.startRestartGroup(1960163276);
        // prefixDefault is kept so the defaults block can later set withPrefix to false without
        // testing the mask again.
        int prefixDefault = defaults & 1;
        if (prefixDefault != 0) {
            dirty = changed | 6;
        } else {
            dirty = changed;
            if ((changed & 6) == 0) {
                dirty |= composer2.changedBoolean(withPrefix) ? 4 : 2;
            }
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composer2.changed(selectedFolderPath) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composer2.changedBoolean(allSelectedRead) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composer2.changedBoolean(allSelectedUnread) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composer2.changed(selectionToolbarState) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= composer2.changedInstance(onCheckClick) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= composer2.changedInstance(selectDeselectMail) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= composer2.changedInstance(onCloseSelectionMode) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= composer2.changedInstance(onMarkAllMailsAsReadAction) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= composer2.changedInstance(onMarkAllMailsAsUnreadAction) ? 536870912 : 268435456;
        }
        if ((defaults & 1024) != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = (composer2.changedInstance(onDeleteMails) ? 4 : 2) | changed1;
        } else {
            dirty1 = changed1;
        }
        if ((defaults & 2048) != 0) {
            dirty1 |= 48;
        } else if ((changed1 & 48) == 0) {
            dirty1 |= composer2.changedInstance(onMoveMails) ? 32 : 16;
        }
        if ((defaults & 4096) != 0) {
            dirty1 |= 384;
        } else if ((changed1 & 384) == 0) {
            dirty1 |= composer2.changedInstance(onMarkAsSpam) ? 256 : 128;
        }
        if ((defaults & 8192) != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 3072) == 0) {
            dirty1 |= composer2.changedInstance(onShowSenderDetails) ? 2048 : 1024;
        }
        if ((defaults & 16384) != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 24576) == 0) {
            dirty1 |= composer2.changedInstance(onReplyTo) ? 16384 : 8192;
        }
        if ((32768 & defaults) != 0) {
            dirty1 |= 196608;
        } else if ((changed1 & 196608) == 0) {
            dirty1 |= composer2.changedInstance(onForwardTo) ? 131072 : 65536;
        }
        if ((65536 & defaults) != 0) {
            dirty1 |= 1572864;
        } else if ((changed1 & 1572864) == 0) {
            dirty1 |= composer2.changedInstance(onReplyToAll) ? 1048576 : 524288;
        }
        // With bits 22 and 23 of changed1 empty, focusRequester gets 8388608 or 4194304 from
        // changed(focusRequester). When it is defaulted, 4194304 is written without asking the
        // composer.
        if ((changed1 & 12582912) == 0) {
            if ((defaults & 131072) == 0) {
                focusRequesterFlags = composer2.changed(focusRequester) ? 8388608 : 4194304;
                currentFocusRequester = focusRequester;
            } else {
                currentFocusRequester = focusRequester;
                focusRequesterFlags = 4194304;
            }
            dirty1 |= focusRequesterFlags;
        } else {
            currentFocusRequester = focusRequester;
        }
        // Unlike the search screen, this skip path also assigns moveMails, markAsSpam and
        // showSenderDetails from the arguments, because the restart lambda at the end captures
        // those three locals on both paths.
        if ((306783379 & dirty) == 306783378 && (4793491 & dirty1) == 4793490 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
            moveMails = onMoveMails;
            markAsSpam = onMarkAsSpam;
            showSenderDetails = onShowSenderDetails;
        } else {
            // Bit 0 of changed is clear on an outside call and set when renderSelectionTopBar
            // reruns this. A rerun therefore keeps the callbacks it was handed unless
            // getDefaultsInvalid is true.
            composer2.startDefaults();
            if ((changed & 1) == 0 || composer2.getDefaultsInvalid()) {
                if (prefixDefault != 0) {
                    withPrefix = false;
                }
                if ((defaults & 2048) != 0) {
                    // Each default callback is created in its own replace group the first time and
                    // then reused from that slot, so a defaulted move, spam or sender-details
                    // callback keeps one identity across recompositions.
                    composer2.startReplaceGroup(-272179413);
                    Object value = composer2.rememberedValue();
                    if (value == Composer.Companion.getEmpty()) {
                        value = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return MailListSearchScreenKt.defaultOnMoveMails();
                            }
                        };
                        composer2.updateRememberedValue(value);
                    }
                    moveMails = (Function0<Unit>) value;
                    composer2.endReplaceGroup();
                } else {
                    moveMails = onMoveMails;
                }
                if ((4096 & defaults) != 0) {
                    composer2.startReplaceGroup(-272178229);
                    Object value2 = composer2.rememberedValue();
                    if (value2 == Composer.Companion.getEmpty()) {
                        value2 = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return MailListSearchScreenKt.defaultOnMarkAsSpam();
                            }
                        };
                        composer2.updateRememberedValue(value2);
                    }
                    markAsSpam = (Function0<Unit>) value2;
                    composer2.endReplaceGroup();
                } else {
                    markAsSpam = onMarkAsSpam;
                }
                if ((8192 & defaults) != 0) {
                    composer2.startReplaceGroup(-272176885);
                    Object value3 = composer2.rememberedValue();
                    if (value3 == Composer.Companion.getEmpty()) {
                        value3 = new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                return MailListSearchScreenKt.defaultOnShowSenderDetails();
                            }
                        };
                        composer2.updateRememberedValue(value3);
                    }
                    showSenderDetails = (Function0<Unit>) value3;
                    composer2.endReplaceGroup();
                } else {
                    showSenderDetails = onShowSenderDetails;
                }
                // -29360129 is the complement of 29360128, which covers the 4194304 and 8388608
                // bits of the focusRequester field. Clearing it means the new FocusRequester
                // carries no caller change mark.
                if ((131072 & defaults) != 0) {
                    dirty1 &= -29360129;
                    currentFocusRequester = new FocusRequester();
                }
            } else {
                composer2.skipToGroupEnd();
                if ((131072 & defaults) != 0) {
                    dirty1 &= -29360129;
                }
                moveMails = onMoveMails;
                markAsSpam = onMarkAsSpam;
                showSenderDetails = onShowSenderDetails;
            }
            composer2.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1960163276, dirty, dirty1, "com.example.mail.ui.mail.search.compose.MailSelectionTopBar (MailListSearchScreen.kt:1029)");
            }
            // Actions are appended in the order TopAppBar receives them: reply and forward, move,
            // delete, reply all, mark as spam, mark unread and/or read, select all, unselect all,
            // and sender details. An entry whose condition fails is simply missing from the list.
            ArrayList arrayList = new ArrayList();
            composer2.startReplaceGroup(-272168825);
            // Reply and forward appear together only when getShouldShowSingleMailSelectedActions
            // is true. Their enabled state comes from isAppBarActionEnabled, and onReplyTo and
            // onForwardTo are passed directly with no remembered wrapper.
            if (selectionToolbarState.getShouldShowSingleMailSelectedActions()) {
                arrayList.add(new AppBarAction(StringResources_androidKt.stringResource(StringIds.reply, composer2, 0), StringResources_androidKt.stringResource(StringIds.reply, composer2, 0), Integer.valueOf(DrawableIds.reply), onReplyTo, false, selectionToolbarState.isAppBarActionEnabled(), false, false, false, "app_top_bar_action_reply", 448, null));
                arrayList.add(new AppBarAction(StringResources_androidKt.stringResource(StringIds.forward, composer2, 0), StringResources_androidKt.stringResource(StringIds.forward, composer2, 0), Integer.valueOf(DrawableIds.forward), onForwardTo, false, selectionToolbarState.isAppBarActionEnabled(), false, false, false, "app_top_bar_action_forward", 448, null));
            }
            composer2.endReplaceGroup();
            String moveTitle = StringResources_androidKt.stringResource(StringIds.move, composer2, 0);
            String moveDescription = StringResources_androidKt.stringResource(StringIds.moveDescription, composer2, 0);
            composer2.startReplaceGroup(-272130797);
            // Only a field value of 32, written when changedInstance(onMoveMails) was true, forces
            // a new wrapper. A defaulted move callback has the field 48 and keeps the stored
            // wrapper. The wrapper captures moveMails, the resolved callback, not the raw
            // onMoveMails.
            boolean moveInvalid = (dirty1 & 112) == 32;
            Object moveValue = composer2.rememberedValue();
            if (moveInvalid || moveValue == Composer.Companion.getEmpty()) {
                final Function0<Unit> moveCallback = moveMails;
                moveValue = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return MailListSearchScreenKt.onMoveActionClick(moveCallback);
                    }
                };
                composer2.updateRememberedValue(moveValue);
            }
            Function0<Unit> moveAction = (Function0<Unit>) moveValue;
            composer2.endReplaceGroup();
            arrayList.add(new AppBarAction(moveTitle, moveDescription, Integer.valueOf(DrawableIds.move), moveAction, false, selectionToolbarState.isAppBarActionEnabled(), false, false, false, "app_top_bar_action_move", 448, null));
            String deleteTitle = StringResources_androidKt.stringResource(StringIds.delete, composer2, 0);
            String deleteDescription = StringResources_androidKt.stringResource(StringIds.delete, composer2, 0);
            boolean deleteEnabled = selectionToolbarState.isAppBarActionEnabled();
            composer2.startReplaceGroup(-272120208);
            // The delete wrapper is rebuilt only when the onDeleteMails field is exactly 4,
            // meaning changedInstance reported a new instance; with 2 or 6 the stored wrapper is
            // kept.
            boolean deleteInvalid = (dirty1 & 14) == 4;
            Object deleteValue = composer2.rememberedValue();
            if (deleteInvalid || deleteValue == Composer.Companion.getEmpty()) {
                deleteValue = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return MailListSearchScreenKt.onDeleteActionClick(onDeleteMails);
                    }
                };
                composer2.updateRememberedValue(deleteValue);
            }
            Function0<Unit> deleteAction = (Function0<Unit>) deleteValue;
            composer2.endReplaceGroup();
            arrayList.add(new AppBarAction(deleteTitle, deleteDescription, Integer.valueOf(DrawableIds.delete), deleteAction, false, deleteEnabled, false, false, false, "app_top_bar_action_delete", 448, null));
            composer2.startReplaceGroup(-272117180);
            // Reply all depends only on getShouldShowReplyToAllRecipient, and unlike reply and
            // forward it carries no icon and is not tied to isAppBarActionEnabled.
            if (selectionToolbarState.getShouldShowReplyToAllRecipient()) {
                arrayList.add(new AppBarAction(StringResources_androidKt.stringResource(StringIds.replyAll, composer2, 0), StringResources_androidKt.stringResource(StringIds.replyAll, composer2, 0), null, onReplyToAll, true, false, false, false, false, "app_top_bar_action_reply_all", 484, null));
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272103852);
            // Mark as spam is not offered in these folders.
            if (selectionToolbarState.isAppBarActionEnabled() && !CollectionsKt.listOf(new String[]{"INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/OUTBOX", "INBOX/SprachBox"}).contains(selectedFolderPath)) {
                // Reached only when isAppBarActionEnabled is true and selectedFolderPath equals
                // none of the five listed paths. List.contains compares with equals, so the match
                // is exact and case-sensitive. The same string serves as both title and
                // description.
                String markAsSpamText = StringResources_androidKt.stringResource(StringIds.markAsSpam, composer2, 0);
                arrayList.add(new AppBarAction(markAsSpamText, markAsSpamText, null, markAsSpam, true, false, false, false, false, "app_top_bar_action_mark_as_spam", 484, null));
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272090860);
            // With zero selected mails neither read action is added. With all selected read, only
            // mark as unread is added; with all selected unread, only mark as read. Otherwise both
            // are added, unread first. Example: count 3, allSelectedRead false and
            // allSelectedUnread false gives both entries.
            if (selectionToolbarState.getSelectedMailCount() != 0) {
                if (allSelectedRead) {
                    composer2.startReplaceGroup(-272087941);
                    // (dirty >> 27) & 14 moves onMarkAllMailsAsUnreadAction's field, at 805306368,
                    // down to bits 1 and 2 (805306368 >> 27 = 6). (dirty >> 24) & 14 does the same
                    // for the read action, because 100663296 >> 24 = 6.
                    arrayList.add(getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction, composer2, (dirty >> 27) & 14));
                    composer2.endReplaceGroup();
                } else {
                    if (allSelectedUnread) {
                        composer2.startReplaceGroup(-272083945);
                        arrayList.add(getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction, composer2, (dirty >> 24) & 14));
                    } else {
                        composer2.startReplaceGroup(155434568);
                        arrayList.add(getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction, composer2, (dirty >> 27) & 14));
                        arrayList.add(getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction, composer2, (dirty >> 24) & 14));
                    }
                    composer2.endReplaceGroup();
                }
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272073118);
            // Select all is offered only while getAllMailsSelected is false. Its click calls
            // selectDeselectMail(true) through onSelectAllClick.
            if (!selectionToolbarState.getAllMailsSelected()) {
                int selectAllText = StringIds.selectAll;
                String selectAllTitle = StringResources_androidKt.stringResource(selectAllText, composer2, 0);
                String selectAllDescription = StringResources_androidKt.stringResource(selectAllText, composer2, 0);
                composer2.startReplaceGroup(-272065695);
                // 3670016 covers selectDeselectMail's field, and 1048576 is the value written when
                // changedInstance reported a new lambda, so only that case rebuilds the wrapper.
                boolean selectAllInvalid = (dirty & 3670016) == 1048576;
                Object selectAllValue = composer2.rememberedValue();
                if (selectAllInvalid || selectAllValue == Composer.Companion.getEmpty()) {
                    selectAllValue = new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            return MailListSearchScreenKt.onSelectAllClick(selectDeselectMail);
                        }
                    };
                    composer2.updateRememberedValue(selectAllValue);
                }
                Function0<Unit> selectAllAction = (Function0<Unit>) selectAllValue;
                composer2.endReplaceGroup();
                arrayList.add(new AppBarAction(selectAllTitle, selectAllDescription, null, selectAllAction, true, false, false, false, false, "app_top_bar_action_select_all", 484, null));
            }
            composer2.endReplaceGroup();
            String unselectAllTitle = StringResources_androidKt.stringResource(StringIds.unselectAll, composer2, 0);
            String unselectAllDescription = StringResources_androidKt.stringResource(StringIds.unselectAll, composer2, 0);
            composer2.startReplaceGroup(-272056409);
            // The unselect-all wrapper captures three values, selectionToolbarState,
            // selectDeselectMail and onCloseSelectionMode. It is rebuilt when any of their fields
            // holds its changed value (16384, 1048576 or 8388608).
            boolean unselectAllInvalid = ((dirty & 57344) == 16384) | ((dirty & 3670016) == 1048576) | ((dirty & 29360128) == 8388608);
            Object unselectAllValue = composer2.rememberedValue();
            if (unselectAllInvalid || unselectAllValue == Composer.Companion.getEmpty()) {
                unselectAllValue = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return MailListSearchScreenKt.onUnselectAllClick(selectionToolbarState, selectDeselectMail, onCloseSelectionMode);
                    }
                };
                composer2.updateRememberedValue(unselectAllValue);
            }
            Function0<Unit> unselectAllAction = (Function0<Unit>) unselectAllValue;
            composer2.endReplaceGroup();
            arrayList.add(new AppBarAction(unselectAllTitle, unselectAllDescription, null, unselectAllAction, true, false, false, false, false, "app_top_bar_action_unselect_all", 484, null));
            composer2.startReplaceGroup(-272050483);
            // Sender details appears only when exactly one mail is selected. It passes
            // showSenderDetails, which may be the remembered default that does nothing.
            if (selectionToolbarState.getSelectedMailCount() == 1) {
                int senderDetailsText = StringIds.senderDetails;
                arrayList.add(new AppBarAction(StringResources_androidKt.stringResource(senderDetailsText, composer2, 0), StringResources_androidKt.stringResource(senderDetailsText, composer2, 0), null, showSenderDetails, true, false, false, false, false, "app_top_bar_action_sender_details", 484, null));
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272036422);
            // The SnapshotStateList is rebuilt only when composer2.changed reports that the new
            // ArrayList differs from the stored one. ArrayList compares through equals element by
            // element, so the comparison depends on how AppBarAction defines equals. When it is
            // rebuilt, the new list receives every action in order.
            boolean actionsChanged = composer2.changed(arrayList);
            Object value4 = composer2.rememberedValue();
            if (actionsChanged || value4 == Composer.Companion.getEmpty()) {
                SnapshotStateList newActions = SnapshotStateKt.mutableStateListOf();
                newActions.addAll(arrayList);
                value4 = newActions;
                composer2.updateRememberedValue(value4);
            }
            SnapshotStateList snapshotStateList = (SnapshotStateList) value4;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272030537);
            // Example: withPrefix false and a count of 3 gives the title "(3)". withPrefix true
            // gives the selectionTitlePrefix text, a space, and then "(3)".
            String prefix = withPrefix ? StringResources_androidKt.stringResource(StringIds.selectionTitlePrefix, composer2, 0) + " " : "";
            composer2.endReplaceGroup();
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            sb.append("(" + selectionToolbarState.getSelectedMailCount() + ")");
            // dirty & 458752 keeps onCheckClick's field in place because it is the sixth argument
            // in both calls. (dirty1 >> 9) & 57344 moves the focusRequester field from 12582912 to
            // 24576, the fifth field of TopAppBar's second word, where its fifteenth argument
            // sits.
            TopAppBarKt.TopAppBar(sb.toString(), null, null, null, false, onCheckClick, null, null, false, snapshotStateList, false, null, false, false, currentFocusRequester, null, false, composer2, dirty & 458752, (dirty1 >> 9) & 57344, 114142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The captured locals hold the resolved withPrefix, focus requester and callbacks. Because
        // renderSelectionTopBar sets bit 0, a rerun keeps these values instead of creating new
        // defaults.
        ScopeUpdateScope scope = composer2.endRestartGroup();
        if (scope != null) {
            final boolean finalWithPrefix = withPrefix;
            final FocusRequester finalFocusRequester = currentFocusRequester;
            final Function0<Unit> finalMoveMails = moveMails;
            final Function0<Unit> finalMarkAsSpam = markAsSpam;
            final Function0<Unit> finalShowSenderDetails = showSenderDetails;
            scope.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return MailListSearchScreenKt.renderSelectionTopBar(finalWithPrefix, selectedFolderPath, allSelectedRead, allSelectedUnread, selectionToolbarState, onCheckClick, selectDeselectMail, onCloseSelectionMode, onMarkAllMailsAsReadAction, onMarkAllMailsAsUnreadAction, onDeleteMails, finalMoveMails, finalMarkAsSpam, finalShowSenderDetails, onReplyTo, onForwardTo, onReplyToAll, finalFocusRequester, changed, changed1, defaults, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Effect body used by the search screen's DisposableEffect. It registers an observer that
     * writes each event it receives into mutableState through onLifecycleEvent. It returns an
     * ObserverRemovalEffect built from the same lifecycle and observer as the effect's result,
     * which DisposableEffect disposes when its key changes or the screen leaves composition.
     */
    public static final DisposableEffectResult bindLifecycleObserver(Lifecycle lifecycle, final MutableState mutableState, DisposableEffectScope scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$DisposableEffect");
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                MailListSearchScreenKt.onLifecycleEvent(mutableState, owner, event);
            }
        };
        lifecycle.addObserver(observer);
        return new ObserverRemovalEffect(lifecycle, observer);
    }

    /**
     * The owner is null-checked but not otherwise read; only the event is stored.
     */
    public static final void onLifecycleEvent(MutableState mutableState, LifecycleOwner owner, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(owner, "<unused var>");
        Intrinsics.checkNotNullParameter(event, "event");
        mutableState.setValue(event);
    }

    /**
     * No-op text callback handed to MailList. It still throws if given a null string, because of
     * the parameter check.
     */
    public static final Unit ignoreText(String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }

    /**
     * No-op text-change callback for MailList. The boolean is ignored, and a null string throws at
     * the check.
     */
    public static final Unit ignoreTextChange(String str, boolean z4) {
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for selectionTopBar's scope. It reruns selectionTopBar with bit 0 added to
     * changed, changed1 passed through updateChangedFlags and defaults unchanged; recomposeChanged
     * is not passed on.
     */
    public static final Unit renderSelectionTopBar(boolean withPrefix, String selectedFolderPath, boolean allSelectedRead, boolean allSelectedUnread, SelectionToolbarState selectionToolbarState, Function0<Unit> onCheckClick, Function1<? super Boolean, Unit> selectDeselectMail, Function0<Unit> onCloseSelectionMode, Function0<Unit> onMarkAllMailsAsReadAction, Function0<Unit> onMarkAllMailsAsUnreadAction, Function0<Unit> onDeleteMails, Function0<Unit> onMoveMails, Function0<Unit> onMarkAsSpam, Function0<Unit> onShowSenderDetails, Function0<Unit> onReplyTo, Function0<Unit> onForwardTo, Function0<Unit> onReplyToAll, FocusRequester focusRequester, int changed, int changed1, int defaults, Composer composer, int recomposeChanged) {
        selectionTopBar(withPrefix, selectedFolderPath, allSelectedRead, allSelectedUnread, selectionToolbarState, onCheckClick, selectDeselectMail, onCloseSelectionMode, onMarkAllMailsAsReadAction, onMarkAllMailsAsUnreadAction, onDeleteMails, onMoveMails, onMarkAsSpam, onShowSenderDetails, onReplyTo, onForwardTo, onReplyToAll, focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * With actions enabled, unselect all calls selectDeselectMail(false) and leaves selection mode
     * open. With actions disabled, it calls onCloseSelectionMode instead and does not call
     * selectDeselectMail.
     */
    public static final Unit onUnselectAllClick(SelectionToolbarState selectionToolbarState, Function1 selectDeselectMail, Function0 onCloseSelectionMode) {
        if (selectionToolbarState.isAppBarActionEnabled()) {
            selectDeselectMail.invoke(Boolean.FALSE);
        } else {
            onCloseSelectionMode.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Select-all wrapper: passes true to selectDeselectMail and returns Unit.
     */
    public static final Unit onSelectAllClick(Function1 selectDeselectMail) {
        selectDeselectMail.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }


    /**
     * No-op body that returns Unit with no side effect.
     */
    public static final Unit noOpAction() {
        return Unit.INSTANCE;
    }

    /**
     * Reads the state's value at call time. moveToFolder calls this once per field it needs, so
     * each read sees the value current at that moment.
     */
    public static final MailListSearchUIState currentUiState(State<MailListSearchUIState> state) {
        return state.getValue();
    }

    public static final Unit noOpCallback() {
        return Unit.INSTANCE;
    }

    /**
     * Each call returns a new MutableState holding Boolean.FALSE; createBooleanState and
     * createSelectState build the same kind of state.
     */
    public static final MutableState<Boolean> createFlagState() {
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    public static final Unit noOpHandler() {
        return Unit.INSTANCE;
    }

    /**
     * Unboxes the stored Boolean. A state holding null would throw NullPointerException at
     * booleanValue.
     */
    public static final boolean readFlag(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    /**
     * Invokes action once, discards its result and returns Unit.
     */
    public static final Unit runAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Boxes value and stores it. updateFlag, resetFlag, clearIfSet and moveToFolder all write
     * through here.
     */
    public static final void writeFlag(MutableState<Boolean> mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    public static final Unit runCallback(Function0 callback) {
        callback.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Same read as readFlag: it unboxes the current value, and null throws.
     */
    public static final boolean isFlagAssigned(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    /**
     * Delegates to currentUiState, so it has the same read-at-call-time behaviour.
     */
    public static final MailListSearchUIState uiStateOf(State<MailListSearchUIState> state) {
        return currentUiState(state);
    }

    /**
     * updateFlagValue, clearFlagUnit and clearFlagAndReturn write through this method.
     */
    public static final void assignFlag(MutableState<Boolean> mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    /**
     * Forwards to writeFlag with no extra logic.
     */
    public static final void updateFlag(MutableState<Boolean> mutableState, boolean value) {
        writeFlag(mutableState, value);
    }

    /**
     * Wraps resetSearchState so it can be used where a Unit-returning callback is needed.
     */
    public static final Unit dismissAndClear(SearchViewModel searchViewModel, MutableState<Boolean> mutableState) {
        resetSearchState(searchViewModel, mutableState);
        return Unit.INSTANCE;
    }

    public static final void updateFlagValue(MutableState<Boolean> mutableState, boolean value) {
        assignFlag(mutableState, value);
    }

    /**
     * Builds the same kind of state as createFlagState: a new MutableState holding Boolean.FALSE.
     */
    public static final MutableState<Boolean> createBooleanState() {
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    /**
     * Delegates to readFlagValue, so a null value throws at unboxing.
     */
    public static final boolean readFlagState(MutableState<Boolean> mutableState) {
        return readFlagValue(mutableState);
    }

    /**
     * Looks at the action of paramsHolder's parent ErrorDetails. Retry starts searchMails again.
     * NavigateToAttachmentStorageLocation shows a snackbar only when downloads cannot be opened. A
     * missing parent or action does nothing.
     */
    public static final Unit handleErrorAction(ParamsHolder paramsHolder, SearchViewModel searchViewModel, Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState) {
        ErrorAction action;
        ErrorDetails errorDetailsParent = paramsHolder.getParent();
        // A null parent or a parent without an action falls through to the final return with no
        // effect.
        if (errorDetailsParent != null && (action = errorDetailsParent.getAction()) != null) {
            switch (action) {
                case Retry:
                    searchViewModel.searchMails();
                    break;
                case NavigateToAttachmentStorageLocation:
                    // When canOpenDownloads returns true, this branch does nothing further. Only
                    // the false case shows the storage_location_unavailable snackbar, and that
                    // snackbar's callback clears the view model's UI message through
                    // onRetryClicked.
                    if (!new DownloadsIntentOpener(context).canOpenDownloads()) {
                        ViewUtilsKt.showSnackbar(coroutineScope, context.getString(StringIds.storage_location_unavailable), snackbarHostState, null, null, (Function0<Unit>) () -> onRetryClicked(searchViewModel), null, 88, null);
                    }
                    break;
                default:
                    // Any ErrorAction constant other than the two handled ones throws
                    // NoWhenBranchMatchedException once a non-null action has been found.
                    throw new NoWhenBranchMatchedException();
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Delegates to readFlagStatus and unboxes the stored Boolean.
     */
    public static final boolean isFlagSet(MutableState<Boolean> mutableState) {
        return readFlagStatus(mutableState);
    }

    /**
     * Used as the snackbar callback in handleErrorAction, and it only clears the view model's UI
     * message.
     */
    public static final Unit onRetryClicked(SearchViewModel searchViewModel) {
        searchViewModel.clearUiMessage();
        return Unit.INSTANCE;
    }

    /**
     * Forwards to storeFlag, the same store that resetSearchState uses.
     */
    public static final void setFlagValue(MutableState<Boolean> mutableState, boolean value) {
        storeFlag(mutableState, value);
    }

    /**
     * Same effect as onRetryClicked: clearUiMessage on the view model and nothing else.
     */
    public static final Unit onDismissDialog(SearchViewModel searchViewModel) {
        searchViewModel.clearUiMessage();
        return Unit.INSTANCE;
    }

    /**
     * Delegates to readBooleanValue, so a null value throws at unboxing.
     */
    public static final boolean isFlagOn(MutableState<Boolean> mutableState) {
        return readBooleanValue(mutableState);
    }

    /**
     * Same registration as bindLifecycleObserver, but without the scope check, and events go
     * through recordLifecycleEvent, which does not check the owner for null.
     */
    public static final DisposableEffectResult observeLifecycleEvent(final Lifecycle lifecycle, final MutableState<Lifecycle.Event> observer, DisposableEffectScope DisposableEffect) {
        LifecycleEventObserver lifecycleEventObserver = (lifecycleOwner, event) -> recordLifecycleEvent(observer, lifecycleOwner, event);
        lifecycle.addObserver(lifecycleEventObserver);
        return new ObserverRemovalEffect(lifecycle, lifecycleEventObserver);
    }

    /**
     * Forwards to setFlag, which stores the boxed value in the state.
     */
    public static final void applyFlag(MutableState<Boolean> mutableState, boolean value) {
        setFlag(mutableState, value);
    }

    /**
     * Stores the event as given. The owner is ignored and not checked.
     */
    public static final void recordLifecycleEvent(MutableState<Lifecycle.Event> mutableState, LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        mutableState.setValue(event);
    }

    /**
     * Calls submitSearchQuery directly, with none of the default replacement done by
     * submitSearchQueryWithDefaults.
     */
    public static final void applyTextUpdate(SearchViewModel searchViewModel, MutableState<Boolean> mutableState, String query, String scope) {
        submitSearchQuery(searchViewModel, mutableState, query, scope);
    }

    public static final boolean readFlagValue(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    /**
     * Same as dismissAndClear but returns nothing: it clears the selection and then stores false.
     */
    public static final void applyFlagUpdate(SearchViewModel searchViewModel, MutableState<Boolean> mutableState) {
        resetSearchState(searchViewModel, mutableState);
    }

    /**
     * Unboxes the stored Boolean; a null value throws.
     */
    public static final boolean readFlagStatus(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    /**
     * Picks the delete-dialog text from count and str. Examples: count 1 gives the single text;
     * count 5 gives the multiple text formatted with 5. With count 0, an empty str gives the
     * default text and any other str, including null, gives the single text.
     */
    public static final String getDialogMessage(String str, int count, Composer composer, int changed) {
        String message;
        composer.S(95213645);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(95213645, changed, -1, "de.meldalio.mail.ui.mail.search.compose.getDialogMessage (MailListSearchScreen.kt:903)");
        }
        if (count != 0) {
            if (count == 1) {
                composer.S(841729905);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_single, composer, 0);
                composer.M();
            } else {
                composer.S(323903013);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_multiple, new Object[]{Integer.valueOf(count)}, composer, 0);
                composer.M();
            }
        } else {
            composer.S(841722729);
            if ("".equals(str)) {
                composer.S(323628477);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_default, composer, 0);
                composer.M();
            } else {
                composer.S(323716145);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_single, composer, 0);
                composer.M();
            }
            composer.M();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return message;
    }

    /**
     * The checked argument is ignored and false is written whatever it holds.
     */
    public static final Unit clearFlagUnit(MutableState<Boolean> mutableState, boolean checked) {
        assignFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    /**
     * Builds the mark-as-read AppBarAction, whose click runs the given function0 through a
     * remembered wrapper. Its title and description come from the same mark_as_read string.
     */
    public static final AppBarAction getMarkAllSelectedMailsAsReadAction(final Function0<Unit> function0, Composer composer, int changed) {
        composer.S(-742919623);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-742919623, changed, -1, "de.meldalio.mail.ui.mail.search.compose.getMarkAllSelectedMailsAsReadAction (MailListSearchScreen.kt:1130)");
        }
        String title = StringResources_androidKt.stringResource(StringIds.mark_as_read, composer, 0);
        String contentDescription = StringResources_androidKt.stringResource(StringIds.mark_as_read, composer, 0);
        composer.S(1222864867);
        // Traced by the two-bit field in changed. A field of 4 rebuilds the wrapper directly. A
        // field of 6 or 2 keeps the stored one, because 6^6 = 0 and 2^6 = 4 are not above 4. A
        // field of 0 gives 0^6 = 6, so the decision falls to composer.changed(function0).
        boolean invalid = (((changed & 14) ^ 6) > 4 && composer.changed(function0)) || (changed & 6) == 4;
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new Function0() {
                @Override
                public final Object invoke() {
                    return MailListSearchScreenKt.invokeAction(function0);
                }
            };
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.M();
        AppBarAction appBarAction = new AppBarAction(title, contentDescription, null, onClick, true, false, false, false, false, "app_top_bar_action_mark_as_read", 484, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return appBarAction;
    }

    /**
     * Same effect as clearFlagUnit: writes false and ignores checked.
     */
    public static final Unit clearFlagAndReturn(MutableState<Boolean> mutableState, boolean checked) {
        assignFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    /**
     * Click body of the mark-as-read wrapper: invokes action once.
     */
    public static final Unit invokeAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Writes false through writeFlag, whatever the current value is.
     */
    public static final Unit resetFlag(MutableState<Boolean> mutableState) {
        writeFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    /**
     * Mirrors the read variant with the mark_as_unread string and the invokeUnreadAction wrapper,
     * and uses the same rebuild rule on changed.
     */
    public static final AppBarAction getMarkAllSelectedMailsAsUnreadAction(final Function0<Unit> function0, Composer composer, int changed) {
        composer.S(1639015698);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1639015698, changed, -1, "de.meldalio.mail.ui.mail.search.compose.getMarkAllSelectedMailsAsUnreadAction (MailListSearchScreen.kt:1136)");
        }
        String title = StringResources_androidKt.stringResource(StringIds.mark_as_unread, composer, 0);
        String contentDescription = StringResources_androidKt.stringResource(StringIds.mark_as_unread, composer, 0);
        composer.S(-2127842562);
        boolean invalid = (((changed & 14) ^ 6) > 4 && composer.changed(function0)) || (changed & 6) == 4;
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new Function0() {
                @Override
                public final Object invoke() {
                    return MailListSearchScreenKt.invokeUnreadAction(function0);
                }
            };
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.M();
        AppBarAction appBarAction = new AppBarAction(title, contentDescription, null, onClick, true, false, false, false, false, "app_top_bar_action_mark_as_unread", 484, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return appBarAction;
    }

    /**
     * Boxes and stores value. resetSearchState and setFlagValue write through here.
     */
    public static final void storeFlag(MutableState<Boolean> mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    /**
     * Click body of the mark-as-unread wrapper: invokes action once.
     */
    public static final Unit invokeUnreadAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Moving to "INBOX/SPAM" goes through onSpamButtonClicked and sets the flag to false instead
     * of calling moveMessages. Any other target moves either the single selected mail or every
     * selected mail of the current list, under the account read from the UI state.
     */
    public static final Unit moveToFolder(SearchViewModel searchViewModel, boolean singleMail, MutableState<Boolean> mutableState, State<MailListSearchUIState> state, String targetFolderPath) {
        if ("INBOX/SPAM".equals(targetFolderPath)) {
            searchViewModel.onSpamButtonClicked();
            writeFlag(mutableState, false);
        } else {
            AccountId accountId = currentUiState(state).getAccountId();
            List messages;
            if (singleMail) {
                // listOf wraps whatever getSelectedMail returns, so the list always has exactly
                // one element.
                messages = CollectionsKt.listOf(currentUiState(state).getSelectedMail());
            } else {
                Iterable mails = (Iterable) currentUiState(state).getCurrentInboxUiModelList();
                ArrayList selected = new ArrayList<>();
                // Every element is cast to UiModel.MailUiModel, so the list must hold only that
                // type. If no mail is selected, moveMessages receives an empty list.
                for (Object mail : mails) {
                    if (((UiModel.MailUiModel) mail).isSelected()) {
                        selected.add(mail);
                    }
                }
                messages = selected;
            }
            searchViewModel.moveMessages(accountId, messages, targetFolderPath);
        }
        return Unit.INSTANCE;
    }

    /**
     * Writes false only when the flag reads true, so a flag that is already false sees no state
     * write.
     */
    public static final Unit clearIfSet(MutableState<Boolean> mutableState) {
        if (readFlag(mutableState)) {
            writeFlag(mutableState, false);
        }
        return Unit.INSTANCE;
    }

    /**
     * Calls dismissFolderPicker on the view model and returns Unit.
     */
    public static final Unit onCloseSearch(SearchViewModel searchViewModel) {
        searchViewModel.dismissFolderPicker();
        return Unit.INSTANCE;
    }

    /**
     * The enabled value is passed straight through to requestRefresh.
     */
    public static final Unit applySelectionMode(SearchViewModel searchViewModel, boolean enabled) {
        searchViewModel.requestRefresh(enabled);
        return Unit.INSTANCE;
    }

    /**
     * The checked argument is ignored; the only effect is dismissReadReceiptDialog.
     */
    public static final Unit onClearSelection(SearchViewModel searchViewModel, boolean checked) {
        searchViewModel.dismissReadReceiptDialog();
        return Unit.INSTANCE;
    }

    /**
     * The checked argument is ignored; the only effect is dismissUnsubscribeDialog.
     */
    public static final Unit onDeselectAll(SearchViewModel searchViewModel, boolean checked) {
        searchViewModel.dismissUnsubscribeDialog();
        return Unit.INSTANCE;
    }

    /**
     * Builds the same kind of state as createFlagState: a new MutableState holding Boolean.FALSE.
     */
    public static final MutableState<Boolean> createSelectState() {
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    /**
     * deleteSelection runs before resetSearchState, so the selection is cleared only after the
     * delete call has been made.
     */
    public static final Unit finishSelection(SearchViewModel searchViewModel, MutableState<Boolean> mutableState, boolean checked) {
        searchViewModel.deleteSelection();
        resetSearchState(searchViewModel, mutableState);
        return Unit.INSTANCE;
    }

    /**
     * Passes false and an empty string to setSelectedMessageId, whereas submitSearchQuery passes
     * true and the subject text.
     */
    public static final Unit resetSearchQuery(SearchViewModel searchViewModel, boolean checked) {
        searchViewModel.setSelectedMessageId(false, "");
        return Unit.INSTANCE;
    }

    /**
     * confirmSpamHint runs only when refresh is true, while moveSelectedToSpam runs in both cases
     * and comes second.
     */
    public static final Unit onBackPressed(SearchViewModel searchViewModel, boolean refresh) {
        if (refresh) {
            searchViewModel.confirmSpamHint();
        }
        searchViewModel.moveSelectedToSpam();
        return Unit.INSTANCE;
    }

    /**
     * The checked argument is ignored; setEditable(false) is called whatever it holds.
     */
    public static final Unit onExitSelection(SearchViewModel searchViewModel, boolean checked) {
        searchViewModel.setEditable(false);
        return Unit.INSTANCE;
    }

    /**
     * Unboxes the stored Boolean; a null value throws.
     */
    public static final boolean readBooleanValue(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    /**
     * The checked argument is ignored. unsubscribeFromList gets a callback that passes each URL it
     * reports to showToastMessage, together with the context, the coroutine scope and the snackbar
     * host.
     */
    public static final Unit bindErrorSnackbar(SearchViewModel searchViewModel, Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, boolean checked) {
        searchViewModel.unsubscribeFromList((Function1<String, Unit>) url -> showToastMessage(context, coroutineScope, snackbarHostState, url));
        return Unit.INSTANCE;
    }

    public static final Unit showToastMessage(Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String url) {
        // A null URL is dropped. Otherwise openUrl gets a callback that shows any message it
        // reports in the snackbar.
        if (url != null) {
            LinkOpener.openUrl(context, url, (Function1<String, Unit>) message -> showSnackbarMessage(coroutineScope, snackbarHostState, message));
        }
        return Unit.INSTANCE;
    }

    public static final Unit showSnackbarMessage(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String message) {
        // The message is shown through showSnackbar on the given coroutine scope with no extra
        // options set.
        ViewUtilsKt.showSnackbar(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    // Maps enum constants to the branch numbers used by the when-expressions.
    public abstract static class WhenMappings {
        /**
         * Indexed by ErrorAction.ordinal(): Retry maps to 1 and
         * NavigateToAttachmentStorageLocation to 2, and any other slot stays 0.
         */
        public static final int[] $SwitchMap$ErrorAction;
        /**
         * Indexed by SearchState.ordinal(): Initial maps to 1, Loading 2, NoResults 3 and Results
         * 4.
         */
        public static final int[] $SwitchMap$SearchResultState;

        static {
            // The array is sized from values().length, and each store sits in its own try block. A
            // constant missing at run time raises NoSuchFieldError, which leaves only its own
            // entry at 0 while the others are still filled.
            int[] errorActions = new int[ErrorAction.values().length];
            try {
                errorActions[ErrorAction.Retry.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                errorActions[ErrorAction.NavigateToAttachmentStorageLocation.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            $SwitchMap$ErrorAction = errorActions;
            // Filled the same way as the ErrorAction table, one guarded store per SearchState
            // constant.
            int[] resultStates = new int[SearchState.values().length];
            try {
                resultStates[SearchState.Initial.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                resultStates[SearchState.Loading.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                resultStates[SearchState.NoResults.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                resultStates[SearchState.Results.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            $SwitchMap$SearchResultState = resultStates;
        }
    }
}
