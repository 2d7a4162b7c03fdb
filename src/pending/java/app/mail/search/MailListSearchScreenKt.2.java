package app.mail.search;

import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

import collections.Lists;

import app.uicommon.composable.AppBarAction;
import app.uicommon.composable.TopAppBarKt;

import list.ListState;

import material.SnackbarState;

import app.resources.DrawableIds;
import app.resources.StringIds;

import resources.StringResources;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import runtime.SnapshotState;

import app.search.SearchState;

import app.mail.list2.SelectionToolbarState;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composables and callback helpers for the mail search screen, including the top bar shown while
 * mails are selected.
 */
public abstract class MailListSearchScreenKt {
    // Restart lambda of MailListSearchScreen.
    public static final Unit callMailSearchScreen(boolean z4, boolean z5, SearchState searchState, boolean z6, boolean z7, List list, String str, Function0<Unit> function0, Function1<? super Boolean, Unit> function1, boolean z8, boolean z9, boolean z10, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, int i1, String str2, boolean z11, Function0<Unit> function02, boolean z12, boolean z13, ListState listState, boolean z14, FocusRequester focusRequester, SnackbarState snackbarState, int i2, int i4, int i5, int i6, Composer composer, int i7) {
        // Bit 0 is forced on in the first changed-flags word, so the restarted call never skips
        // and reuses the defaults it was given instead of resolving them again.
        MailListSearchScreen(z4, z5, searchState, z6, z7, list, str, function0, function1, z8, z9, z10, function12, function13, function14, function15, function16, i1, str2, z11, function02, z12, z13, listState, z14, focusRequester, snackbarState, composer, ChangedFlags.updateChangedFlags(i2 | 1), ChangedFlags.updateChangedFlags(i4), ChangedFlags.updateChangedFlags(i5), i6);
        return Unit.INSTANCE;
    }

