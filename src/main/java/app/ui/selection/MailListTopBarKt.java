/*
 * Composes the mailbox list's top app bar: caller-supplied overflow actions are merged with up to
 * four built-in actions (refresh, select all, select, edit folders), each added only when its flag
 * is true. Per-parameter change state is packed into two ints so the whole body can be skipped
 * when nothing changed. Omitted arguments flagged in `defaults` are filled in before use. The
 * merged list is remembered across recompositions and passed to TopAppBarKt.TopAppBar. A restart
 * lambda re-enters through recomposeMailListTopBar, and the four invoke helpers are the click
 * targets of the built-in actions.
 */
package app.ui.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.res.StringResources_androidKt;

import app.resources.StringIds;
import app.search.SearchParameters;
import app.uicommon.composable.AppBarAction;
import app.uicommon.composable.TopAppBarKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds only static functions and is abstract, so it is never instantiated.
 */
public abstract class MailListTopBarKt {
    /**
     * Each parameter owns a 3-bit slot: the first ten sit in `changed` at bits 3i to 3i+2, the
     * last six in `changed1`, and bit 0 of `changed` marks a restart. Bit i of `defaults` means
     * parameter i was omitted; title is parameter 4, so it uses defaults bit 16 and changed bits
     * 12-14.
     */
    public static final void MailListTopBar(Function0<Unit> onSelect, Function0<Unit> onSelectAll, Function0<Unit> onPreEditFolders, SnapshotStateList<AppBarAction> overflowActions, String title, String subtitle, boolean showActions, Function0<Unit> onNavigationClick, boolean showRefresh, Function0<Unit> onRefresh, boolean showSelectAll, boolean showSelect, boolean showEditFolders, SearchParameters searchParameters, boolean searchActive, FocusRequester focusRequester, Composer composer, int changed, int changed1, int defaults) {
        int dirty = changed;
        int dirty1 = changed1;
        Composer currentComposer = composer.startRestartGroup(-1315317871);
        // A defaulted slot is set to 6. A slot the caller left at 0 is resolved here to 4 if the
        // composer reports a change, or 2 if not; a slot already filled by the caller is kept.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (currentComposer.changedInstance(onSelect) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= currentComposer.changedInstance(onSelectAll) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= currentComposer.changedInstance(onPreEditFolders) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= currentComposer.changed(overflowActions) ? 2048 : 1024;
        }
        // Kept in a local so the default step can replace it and the restart lambda receives the
        // resolved value.
        String currentTitle;
        if ((defaults & 16) != 0) {
            dirty |= 24576;
            currentTitle = title;
        } else if ((changed & 24576) == 0) {
            currentTitle = title;
            dirty |= currentComposer.changed(title) ? 16384 : 8192;
        } else {
            currentTitle = title;
        }
        String currentSubtitle;
        if ((defaults & 32) != 0) {
            dirty |= 196608;
            currentSubtitle = subtitle;
        } else {
            currentSubtitle = subtitle;
            if ((changed & 196608) == 0) {
                dirty |= currentComposer.changed(subtitle) ? 131072 : 65536;
            }
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= currentComposer.changed(showActions) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= currentComposer.changedInstance(onNavigationClick) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= currentComposer.changed(showRefresh) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= currentComposer.changedInstance(onRefresh) ? 536870912 : 268435456;
        }
        if ((defaults & 1024) != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (currentComposer.changed(showSelectAll) ? 4 : 2);
        }
        if ((defaults & 2048) != 0) {
            dirty1 |= 48;
        } else if ((changed1 & 48) == 0) {
            dirty1 |= currentComposer.changed(showSelect) ? 32 : 16;
        }
        if ((defaults & 4096) != 0) {
            dirty1 |= 384;
        } else if ((changed1 & 384) == 0) {
            dirty1 |= currentComposer.changed(showEditFolders) ? 256 : 128;
        }
        if ((defaults & 8192) != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 3072) == 0) {
            dirty1 |= currentComposer.changed(searchParameters) ? 2048 : 1024;
        }
        if ((defaults & 16384) != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 24576) == 0) {
            dirty1 |= currentComposer.changed(searchActive) ? 16384 : 8192;
        }
        // This slot has no separate default value: an omitted or unchanged requester gets 65536
        // (same), and only a changed explicit instance gets 131072.
        if ((changed1 & 196608) == 0) {
            dirty1 |= (defaults & 32768) != 0 || !currentComposer.changed(focusRequester) ? 65536 : 131072;
        }
        FocusRequester currentFocusRequester;
        Function0<Unit> currentNavigationClick;
        Function0<Unit> currentOnRefresh;
        // 306783378 sets the "2" bit of each of the ten slots, and the mask adds bit 0. The test
        // passes only when every slot is 2 or 6 and no restart is forced; 74898 does the same for
        // the six slots in dirty1.
        if ((dirty & 306783379) == 306783378 && (dirty1 & 74899) == 74898 && currentComposer.getSkipping()) {
            currentComposer.skipToGroupEnd();
            currentFocusRequester = focusRequester;
            currentNavigationClick = onNavigationClick;
            currentOnRefresh = onRefresh;
        } else {
            currentComposer.startDefaults();
            // On a restart with valid defaults, the values passed in are already resolved, because
            // the restart lambda captured them, so defaults are not applied again.
            if ((changed & 1) != 0 && !currentComposer.getDefaultsInvalid()) {
                currentComposer.skipToGroupEnd();
                currentNavigationClick = onNavigationClick;
                currentFocusRequester = focusRequester;
                if ((defaults & 32768) != 0) {
                    // -458753 clears bits 16-18, resetting the focus requester's slot to 0
                    // (uncertain).
                    dirty1 &= -458753;
                }
                currentOnRefresh = onRefresh;
            } else {
                // Apply default values for omitted arguments
                if ((defaults & 16) != 0) {
                    currentTitle = null;
                }
                if ((defaults & 32) != 0) {
                    currentSubtitle = null;
                }
                if ((defaults & 64) != 0) {
                    showActions = false;
                }
                currentNavigationClick = (defaults & 128) != 0 ? null : onNavigationClick;
                if ((defaults & 256) != 0) {
                    showRefresh = false;
                }
                if ((defaults & 512) != 0) {
                    currentOnRefresh = null;
                } else {
                    currentOnRefresh = onRefresh;
                }
                if ((defaults & 1024) != 0) {
                    showSelectAll = false;
                }
                if ((defaults & 2048) != 0) {
                    showSelect = false;
                }
                if ((defaults & 4096) != 0) {
                    showEditFolders = false;
                }
                if ((defaults & 16384) != 0) {
                    searchActive = false;
                }
                if ((defaults & 32768) != 0) {
                    currentFocusRequester = new FocusRequester();
                    dirty1 &= -458753;
                } else {
                    currentFocusRequester = focusRequester;
                }
            }
            currentComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1315317871, dirty, dirty1, "com.example.mail.ui.mail.mailbox.compose.topbar.MailListTopBar (MailListTopBar.kt:35)");
            }
            // Labels are resolved on every composition, but they reach the actions only when the
            // remembered list is rebuilt.
            String refreshLabel = StringResources_androidKt.stringResource(StringIds.topBarRefresh, currentComposer, 0);
            String selectAllLabel = StringResources_androidKt.stringResource(StringIds.topBarSelectAll, currentComposer, 0);
            String selectLabel = StringResources_androidKt.stringResource(StringIds.topBarSelect, currentComposer, 0);
            String editFoldersLabel = StringResources_androidKt.stringResource(StringIds.topBarEditFolders, currentComposer, 0);
            currentComposer.startReplaceGroup(585926375);
            // The merged action list is rebuilt when the overflow actions or a visibility flag change
            boolean invalid = (dirty & 0x1c00) == 2048 | (dirty & 0xe000000) == 67108864
                    | (dirty1 & 0xe) == 4 | (dirty1 & 0x70) == 32 | (dirty1 & 0x380) == 256;
            Object remembered = currentComposer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                // A new list is made on each rebuild, and the overflow entries are copied into it
                // first, so they always precede the built-in actions.
                SnapshotStateList<AppBarAction> actions = SnapshotStateKt.mutableStateListOf();
                remembered = actions;
                actions.addAll(overflowActions);
                AppBarAction refreshAction;
                if (showRefresh) {
                    Function0<Unit> refreshCallback = currentOnRefresh;
                    // onRefresh may be null by default, so the click goes through invokeRefresh,
                    // which tolerates null.
                    refreshAction = new AppBarAction(refreshLabel, refreshLabel, null, () -> invokeRefresh(refreshCallback), true, true, false, false, false, "app_top_bar_action_refresh", 452, null);
                } else {
                    refreshAction = null;
                }
                // listOfNotNull drops hidden actions while keeping the fixed order. For example,
                // with showRefresh false and showSelect true, the list is the overflow entries
                // followed by Select.
                actions.addAll(CollectionsKt.listOfNotNull(refreshAction,
                        showSelectAll ? new AppBarAction(selectAllLabel, selectAllLabel, null, () -> invokeSelectAll(onSelectAll), true, true, false, false, false, "app_top_bar_action_select_all", 452, null) : null,
                        showSelect ? new AppBarAction(selectLabel, selectLabel, null, () -> invokeSelect(onSelect), true, true, false, false, false, "app_top_bar_action_select", 452, null) : null,
                        showEditFolders ? new AppBarAction(editFoldersLabel, editFoldersLabel, null, () -> invokeEditFolders(onPreEditFolders), true, false, true, false, false, "app_top_bar_action_edit_folder", 420, null) : null));
                currentComposer.updateRememberedValue(remembered);
            }
            SnapshotStateList<AppBarAction> actionList = (SnapshotStateList<AppBarAction>) remembered;
            currentComposer.endReplaceGroup();
            // Each of this function's slots is moved to its slot in TopAppBar's order. title, slot
            // 4, shifts right by 12 to slot 0. subtitle, slot 5, shifts right by 9 to slot 2.
            // navigationClick, slot 7, lands in slot 3 via the same shift by 12. showActions, slot
            // 6, shifts left by 6 to slot 8. In the second int, searchParameters and searchActive
            // shift right by 6 to slots 1 and 2, and the focus requester shifts right by 3 to slot
            // 4.
            int shifted = dirty >> 12;
            TopAppBarKt.TopAppBar(currentTitle, null, currentSubtitle, currentNavigationClick, false, null, null, null, showActions, actionList, false, searchParameters, searchActive, false, currentFocusRequester, null, false, currentComposer,
                    shifted & 0x1c00 | (shifted & 0xe | dirty >> 9 & 0x380) | 0xe000000 & dirty << 6,
                    dirty1 >> 6 & 0x3f0 | dirty1 >> 3 & 0xe000, 107762);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When a restart scope is returned, a lambda is registered so the composer can rerun this
        // function with the same inputs.
        ScopeUpdateScope scope = currentComposer.endRestartGroup();
        if (scope != null) {
            // Resolved values are copied into locals so the restart lambda captures the
            // post-default state.
            String titleValue = currentTitle;
            String subtitleValue = currentSubtitle;
            boolean showActionsValue = showActions;
            Function0<Unit> navigationClickValue = currentNavigationClick;
            boolean showRefreshValue = showRefresh;
            Function0<Unit> onRefreshValue = currentOnRefresh;
            boolean showSelectAllValue = showSelectAll;
            boolean showSelectValue = showSelect;
            boolean showEditFoldersValue = showEditFolders;
            boolean searchActiveValue = searchActive;
            FocusRequester focusRequesterValue = currentFocusRequester;
            scope.updateScope((recomposer, recomposeChanged) -> recomposeMailListTopBar(onSelect, onSelectAll, onPreEditFolders, overflowActions, titleValue, subtitleValue, showActionsValue,
                    navigationClickValue, showRefreshValue, onRefreshValue, showSelectAllValue, showSelectValue, showEditFoldersValue, searchParameters, searchActiveValue, focusRequesterValue, changed, changed1, defaults, recomposer, recomposeChanged));
        }
    }

    /**
     * Tolerates a null callback, since onRefresh defaults to null.
     */
    public static final Unit invokeRefresh(Function0<Unit> onRefresh) {
        if (onRefresh != null) {
            onRefresh.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Has no null check, so a callback is needed whenever showSelectAll is true.
     */
    public static final Unit invokeSelectAll(Function0<Unit> onSelectAll) {
        onSelectAll.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit invokeSelect(Function0<Unit> onSelect) {
        onSelect.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit invokeEditFolders(Function0<Unit> onPreEditFolders) {
        onPreEditFolders.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit recomposeMailListTopBar(Function0<Unit> onSelect, Function0<Unit> onSelectAll, Function0<Unit> onPreEditFolders, SnapshotStateList<AppBarAction> overflowActions, String title, String subtitle, boolean showActions, Function0<Unit> onNavigationClick, boolean showRefresh, Function0<Unit> onRefresh, boolean showSelectAll, boolean showSelect, boolean showEditFolders, SearchParameters searchParameters, boolean searchActive, FocusRequester focusRequester, int changed, int changed1, int defaults, Composer composer, int recomposeChanged) {
        MailListTopBar(onSelect, onSelectAll, onPreEditFolders, overflowActions, title, subtitle, showActions, onNavigationClick, showRefresh, onRefresh, showSelectAll, showSelect, showEditFolders, searchParameters, searchActive, focusRequester, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }
}
