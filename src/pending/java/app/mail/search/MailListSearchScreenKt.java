package app.mail.search;

import androidx.compose.ui.Modifier;
import Cc.s_2;

import H.A_2;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.navigation.NavHostController;

import androidx.compose.ui.res.StringResources_androidKt;

import Z.N0_2;

import androidx.compose.foundation.layout.e_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.LifecycleOwner;

import e0.E0_2;
import e0.J_2;
import e0.K_2;
import e0.N_2;
import androidx.compose.runtime.ScopeUpdateScope;
import e0.c1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import e0.o_2;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;

import indicator.ProgressIndicatorKt;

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

public abstract class MailListSearchScreenKt {

    /**
     * The boolean argument is ignored. The method only calls resetLoading.
     */
    public static final Unit clearSearch(SearchViewModel viewModel, boolean it) {
        viewModel.resetLoading();
        return Unit.INSTANCE;
    }

    public static final Unit searchScreenContent(
        SearchViewModel searchViewModel,
        boolean searchStarted,
        boolean markAsRead,
        Function0 cancelAction,
        Function4 onClick,
        Function2 onScroll,
        Function1 performSearch,
        N0_2 snackbarHostState,
        NavHostController navController,
        Function2 toggleReadStatus,
        Function1 deleteMail,
        androidx.compose.ui.focus.k_2 focusRequester,
        int $changed,
        int $changed1,
        int i,
        Composer composer,
        int $changed2
    ) {
        // Bit 0 is set on the first mask before forwarding. The second mask is passed through
        // E0_2.a without it, and i goes through as is.
        showSearchScreenContent(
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
            E0_2.a($changed | 1),
            E0_2.a($changed1),
            i
        );
        return Unit.INSTANCE;
    }

    public static final void setFlag(MutableState state, boolean it) {
        state.setValue(it);
    }

    /**
     * A null query stands in as "" for the spam or trash check. When that check holds, only the
     * error is set, using successSubjectText, and no mail is moved.
     */
    public static final void submitSearchQuery(
        SearchViewModel viewModel,
        MutableState searchStarted,
        String query,
        String successSubjectText
    ) {
        if (viewModel.isInSpamOrTrash(query == null ? "" : query)) {
            SearchViewModel.setHasError$default(viewModel, false, successSubjectText, 1, null);
            return;
        }
        // Only the null-query path resets the search state, after moving. A non-null query leaves
        // searchStarted as it is.
        if (query == null) {
            viewModel.moveSelectedMails();
            resetSearchState(viewModel, searchStarted);
        } else {
            viewModel.moveSelectedMails(query);
        }
    }

