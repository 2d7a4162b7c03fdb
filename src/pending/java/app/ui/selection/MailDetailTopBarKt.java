/*
 * Builds the top app bar shown over a mail's detail view as a Compose composable. MailDetailTopBar
 * reads the selected mail, the mail list and the folder state from uiState. It turns each user
 * action into a remembered lambda that calls the view model's list or detail controller or a
 * navigation callback, and asks MailDetailKt.getMenuList for the action list. That list is swapped
 * for Select and Select All while searching a selectable folder, or for an empty list when the
 * mail list is empty. The title shows a one-based position when an index and count are given, and
 * recompose is the restart entry that re-runs the composable with the same arguments.
 */
package app.ui.selection;

import app.mail.detail.MailDetailKt;

import app.uicommon.composable.AppBarAction;
import app.uicommon.composable.TopAppBarKt;

import app.mail.model.UiModel;

import app.mail.list2.MailboxUIState;

import app.resources.StringIds;

import res.StringResources_androidKt;

import app.loadstate.MailAction;

import search.MailFlow;
import search.SearchBarState;

import androidx.compose.ui.focus.FocusRequester;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;

import mail.mailbox.MailboxViewModel;
import mail.mailbox.MailboxViewModel2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Holds only static functions with no fields; every piece of state reaches the composable and its
 * handlers through parameters.
 */
public abstract class MailDetailTopBarKt {
    /**
     * Opens the composer for a reply-all to the mail selected in the detail state; the String
     * argument is not used. With no selection the navigation callback receives a null mail id. The
     * last argument is a callback that, when called, finishes the mail list controller.
     */
    public static final Unit onReplyAll(Function4 navigateToComposeMail, MailboxUIState uiState, MailboxViewModel2 viewModel, String it) {
        AccountId accountId = uiState.getSelectedAccount().getAccountId();
        UiModel.MailUiModel selectedMail = uiState.getMailDetailState().getSelectedMail();
        navigateToComposeMail.invoke(accountId, selectedMail != null ? selectedMail.getId() : null, MailAction.REPLY_ALL, (Function0<Unit>) () -> onReplyAllStarted(viewModel));
        return Unit.INSTANCE;
    }

    /**
     * Callback handed to the compose navigation for reply-all; it has the same effect as
     * onForwardStarted.
     */
    public static final Unit onReplyAllStarted(MailboxViewModel2 viewModel) {
        viewModel.getMailListController().finish();
        return Unit.INSTANCE;
    }

    /**
     * Same flow as onReplyAll but passes MailAction.FORWARD; the String argument is likewise
     * unused and a missing selection yields a null id.
     */
    public static final Unit onForward(Function4 navigateToComposeMail, MailboxUIState uiState, MailboxViewModel2 viewModel, String it) {
        AccountId accountId = uiState.getSelectedAccount().getAccountId();
        UiModel.MailUiModel selectedMail = uiState.getMailDetailState().getSelectedMail();
        navigateToComposeMail.invoke(accountId, selectedMail != null ? selectedMail.getId() : null, MailAction.FORWARD, (Function0<Unit>) () -> onForwardStarted(viewModel));
        return Unit.INSTANCE;
    }

    public static final Unit onForwardStarted(MailboxViewModel2 viewModel) {
        viewModel.getMailListController().finish();
        return Unit.INSTANCE;
    }

    /**
     * Reacts only to MailFlow.Open by navigating to the list search for the selected account and
     * folder; every other status is ignored.
     */
    public static final Unit onSearchStatusChanged(Function2 navigateToMailListSearch, MailboxUIState uiState, MailFlow searchStatus) {
        if (searchStatus == MailFlow.Open) {
            navigateToMailListSearch.invoke(uiState.getSelectedAccount().getAccountId(), uiState.getFolderListState().getSelectedFolderId());
        }
        return Unit.INSTANCE;
    }

