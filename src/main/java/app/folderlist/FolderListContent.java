/*
 * Builds the scrollable folder list for one composition pass: a full-size LazyColumn tagged
 * "folder_list", with a theme background and with padding chosen by $useDesktopSpacing and
 * $addFolderContext. The column's content is a lambda that calls lazyColumnContent, which
 * registers one FolderItemContent row per list entry and then a footer. That lambda is kept
 * between passes and rebuilt only when one of the checks over the captured fields reports true or
 * nothing is stored yet. All fields are final and set at construction, so changed inputs reach
 * this code only through a new instance.
 */
package app.folderlist;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.unit.Dp;

import de.meldalio.mail.common.AccountId;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ui.LocalDimensions;

public final class FolderListContent implements Function2 {
    public final boolean $addFolderContext;
    public final FocusRequester $focusRequester;
    public final boolean $isDrawerOpen;
    public final boolean $isExpanded;
    public final int $level;
    public final LazyListState $scrollState;
    public final AccountId $email;
    public final boolean $mailboxMove;
    public final List $mailTrees;
    public final Function2 $navigateToMailList;
    public final Function1 $onFolderClick;
    public final Function0 $onSubfolderHierarchyExceeded;
    public final Function1 $onSubfolderMoveLimitReached;
    public final Function0 $onNotPermittedSubfolderLocation;
    public final Function1 $onSwipe;
    public final String $searchQuery;
    public final boolean $showOnlyCustomFolders;
    public final boolean $showStandardFolders;
    public final boolean $showSubfolders;
    public final int $snippetLineCount;
    public final boolean $unreadCountEnabled;
    public final boolean $useDesktopSpacing;

    public FolderListContent(boolean useDesktopSpacing, LazyListState scrollState, boolean addFolderContext, List mailTrees, boolean showStandardFolders, boolean showOnlyCustomFolders, boolean mailboxMove, boolean showSubfolders, boolean unreadCountEnabled, int snippetLineCount, boolean isExpanded, Function1 onFolderClick, boolean isDrawerOpen, int level, Function0 onSubfolderHierarchyExceeded, Function0 onNotPermittedSubfolderLocation, Function1 onSubfolderMoveLimitReached, Function2 navigateToMailList, AccountId email, String searchQuery, Function1 onSwipe, FocusRequester focusRequester) {
        this.$useDesktopSpacing = useDesktopSpacing;
        this.$scrollState = scrollState;
        this.$addFolderContext = addFolderContext;
        this.$mailTrees = mailTrees;
        this.$showStandardFolders = showStandardFolders;
        this.$showOnlyCustomFolders = showOnlyCustomFolders;
        this.$mailboxMove = mailboxMove;
        this.$showSubfolders = showSubfolders;
        this.$unreadCountEnabled = unreadCountEnabled;
        this.$snippetLineCount = snippetLineCount;
        this.$isExpanded = isExpanded;
        this.$onFolderClick = onFolderClick;
        this.$isDrawerOpen = isDrawerOpen;
        this.$level = level;
        this.$onSubfolderHierarchyExceeded = onSubfolderHierarchyExceeded;
        this.$onNotPermittedSubfolderLocation = onNotPermittedSubfolderLocation;
        this.$onSubfolderMoveLimitReached = onSubfolderMoveLimitReached;
        this.$navigateToMailList = navigateToMailList;
        this.$email = email;
        this.$searchQuery = searchQuery;
        this.$onSwipe = onSwipe;
        this.$focusRequester = focusRequester;
    }

