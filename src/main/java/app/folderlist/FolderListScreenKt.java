/*
 * Shows the folder screen as a full-size column whose body is one of three states, chosen from the
 * folder list and the error and refresh flags. The states are a pull-to-refresh box holding
 * FolderListContent, a loading message, or an error view with a reload button built by
 * errorLoadingFolderListScreen. Below the body, a compose-mail button row is added when
 * searchField is false and navigateToCompose is true. Three flag words track which arguments
 * changed, and a fourth marks omitted arguments, whose defaults are filled in before use. Each
 * composable registers a restart lambda that calls itself again through a *Restart helper with the
 * resolved arguments and the caller's flags.
 */
package app.folderlist;

import android.view.KeyEvent;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusDirection;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.mail.model.FolderUiModel;
import app.resources.IconIds;
import app.resources.StringIds;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import mail.uicommon.components.IconActionButtonKt;
import mail.uicommon.components.LoadingMessageKt;
import app.uicommon.composable.PrimaryButtonKt;
import components.LayoutsKt;
import mail.uicommon.resources.ThemeKt;

public abstract class FolderListScreenKt {

    /**
     * Shows a full-size column with the load-error heading and a reload button that invokes
     * onReloadFolderList directly. A null callback throws before anything is composed.
     */
    public static final void errorLoadingFolderListScreen(Function0 onReloadFolderList, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(onReloadFolderList, "onReloadFolderList");
        Composer $composer2 = $composer.h(2020277814);
        int $dirty;
        // Unless the caller already filled it, the callback's slot (mask 6) gets 4 when
        // C(onReloadFolderList) returns true and 2 when it returns false.
        if (($changed & 6) == 0) {
            $dirty = $changed | ($composer2.C(onReloadFolderList) ? 4 : 2);
        } else {
            $dirty = $changed;
        }
        // Skipping needs bit 0 clear and bit 1 set. With $changed = 0, a false check gives $dirty
        // = 2, and the body is skipped if i() is true; a true check gives 4, and since 4 & 3 = 0
        // the view is rebuilt.
        if (($dirty & 3) == 2 && $composer2.i()) {
            $composer2.J();
        } else {
            if (ComposerKt.H()) {
                ComposerKt.Q(2020277814, $dirty, -1, "de.meldalio.mail.ui.mail.mailbox.compose.folderlist.ErrorLoadingFolderListScreen (FolderListScreen.kt:173)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fillMaxSize = SizeKt.f(modifierCompanion, 0.0f, 1, null);
            MeasurePolicy columnPolicy =
                    ColumnKt.a(Arrangement.INSTANCE.b(), Alignment.Companion.g(), $composer2, 54);
            int compositeKeyHash = ComposablesKt.a($composer2, 0);
            CompositionLocalMap compositionLocalMap = $composer2.o();
            Modifier columnModifier =
                    ComposedModifierKt.e($composer2, fillMaxSize);
            ComposeUiNode.Companion constructor =
                    ComposeUiNode.Companion;
            Function0 factory = constructor.a();
            if ($composer2.j() == null) {
                ComposablesKt.c();
            }
            $composer2.G();
            if ($composer2.f()) {
                $composer2.I(factory);
            } else {
                $composer2.p();
            }
            Composer nodeComposer = Updater.a($composer2);
            Updater.c(nodeComposer, columnPolicy, constructor.c());
            Updater.c(nodeComposer, compositionLocalMap, constructor.e());

            Function2 setCompositeKeyHash = constructor.b();
            // The composite key hash is written only when f() is true or the value from A()
            // differs from it, so an unchanged hash on later passes causes no write.
            if (nodeComposer.f() || !Intrinsics.areEqual(nodeComposer.A(), compositeKeyHash)) {
                nodeComposer.q(compositeKeyHash);
                nodeComposer.m(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(nodeComposer, columnModifier, constructor.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;

            Modifier modifier =
                    PaddingKt.k(modifierCompanion, Dp.l(20), 0.0f, 2, null);
            String text =
                    StringResources_androidKt.b(StringIds.folderListLoadError, $composer2, 0);
            TextStyle textStyle = TextStyle.c(
                    ThemeKt.getHeadingTextStyle($composer2, 0),
                    0L,
                    TextUnitKt.g(20),
                    null,
                    null,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0,
                    0,
                    TextUnitKt.g(24),
                    null,
                    null,
                    null,
                    0,
                    0,
                    null,
                    16646141,
                    null
            );

            TextKt.b(
                    text,
                    modifier,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    TextAlign.h(TextAlign.Companion.a()),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    textStyle,
                    $composer2,
                    48,
                    0,
                    65020);

            Modifier modifier2 =
                    PaddingKt.m(modifierCompanion, 0.0f, Dp.l(32), 0.0f, 0.0f, 13, null);
            String text2 =
                    StringResources_androidKt.b(StringIds.folderListReload, $composer2, 0);
            // In the flags, $dirty << 3 & 0x70 moves the callback's slot from bits 1-3 to bits
            // 4-6, which is the slot of the second argument, onReloadFolderList. 0x6006 fills the
            // slots of the first and fifth arguments, the modifier and the string literal. For
            // $dirty = 4 the result is 32 | 0x6006.
            PrimaryButtonKt.PrimaryButton(
                    modifier2,
                    onReloadFolderList,
                    false,
                    text2,
                    "telekom_dialog_confirm_text",
                    null,
                    false,
                    0L,
                    0L,
                    0L,
                    0L,
                    0L,
                    $composer2,
                    $dirty << 3 & 0x70 | 0x6006,
                    0,
                    4068
            );
            $composer2.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // k() may return null, in which case no restart lambda is registered. The lambda captures
        // the original $changed, not $dirty.
        ScopeUpdateScope endRestartGroup = $composer2.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (composer, changed) -> errorLoadingFolderListScreenRestart(onReloadFolderList, $changed, composer, (int) changed));
        }
    }

    public static final Unit errorLoadingFolderListScreenRestart(Function0 onReloadFolderList, int $changed, Composer composer, int changed) {
        // Bit 0 is set on the original flags before they go to RecomposeScopeImplKt.a; for
        // example, $changed = 2 is passed on as a(3).
        errorLoadingFolderListScreen(onReloadFolderList, composer, RecomposeScopeImplKt.a($changed | 1));
        return Unit.INSTANCE;
    }

    public static final void folderListScreen(
            boolean isLoading,
            boolean isRefreshing,
            boolean showError,
            LazyListState scrollState,
            AccountId email,
            List folders,
            Function2 navigateToMailList,
            boolean canCreateSubfolder,
            Function0 onRefresh,
            String searchQuery,
            boolean isSearchRefreshing,
            boolean isSearchActive,
            Function1 navigateToMillennium,
            Function1 handleFocusedElement,
            Function0 onSubfolderHierarchyExceeded,
            Function0 onNotPermittedSubfolderLocation,
            Function1 onFolderClick,
            boolean focusTransfer,
            boolean showSearchField,
            boolean onSearchClicked,
            int handleSearchSubmit,
            FocusRequester focusRequester,
            boolean searchField,
            int isSearchFieldExpanded,
            boolean navigateToCompose,
            MutableState localFocusManager,
            Function0 navigateToComposeMail,
            Composer $composer,
            int $dirty,
            int $dirty1,
            int $dirty2,
            int $changed4
    ) {
        // These eight arguments throw on null before any composition. folders, searchQuery,
        // navigateToMillennium, handleFocusedElement, focusRequester and localFocusManager are not
        // checked.
        Intrinsics.checkNotNullParameter(scrollState, "scrollState");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(navigateToMailList, "navigateToMailList");
        Intrinsics.checkNotNullParameter(onRefresh, "onRefresh");
        Intrinsics.checkNotNullParameter(onSubfolderHierarchyExceeded, "onSubfolderHierarchyExceeded");
        Intrinsics.checkNotNullParameter(onNotPermittedSubfolderLocation, "onNotPermittedSubfolderLocation");
        Intrinsics.checkNotNullParameter(onFolderClick, "onFolderClick");
        Intrinsics.checkNotNullParameter(navigateToComposeMail, "navigateToComposeMail");
        Composer $composer2 = $composer.h(-469441200);

        // In the first flag word, each of the ten arguments from isLoading to searchQuery has a
        // 3-bit slot starting at bit 1 (masks 6, 0x30, 0x180 and so on). A set bit in $changed4
        // fills the slot with both bits without calling the composer. Otherwise an empty slot gets
        // the higher bit when the check returns true and the lower bit when it returns false; for
        // isRefreshing that is 32 or 16.
        int dirty = $dirty;
        if (($changed4 & 1) != 0) {
            dirty |= 6;
        } else if (($dirty & 6) == 0) {
            dirty |= $composer2.a(isLoading) ? 4 : 2;
        }
        if (($changed4 & 2) != 0) {
            dirty |= 0x30;
        } else if (($dirty & 0x30) == 0) {
            dirty |= $composer2.a(isRefreshing) ? 32 : 16;
        }
        if (($changed4 & 4) != 0) {
            dirty |= 0x180;
        } else if (($dirty & 0x180) == 0) {
            dirty |= $composer2.a(showError) ? 256 : 128;
        }
        if (($changed4 & 8) != 0) {
            dirty |= 0xc00;
        } else if (($dirty & 0xc00) == 0) {
            dirty |= $composer2.R(scrollState) ? 2048 : 1024;
        }
        if (($changed4 & 0x10) != 0) {
            dirty |= 0x6000;
        } else if (($dirty & 0x6000) == 0) {
            dirty |= $composer2.C(email) ? 16384 : 8192;
        }
        if (($changed4 & 0x20) != 0) {
            dirty |= 0x30000;
        } else if (($dirty & 0x30000) == 0) {
            dirty |= $composer2.C(folders) ? 131072 : 65536;
        }
        if (($changed4 & 0x40) != 0) {
            dirty |= 0x180000;
        } else if (($dirty & 0x180000) == 0) {
            dirty |= $composer2.C(navigateToMailList) ? 1048576 : 524288;
        }
        // Each argument that can be omitted keeps its $changed4 bit in a local ending in Default,
        // so the defaults step below can test it again; canCreateSubfolder uses 0x80 and
        // searchQuery uses 0x200.
        int canCreateSubfolderDefault = $changed4 & 0x80;
        if (canCreateSubfolderDefault != 0) {
            dirty |= 0xc00000;
        } else if (($dirty & 0xc00000) == 0) {
            dirty |= $composer2.a(canCreateSubfolder) ? 8388608 : 4194304;
        }
        if (($changed4 & 0x100) != 0) {
            dirty |= 0x6000000;
        } else if (($dirty & 0x6000000) == 0) {
            dirty |= $composer2.C(onRefresh) ? 67108864 : 33554432;
        }
        int searchQueryDefault = $changed4 & 0x200;
        if (searchQueryDefault != 0) {
            dirty |= 0x30000000;
        } else if (($dirty & 0x30000000) == 0) {
            dirty |= $composer2.R(searchQuery) ? 536870912 : 268435456;
        }

        // The second word covers the ten arguments from isSearchRefreshing to onSearchClicked,
        // again in slots starting at bit 1, and is driven by $changed4 bits 0x400 to 0x80000.
        int dirty1 = $dirty1;
        int isSearchRefreshingDefault = $changed4 & 0x400;
        if (isSearchRefreshingDefault != 0) {
            dirty1 |= 6;
        } else if (($dirty1 & 6) == 0) {
            dirty1 |= $composer2.a(isSearchRefreshing) ? 4 : 2;
        }
        int isSearchActiveDefault = $changed4 & 0x800;
        if (isSearchActiveDefault != 0) {
            dirty1 |= 0x30;
        } else if (($dirty1 & 0x30) == 0) {
            dirty1 |= $composer2.a(isSearchActive) ? 32 : 16;
        }
        int navigateToMillenniumDefault = $changed4 & 0x1000;
        if (navigateToMillenniumDefault != 0) {
            dirty1 |= 0x180;
        } else if (($dirty1 & 0x180) == 0) {
            dirty1 |= $composer2.C(navigateToMillennium) ? 256 : 128;
        }
        int handleFocusedElementDefault = $changed4 & 0x2000;
        if (handleFocusedElementDefault != 0) {
            dirty1 |= 0xc00;
        } else if (($dirty1 & 0xc00) == 0) {
            dirty1 |= $composer2.C(handleFocusedElement) ? 2048 : 1024;
        }
        if (($changed4 & 0x4000) != 0) {
            dirty1 |= 0x6000;
        } else if (($dirty1 & 0x6000) == 0) {
            dirty1 |= $composer2.C(onSubfolderHierarchyExceeded) ? 16384 : 8192;
        }
        if (($changed4 & 0x8000) != 0) {
            dirty1 |= 0x30000;
        } else if (($dirty1 & 0x30000) == 0) {
            dirty1 |= $composer2.C(onNotPermittedSubfolderLocation) ? 131072 : 65536;
        }
        if (($changed4 & 0x10000) != 0) {
            dirty1 |= 0x180000;
        } else if (($dirty1 & 0x180000) == 0) {
            dirty1 |= $composer2.C(onFolderClick) ? 1048576 : 524288;
        }
        if (($changed4 & 0x20000) != 0) {
            dirty1 |= 0xc00000;
        } else if (($dirty1 & 0xc00000) == 0) {
            dirty1 |= $composer2.a(focusTransfer) ? 8388608 : 4194304;
        }
        if (($changed4 & 0x40000) != 0) {
            dirty1 |= 0x6000000;
        } else if (($dirty1 & 0x6000000) == 0) {
            dirty1 |= $composer2.a(showSearchField) ? 67108864 : 33554432;
        }
        if (($changed4 & 0x80000) != 0) {
            dirty1 |= 0x30000000;
        } else if (($dirty1 & 0x30000000) == 0) {
            dirty1 |= $composer2.a(onSearchClicked) ? 536870912 : 268435456;
        }

        // The third word has seven slots, for handleSearchSubmit through navigateToComposeMail,
        // and is driven by $changed4 bits 0x100000 to 0x4000000.
        int dirty2 = $dirty2;
        if (($changed4 & 0x100000) != 0) {
            dirty2 |= 6;
        } else if (($dirty2 & 6) == 0) {
            dirty2 |= $composer2.c(handleSearchSubmit) ? 4 : 2;
        }
        // focusRequester is handled differently from the other arguments. An omitted value (bit
        // 0x200000) gets 16 here instead of both bits, and its slot is cleared later when a new
        // FocusRequester is made; 32 requires the argument to be given and R(focusRequester) to
        // return true.
        if (($dirty2 & 0x30) == 0) {
            dirty2 |= (($changed4 & 0x200000) == 0 && $composer2.R(focusRequester)) ? 32 : 16;
        }
        int searchFieldDefault = $changed4 & 0x400000;
        if (searchFieldDefault != 0) {
            dirty2 |= 0x180;
        } else if (($dirty2 & 0x180) == 0) {
            dirty2 |= $composer2.a(searchField) ? 256 : 128;
        }
        int isSearchFieldExpandedDefault = $changed4 & 0x800000;
        if (isSearchFieldExpandedDefault != 0) {
            dirty2 |= 0xc00;
        } else if (($dirty2 & 0xc00) == 0) {
            dirty2 |= $composer2.c(isSearchFieldExpanded) ? 2048 : 1024;
        }
        int navigateToComposeDefault = $changed4 & 0x1000000;
        if (navigateToComposeDefault != 0) {
            dirty2 |= 0x6000;
        } else if (($dirty2 & 0x6000) == 0) {
            dirty2 |= $composer2.a(navigateToCompose) ? 16384 : 8192;
        }
        if (($changed4 & 0x2000000) != 0) {
            dirty2 |= 0x30000;
        } else if (($dirty2 & 0x30000) == 0) {
            dirty2 |= $composer2.R(localFocusManager) ? 131072 : 65536;
        }
        if (($changed4 & 0x4000000) != 0) {
            dirty2 |= 0x180000;
        } else if (($dirty2 & 0x180000) == 0) {
            dirty2 |= $composer2.C(navigateToComposeMail) ? 1048576 : 524288;
        }

        Function1 navigateToMillenniumValue;
        Function1 handleFocusedElementValue;
        FocusRequester focusRequesterValue;
        String searchQueryValue;
        // The body is skipped only when all three words have bit 0 clear and the low bit of every
        // slot set (0x12492492, 0x12492492 and 0x92492) and i() returns true. The four resolved
        // locals still need values in this branch because the restart lambda below captures them.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 0x12492493) == 306783378 && (dirty2 & 0x92493) == 599186 && $composer2.i()) {
            $composer2.J();
            navigateToMillenniumValue = navigateToMillennium;
            handleFocusedElementValue = handleFocusedElement;
            focusRequesterValue = focusRequester;
            searchQueryValue = searchQuery;
        } else {
            $composer2.E();
            // folderListScreenRestart sets bit 0 of $dirty. When that bit is set and L() is false,
            // the defaults step is skipped and the passed values are used as they are, so values
            // resolved on an earlier pass, such as a created FocusRequester, carry over through
            // the restart lambda.
            if (($dirty & 1) != 0 && !$composer2.L()) {
                $composer2.J();
                searchQueryValue = searchQuery;
                navigateToMillenniumValue = navigateToMillennium;
                focusRequesterValue = focusRequester;
                // The focusRequester slot is cleared whenever the argument was marked omitted, in
                // both branches.
                if (($changed4 & 0x200000) != 0) {
                    dirty2 &= ~0x70;
                }
                handleFocusedElementValue = handleFocusedElement;
            } else {
                // Apply the default values of omitted parameters
                if (canCreateSubfolderDefault != 0) {
                    // The defaults are false for the booleans, "" for searchQuery, null for the
                    // two optional callbacks, 0 for isSearchFieldExpanded and a new
                    // FocusRequester.
                    canCreateSubfolder = false;
                }
                searchQueryValue = searchQueryDefault != 0 ? "" : searchQuery;
                if (isSearchRefreshingDefault != 0) {
                    isSearchRefreshing = false;
                }
                if (isSearchActiveDefault != 0) {
                    isSearchActive = false;
                }
                navigateToMillenniumValue = navigateToMillenniumDefault != 0 ? null : navigateToMillennium;
                handleFocusedElementValue = handleFocusedElementDefault != 0 ? null : handleFocusedElement;
                if (($changed4 & 0x200000) != 0) {
                    // Each pass through this branch with focusRequester omitted makes a fresh
                    // FocusRequester.
                    focusRequesterValue = new FocusRequester();
                    dirty2 &= ~0x70;
                } else {
                    focusRequesterValue = focusRequester;
                }
                if (searchFieldDefault != 0) {
                    searchField = false;
                }
                if (isSearchFieldExpandedDefault != 0) {
                    isSearchFieldExpanded = 0;
                }
                if (navigateToComposeDefault != 0) {
                    navigateToCompose = false;
                }
            }
            $composer2.u();
            if (ComposerKt.H()) {
                ComposerKt.Q(-469441200, dirty, dirty1, "de.meldalio.mail.ui.mail.mailbox.compose.folderlist.FolderListScreen (FolderListScreen.kt:74)");
            }
            // The focus manager is read here because the compose button's key handler moves focus
            // through it.
            FocusManager focusManager = (FocusManager) $composer2.t(CompositionLocalsKt.f());

            // Only standard and custom folders count as displayable entries
            Collection visibleFolders;
            // visibleFolders keeps only StandardFolderUiModel and CustomFolderUiModel entries and
            // only decides which state is shown; FolderListContent receives the unfiltered folders
            // list. A null folders gives a null collection, which is treated the same as an empty
            // one below.
            if (folders != null) {
                visibleFolders = new ArrayList<>();
                for (Object item : folders) {
                    FolderUiModel folder = (FolderUiModel) item;
                    if (folder instanceof FolderUiModel.StandardFolderUiModel || folder instanceof FolderUiModel.CustomFolderUiModel) {
                        visibleFolders.add(item);
                    }
                }
            } else {
                visibleFolders = null;
            }

            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier fillMaxSize = SizeKt.f(modifierCompanion, 0.0f, 1, null);
            Arrangement arrangement = Arrangement.INSTANCE;
            Arrangement.Vertical topArrangement = arrangement.g();
            Alignment.Companion alignment = Alignment.Companion;
            // The main column is full size, with arrangement g() and alignment k(); its node setup
            // follows the same steps as in errorLoadingFolderListScreen.
            MeasurePolicy columnPolicy = ColumnKt.a(topArrangement, alignment.k(), $composer2, 0);
            int compositeKeyHash = ComposablesKt.a($composer2, 0);
            CompositionLocalMap compositionLocalMap = $composer2.o();
            Modifier columnModifier = ComposedModifierKt.e($composer2, fillMaxSize);
            ComposeUiNode.Companion constructor = ComposeUiNode.Companion;
            Function0 factory = constructor.a();
            if ($composer2.j() == null) {
                ComposablesKt.c();
            }
            $composer2.G();
            if ($composer2.f()) {
                $composer2.I(factory);
            } else {
                $composer2.p();
            }
            Composer nodeComposer = Updater.a($composer2);
            Updater.c(nodeComposer, columnPolicy, constructor.c());
            Updater.c(nodeComposer, compositionLocalMap, constructor.e());
            Function2 setCompositeKeyHash = constructor.b();
            if (nodeComposer.f() || !Intrinsics.areEqual(nodeComposer.A(), compositeKeyHash)) {
                nodeComposer.q(compositeKeyHash);
                nodeComposer.m(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(nodeComposer, columnModifier, constructor.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;

            // For example, two custom folders give the list. An empty or null list with
            // isRefreshing or showError gives the loading message, and an empty list with both
            // flags false gives the error view. A list holding only other FolderUiModel kinds
            // counts as empty.
            if (visibleFolders != null && !visibleFolders.isEmpty() || showError || isRefreshing) {
                if (visibleFolders != null && !visibleFolders.isEmpty()) {
                    $composer2.S(-1295020348);
                    $composer2.S(-41775003);
                    // 0xe000000 masks the three bits of the onRefresh slot, and the test equals
                    // 67108864 (value 4 in that slot) only when the slot holds exactly 4. A value
                    // of 2, or the 6 set from $changed4, keeps the cached refresh lambda unless
                    // A() returned Composer.Companion.a().
                    boolean onRefreshChanged = (dirty & 0xe000000) == 67108864;
                    Object refreshAction = $composer2.A();
                    if (onRefreshChanged || refreshAction == Composer.Companion.a()) {
                        refreshAction = (Function0<Unit>) () -> refreshFolderList(onRefresh);
                        $composer2.q(refreshAction);
                    }
                    Function0 onRefreshAction = (Function0) refreshAction;
                    $composer2.M();
                    // In the flags, dirty1 & 0xe keeps isSearchRefreshing's slot as the first
                    // argument's slot, and dirty >> 3 & 0x70 moves showError's slot from bits 7-9
                    // to bits 4-6 for the second argument. 0xc00 fills the fourth slot, the
                    // content lambda. With showError's slot at 256 in dirty, the shift gives 32.
                    LayoutsKt.PullRefreshBox(isSearchRefreshing, showError, onRefreshAction,
                            ComposableLambdaKt.e(1681566131, true,
                                    new FolderListContent(isLoading, scrollState, isSearchRefreshing, folders, isSearchActive,
                                            showSearchField, focusTransfer, searchField, navigateToCompose, isSearchFieldExpanded,
                                            canCreateSubfolder, onFolderClick, onSearchClicked, handleSearchSubmit,
                                            onSubfolderHierarchyExceeded, onNotPermittedSubfolderLocation, handleFocusedElementValue,
                                            navigateToMailList, email, searchQueryValue, navigateToMillenniumValue, focusRequesterValue),
                                    $composer2, 54),
                            $composer2, dirty1 & 0xe | 0xc00 | dirty >> 3 & 0x70, 0);
                    $composer2.M();
                } else {
                    $composer2.S(-41655471);
                    LoadingMessageKt.LoadingMessage(StringResources_androidKt.b(StringIds.folderListLoading, $composer2, 0), $composer2, 0, 0);
                    $composer2.M();
                }
            } else {
                $composer2.S(-41782846);
                $composer2.S(-41781947);
                // This is the same onRefresh slot test as in the list branch, but the reload
                // lambda wraps onRefresh through reloadFolderList instead of refreshFolderList.
                boolean onRefreshChanged = (dirty & 0xe000000) == 67108864;
                Object reloadAction = $composer2.A();
                if (onRefreshChanged || reloadAction == Composer.Companion.a()) {
                    reloadAction = (Function0<Unit>) () -> reloadFolderList(onRefresh);
                    $composer2.q(reloadAction);
                }
                Function0 onReloadAction = (Function0) reloadAction;
                $composer2.M();
                // Flags of 0 are passed, so errorLoadingFolderListScreen computes the callback's
                // slot itself through C.
                errorLoadingFolderListScreen(onReloadAction, $composer2, 0);
                $composer2.M();
            }
            $composer2.s();

            // The compose button is added after the main column, as a second full-size column
            // holding one full-width row, and only when searchField is false and navigateToCompose
            // is true. With navigateToCompose omitted, its default of false keeps the button out.
            if (!searchField && navigateToCompose) {
                Modifier bottomFillMaxSize = SizeKt.f(modifierCompanion, 0.0f, 1, null);
                MeasurePolicy bottomColumnPolicy = ColumnKt.a(arrangement.a(), alignment.k(), $composer2, 6);
                int bottomCompositeKeyHash = ComposablesKt.a($composer2, 0);
                CompositionLocalMap bottomCompositionLocalMap = $composer2.o();
                Modifier bottomColumnModifier = ComposedModifierKt.e($composer2, bottomFillMaxSize);
                Function0 bottomFactory = constructor.a();
                if ($composer2.j() == null) {
                    ComposablesKt.c();
                }
                $composer2.G();
                if ($composer2.f()) {
                    $composer2.I(bottomFactory);
                } else {
                    $composer2.p();
                }
                Composer bottomNodeComposer = Updater.a($composer2);
                Updater.c(bottomNodeComposer, bottomColumnPolicy, constructor.c());
                Updater.c(bottomNodeComposer, bottomCompositionLocalMap, constructor.e());
                Function2 bottomSetCompositeKeyHash = constructor.b();
                if (bottomNodeComposer.f() || !Intrinsics.areEqual(bottomNodeComposer.A(), bottomCompositeKeyHash)) {
                    bottomNodeComposer.q(bottomCompositeKeyHash);
                    bottomNodeComposer.m(bottomCompositeKeyHash, bottomSetCompositeKeyHash);
                }
                Updater.c(bottomNodeComposer, bottomColumnModifier, constructor.d());

                Modifier rowFillMaxWidth = SizeKt.h(modifierCompanion, 0.0f, 1, null);
                MeasurePolicy rowPolicy = RowKt.b(arrangement.c(), alignment.l(), $composer2, 6);
                int rowCompositeKeyHash = ComposablesKt.a($composer2, 0);
                CompositionLocalMap rowCompositionLocalMap = $composer2.o();
                Modifier rowModifier = ComposedModifierKt.e($composer2, rowFillMaxWidth);
                Function0 rowFactory = constructor.a();
                if ($composer2.j() == null) {
                    ComposablesKt.c();
                }
                $composer2.G();
                if ($composer2.f()) {
                    $composer2.I(rowFactory);
                } else {
                    $composer2.p();
                }
                Composer rowNodeComposer = Updater.a($composer2);
                Updater.c(rowNodeComposer, rowPolicy, constructor.c());
                Updater.c(rowNodeComposer, rowCompositionLocalMap, constructor.e());
                Function2 rowSetCompositeKeyHash = constructor.b();
                if (rowNodeComposer.f() || !Intrinsics.areEqual(rowNodeComposer.A(), rowCompositeKeyHash)) {
                    rowNodeComposer.q(rowCompositeKeyHash);
                    rowNodeComposer.m(rowCompositeKeyHash, rowSetCompositeKeyHash);
                }
                Updater.c(rowNodeComposer, rowModifier, constructor.d());
                RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

                // A null localFocusManager gives false; otherwise the value it holds is unboxed.
                boolean localFocusManagerState = localFocusManager != null && (Boolean) localFocusManager.getValue();
                PaddingValues buttonPadding = PaddingKt.e(Dp.l(5), Dp.l(2), 0.0f, 0.0f, 12, null);
                int composeIcon = IconIds.composeMail;
                $composer2.S(1608066898);
                // The key handler captures focusManager, so it is rebuilt only when
                // C(focusManager) returns true or A() returned Composer.Companion.a().
                boolean focusManagerChanged = $composer2.C(focusManager);
                Object keyHandler = $composer2.A();
                if (focusManagerChanged || keyHandler == Composer.Companion.a()) {
                    keyHandler = new Function1() {
                        // D-pad up (19) or left (21) moves focus away from the button
                        public final Boolean handleKeyEvent(KeyEvent event) {
                            Intrinsics.checkNotNullParameter(event, "event");
                            // Focus moves in FocusDirection.Companion.f(); any other key,
                            // including down and right, does nothing here.
                            if (event.getKeyCode() == 19 || event.getKeyCode() == 21) {
                                focusManager.e(FocusDirection.Companion.f());
                            }
                            // Returning false reports the event as not consumed, so it still
                            // reaches other handlers even after a focus move.
                            return Boolean.FALSE;
                        }

                        @Override
                        public Object invoke(Object o) {
                            // The argument arrives as input.KeyEventWrapper and is unwrapped to
                            // the platform KeyEvent before handling.
                            return handleKeyEvent(((input.KeyEventWrapper) o).unbox());
                        }
                    };
                    $composer2.q(keyHandler);
                }
                Function1 onKeyEvent = (Function1) keyHandler;
                $composer2.M();
                // In the flags, dirty2 >> 9 & 0x1c00 moves navigateToComposeMail's slot from bits
                // 19-21 to bits 10-12, the fourth argument. dirty2 << 12 & 0x70000 moves
                // focusRequester's slot from bits 4-6 to bits 16-18, the sixth argument, and 0x30
                // fills the second slot, buttonPadding. With focusRequester's slot at 32, the
                // shift gives 0x20000.
                IconActionButtonKt.IconActionButton(KeyInputModifierKt.a(modifierCompanion, onKeyEvent), buttonPadding, composeIcon,
                        navigateToComposeMail, localFocusManagerState, focusRequesterValue, null, $composer2,
                        dirty2 >> 9 & 0x1c00 | 0x30 | dirty2 << 12 & 0x70000, 64);
                $composer2.s();
                $composer2.s();
            }
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // This runs on every pass, skipped or not. The *Final copies are needed because a Java
        // lambda may capture only effectively final locals, and the defaults step may have
        // reassigned these parameters.
        ScopeUpdateScope endRestartGroup = $composer2.k();
        if (endRestartGroup != null) {
            boolean canCreateSubfolderFinal = canCreateSubfolder;
            boolean isSearchRefreshingFinal = isSearchRefreshing;
            boolean isSearchActiveFinal = isSearchActive;
            boolean searchFieldFinal = searchField;
            int isSearchFieldExpandedFinal = isSearchFieldExpanded;
            boolean navigateToComposeFinal = navigateToCompose;
            // The lambda passes the caller's original $dirty words and $changed4, not the computed
            // dirty values, together with the resolved argument values.
            endRestartGroup.a((Function2<Composer, Integer, Unit>) (composer, changed) -> folderListScreenRestart(isLoading,
                    isRefreshing, showError, scrollState, email, folders, navigateToMailList, canCreateSubfolderFinal, onRefresh,
                    searchQueryValue, isSearchRefreshingFinal, isSearchActiveFinal, navigateToMillenniumValue,
                    handleFocusedElementValue, onSubfolderHierarchyExceeded, onNotPermittedSubfolderLocation, onFolderClick,
                    focusTransfer, showSearchField, onSearchClicked, handleSearchSubmit, focusRequesterValue, searchFieldFinal,
                    isSearchFieldExpandedFinal, navigateToComposeFinal, localFocusManager, navigateToComposeMail, $dirty, $dirty1,
                    $dirty2, $changed4, composer, (int) changed));
        }
    }

    /**
     * Serves as the error view's reload action and has the same effect as refreshFolderList.
     */
    public static final Unit reloadFolderList(Function0 onRefresh) {
        onRefresh.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Serves as the pull-to-refresh action of the list branch.
     */
    public static final Unit refreshFolderList(Function0 onRefresh) {
        onRefresh.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit folderListScreenRestart(boolean isLoading, boolean isRefreshing, boolean showError,
            LazyListState scrollState, AccountId email, List folders, Function2 navigateToMailList, boolean canCreateSubfolder,
            Function0 onRefresh, String searchQuery, boolean isSearchRefreshing, boolean isSearchActive,
            Function1 navigateToMillennium, Function1 handleFocusedElement, Function0 onSubfolderHierarchyExceeded,
            Function0 onNotPermittedSubfolderLocation, Function1 onFolderClick, boolean focusTransfer, boolean showSearchField,
            boolean onSearchClicked, int handleSearchSubmit, FocusRequester focusRequester, boolean searchField,
            int isSearchFieldExpanded, boolean navigateToCompose, MutableState localFocusManager, Function0 navigateToComposeMail,
            int $dirty, int $dirty1, int $dirty2, int $changed4, Composer composer, int changed) {
        // Only the first flag word gets bit 0 set ($dirty | 1), which is the bit folderListScreen
        // tests before skipping its defaults step. dirty1 and dirty2 go through
        // RecomposeScopeImplKt.a as they are, and $changed4 is passed untouched, so omitted
        // arguments stay marked as omitted.
        folderListScreen(isLoading, isRefreshing, showError, scrollState, email, folders, navigateToMailList, canCreateSubfolder,
                onRefresh, searchQuery, isSearchRefreshing, isSearchActive, navigateToMillennium, handleFocusedElement,
                onSubfolderHierarchyExceeded, onNotPermittedSubfolderLocation, onFolderClick, focusTransfer, showSearchField,
                onSearchClicked, handleSearchSubmit, focusRequester, searchField, isSearchFieldExpanded, navigateToCompose,
                localFocusManager, navigateToComposeMail, composer, RecomposeScopeImplKt.a($dirty | 1),
                RecomposeScopeImplKt.a($dirty1), RecomposeScopeImplKt.a($dirty2), $changed4);
        return Unit.INSTANCE;
    }
}