    /**
     * Pairs the selected account id with the String the menu passes in and hands both to
     * printMail.
     */
    public static final Unit onPrint(Function2 printMail, MailboxUIState uiState, String it) {
        printMail.invoke(uiState.getSelectedAccount().getAccountId(), it);
        return Unit.INSTANCE;
    }

    /**
     * Searches through the detail controller with the given text. The mask 6 marks the second and
     * third parameters as defaulted, so the false and null placeholders give way to the callee's
     * defaults.
     */
    public static final Unit onSearch(MailboxViewModel2 viewModel, String it) {
        MailboxViewModel.search$default(viewModel.getMailDetailController(), it, false, null, 6, null);
        return Unit.INSTANCE;
    }

    /**
     * Handler for the Select bar action; it clears the list controller's selection.
     */
    public static final Unit onSelect(MailboxViewModel2 viewModel) {
        viewModel.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Clears the current selection before asking the list controller to select all.
     */
    public static final Unit onSelectAll(MailboxViewModel2 viewModel) {
        viewModel.getMailListController().clearSelection();
        viewModel.getMailListController().selectAll();
        return Unit.INSTANCE;
    }

    /**
     * Restart body registered through updateScope. OR-ing 1 into changed sets the force bit, which
     * keeps the rerun from skipping the whole body and lets the defaults block reuse the arguments
     * captured at the end of the previous run instead of computing defaults again.
     */
    public static final Unit recompose(MailboxViewModel2 viewModel, MailboxUIState uiState, Function0 onNavigateBack, boolean isSearching, Function4 navigateToComposeMail, Function2 navigateToMailListSearch,
            Function2 printMail, Integer currentIndex, Integer totalCount, Function0 onSaveAllAttachments, FocusRequester focusRequester, int changed, int changed1, int defaults,
            Composer composer, int force) {
        MailDetailTopBar(viewModel, uiState, onNavigateBack, isSearching, navigateToComposeMail, navigateToMailListSearch, printMail, currentIndex, totalCount, onSaveAllAttachments, focusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Returns its argument unchanged; the flagged provider calls it so the menu reads the value
     * captured when that lambda was last remembered.
     */
    public static final boolean flaggedState(boolean flagged) {
        return flagged;
    }

    /**
     * True only when a mail is selected and its list-unsubscribe value is non-null; with no
     * selection it returns false.
     */
    public static final boolean hasListUnsubscribe(MailboxUIState uiState) {
        UiModel.MailUiModel selectedMail = uiState.getMailDetailState().getSelectedMail();
        return (selectedMail != null ? selectedMail.getListUnsubscribe() : null) != null;
    }

    /**
     * Returns its argument unchanged; the online provider reads the value captured when it was
     * last remembered.
     */
    public static final boolean onlineState(boolean online) {
        return online;
    }

    /**
     * Compose calling convention: changed and changed1 carry a three-bit slot per parameter
     * telling whether the caller already knows an argument changed, bit 0 of changed is the force
     * flag, and defaults has one bit per parameter the caller omitted. The body folds these into
     * dirty and dirty1, then either skips or computes every value and emits TopAppBar, and finally
     * registers recompose for restarts.
     */
    public static final void MailDetailTopBar(final MailboxViewModel2 viewModel, final MailboxUIState uiState, Function0<Unit> onNavigateBack, final boolean isSearching, final Function4<? super AccountId, ? super String, ? super MailAction, ? super Function0<Unit>, Unit> navigateToComposeMail, final Function2<? super AccountId, ? super String, Unit> navigateToMailListSearch, final Function2<? super AccountId, ? super String, Unit> printMail, Integer currentIndex, Integer totalCount, final Function0<Unit> onSaveAllAttachments, FocusRequester focusRequester, Composer composer, final int changed, final int changed1, final int defaults) {
        int dirty = changed;
        // The group key stays the same on every call, so the runtime matches this group's slots
        // with those of the previous composition.
        Composer restartComposer = composer.startRestartGroup(938387655);
        // Each of the first ten parameters fills a slot in dirty: a defaulted one is marked static
        // (6), an unknown one is compared with the slot table, giving 4 when it differs and 2 when
        // it is the same, and a slot the caller already set is kept. viewModel sits in bits 1 to 3
        // and uiState in bits 4 to 6, so a differing unknown uiState adds 32, that is 4 shifted
        // left by 3.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(viewModel) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedInstance(uiState) ? 32 : 16;
        }
        // backDefault is kept because the default, a null back action, is only applied inside the
        // defaults block below.
        int backDefault = defaults & 4;
        Function0 backAction = onNavigateBack;
        if (backDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changedInstance(onNavigateBack) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= restartComposer.changed(isSearching) ? 2048 : 1024;
        }
        if ((defaults & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changedInstance(navigateToComposeMail) ? 16384 : 8192;
        }
        if ((defaults & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changedInstance(navigateToMailListSearch) ? 131072 : 65536;
        }
        if ((defaults & 0x40) != 0) {
            dirty |= 1572864;
        } else if ((0x180000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(printMail) ? 1048576 : 524288;
        }
        // indexDefault and countDefault are kept for the same reason; both defaults are null.
        int indexDefault = defaults & 0x80;
        if (indexDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(currentIndex) ? 8388608 : 4194304;
        }
        int countDefault = defaults & 0x100;
        if (countDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changed(totalCount) ? 67108864 : 33554432;
        }
        if ((defaults & 0x200) != 0) {
            dirty |= 805306368;
        } else if ((0x30000000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(onSaveAllAttachments) ? 536870912 : 268435456;
        }
        int dirty1;
        FocusRequester requester = focusRequester;
        // focusRequester is the eleventh parameter, so its slot lives in bits 1 to 3 of changed1.
        // When it is defaulted the slot is set to 2 here, and it is cleared again once the real
        // value is settled below.
        if ((changed1 & 6) == 0) {
            int requesterFlag;
            if ((defaults & 0x400) == 0) {
                requesterFlag = restartComposer.changed(focusRequester) ? 4 : 2;
            } else {
                requesterFlag = 2;
            }
            dirty1 = changed1 | requesterFlag;
        } else {
            dirty1 = changed1;
        }
        Integer index;
        Integer count;
        // The mask picks bit 0 and the bit worth 2 in each of the ten slots, and 306783378 is
        // 0x12492492, so the test holds only when the force bit is clear and every slot reads same
        // or static. With dirty1 also reading same and the composer allowing it, the body is
        // skipped and the incoming arguments go unchanged into the restart lambda.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 3) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
            index = currentIndex;
            count = totalCount;
        } else {
            // On a forced rerun with valid defaults the values captured on the last run are
            // reused; otherwise omitted parameters receive their defaults.
            restartComposer.startDefaults();
            // Reached through recompose, which sets bit 0; index, count and requester already hold
            // the values settled on the earlier run. A defaulted requester's slot is cleared to 0
            // so later consumers compare it rather than rely on the earlier flag.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x400) != 0) {
                    dirty1 &= ~0xe;
                }
                index = currentIndex;
                count = totalCount;
            } else {
                // Defaults: no back action, no index or count, and a fresh FocusRequester, which
                // the restart lambda then carries so later restarts keep the same instance.
                if (backDefault != 0) {
                    backAction = null;
                }
                index = indexDefault != 0 ? null : currentIndex;
                count = countDefault != 0 ? null : totalCount;
                if ((defaults & 0x400) != 0) {
                    requester = new FocusRequester();
                    dirty1 &= ~0xe;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(938387655, dirty, dirty1,
                        "de.meldalio.mail.ui.mail.mailbox.compose.topbar.MailDetailTopBar (MailDetailTopBar.kt:35)");
            }
            // Both labels are resolved on every run that is not skipped, because the Select
            // actions below need them whenever the action list is rebuilt.
            String selectLabel = StringResources_androidKt.stringResource(StringIds.selectActionLabel, restartComposer, 0);
            String selectAllLabel = StringResources_androidKt.stringResource(StringIds.selectAllActionLabel, restartComposer, 0);
            UiModel.MailUiModel selectedMail = uiState.getMailDetailState().getSelectedMail();
            // flagged comes from the list entry matching the selected mail, not from the selected
            // mail itself, and falls back to false when there is no selection, no items or no
            // usable match.
            boolean flagged;
            if (selectedMail != null) {
                List items = uiState.getMailListState().getItems();
                Boolean flag;
                if (items != null) {
                    // Only entries of type MailUiModel take part; other list items are dropped
                    // before the id comparison.
                    List mails = CollectionsKt.filterIsInstance(items, UiModel.MailUiModel.class);
                    if (mails != null) {
                        // Only a single list entry with the selected id counts; several matches give null
                        Iterator iterator = mails.iterator();
                        boolean found = false;
                        UiModel.MailUiModel match = null;
                        while (iterator.hasNext()) {
                            UiModel.MailUiModel candidate = (UiModel.MailUiModel) iterator.next();
                            if (!Objects.equals(candidate.getId(), selectedMail.getId())) {
                                continue;
                            }
                            // Example: with entries whose ids are a, b and a and the selected id
                            // a, the first a is stored, the second resets match to null and ends
                            // the loop, so flagged becomes false.
                            if (found) {
                                match = null;
                                break;
                            }
                            match = candidate;
                            found = true;
                        }
                        if (match != null) {
                            flag = match.isFlagged();
                        } else {
                            flag = null;
                        }
                    } else {
                        flag = null;
                    }
                } else {
                    flag = null;
                }
                if (flag != null) {
                    flagged = flag;
                } else {
                    flagged = false;
                }
            } else {
                flagged = false;
            }
            final boolean online = uiState.getMailDetailState().isOnline();
            UiModel.MailUiModel selectedMail2 = uiState.getMailDetailState().getSelectedMail();
            String id;
            // id falls back to an empty string when there is no selection or the selected mail has
            // no id, so getMenuList always receives a non-null id.
            if (selectedMail2 == null || (id = selectedMail2.getId()) == null) {
                id = "";
            }
            UiModel.MailUiModel selectedMail3 = uiState.getMailDetailState().getSelectedMail();
            boolean isMoreThanOneRecipient = selectedMail3 != null && selectedMail3.isMoreThanOneRecipient();
            boolean hasSelectedMail = uiState.getMailDetailState().getSelectedMail() != null;
            UiModel.MailUiModel selectedMail4 = uiState.getMailDetailState().getSelectedMail();
            boolean hasAttachments = selectedMail4 != null && selectedMail4.hasAttachments();
            String selectedFolderId = uiState.getFolderListState().getSelectedFolderId();
            // Each replace group wraps code that runs conditionally or remembers a value, so every
            // remembered slot stays aligned with the same call across runs.
            restartComposer.startReplaceGroup(-1670997201);
            SearchBarState searchBarState;
            if (isSearching) {
                restartComposer.startReplaceGroup(-1670993936);
                // The comparison holds when the navigateToMailListSearch slot (bits 16 to 18)
                // reads 4, that is 4 shifted left by 15, meaning the callback changed; the lambda
                // is then rebuilt, as it is when uiState is a different instance.
                boolean searchInvalid = (dirty & 0x70000) == 131072 | restartComposer.changedInstance(uiState);
                Object rememberedSearch = restartComposer.rememberedValue();
                if (searchInvalid || rememberedSearch == Composer.Companion.getEmpty()) {
                    rememberedSearch = (Function1<MailFlow, Unit>) status -> onSearchStatusChanged(navigateToMailListSearch, uiState, status);
                    restartComposer.updateRememberedValue(rememberedSearch);
                }
                Function1 onSearchStatus = (Function1) rememberedSearch;
                restartComposer.endReplaceGroup();
                // The last argument is the default mask: 115 leaves only the third and fourth
                // parameters explicit, so just the status callback and true are passed, while 127
                // below lets every parameter take its default.
                searchBarState = new SearchBarState(null, null, onSearchStatus, true, null, null, null, 115, null);
            } else {
                searchBarState = new SearchBarState(null, null, null, false, null, null, null, 127, null);
            }
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671058834);
            // The flagged and online providers are rebuilt only when their boolean changes and
            // return the value captured then; the unsubscribe provider is rebuilt with uiState and
            // reads it on each call.
            boolean flaggedChanged = restartComposer.changed(flagged);
            Object rememberedFlagged = restartComposer.rememberedValue();
            if (flaggedChanged || rememberedFlagged == Composer.Companion.getEmpty()) {
                final boolean flaggedValue = flagged;
                rememberedFlagged = (Function0<Boolean>) () -> flaggedState(flaggedValue);
                restartComposer.updateRememberedValue(rememberedFlagged);
            }
            Function0 flaggedProvider = (Function0) rememberedFlagged;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671056220);
            boolean unsubscribeInvalid = restartComposer.changedInstance(uiState);
            Object rememberedUnsubscribe = restartComposer.rememberedValue();
            if (unsubscribeInvalid || rememberedUnsubscribe == Composer.Companion.getEmpty()) {
                rememberedUnsubscribe = (Function0<Boolean>) () -> hasListUnsubscribe(uiState);
                restartComposer.updateRememberedValue(rememberedUnsubscribe);
            }
            Function0 unsubscribeProvider = (Function0) rememberedUnsubscribe;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671050361);
            boolean onlineChanged = restartComposer.changed(online);
            Object rememberedOnline = restartComposer.rememberedValue();
            if (onlineChanged || rememberedOnline == Composer.Companion.getEmpty()) {
                rememberedOnline = (Function0<Boolean>) () -> onlineState(online);
                restartComposer.updateRememberedValue(rememberedOnline);
            }
            Function0 onlineProvider = (Function0) rememberedOnline;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671040487);
            // Each action lambda below is cached the same way and rebuilt only when the view model
            // or uiState instance it closes over changes, so the menu receives the same lambda
            // between runs.
            boolean clearInvalid = restartComposer.changedInstance(viewModel);
            Object rememberedClear = restartComposer.rememberedValue();
            if (clearInvalid || rememberedClear == Composer.Companion.getEmpty()) {
                rememberedClear = (Function0<Unit>) () -> onClearSelection(viewModel);
                restartComposer.updateRememberedValue(rememberedClear);
            }
            Function0 clearSelectionAction = (Function0) rememberedClear;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671027018);
            boolean searchTextInvalid = restartComposer.changedInstance(viewModel);
            Object rememberedSearchText = restartComposer.rememberedValue();
            if (searchTextInvalid || rememberedSearchText == Composer.Companion.getEmpty()) {
                rememberedSearchText = (Function1<String, Unit>) text -> onSetSearchText(viewModel, text);
                restartComposer.updateRememberedValue(rememberedSearchText);
            }
            Function1 setSearchTextAction = (Function1) rememberedSearchText;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671037706);
            boolean moveInvalid = restartComposer.changedInstance(uiState) | restartComposer.changedInstance(viewModel);
            Object rememberedMove = restartComposer.rememberedValue();
            if (moveInvalid || rememberedMove == Composer.Companion.getEmpty()) {
                rememberedMove = (Function0<Unit>) () -> onMoveMail(uiState, viewModel);
                restartComposer.updateRememberedValue(rememberedMove);
            }
            Function0 moveMailAction = (Function0) rememberedMove;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671030106);
            boolean toggleInvalid = restartComposer.changedInstance(viewModel);
            Object rememberedToggle = restartComposer.rememberedValue();
            if (toggleInvalid || rememberedToggle == Composer.Companion.getEmpty()) {
                rememberedToggle = (Function0<Unit>) () -> onToggleDetailView(viewModel);
                restartComposer.updateRememberedValue(rememberedToggle);
            }
            Function0 toggleDetailAction = (Function0) rememberedToggle;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671024318);
            boolean menuInvalid = restartComposer.changedInstance(viewModel);
            Object rememberedMenu = restartComposer.rememberedValue();
            if (menuInvalid || rememberedMenu == Composer.Companion.getEmpty()) {
                rememberedMenu = (Function1<String, Unit>) text -> onMailMenuAction(viewModel, text);
                restartComposer.updateRememberedValue(rememberedMenu);
            }
            Function1 mailMenuAction = (Function1) rememberedMenu;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671021363);
            boolean flagInvalid = restartComposer.changedInstance(uiState) | restartComposer.changedInstance(viewModel);
            Object rememberedFlag = restartComposer.rememberedValue();
            if (flagInvalid || rememberedFlag == Composer.Companion.getEmpty()) {
                rememberedFlag = (Function0<Unit>) () -> onFlagMail(uiState, viewModel);
                restartComposer.updateRememberedValue(rememberedFlag);
            }
            Function0 flagMailAction = (Function0) rememberedFlag;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671013287);
            int composeMailBits = dirty & 0xe000;
            // composeMailBits equals 16384 when the navigateToComposeMail slot (bits 13 to 15)
            // reads 4, meaning changed; the reply-all and forward lambdas both close over it, so
            // both groups use this test.
            boolean replyAllInvalid = composeMailBits == 16384 | restartComposer.changedInstance(uiState) | restartComposer.changedInstance(viewModel);
            Object rememberedReplyAll = restartComposer.rememberedValue();
            if (replyAllInvalid || rememberedReplyAll == Composer.Companion.getEmpty()) {
                rememberedReplyAll = (Function1<String, Unit>) text -> onReplyAll(navigateToComposeMail, uiState, viewModel, text);
                restartComposer.updateRememberedValue(rememberedReplyAll);
            }
            Function1 replyAllAction = (Function1) rememberedReplyAll;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1671005641);
            boolean forwardInvalid = composeMailBits == 16384 | restartComposer.changedInstance(uiState) | restartComposer.changedInstance(viewModel);
            Object rememberedForward = restartComposer.rememberedValue();
            if (forwardInvalid || rememberedForward == Composer.Companion.getEmpty()) {
                rememberedForward = (Function1<String, Unit>) text -> onForward(navigateToComposeMail, uiState, viewModel, text);
                restartComposer.updateRememberedValue(rememberedForward);
            }
            Function1 forwardAction = (Function1) rememberedForward;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1670982118);
            // 1048576 is 4 shifted left by 18, the changed value in printMail's slot (bits 19 to
            // 21).
            boolean printInvalid = (dirty & 0x380000) == 1048576 | restartComposer.changedInstance(uiState);
            Object rememberedPrint = restartComposer.rememberedValue();
            if (printInvalid || rememberedPrint == Composer.Companion.getEmpty()) {
                rememberedPrint = (Function1<String, Unit>) text -> onPrint(printMail, uiState, text);
                restartComposer.updateRememberedValue(rememberedPrint);
            }
            Function1 printAction = (Function1) rememberedPrint;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1670978397);
            boolean searchActionInvalid = restartComposer.changedInstance(viewModel);
            Object rememberedSearchAction = restartComposer.rememberedValue();
            if (searchActionInvalid || rememberedSearchAction == Composer.Companion.getEmpty()) {
                rememberedSearchAction = (Function1<String, Unit>) text -> onSearch(viewModel, text);
                restartComposer.updateRememberedValue(rememberedSearchAction);
            }
            Function1 searchAction = (Function1) rememberedSearchAction;
            restartComposer.endReplaceGroup();
            // Only two slots are forwarded: dirty << 6 & 0x70000 moves isSearching from bits 10 to
            // 12 into bits 16 to 18, its sixth position in getMenuList, and dirty >> 12 & 0x70000
            // moves onSaveAllAttachments from bits 28 to 30 into bits 16 to 18 of the second word,
            // position fifteen counting from zero.
            SnapshotStateList menuList = MailDetailKt.getMenuList(id, isMoreThanOneRecipient, flaggedProvider, unsubscribeProvider, hasSelectedMail, isSearching, onlineProvider, hasAttachments,
                    selectedFolderId, clearSelectionAction, setSearchTextAction, moveMailAction, toggleDetailAction, mailMenuAction, flagMailAction, onSaveAllAttachments, replyAllAction,
                    forwardAction, printAction, searchAction, searchBarState, restartComposer, dirty << 6 & 0x70000, dirty >> 12 & 0x70000, 0, 0);
            UiModel.MailUiModel selectedMail5 = uiState.getMailDetailState().getSelectedMail();
            String selectedId = selectedMail5 != null ? selectedMail5.getId() : null;
            String selectedFolderId2 = uiState.getFolderListState().getSelectedFolderId();
            restartComposer.startReplaceGroup(-1670973097);
            // The remembered action list is rebuilt only when the selected id, folder id, flagged,
            // online, the search state or the list emptiness changes. Each call holds its own
            // slot, so dropping one shifts every slot read after it.
            boolean flaggedKeyChanged = restartComposer.changed(flagged);
            boolean barInvalid = restartComposer.changed(selectedId) | flaggedKeyChanged | restartComposer.changed(selectedFolderId2);
            barInvalid = restartComposer.changed(isSearching) | barInvalid;
            barInvalid = restartComposer.changed(online) | barInvalid;
            barInvalid = restartComposer.changed(uiState.getMailListState().isEmpty()) | barInvalid;
            Object rememberedBar = restartComposer.rememberedValue();
            if (barInvalid || rememberedBar == Composer.Companion.getEmpty()) {
                // An empty mail list gives an empty action list; a non-empty list in a selectable
                // folder while searching gives Select and Select All; any other case keeps the
                // list from getMenuList. Whichever list results becomes the remembered value.
                if (!uiState.getMailListState().isEmpty()) {
                    if (uiState.getSelectedFolder().isSelectable() && isSearching) {
                        List items = uiState.getMailListState().getItems();
                        // Each action is enabled only when the list has at least one item; null
                        // items count as empty.
                        boolean selectEnabled = items != null && !items.isEmpty();
                        // The mask 452 marks the third and the seventh to ninth constructor
                        // parameters as defaulted, so those null and false placeholders give way
                        // to AppBarAction's defaults.
                        AppBarAction selectAction = new AppBarAction(selectLabel, selectLabel, null, () -> onSelect(viewModel), true, selectEnabled, false, false, false,
                                "app_top_bar_action_select", 452, null);
                        List items2 = uiState.getMailListState().getItems();
                        boolean selectAllEnabled = items2 != null && !items2.isEmpty();
                        menuList = SnapshotStateKt.mutableStateListOf(new AppBarAction[]{selectAction,
                                new AppBarAction(selectAllLabel, selectAllLabel, null, () -> onSelectAll(viewModel), true, selectAllEnabled, false, false, false,
                                "app_top_bar_action_select_all", 452, null)});
                    }
                } else {
                    menuList = new SnapshotStateList();
                }
                restartComposer.updateRememberedValue(menuList);
                rememberedBar = menuList;
            }
            SnapshotStateList actions = (SnapshotStateList) rememberedBar;
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1670933088);
            String title;
            // Title and subtitle show the position one-based: index 0 with count 12 passes 1 and
            // 12 to the string resource. Both are empty while searching or when either value is
            // null.
            if (index != null && count != null && !isSearching) {
                title = StringResources_androidKt.stringResource(StringIds.mailPositionTitle, new Object[]{index.intValue() + 1, count}, restartComposer, 0);
            } else {
                title = "";
            }
            restartComposer.endReplaceGroup();
            restartComposer.startReplaceGroup(-1670924620);
            String subtitle = index != null && count != null && !isSearching
                    ? StringResources_androidKt.stringResource(StringIds.mailPositionSubtitle, new Object[]{Integer.valueOf(index.intValue() + 1), count}, restartComposer, 0) : "";
            restartComposer.endReplaceGroup();
            // dirty << 3 & 0x1c00 moves the onNavigateBack slot from bits 7 to 9 into bits 10 to
            // 12, TopAppBar's fourth parameter, and dirty1 << 12 & 0xe000 moves the requester slot
            // into bits 13 to 15 of the second word, its fifteenth parameter; 0x6000000 marks the
            // constant ninth argument as static.
            TopAppBarKt.TopAppBar(title, subtitle, null, backAction, false, null, null, null, false, actions, false, null, false, false, requester, null,
                    false, restartComposer, dirty << 3 & 0x1c00 | 0x6000000, dirty1 << 12 & 0xe000, 113908);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Values settled in the defaults block are copied into finals so the restart lambda
            // passes them back; with the force bit set the next run reuses them instead of, for
            // example, creating another FocusRequester.
            final Function0 finalBackAction = backAction;
            final Integer finalIndex = index;
            final Integer finalCount = count;
            final FocusRequester finalRequester = requester;
            scope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) -> recompose(viewModel, uiState, finalBackAction, isSearching, navigateToComposeMail, navigateToMailListSearch, printMail,
                    finalIndex, finalCount, onSaveAllAttachments, finalRequester, changed, changed1, defaults, nextComposer, force));
        }
    }

    /**
     * Clears the list controller's selection; used as the menu's clear-selection action.
     */
    public static final Unit onClearSelection(MailboxViewModel2 viewModel) {
        viewModel.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Sends text typed in the search bar to the list controller, unlike onSearch, which goes
     * through the detail controller.
     */
    public static final Unit onSetSearchText(MailboxViewModel2 viewModel, String it) {
        viewModel.getMailListController().setSearchText(it);
        return Unit.INSTANCE;
    }

    /**
     * Does nothing without a selected mail or id; otherwise asks the list controller to move it,
     * passing the selected folder id as the second argument.
     */
    public static final Unit onMoveMail(MailboxUIState uiState, MailboxViewModel2 viewModel) {
        UiModel.MailUiModel selectedMail = uiState.getMailDetailState().getSelectedMail();
        if (selectedMail != null) {
            String id = selectedMail.getId();
            if (id != null) {
                viewModel.getMailListController().moveMail(id, uiState.getFolderListState().getSelectedFolderId());
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Toggles the detail view through the detail controller; no uiState is read.
     */
    public static final Unit onToggleDetailView(MailboxViewModel2 viewModel) {
        viewModel.getMailDetailController().toggleDetailView();
        return Unit.INSTANCE;
    }

    /**
     * Passes the menu's String argument straight to the list controller's menu handler.
     */
    public static final Unit onMailMenuAction(MailboxViewModel2 viewModel, String it) {
        viewModel.getMailListController().handleMenuAction(it);
        return Unit.INSTANCE;
    }

    /**
     * Does nothing without a selected mail or id; otherwise asks the list controller to flag that
     * mail by id.
     */
    public static final Unit onFlagMail(MailboxUIState uiState, MailboxViewModel2 viewModel) {
        UiModel.MailUiModel selectedMail = uiState.getMailDetailState().getSelectedMail();
        if (selectedMail != null) {
            String id = selectedMail.getId();
            if (id != null) {
                viewModel.getMailListController().flagMail(id);
            }
        }
        return Unit.INSTANCE;
    }
}
