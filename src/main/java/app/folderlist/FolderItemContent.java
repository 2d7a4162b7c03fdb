/*
 * Renders one row of a lazy folder list: for the row's index it reads the FolderUiModel from the
 * captured list, derives the row's flags and passes them with two callbacks to
 * FolderItemKt.FolderItem. The click handler is a ReloadFolderListAction and the path handler is a
 * FolderPathCallback. Each is built only when its inputs report a change or nothing has been
 * stored yet, so later passes reuse the same object. The Object-typed invoke unboxes its arguments
 * and hands them to the typed invoke, which does all the work.
 */
package app.folderlist;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.focus.FocusRequester;

import app.mail.model.FolderUiModel;

import de.meldalio.mail.common.AccountId;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class FolderItemContent extends Lambda implements Function4 {
    public final int $badgeCount;
    public final AccountId $email;
    public final boolean $enableDragging;
    public final FocusRequester $focusRequester;
    public final boolean $hasBadgePriority;
    public final boolean $isDrawerOpen;
    public final boolean $isEditModeEnabled;
    public final boolean $isFolderSelectionDisabled;
    public final boolean $isFolderSelectionEnabled;
    public final boolean $isLast;
    public final boolean $isMainRoot;
    public final boolean $isPinned;
    public final int $level;
    public final List $mailTrees;
    public final Function1 $onFolderClick;
    public final Function1 $onItemClicked;
    public final Function0 $onSubfolderHierarchyExceeded;
    public final Function2 $navigateToMailList;
    public final Function0 $onNotPermittedSubfolderLocation;
    public final Function1 $onSubfolderUpdateFailed;
    public final String $searchQuery;

    public FolderItemContent(List mailTrees, boolean isMainRoot, boolean isDrawerOpen, boolean isFolderSelectionEnabled, boolean enableDragging, boolean isFolderSelectionDisabled, boolean hasBadgePriority, int badgeCount, boolean isEditModeEnabled, Function1 onFolderClick, boolean isPinned, int level, Function0 onSubfolderHierarchyExceeded, Function0 onNotPermittedSubfolderLocation, Function1 onSubfolderUpdateFailed, Function2 navigateToMailList, AccountId email, String searchQuery, Function1 onItemClicked, FocusRequester focusRequester, boolean isLast) {
        // Arity 4 matches the four arguments that invoke takes: scope, index, composer and flags.
        super(4);
        this.$mailTrees = mailTrees;
        this.$isMainRoot = isMainRoot;
        this.$isDrawerOpen = isDrawerOpen;
        this.$isFolderSelectionEnabled = isFolderSelectionEnabled;
        this.$enableDragging = enableDragging;
        this.$isFolderSelectionDisabled = isFolderSelectionDisabled;
        this.$hasBadgePriority = hasBadgePriority;
        this.$badgeCount = badgeCount;
        this.$isEditModeEnabled = isEditModeEnabled;
        this.$onFolderClick = onFolderClick;
        this.$isPinned = isPinned;
        this.$level = level;
        this.$onSubfolderHierarchyExceeded = onSubfolderHierarchyExceeded;
        this.$onNotPermittedSubfolderLocation = onNotPermittedSubfolderLocation;
        this.$onSubfolderUpdateFailed = onSubfolderUpdateFailed;
        this.$navigateToMailList = navigateToMailList;
        this.$email = email;
        this.$searchQuery = searchQuery;
        this.$onItemClicked = onItemClicked;
        this.$focusRequester = focusRequester;
        this.$isLast = isLast;
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Index and flags arrive boxed as Number and are unboxed with intValue(); the result is
        // always Unit.INSTANCE.
        invoke((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope $this$items, int index, Composer $composer2, int $changed) {
        int $dirty;
        // Each argument owns a bit slot in $changed. When the scope slot (mask 6) is empty, it
        // gets 4 if R(scope) returns true and 2 otherwise; the index slot (mask 48) gets 32 or 16
        // from c(index) in the same way.
        if (($changed & 6) == 0) {
            $dirty = $changed | ($composer2.R($this$items) ? 4 : 2);
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer2.c(index) ? 32 : 16;
        }
        // The early return needs bit 0 clear, bits 1, 4 and 7 set, and i() true. Bit 7 (128) is
        // never set in this method and can only come in through $changed: with $changed = 0 and
        // both checks false, $dirty is 2 | 16 = 18, and 18 & 147 = 18, not 146, so the row is
        // built.
        if (($dirty & 147) == 146 && $composer2.i()) {
            $composer2.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(-632812321, $dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        // index stays below mailTrees.size(), the count passed to items in
        // FolderListContent.lazyColumnContent.
        FolderUiModel item = (FolderUiModel) this.$mailTrees.get(index);
        $composer2.S(1148509535);
        boolean mainRootWithoutDrawer = this.$isMainRoot && !this.$isDrawerOpen;
        boolean selectionOrDragging = this.$isFolderSelectionEnabled || this.$enableDragging;
        // && binds tighter than ||, so a row with selection disabled stays enabled when
        // $hasBadgePriority holds and $badgeCount <= 0. For example, disabled with priority and
        // count 0 gives true, and with count 3 gives false.
        boolean itemEnabled = !this.$isFolderSelectionDisabled || this.$hasBadgePriority && this.$badgeCount <= 0;
        boolean isEditModeEnabled = this.$isEditModeEnabled;
        $composer2.S(1561081427);
        // The single | makes every check run even after one returns true; using || would skip the
        // remaining calls. The checks cover exactly the eleven values given to
        // ReloadFolderListAction.
        boolean changed = $composer2.R(this.$onFolderClick) | $composer2.R(item) | $composer2.a(this.$isFolderSelectionEnabled)
                | $composer2.a(this.$isPinned) | $composer2.c(this.$level) | $composer2.R(this.$onSubfolderHierarchyExceeded)
                | $composer2.R(this.$onNotPermittedSubfolderLocation) | $composer2.R(this.$onSubfolderUpdateFailed)
                | $composer2.a(this.$enableDragging) | $composer2.R(this.$navigateToMailList) | $composer2.C(this.$email);
        Object it$iv = $composer2.A();
        // A new action is stored through q when any check reported true or A() returned
        // Composer.Companion.a(); otherwise the object from A() is reused as the click handler.
        if (changed || it$iv == Composer.Companion.a()) {
            ReloadFolderListAction value$iv = new ReloadFolderListAction(this.$onFolderClick, item, this.$isFolderSelectionEnabled, this.$isPinned, this.$level, this.$onSubfolderHierarchyExceeded, this.$onNotPermittedSubfolderLocation, this.$onSubfolderUpdateFailed, this.$enableDragging, this.$navigateToMailList, this.$email);
            $composer2.q(value$iv);
            it$iv = value$iv;
        }
        Function0 onClicked = (Function0) it$iv;
        $composer2.M();
        String searchQuery = this.$searchQuery;
        boolean isDrawerOpen = this.$isDrawerOpen;
        $composer2.S(1561123538);
        // This cached callback depends only on $onItemClicked, so changes to the item or to other
        // flags do not replace it.
        boolean changed2 = $composer2.R(this.$onItemClicked);
        Object it$iv2 = $composer2.A();
        if (changed2 || it$iv2 == Composer.Companion.a()) {
            it$iv2 = new FolderPathCallback(this.$onItemClicked);
            $composer2.q(it$iv2);
        }
        Function1 onTargetFolderPath = (Function1) it$iv2;
        $composer2.M();
        // The derived booleans computed above are passed here instead of the raw selection flags,
        // while $isPinned and $level go both into the click action and directly into FolderItem.
        FolderItemKt.FolderItem(item, isEditModeEnabled, onClicked, searchQuery, mainRootWithoutDrawer, isDrawerOpen, onTargetFolderPath, this.$onSubfolderUpdateFailed, selectionOrDragging, this.$isPinned, this.$level, this.$focusRequester, itemEnabled, this.$isLast, $composer2, 0, 0, 0);
        $composer2.M();
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }
}
