/*
 * Renders the search screen's placeholder text as a composable: a column with a spacer, an
 * optional message and a second spacer. Whether text appears depends on showMessage, and which
 * text appears depends on the SearchState. Only Initial and NoResults produce a message. The
 * changed and defaults masks decide whether the body runs or is skipped, and the defaults mask
 * supplies true and SearchState.Initial for arguments the caller left out. Afterwards a lambda is
 * registered on the current update scope that reruns the screen through
 * searchResultTextScreenUpdate.
 */
package app.mail.search;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.SpacerKt;
import G.h0_2;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import app.resources.StringIds;
import app.search.SearchState;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.StringResources_androidKt;

import Z.h1_2;

import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.Color;

public abstract class SearchResultTextScreenKt {
    /**
     * changed holds two bits per argument, mask 6 for showMessage and mask 48 for
     * searchResultState. In defaults, bit value 1 marks showMessage and bit value 2 marks
     * searchResultState as omitted. Both masks are merged into dirty below.
     */
    public static final void SearchResultTextScreen(boolean showMessage, SearchState searchResultState, Composer composer, int changed, int defaults) {
        // The same key, 2082213460, is passed to traceEventStart when tracing. Keep the two values
        // identical.
        Composer composerImpl = composer.h(2082213460);
        // A defaulted showMessage sets both of its bits (6) without consulting the composer. A
        // caller-set bit in changed is kept as is. Only when neither bit is set does the result of
        // composerImpl.a choose between 4 and 2.
        int showMessageDefault = defaults & 1;
        int dirty;
        if (showMessageDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (composerImpl.a(showMessage) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // This mirrors the showMessage handling one bit pair higher: 48 when defaulted, the
        // caller's bits when present, otherwise 32 or 16 depending on composerImpl.R.
        int stateDefault = defaults & 2;
        SearchState state;
        if (stateDefault != 0) {
            dirty |= 48;
            state = searchResultState;
        } else if ((changed & 48) == 0) {
            state = searchResultState;
            dirty |= composerImpl.R(searchResultState) ? 32 : 16;
        } else {
            state = searchResultState;
        }
        // Skip when no argument changed and the composer allows skipping
        if ((dirty & 19) == 18 && composerImpl.i()) {
            // Mask 19 tests bit 0 and the low bit of each pair. With defaults 3 and changed 0,
            // dirty is 6 | 48 = 54, and 54 & 19 = 18, so this branch runs. A showMessage result of
            // 4 gives 4 | 16 = 20, and 20 & 19 = 16, so the body recomposes.
            composerImpl.J();
        } else {
            // Defaults are applied only after the skip test, so a defaulted argument's passed
            // value is replaced by true or SearchState.Initial.
            if (showMessageDefault != 0) {
                showMessage = true;
            }
            if (stateDefault != 0) {
                state = SearchState.Initial;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2082213460, dirty, -1, "com.example.mail.ui.mail.search.compose.SearchResultTextScreen (EmptySearchScreen.kt:24)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier columnModifier = h0_2.a(w_2.h(h0_2.d(companion), 0.0F, 1, null));
            Alignment.Horizontal center = Alignment.Companion.g();
            MeasurePolicy measurePolicy = f_2.a(androidx.compose.foundation.layout.c_2.a.g(), center, composerImpl, 48);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composerImpl, 0);
            CompositionLocalMap currentLocals = composerImpl.o();
            Modifier modifier = androidx.compose.ui.ComposedModifierKt.e(composerImpl, columnModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.a();
            if (composerImpl.j() == null) {
                ComposablesKt.invalidApplier();
            }
            composerImpl.G();
            if (composerImpl.f()) {
                composerImpl.I(factory);
            } else {
                composerImpl.p();
            }
            Composer updater = s1_2.a(composerImpl);
            s1_2.c(updater, measurePolicy, nodeCompanion.c());
            s1_2.c(updater, currentLocals, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The key hash is written only when updater.f() is true or the value from updater.A()
            // differs from compositeKeyHash, so an unchanged hash is not set again.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), Integer.valueOf(compositeKeyHash))) {
                updater.q(Integer.valueOf(compositeKeyHash));
                updater.m(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            s1_2.c(updater, modifier, nodeCompanion.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The leading spacer uses the same arguments as the trailing one, so the message sits
            // between two matching spacers.
            SpacerKt.Spacer(ColumnScope.c(columnScope, companion, 1.0F, false, 2, null), composerImpl, 0);
            // Every branch below calls S with its own key and then calls M once, including the
            // branch that shows nothing. Keep that pairing when adding a state.
            composerImpl.S(-784743340);
            // If showMessage is false, or the state is neither Initial nor NoResults, only the two
            // spacers are emitted.
            if (showMessage) {
                if (state == SearchState.Initial) {
                    composerImpl.S(1442811729);
                    String message = StringResources_androidKt.b(StringIds.searchInitialMessage, composerImpl, 0);
                    int textAlign = j1.j_2.b.a();
                    // Both messages use the tag "search_empty_results_message", so they can be
                    // told apart only by their text. In a light theme the color comes from
                    // Color.Companion.a(); in a dark theme it comes from AppColors.
                    h1_2.b(message, i_2.a(companion, "search_empty_results_message"), !ThemeKt.isDarkThemeEnabled(composerImpl, 0) ? Color.Companion.a() : AppColors.getDarkThemeTextColor(), 0L, null, null, null, 0L, null, j1.j_2.h(textAlign), 0L, 0, false, 0, 0, null, null, composerImpl, 48, 0, 130552);
                    composerImpl.M();
                } else if (state == SearchState.NoResults) {
                    composerImpl.S(1443184690);
                    String message = StringResources_androidKt.b(StringIds.searchNoResultsMessage, composerImpl, 0);
                    int textAlign = j1.j_2.b.a();
                    h1_2.b(message, i_2.a(companion, "search_empty_results_message"), !ThemeKt.isDarkThemeEnabled(composerImpl, 0) ? Color.Companion.a() : AppColors.getDarkThemeTextColor(), 0L, null, null, null, 0L, null, j1.j_2.h(textAlign), 0L, 0, false, 0, 0, null, null, composerImpl, 48, 0, 130552);
                    composerImpl.M();
                } else {
                    composerImpl.S(1443500859);
                    composerImpl.M();
                }
            }
            composerImpl.M();
            SpacerKt.Spacer(ColumnScope.c(columnScope, companion, 1.0F, false, 2, null), composerImpl, 0);
            composerImpl.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The lambda captures showMessage and state as they stand now, along with the original
        // changed and defaults, so a rerun applies the same defaults again.
        ScopeUpdateScope updateScope = composerImpl.k();
        if (updateScope != null) {
            final boolean finalShowMessage = showMessage;
            final SearchState finalState = state;
            updateScope.a(new Function2() {
                @Override
                public final Object invoke(Object nextComposer, Object nextChanged) {
                    Unit searchResultTextScreenUpdate;
                    searchResultTextScreenUpdate = SearchResultTextScreenKt.searchResultTextScreenUpdate(finalShowMessage, finalState, changed, defaults, (Composer) nextComposer, ((Integer) nextChanged).intValue());
                    return searchResultTextScreenUpdate;
                }
            });
        }
    }

    /**
     * Called from the update-scope lambda. It feeds the captured arguments back into
     * SearchResultTextScreen and returns Unit.INSTANCE as the lambda's result.
     */
    public static final Unit searchResultTextScreenUpdate(boolean showMessage, SearchState searchResultState, int changed, int defaults, Composer composer, int force) {
        // The force argument is ignored. Bit 0 is ORed into changed before it goes through updateChangedFlags.
        SearchResultTextScreen(showMessage, searchResultState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