    /**
     * Top bar for selection mode. It builds the action list from the selection state and titles
     * the bar with the selected count. Bit i of defaults means parameter i was omitted: 1 is
     * withPrefix, 2048 onMoveMails, 4096 onMarkAsSpam, 8192 onShowSenderDetails and 131072
     * focusRequester.
     */
    public static final void selectionTopBar(boolean withPrefix, final String selectedFolderPath, final boolean allSelectedRead, final boolean allSelectedUnread, final SelectionToolbarState selectionToolbarState, final Function0<Unit> onCheckClick, final Function1<? super Boolean, Unit> selectDeselectMail, final Function0<Unit> onCloseSelectionMode, final Function0<Unit> onMarkAllMailsAsReadAction, final Function0<Unit> onMarkAllMailsAsUnreadAction, final Function0<Unit> onDeleteMails, Function0<Unit> onMoveMails, Function0<Unit> onMarkAsSpam, Function0<Unit> onShowSenderDetails, final Function0<Unit> onReplyTo, final Function0<Unit> onForwardTo, final Function0<Unit> onReplyToAll, FocusRequester focusRequester, Composer composer, final int changed, final int changed1, final int defaults) {
        Function0<Unit> moveMails;
        Function0<Unit> markAsSpam;
        Function0<Unit> showSenderDetails;
        int dirty;
        int dirty1;
        FocusRequester currentFocusRequester;
        int focusRequesterFlags;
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
        // Each parameter owns a 3-bit slot in changed (parameters 0 to 9) or changed1 (10 to 17),
        // starting at bit 1. Within a slot, 2 means same, 4 means different and 6 means static. An
        // omitted parameter is reported as static.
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
        // The focusRequester slot is bits 22 to 24 of changed1. An omitted requester reports
        // "same" (4194304) so that it does not block skipping.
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
        // Skips only when bit 0 is clear and every slot in both words reads "same". For example,
        // 306783378 is the pattern 010 repeated in ten slots. Any changed or unknown parameter
        // recomposes the bar.
        if ((306783379 & dirty) == 306783378 && (4793491 & dirty1) == 4793490 && composer2.getSkipping()) {
            composer2.skipToGroupEnd();
            moveMails = onMoveMails;
            markAsSpam = onMarkAsSpam;
            showSenderDetails = onShowSenderDetails;
        } else {
            composer2.startDefaults();
            // Defaults are resolved only on a normal call. A restart sets bit 0 and passes back
            // the values resolved earlier, so the else branch keeps them.
            if ((changed & 1) == 0 || composer2.getDefaultsInvalid()) {
                if (prefixDefault != 0) {
                    withPrefix = false;
                }
                if ((defaults & 2048) != 0) {
                    // The default callbacks are remembered at this position, so they stay the same
                    // instance across recompositions. Their slots read static, so the wrappers
                    // keyed on them are never rebuilt.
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
                if ((131072 & defaults) != 0) {
                    // The requester now comes from here, not from the caller, so its slot (bits 22
                    // to 24) is cleared. The caller's report no longer describes the value passed
                    // on.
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
            ArrayList arrayList = new ArrayList();
            composer2.startReplaceGroup(-272168825);
            // Reply and forward are added whenever showReplyActions() holds. hasSelection() fills
            // the same argument that delete gets from deleteEnabled.
            if (selectionToolbarState.showReplyActions()) {
                arrayList.add(new AppBarAction(StringResources.stringResource(StringIds.reply, composer2, 0), StringResources.stringResource(StringIds.reply, composer2, 0), Integer.valueOf(DrawableIds.reply), onReplyTo, false, selectionToolbarState.hasSelection(), false, false, false, "app_top_bar_action_reply", 448, null));
                arrayList.add(new AppBarAction(StringResources.stringResource(StringIds.forward, composer2, 0), StringResources.stringResource(StringIds.forward, composer2, 0), Integer.valueOf(DrawableIds.forward), onForwardTo, false, selectionToolbarState.hasSelection(), false, false, false, "app_top_bar_action_forward", 448, null));
            }
            composer2.endReplaceGroup();
            String moveTitle = StringResources.stringResource(StringIds.move, composer2, 0);
            String moveDescription = StringResources.stringResource(StringIds.moveDescription, composer2, 0);
            composer2.startReplaceGroup(-272130797);
            // Bits 4 to 6 of changed1 hold onMoveMails. The wrapper is rebuilt only when the
            // caller reported that callback as different (32), or on first composition.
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
            arrayList.add(new AppBarAction(moveTitle, moveDescription, Integer.valueOf(DrawableIds.move), moveAction, false, selectionToolbarState.hasSelection(), false, false, false, "app_top_bar_action_move", 448, null));
            String deleteTitle = StringResources.stringResource(StringIds.delete, composer2, 0);
            String deleteDescription = StringResources.stringResource(StringIds.delete, composer2, 0);
            boolean deleteEnabled = selectionToolbarState.hasSelection();
            composer2.startReplaceGroup(-272120208);
            // Bits 1 to 3 of changed1 hold onDeleteMails, and 4 means it changed.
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
            if (selectionToolbarState.showReplyAllAction()) {
                arrayList.add(new AppBarAction(StringResources.stringResource(StringIds.replyAll, composer2, 0), StringResources.stringResource(StringIds.replyAll, composer2, 0), null, onReplyToAll, true, false, false, false, false, "app_top_bar_action_reply_all", 484, null));
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272103852);
            // Mark as spam is not offered in these folders.
            if (selectionToolbarState.hasSelection() && !Lists.listOf(new String[]{"INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/OUTBOX", "INBOX/SprachBox"}).contains(selectedFolderPath)) {
                String markAsSpamText = StringResources.stringResource(StringIds.markAsSpam, composer2, 0);
                arrayList.add(new AppBarAction(markAsSpamText, markAsSpamText, null, markAsSpam, true, false, false, false, false, "app_top_bar_action_mark_as_spam", 484, null));
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272090860);
            // With nothing selected, no read or unread action is shown. If all selected mails are
            // read, only "mark unread" is offered. If all are unread, only "mark read" is offered.
            // A mix offers both. Each branch has its own group key, so switching branches does not
            // reuse another branch's slots.
            if (selectionToolbarState.getSelectedCount() != 0) {
                if (allSelectedRead) {
                    composer2.startReplaceGroup(-272087941);
                    // Shifting by 27 moves the onMarkAllMailsAsUnreadAction slot (bits 28 to 30)
                    // to bits 1 to 3. That is the first parameter's slot in the callee. Shifting
                    // by 24 does the same for the read callback (bits 25 to 27).
                    arrayList.add(markAllUnreadAction(onMarkAllMailsAsUnreadAction, composer2, (dirty >> 27) & 14));
                    composer2.endReplaceGroup();
                } else {
                    if (allSelectedUnread) {
                        composer2.startReplaceGroup(-272083945);
                        arrayList.add(markAllReadAction(onMarkAllMailsAsReadAction, composer2, (dirty >> 24) & 14));
                    } else {
                        composer2.startReplaceGroup(155434568);
                        arrayList.add(markAllUnreadAction(onMarkAllMailsAsUnreadAction, composer2, (dirty >> 27) & 14));
                        arrayList.add(markAllReadAction(onMarkAllMailsAsReadAction, composer2, (dirty >> 24) & 14));
                    }
                    composer2.endReplaceGroup();
                }
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272073118);
            // Select all is hidden once every mail is selected.
            if (!selectionToolbarState.isAllSelected()) {
                int selectAllText = StringIds.selectAll;
                String selectAllTitle = StringResources.stringResource(selectAllText, composer2, 0);
                String selectAllDescription = StringResources.stringResource(selectAllText, composer2, 0);
                composer2.startReplaceGroup(-272065695);
                // Bits 19 to 21 of changed hold selectDeselectMail, and 1048576 means it changed.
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
            String unselectAllTitle = StringResources.stringResource(StringIds.unselectAll, composer2, 0);
            String unselectAllDescription = StringResources.stringResource(StringIds.unselectAll, composer2, 0);
            composer2.startReplaceGroup(-272056409);
            // The wrapper reads selectionToolbarState (bits 13 to 15), selectDeselectMail (bits 19
            // to 21) and onCloseSelectionMode (bits 22 to 24). A change in any of them rebuilds
            // it. The non-short-circuit | evaluates all three tests.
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
            // Sender details is offered only for exactly one selected mail.
            if (selectionToolbarState.getSelectedCount() == 1) {
                int senderDetailsText = StringIds.senderDetails;
                arrayList.add(new AppBarAction(StringResources.stringResource(senderDetailsText, composer2, 0), StringResources.stringResource(senderDetailsText, composer2, 0), null, showSenderDetails, true, false, false, false, false, "app_top_bar_action_sender_details", 484, null));
            }
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272036422);
            // A new state list is created only when the assembled list compares unequal to the
            // last one. Otherwise TopAppBar keeps receiving the same SnapshotStateList instance.
            // The remembered wrappers above keep the action callbacks identical between passes.
            boolean actionsChanged = composer2.changed(arrayList);
            Object value4 = composer2.rememberedValue();
            if (actionsChanged || value4 == Composer.Companion.getEmpty()) {
                SnapshotStateList newActions = SnapshotState.mutableStateListOf();
                newActions.addAll(arrayList);
                value4 = newActions;
                composer2.updateRememberedValue(value4);
            }
            SnapshotStateList snapshotStateList = (SnapshotStateList) value4;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-272030537);
            // With a count of 3, the title is the prefix string, a space and "(3)". Without the
            // prefix it is just "(3)".
            String prefix = withPrefix ? StringResources.stringResource(StringIds.selectionTitlePrefix, composer2, 0) + " " : "";
            composer2.endReplaceGroup();
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            sb.append("(" + selectionToolbarState.getSelectedCount() + ")");
            // dirty & 458752 passes the onCheckClick slot (bits 16 to 18) through unchanged,
            // because it is also TopAppBar's sixth parameter. (dirty1 >> 9) & 57344 moves the
            // focusRequester slot from bits 22 to 24 to bits 13 to 15. That is parameter 14's slot
            // in TopAppBar's second changed word.
            TopAppBarKt.TopAppBar(sb.toString(), null, null, null, false, onCheckClick, null, null, false, snapshotStateList, false, null, false, false, currentFocusRequester, null, false, composer2, dirty & 458752, (dirty1 >> 9) & 57344, 114142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = composer2.endRestartGroup();
        if (scope != null) {
            final boolean finalWithPrefix = withPrefix;
            final FocusRequester finalFocusRequester = currentFocusRequester;
            final Function0<Unit> finalMoveMails = moveMails;
            final Function0<Unit> finalMarkAsSpam = markAsSpam;
            final Function0<Unit> finalShowSenderDetails = showSenderDetails;
            // The restart lambda captures the resolved defaults, including any FocusRequester
            // created above. The next restart therefore passes the same instances back instead of
            // new ones.
            scope.updateScope(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return MailListSearchScreenKt.renderSelectionTopBar(finalWithPrefix, selectedFolderPath, allSelectedRead, allSelectedUnread, selectionToolbarState, onCheckClick, selectDeselectMail, onCloseSelectionMode, onMarkAllMailsAsReadAction, onMarkAllMailsAsUnreadAction, onDeleteMails, finalMoveMails, finalMarkAsSpam, finalShowSenderDetails, onReplyTo, onForwardTo, onReplyToAll, finalFocusRequester, changed, changed1, defaults, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * DisposableEffect body. It registers an observer that copies each lifecycle event into
     * mutableState. It returns an ObserverRemovalEffect built from the same lifecycle and
     * observer.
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
     * Keeps only the most recent event, and each call overwrites the last. The owner is checked
     * but otherwise ignored.
     */
    public static final void onLifecycleEvent(MutableState mutableState, LifecycleOwner owner, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(owner, "<unused var>");
        Intrinsics.checkNotNullParameter(event, "event");
        mutableState.setValue(event);
    }

    /**
     * No-op text callback. It checks its argument and returns without side effects.
     */
    public static final Unit ignoreText(String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }

    /**
     * No-op callback. The text is checked, and the flag is ignored.
     */
    public static final Unit ignoreTextChange(String str, boolean z4) {
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for selectionTopBar. It sets bit 0 of the first changed word so the stored
     * defaults are reused.
     */
    public static final Unit renderSelectionTopBar(boolean withPrefix, String selectedFolderPath, boolean allSelectedRead, boolean allSelectedUnread, SelectionToolbarState selectionToolbarState, Function0<Unit> onCheckClick, Function1<? super Boolean, Unit> selectDeselectMail, Function0<Unit> onCloseSelectionMode, Function0<Unit> onMarkAllMailsAsReadAction, Function0<Unit> onMarkAllMailsAsUnreadAction, Function0<Unit> onDeleteMails, Function0<Unit> onMoveMails, Function0<Unit> onMarkAsSpam, Function0<Unit> onShowSenderDetails, Function0<Unit> onReplyTo, Function0<Unit> onForwardTo, Function0<Unit> onReplyToAll, FocusRequester focusRequester, int changed, int changed1, int defaults, Composer composer, int recomposeChanged) {
        selectionTopBar(withPrefix, selectedFolderPath, allSelectedRead, allSelectedUnread, selectionToolbarState, onCheckClick, selectDeselectMail, onCloseSelectionMode, onMarkAllMailsAsReadAction, onMarkAllMailsAsUnreadAction, onDeleteMails, onMoveMails, onMarkAsSpam, onShowSenderDetails, onReplyTo, onForwardTo, onReplyToAll, focusRequester, composer, ChangedFlags.updateChangedFlags(changed | 1), ChangedFlags.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * The first press clears the selection by passing false. Only when nothing is selected does it
     * close selection mode, so a second press closes it.
     */
    public static final Unit onUnselectAllClick(SelectionToolbarState selectionToolbarState, Function1 selectDeselectMail, Function0 onCloseSelectionMode) {
        if (selectionToolbarState.hasSelection()) {
            selectDeselectMail.invoke(Boolean.FALSE);
        } else {
            onCloseSelectionMode.invoke();
        }
        return Unit.INSTANCE;
    }

    /**
     * Passing true asks the caller to select every mail.
     */
    public static final Unit onSelectAllClick(Function1 selectDeselectMail) {
        selectDeselectMail.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