    /**
     * Bit 4 defaults query to null and bit 8 defaults successSubjectText to "". viewModel and
     * searchStarted have no default bit.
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
     * The selection is reset before the flag is stored as false.
     */
    public static final void resetSearchState(SearchViewModel searchViewModel, MutableState searchStarted) {
        searchViewModel.resetSelection();
        storeFlag(searchStarted, false);
    }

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
        A_2 mailPagerState,
        boolean z11,
        androidx.compose.ui.focus.k_2 focusRequester,
        N0_2 snackbarHostState,
        Composer composer,
        int changed,
        int changed1,
        int changed2,
        int defaults
    ) {
        s_2.g(searchUIStatus, "searchUIStatus");
        s_2.g(mails, "mails");
        s_2.g(nextPage, "nextPage");
        s_2.g(onLongPress, "onLongPress");
        s_2.g(onSelectionEnableChange, "onSelectionEnableChange");
        s_2.g(onSwipeReadUnread, "onSwipeReadUnread");
        s_2.g(onSwipeDelete, "onSwipeDelete");
        s_2.g(onMailClick, "onMailClick");
        s_2.g(folderPath, "folderPath");
        s_2.g(onScrollToTop, "onScrollToTop");
        s_2.g(snackbarHostState, "snackbarHostState");
        Composer currentComposer = composer.h(-1129770074);
        int dirty = changed;
        int dirty1 = changed1;
        int dirty2 = changed2;
        // Every parameter owns a 3-bit slot starting at bit 1, and bit 0 stays with the caller. A
        // defaulted parameter gets 6. Otherwise the check runs only when the caller left the slot
        // empty, and the result is 4 or 2.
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
        // From the eleventh parameter on, slots continue in dirty1, and from the twenty-first on,
        // in dirty2. Bit positions restart at 6 in each mask.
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
        if ((changed2 & 196608) == 0) {
            // This slot is inverted against the others: 65536 is chosen when the value is
            // defaulted or the check fails, 131072 only when it holds.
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
            currentComposer.E();
            // Defaults are applied only on this branch. The else branch keeps every passed value.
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
                if ((defaults & 131072) != 0) {
                    // A defaulted i becomes -1.
                    i = -1;
                }
                if ((33554432 & defaults) != 0) {
                    focusRequester = new androidx.compose.ui.focus.k_2();
                    // -458753 is ~458752, which clears bits 16 to 18, the focusRequester slot, so
                    // the freshly created requester is not compared with the caller's state.
                    dirty2 &= -458753;
                }
            } else {
                currentComposer.J();
                if ((defaults & 33554432) != 0) {
                    // The slot is cleared on this path too, so the mask agrees with the other
                    // branch whenever focusRequester was defaulted.
                    dirty2 &= -458753;
                }
            }
            currentComposer.u();
            // The trace opened here is closed under the same check after the layout ends.
            if (o_2.H()) {
                o_2.Q(-1129770074, dirty, dirty1, "de.meldalio.mail.ui.mail.search.compose.MailListSearchScreen (MailListSearchScreen.kt:946)");
            }
            final androidx.lifecycle.Lifecycle lifecycle = ((LifecycleOwner) currentComposer.t(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner())).getLifecycle();
            currentComposer.S(484149190);
            Object rememberedEvent = currentComposer.A();
            if (rememberedEvent == Composer.a.a()) {
                // The event state starts at ON_ANY and is created once per composition slot.
                rememberedEvent = c1_2.j(androidx.lifecycle.Lifecycle.Event.ON_ANY, null, 2, null);
                currentComposer.q(rememberedEvent);
            }
            final MutableState lifecycleEvent = (MutableState) rememberedEvent;
            currentComposer.M();
            String loadingText = StringResources_androidKt.b(StringIds.loadingLabel, currentComposer, 0);
            currentComposer.S(484155608);
            boolean lifecycleChanged = currentComposer.C(lifecycle);
            Object observerEffect = currentComposer.A();
            // The callback is rebuilt when lifecycleChanged is true or nothing is stored yet, so
            // it never keeps a lifecycle from an earlier pass.
            if (lifecycleChanged || observerEffect == Composer.a.a()) {
                observerEffect = new Function1() {
                    public final Object invoke(Object obj) {
                        return MailListSearchScreenKt.bindLifecycleObserver(lifecycle, lifecycleEvent, (K_2) obj);
                    }
                };
                currentComposer.q(observerEffect);
            }
            currentComposer.M();
            N_2.c(lifecycle, (Function1) observerEffect, currentComposer, 0);
            Modifier boxModifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy boxMeasurePolicy = G.f_2.h(Alignment.Companion.o(), false);
            int boxKeyHash = e0.j_2.a(currentComposer, 0);
            CompositionLocalMap boxLocals = currentComposer.o();
            Modifier boxMaterialized = androidx.compose.ui.ComposedModifierKt.e(currentComposer, boxModifier);
            Function0 boxFactory = ComposeUiNode.Companion.a();
            if (currentComposer.j() == null) {
                e0.j_2.c();
            }
            currentComposer.G();
            if (currentComposer.f()) {
                currentComposer.I(boxFactory);
            } else {
                currentComposer.p();
            }
            Composer boxUpdater = s1_2.a(currentComposer);
            s1_2.c(boxUpdater, boxMeasurePolicy, ComposeUiNode.Companion.c());
            s1_2.c(boxUpdater, boxLocals, ComposeUiNode.Companion.e());
            Function2 boxSetKeyHash = ComposeUiNode.Companion.b();
            // The key hash is written again only on the f() branch or when the stored value
            // differs from boxKeyHash.
            if (boxUpdater.f() || !s_2.c(boxUpdater.A(), Integer.valueOf(boxKeyHash))) {
                boxUpdater.q(Integer.valueOf(boxKeyHash));
                boxUpdater.m(Integer.valueOf(boxKeyHash), boxSetKeyHash);
            }
            s1_2.c(boxUpdater, boxMaterialized, ComposeUiNode.Companion.d());
            e_2 boxScope = e_2.a;
            Modifier columnModifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy columnMeasurePolicy = androidx.compose.foundation.layout.f_2.a(androidx.compose.foundation.layout.c_2.a.g(), Alignment.Companion.k(), currentComposer, 0);
            int columnKeyHash = e0.j_2.a(currentComposer, 0);
            CompositionLocalMap columnLocals = currentComposer.o();
            Modifier columnMaterialized = androidx.compose.ui.ComposedModifierKt.e(currentComposer, columnModifier);
            Function0 columnFactory = ComposeUiNode.Companion.a();
            if (currentComposer.j() == null) {
                e0.j_2.c();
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
            // This is the same key hash rule as for the box.
            if (columnUpdater.f() || !s_2.c(columnUpdater.A(), Integer.valueOf(columnKeyHash))) {
                columnUpdater.q(Integer.valueOf(columnKeyHash));
                columnUpdater.m(Integer.valueOf(columnKeyHash), columnSetKeyHash);
            }
            s1_2.c(columnUpdater, columnMaterialized, ComposeUiNode.Companion.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            switch (searchUIStatus) {
                case Initial:
                    currentComposer.S(-397022423);
                    SearchResultTextScreenKt.SearchResultTextScreen(false, null, currentComposer, 0, 3);
                    currentComposer.M();
                    Unit unit = Unit.INSTANCE;
                    break;
                case Loading:
                    currentComposer.S(-397020224);
                    ProgressIndicatorKt.ProgressIndicator(loadingText, currentComposer, 0, 0);
                    currentComposer.M();
                    Unit unit2 = Unit.INSTANCE;
                    break;
                case NoResults:
                    currentComposer.S(577398512);
                    SearchResultTextScreenKt.SearchResultTextScreen(false, SearchResultState.NoResults, currentComposer, 48, 1);
                    currentComposer.M();
                    Unit unit3 = Unit.INSTANCE;
                    break;
                case Results:
                    currentComposer.S(-397009425);
                    currentComposer.S(-396973356);
                    // Both text callbacks are created once and reused, so MailList receives the
                    // same instances on every pass.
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
                    int dirtyShifted = dirty >> 12;
                    int dirty1Shifted = dirty1 >> 6;
                    int dirty1ShiftedLeft = dirty1 << 6;
                    int dirty2ShiftedLeft = dirty2 << 3;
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
                    // Any SearchState outside the four listed cases throws instead of drawing
                    // nothing.
                    throw new NoWhenBranchMatchedException();
            }
            currentComposer.s();
            currentComposer.s();
            if (o_2.H()) {
                o_2.P();
            }
        }
        ScopeUpdateScope recomposeScope = currentComposer.k();
        if (recomposeScope != null) {
            // These are final copies because onScrollTop, i and focusRequester may have been
            // reassigned to defaults above, and a Java lambda captures only effectively final
            // values.
            final androidx.compose.ui.focus.k_2 focusRequester2 = focusRequester;
            final Function0 onScrollTop2 = onScrollTop;
            final int capturedI = i;
            // The restart passes the original changed masks and defaults together with the
            // resolved values.
            recomposeScope.a((Function2<Composer, Integer, Unit>) (composer2, num) -> callMailSearchScreen(z, z2, searchUIStatus, z3, z4, mails, str, onScrollTop2, nextPage, z5, z6, z7, onLongPress, onSelectionEnableChange, onSwipeReadUnread, onSwipeDelete, onMailClick, capturedI, folderPath, z8, onScrollToTop, z9, z10, mailPagerState, z11, focusRequester2, snackbarHostState, changed, changed1, changed2, defaults, composer2, num.intValue()));
        }
    }

    public static final Unit doNothing() {
        return Unit.INSTANCE;
    }
}
