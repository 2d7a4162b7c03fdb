/*
 * Builds the mail-list selection top bar in Jetpack Compose. MailListSelectionTopBarContent reads
 * the folder path, selection flags and toolbar state from MailboxUIState and the view model's
 * MailListViewModel. It wraps each toolbar action in a callback cached in the composer and passes
 * them all to MailListScreenKt.MailSelectionTopBar. Most callbacks forward to a static helper here
 * that calls one MailListViewModel method. The reply, forward and reply-all helpers instead find
 * the single selected mail and call the navigation function. updateMailListSelectionTopBar re-runs
 * the content function with the same arguments.
 */
package app.ui.selection;

import app.loadstate.MailAction;
import app.mail.list.MailListScreenKt;
import app.mail.list2.MailboxUIState;
import app.mail.list2.SelectionToolbarState;
import app.mail.model.UiModel;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import mail.mailbox.MailListViewModel;
import mail.mailbox.MailboxViewModel2;

public abstract class MailListSelectionTopBarKt {


    /**
     * Restart entry. Re-runs MailListSelectionTopBarContent on the given composer with the same
     * state, view model, navigation function, flag and defaultFlags, passing i with bit 0 set
     * through RecomposeScopeImplKt.a. It returns Unit so it can serve as the Function2 body
     * registered at the end of the content function.
     */
    public static final Unit updateMailListSelectionTopBar(MailboxUIState mailboxUIState, MailboxViewModel2 mailboxViewModel2, Function4 function4, boolean toolbarFlag, int i, int defaultFlags, Composer composer, int i2) {
        MailListSelectionTopBarContent(mailboxUIState, mailboxViewModel2, function4, toolbarFlag, composer, RecomposeScopeImplKt.a(i | 1), defaultFlags);
        return Unit.INSTANCE;
    }