    /**
     * Registers the rows on the given LazyListScope: a count of mailTrees.size(), no key, a
     * content-type function built from ItemKeyAdapter and ItemKeyFunction, and a FolderItemContent
     * that holds every other argument. An empty list registers zero rows but still adds the
     * footer. Returning Unit lets this method serve as the body of a Function1 lambda.
     */
    public static final Unit lazyColumnContent(List mailTrees, boolean isMainRoot, boolean isDrawerOpen, boolean isFolderSelectionEnabled, boolean enableDragging, boolean isFolderSelectionDisabled, boolean hasBadgePriority, int badgeCount, boolean isEditModeEnabled, Function1 onFolderClick, boolean isPinned, int level, Function0 onSubfolderHierarchyExceeded, Function0 onNotPermittedSubfolderLocation, Function1 onSubfolderUpdateFailed, Function2 navigateToMailList, AccountId email, String searchQuery, Function1 onItemClicked, FocusRequester focusRequester, boolean isLast, LazyListScope $this$LazyColumn) {
        // A null scope throws here, before any row is registered.
        Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
        ItemKeyFunction itemKeyFunction = ItemKeyFunction.INSTANCE;
        // The key -632812321 given to ComposableLambdaKt.c is the same key that FolderItemContent
        // reports in its ComposerKt.Q call.
        $this$LazyColumn.items(mailTrees.size(), null, new ItemKeyAdapter(itemKeyFunction, mailTrees),
                ComposableLambdaKt.c(-632812321, true,
                        new FolderItemContent(mailTrees, isMainRoot, isDrawerOpen, isFolderSelectionEnabled, enableDragging,
                                isFolderSelectionDisabled, hasBadgePriority, badgeCount, isEditModeEnabled, onFolderClick, isPinned,
                                level, onSubfolderHierarchyExceeded, onNotPermittedSubfolderLocation, onSubfolderUpdateFailed,
                                navigateToMailList, email, searchQuery, onItemClicked, focusRequester, isLast)));
        // The footer composable is added after the items call, so it comes after the last folder
        // row.
        LazyListScope.b($this$LazyColumn, null, null, ComposableSingletonsFolderListScreenKt.INSTANCE.getFooterItem(), 3, null);
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the flags from Number and always returns Unit.INSTANCE.
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer $composer2, int $changed) {
        // Skips the whole list when bit 0 of $changed is clear, bit 1 is set and i() returns true.
        // For example, $changed = 2 with i() true returns at once, while $changed = 3 always
        // rebuilds.
        if (($changed & 3) == 2 && $composer2.i()) {
            $composer2.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(1681566131, $changed, -1, "de.meldalio.mail.ui.mail.mailbox.compose.folderlist.FolderListScreen.<anonymous>.<anonymous> (FolderListScreen.kt:88)");
        }
        Modifier fillMaxSize$default = SizeKt.d(SizeKt.g(Modifier.Companion, 1.0f), 0.0f, 1, null);
        long background;
        // The background comes from K() of the theme value when $useDesktopSpacing holds and from
        // a() otherwise; the two branches start with different S keys.
        if (this.$useDesktopSpacing) {
            $composer2.S(1607935866);
            background = MaterialTheme.INSTANCE.a($composer2, MaterialTheme.$stable).K();
        } else {
            $composer2.S(1607937396);
            background = MaterialTheme.INSTANCE.a($composer2, MaterialTheme.$stable).a();
        }
        $composer2.M();
        Modifier modifier = TestTagKt.a(BackgroundKt.b(fillMaxSize$default, background, null, 2, null), "folder_list");
        LazyListState scrollState = this.$scrollState;
        // Each horizontal side gets 50 dp only when desktop spacing is on and addFolderContext is
        // false. Any other combination, such as desktop spacing with addFolderContext true, gives
        // 0.
        float startPadding = Dp.l(!this.$addFolderContext && this.$useDesktopSpacing ? (float) 50 : 0);
        float endPadding = Dp.l(!this.$addFolderContext && this.$useDesktopSpacing ? (float) 50 : 0);
        MaterialTheme theme = MaterialTheme.INSTANCE;
        int themeStable = MaterialTheme.$stable;
        // Both remaining sides use listVerticalPadding from LocalDimensions, which is read once
        // per side.
        PaddingValues paddingValues = PaddingKt.d(startPadding, LocalDimensions.getDimens(theme, $composer2, themeStable).getListVerticalPadding(), endPadding, LocalDimensions.getDimens(theme, $composer2, themeStable).getListVerticalPadding());
        $composer2.S(1607952651);
        // Every captured field except $scrollState feeds this check, joined with | so that every
        // call runs. $scrollState goes straight to LazyDslKt.a and is not captured by the lambda.
        boolean changed = $composer2.C(this.$mailTrees) | $composer2.a(this.$addFolderContext) | $composer2.a(this.$showStandardFolders)
                | $composer2.a(this.$showOnlyCustomFolders) | $composer2.a(this.$mailboxMove) | $composer2.a(this.$showSubfolders)
                | $composer2.a(this.$unreadCountEnabled) | $composer2.c(this.$snippetLineCount) | $composer2.a(this.$isExpanded)
                | $composer2.R(this.$onFolderClick) | $composer2.a(this.$isDrawerOpen) | $composer2.c(this.$level)
                | $composer2.R(this.$onSubfolderHierarchyExceeded) | $composer2.R(this.$onNotPermittedSubfolderLocation)
                | $composer2.R(this.$onSubfolderMoveLimitReached) | $composer2.R(this.$navigateToMailList) | $composer2.C(this.$email)
                | $composer2.R(this.$searchQuery) | $composer2.R(this.$onSwipe) | $composer2.R(this.$focusRequester)
                | $composer2.a(this.$useDesktopSpacing);
        // The fields are copied into locals so the lambda below captures only these values and
        // calls the static lazyColumnContent without holding this instance.
        List mailTrees = this.$mailTrees;
        boolean addFolderContext = this.$addFolderContext;
        boolean showStandardFolders = this.$showStandardFolders;
        boolean showOnlyCustomFolders = this.$showOnlyCustomFolders;
        boolean mailboxMove = this.$mailboxMove;
        boolean showSubfolders = this.$showSubfolders;
        boolean unreadCountEnabled = this.$unreadCountEnabled;
        int snippetLineCount = this.$snippetLineCount;
        boolean isExpanded = this.$isExpanded;
        Function1 onFolderClick = this.$onFolderClick;
        boolean isDrawerOpen = this.$isDrawerOpen;
        int level = this.$level;
        Function0 onSubfolderHierarchyExceeded = this.$onSubfolderHierarchyExceeded;
        Function0 onNotPermittedSubfolderLocation = this.$onNotPermittedSubfolderLocation;
        Function1 onSubfolderMoveLimitReached = this.$onSubfolderMoveLimitReached;
        Function2 navigateToMailList = this.$navigateToMailList;
        AccountId email = this.$email;
        String searchQuery = this.$searchQuery;
        Function1 onSwipe = this.$onSwipe;
        FocusRequester focusRequester = this.$focusRequester;
        boolean useDesktopSpacing = this.$useDesktopSpacing;
        Object it$iv = $composer2.A();
        // The lambda is rebuilt and stored through q when any check reported true or A() returned
        // Composer.Companion.a(); otherwise the stored lambda is passed on, so LazyDslKt.a
        // receives the same content object across passes.
        if (changed || it$iv == Composer.Companion.a()) {
            Function1 value$iv = (Function1<LazyListScope, Unit>) scope -> lazyColumnContent(mailTrees, addFolderContext,
                    showStandardFolders, showOnlyCustomFolders, mailboxMove, showSubfolders, unreadCountEnabled, snippetLineCount,
                    isExpanded, onFolderClick, isDrawerOpen, level, onSubfolderHierarchyExceeded, onNotPermittedSubfolderLocation,
                    onSubfolderMoveLimitReached, navigateToMailList, email, searchQuery, onSwipe, focusRequester,
                    useDesktopSpacing, scope);
            $composer2.q(value$iv);
            it$iv = value$iv;
        }
        Function1 content = (Function1) it$iv;
        $composer2.M();
        // The caller's LazyListState is passed in, so the scroll position lives in that object
        // rather than in this one.
        LazyDslKt.a(modifier, scrollState, paddingValues, false, null, null, null, false, content, $composer2, 0, 248);
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }
}