    /**
     * changed packs one slot per parameter: uiState uses the bits of 6, viewModel 48,
     * navigateToComposeMail 384 and toolbarFlag 3072. Bits 1, 2, 4 and 8 of defaultFlags mark the
     * same four parameters as defaulted.
     */
    public static final void MailListSelectionTopBarContent(final MailboxUIState uiState, final MailboxViewModel2 viewModel, final Function4<? super AccountId, ? super String, ? super MailAction, ? super Function0<Unit>, Unit> navigateToComposeMail, boolean toolbarFlag, Composer composer, final int i, final int defaultFlags) {
        // All later calls go through the composer returned for key -1957876143, the same key later
        // passed to ComposerKt.Q.
        Composer restartedComposer = composer.h(-1957876143);
        int changed = i;
        // A defaulted parameter gets both slot bits (6) at once. Otherwise, only when the caller
        // left the slot empty in i, the check on uiState picks 4 if true or 2 if false.
        if ((defaultFlags & 1) != 0) {
            changed |= 6;
        } else if ((i & 6) == 0) {
            changed |= restartedComposer.C(uiState) ? 4 : 2;
        }
        if ((defaultFlags & 2) != 0) {
            changed |= 48;
        } else if ((i & 48) == 0) {
            changed |= restartedComposer.C(viewModel) ? 32 : 16;
        }
        if ((defaultFlags & 4) != 0) {
            changed |= 384;
        } else if ((i & 384) == 0) {
            changed |= restartedComposer.C(navigateToComposeMail) ? 256 : 128;
        }
        // toolbarFlag's slot follows the same rule: 3072 when defaulted, else 2048 or 1024 from
        // the boolean check.
        if ((defaultFlags & 8) != 0) {
            changed |= 3072;
        } else if ((i & 3072) == 0) {
            changed |= restartedComposer.a(toolbarFlag) ? 2048 : 1024;
        }
        // Mask 1171 tests bit 0 plus the low bit of each slot (2, 16, 128, 1024), so equality with
        // 1170 needs bit 0 clear and all four low bits set. Example: i = 0, defaultFlags = 0 and
        // four false checks give changed = 1170, so the J branch is taken if i() is also true. A
        // true check on uiState gives 1172, which masks to 1168, and the body runs.
        if ((changed & 1171) == 1170 && restartedComposer.i()) {
            restartedComposer.J();
        } else {
            // A defaulted toolbarFlag (bit 8) resolves to false before it is used or captured for
            // the restart lambda.
            toolbarFlag = (defaultFlags & 8) != 0 ? false : toolbarFlag;
            if (ComposerKt.H()) {
                ComposerKt.Q(-1957876143, changed, -1, "de.meldalio.mail.ui.mail.mailbox.compose.topbar.MailListSelectionTopBar (MailListSelectionTopBar.kt:15)");
            }
            // Display state is read afresh on each run of the body: the folder path and toolbar
            // state from uiState, and the all-selected and unread-selection flags from the
            // controller.
            String folderPath = uiState.getFolderListState().getSelectedFolderPath();
            boolean allSelected = viewModel.getMailListController().isAllSelected();
            boolean selectionUnread = viewModel.getMailListController().isSelectionUnread();
            SelectionToolbarState toolbarState = uiState.getMailListState().getSelectionToolbarState();
            // Each callback below follows one pattern between S(key) and M(). It reads the stored
            // value with A() and rebuilds the lambda only when a check on one of its captured
            // inputs returns true or the stored value equals Composer.Companion.a(). A rebuilt
            // lambda is stored with q().
            restartedComposer.S(1873957923);
            boolean invalid = restartedComposer.C(viewModel);
            Object cached = restartedComposer.A();
            if (invalid || cached == Composer.Companion.a()) {
                cached = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.clearSelectionFromCallback(viewModel);
                    }
                };

                restartedComposer.q(cached);
            }
            // Wired as clearAction; it clears the selection, exactly as closeAction does.
            Function0 clearAction = (Function0) cached;
            restartedComposer.M();
            restartedComposer.S(1873960585);
            boolean invalid2 = restartedComposer.C(viewModel);
            Object cached2 = restartedComposer.A();
            if (invalid2 || cached2 == Composer.Companion.a()) {
                // true selects all mails; false deselects all.
                cached2 = (Function1<Boolean, Unit>) selectAll -> MailListSelectionTopBarKt.setSelectAll(viewModel, selectAll);

                restartedComposer.q(cached2);
            }
            Function1 selectAllAction = (Function1) cached2;
            restartedComposer.M();
            restartedComposer.S(1873967331);
            boolean invalid3 = restartedComposer.C(viewModel);
            Object cached3 = restartedComposer.A();
            if (invalid3 || cached3 == Composer.Companion.a()) {
                cached3 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.clearSelectionFromTopBar(viewModel);
                    }
                };

                restartedComposer.q(cached3);
            }
            Function0 closeAction = (Function0) cached3;
            restartedComposer.M();
            restartedComposer.S(1873950659);
            boolean invalid4 = restartedComposer.C(viewModel);
            Object cached4 = restartedComposer.A();
            if (invalid4 || cached4 == Composer.Companion.a()) {
                cached4 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onArchiveSelected(viewModel);
                    }
                };

                restartedComposer.q(cached4);
            }
            // Named markReadAction and built from onArchiveSelected, which marks the selected
            // mails read.
            Function0 markReadAction = (Function0) cached4;
            restartedComposer.M();
            restartedComposer.S(1873954533);
            boolean invalid5 = restartedComposer.C(viewModel);
            Object cached5 = restartedComposer.A();
            if (invalid5 || cached5 == Composer.Companion.a()) {
                cached5 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onSelectAllSelected(viewModel);
                    }
                };

                restartedComposer.q(cached5);
            }
            // Built from onSelectAllSelected, which marks the selected mails unread.
            Function0 markUnreadAction = (Function0) cached5;
            restartedComposer.M();
            restartedComposer.S(1873969766);
            // The lambda captures uiState, so a new uiState must rebuild it; otherwise
            // onMarkAsRead would read the folder path from the old state.
            boolean invalid6 = restartedComposer.C(viewModel) | restartedComposer.C(uiState);
            Object cached6 = restartedComposer.A();
            if (invalid6 || cached6 == Composer.Companion.a()) {
                cached6 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onMarkAsRead(viewModel, uiState);
                    }
                };

                restartedComposer.q(cached6);
            }
            Function0 markAsReadAction = (Function0) cached6;
            restartedComposer.M();
            restartedComposer.S(1873974375);
            // Also rebuilt on uiState, because the move reads the folder path from the captured
            // state.
            boolean invalid7 = restartedComposer.C(viewModel) | restartedComposer.C(uiState);
            Object cached7 = restartedComposer.A();
            if (invalid7 || cached7 == Composer.Companion.a()) {
                cached7 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onMoveToFolder(viewModel, uiState);
                    }
                };

                restartedComposer.q(cached7);
            }
            Function0 moveAction = (Function0) cached7;
            restartedComposer.M();
            restartedComposer.S(1873978914);
            boolean invalid8 = restartedComposer.C(viewModel);
            Object cached8 = restartedComposer.A();
            if (invalid8 || cached8 == Composer.Companion.a()) {
                cached8 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onDeleteSelected(viewModel);
                    }
                };

                restartedComposer.q(cached8);
            }
            Function0 deleteAction = (Function0) cached8;
            restartedComposer.M();
            restartedComposer.S(1873982458);
            boolean invalid9 = restartedComposer.C(viewModel);
            Object cached9 = restartedComposer.A();
            if (invalid9 || cached9 == Composer.Companion.a()) {
                cached9 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onCancelSelection(viewModel);
                    }
                };

                restartedComposer.q(cached9);
            }
            Function0 cancelAction = (Function0) cached9;
            restartedComposer.M();
            restartedComposer.S(1873985689);
            // 896 masks the navigation function's slot. The value 256 appears when its check
            // returned true (or when the caller passed it in i); a defaulted slot (384) or a false
            // check (128) does not on its own force the reply callbacks to be rebuilt.
            int navigateBits = changed & 896;
            boolean invalidReply = (navigateBits == 256) | restartedComposer.C(uiState) | restartedComposer.C(viewModel);
            Object cached10 = restartedComposer.A();
            if (invalidReply || cached10 == Composer.Companion.a()) {
                cached10 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onReply(navigateToComposeMail, uiState, viewModel);
                    }
                };

                restartedComposer.q(cached10);
            }
            Function0 replyAction = (Function0) cached10;
            restartedComposer.M();
            restartedComposer.S(1873996891);
            boolean invalidForward = (navigateBits == 256) | restartedComposer.C(uiState) | restartedComposer.C(viewModel);
            Object cached11 = restartedComposer.A();
            if (invalidForward || cached11 == Composer.Companion.a()) {
                cached11 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onForward(navigateToComposeMail, uiState, viewModel);
                    }
                };

                restartedComposer.q(cached11);
            }
            Function0 forwardAction = (Function0) cached11;
            restartedComposer.M();
            restartedComposer.S(1874008189);
            boolean invalidReplyAll = restartedComposer.C(uiState) | (navigateBits == 256) | restartedComposer.C(viewModel);
            Object cached12 = restartedComposer.A();
            if (invalidReplyAll || cached12 == Composer.Companion.a()) {
                cached12 = new Function0() {
                    @Override
                    public final Object invoke() {
                        return MailListSelectionTopBarKt.onReplyAll(navigateToComposeMail, uiState, viewModel);
                    }
                };

                restartedComposer.q(cached12);
            }
            Function0 replyAllAction = (Function0) cached12;
            restartedComposer.M();
            // The second int moves toolbarFlag's slot (bits 10–12 of changed) to bits 25–27 with a
            // shift of 15 and mask 0xe000000; for example, a slot value of 2048 becomes 67108864.
            // The first two booleans are fixed at false and true.
            MailListScreenKt.MailSelectionTopBar(false, true, folderPath, allSelected, selectionUnread, toolbarState, clearAction, selectAllAction, closeAction, markReadAction, markUnreadAction, markAsReadAction, moveAction, deleteAction, cancelAction, replyAction, forwardAction, replyAllAction, toolbarFlag, restartedComposer, 54, (changed << 15) & 0xe000000, 0);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // Runs whether or not the body ran. When the composer returns a scope, it gets a lambda
        // that calls updateMailListSelectionTopBar with the original i and defaultFlags.
        ScopeUpdateScope scopeUpdateScope = restartedComposer.k();
        if (scopeUpdateScope != null) {
            // Copied into a final local so the lambda can capture the resolved value of the
            // reassigned parameter.
            final boolean flag = toolbarFlag;
            scopeUpdateScope.a((Function2<Composer, Integer, Unit>) (nextComposer, changed3) -> MailListSelectionTopBarKt.updateMailListSelectionTopBar(uiState, viewModel, navigateToComposeMail, flag, i, defaultFlags, nextComposer, changed3));
        }
    }

    /**
     * Backs selectAllAction: true calls selectAll on the controller, false calls deselectAll.
     */
    public static final Unit setSelectAll(MailboxViewModel2 mailboxViewModel2, boolean selected) {
        if (selected) {
            mailboxViewModel2.getMailListController().selectAll();
        } else {
            mailboxViewModel2.getMailListController().deselectAll();
        }
        return Unit.INSTANCE;
    }

    /**
     * Backs closeAction; same effect as clearSelectionFromCallback, which backs clearAction.
     */
    public static final Unit clearSelectionFromTopBar(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Marks the selected mails read through the controller; backs markReadAction.
     */
    public static final Unit onArchiveSelected(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().markSelectedMailsRead();
        return Unit.INSTANCE;
    }

    /**
     * Marks the selected mails unread; backs markUnreadAction.
     */
    public static final Unit onSelectAllSelected(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().markSelectedMailsUnread();
        return Unit.INSTANCE;
    }

    public static final Unit clearSelectionFromCallback(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Backs markAsReadAction. It passes the selected folder path and false to the controller's
     * static updateSelectedMails. The path is read when the callback runs, not when the callback
     * is built.
     */
    public static final Unit onMarkAsRead(MailboxViewModel2 mailboxViewModel2, MailboxUIState mailboxUIState) {
        MailListViewModel mailListController = mailboxViewModel2.getMailListController();
        MailListViewModel.updateSelectedMails(mailListController, mailboxUIState.getFolderListState().getSelectedFolderPath(), false, 2, null);
        return Unit.INSTANCE;
    }

    /**
     * Calls moveSelectedMails with null first and the selected folder path second.
     */
    public static final Unit onMoveToFolder(MailboxViewModel2 mailboxViewModel2, MailboxUIState uiState) {
        mailboxViewModel2.getMailListController().moveSelectedMails(null, uiState.getFolderListState().getSelectedFolderPath());
        return Unit.INSTANCE;
    }

    /**
     * Backs deleteAction through the controller's static deleteSelectedMails, with null, null and
     * false as the leading arguments.
     */
    public static final Unit onDeleteSelected(MailboxViewModel2 mailboxViewModel2) {
        MailListViewModel.deleteSelectedMails(mailboxViewModel2.getMailListController(), null, null, false, 7, null);
        return Unit.INSTANCE;
    }

    /**
     * Backs cancelAction by ending selection mode on the controller.
     */
    public static final Unit onCancelSelection(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().exitSelectionMode();
        return Unit.INSTANCE;
    }

    /**
     * Backs replyAction. It takes the selected account's id and the id of the one selected mail,
     * then calls the navigation function with MailAction.REPLY and a callback that clears the
     * selection.
     */
    public static final Unit onReply(Function4 function4, MailboxUIState mailboxUIState, MailboxViewModel2 mailboxViewModel2) {
        AccountId accountId = mailboxUIState.getSelectedAccount().getAccountId();
        List<UiModel> mails = mailboxUIState.getMailListState().getMails();
        String id = null;
        // A null mail list leaves id null, and the navigation function is still called.
        if (mails != null) {
            // the only selected mail, or null when none or several are selected
            Iterator it = mails.iterator();
            boolean found = false;
            Object single = null;
            // Trace with mails [A, B, C] where only B is selected: A is skipped, B sets found and
            // single, and when the iterator runs out found is true, so the loop breaks and keeps
            // B. If C were also selected, reaching it with found already true falls through to
            // single = null.
            while (true) {
                if (it.hasNext()) {
                    Object candidate = it.next();
                    if (!((UiModel) candidate).isSelected()) {
                        continue;
                    }
                    if (!found) {
                        found = true;
                        single = candidate;
                        continue;
                    }
                } else if (found) {
                    break;
                }
                // Reached on a second selected mail, or at the end when no mail was selected; both
                // cases give null.
                single = null;
                break;
            }
            UiModel uiMail = (UiModel) single;
            if (uiMail != null) {
                id = uiMail.getId();
            }
        }
        // id may be null here. The selection is cleared only if the navigation function runs the
        // lambda it is given.
        function4.invoke(accountId, id, MailAction.REPLY, (Function0<Unit>) (() -> {
            return MailListSelectionTopBarKt.clearAfterReply(mailboxViewModel2);
        }));
        return Unit.INSTANCE;
    }

    public static final Unit clearAfterReply(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Same lookup as onReply, but sends MailAction.FORWARD with clearAfterForward as the callback.
     */
    public static final Unit onForward(Function4 function4, MailboxUIState mailboxUIState, MailboxViewModel2 mailboxViewModel2) {
        AccountId accountId = mailboxUIState.getSelectedAccount().getAccountId();
        List<UiModel> mails = mailboxUIState.getMailListState().getMails();
        String id = null;
        if (mails != null) {
            // the only selected mail, or null when none or several are selected
            Iterator it = mails.iterator();
            boolean found = false;
            Object single = null;
            while (true) {
                if (it.hasNext()) {
                    Object candidate = it.next();
                    if (!((UiModel) candidate).isSelected()) {
                        continue;
                    }
                    if (!found) {
                        found = true;
                        single = candidate;
                        continue;
                    }
                } else if (found) {
                    break;
                }
                single = null;
                break;
            }
            UiModel uiMail = (UiModel) single;
            if (uiMail != null) {
                id = uiMail.getId();
            }
        }
        function4.invoke(accountId, id, MailAction.FORWARD, (Function0<Unit>) (() -> {
            return MailListSelectionTopBarKt.clearAfterForward(mailboxViewModel2);
        }));
        return Unit.INSTANCE;
    }

    public static final Unit clearAfterForward(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }

    /**
     * Same lookup as onReply, but sends MailAction.REPLY_ALL with clearAfterReplyAll as the
     * callback.
     */
    public static final Unit onReplyAll(Function4 function4, MailboxUIState mailboxUIState, MailboxViewModel2 mailboxViewModel2) {
        AccountId accountId = mailboxUIState.getSelectedAccount().getAccountId();
        List<UiModel> mails = mailboxUIState.getMailListState().getMails();
        String id = null;
        if (mails != null) {
            // the only selected mail, or null when none or several are selected
            Iterator it = mails.iterator();
            boolean found = false;
            Object single = null;
            while (true) {
                if (it.hasNext()) {
                    Object candidate = it.next();
                    if (!((UiModel) candidate).isSelected()) {
                        continue;
                    }
                    if (!found) {
                        found = true;
                        single = candidate;
                        continue;
                    }
                } else if (found) {
                    break;
                }
                single = null;
                break;
            }
            UiModel uiMail = (UiModel) single;
            if (uiMail != null) {
                id = uiMail.getId();
            }
        }
        function4.invoke(accountId, id, MailAction.REPLY_ALL, (Function0<Unit>) (() -> {
            return MailListSelectionTopBarKt.clearAfterReplyAll(mailboxViewModel2);
        }));
        return Unit.INSTANCE;
    }

    /**
     * Clears the selection once the navigation function calls back.
     */
    public static final Unit clearAfterReplyAll(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().clearSelection();
        return Unit.INSTANCE;
    }



}
