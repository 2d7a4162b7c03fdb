/*
 * Composes the outbox mail list's selection top bar. The selection toolbar state is read from the
 * mailbox UI state and passed, together with five remembered callbacks that drive the view model's
 * mail list controller, to MailListScreenKt.OutboxSelectionTopBar. Each callback is remembered per
 * view model instance, and the folder action also per UI state instance, so recompositions reuse
 * the same lambdas. A restart lambda re-enters with bit 0 of `changed` forced.
 */
package app.ui.selection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import app.mail.list.MailListScreenKt;

import app.mail.list2.MailboxUIState;
import app.mail.list2.SelectionToolbarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import mail.mailbox.MailListViewModel;
import mail.mailbox.MailboxViewModel2;

/**
 * Holds only static functions and is abstract, so it is never instantiated.
 */
public abstract class OutboxMailListSelectionTopBarKt {
    /**
     * mailboxUIState, mailboxViewModel2 and enabled use slots 0, 1 and 2 of `changed`. An omitted
     * `enabled` becomes false.
     */
    public static final void OutboxMailListSelectionTopBar(MailboxUIState mailboxUIState, MailboxViewModel2 mailboxViewModel2, boolean enabled, Composer composer, int changed, int defaults) {
        int dirty;
        Composer currentComposer = composer.startRestartGroup(-422618527);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (currentComposer.changedInstance(mailboxUIState) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= currentComposer.changedInstance(mailboxViewModel2) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            if (currentComposer.changed(enabled)) {
                dirty |= 256;
            } else {
                dirty |= 128;
            }
        }
        // 146 is 2+16+128, the "same" bit of each of the three slots, and the mask adds bit 0. A
        // restart, which sets bit 0, therefore always recomposes.
        if ((dirty & 147) != 146 || !currentComposer.getSkipping()) {
            if ((defaults & 4) != 0) {
                enabled = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-422618527, dirty, -1, "com.example.mail.ui.mail.mailbox.compose.topbar.OutboxMailListSelectionTopBar (OutboxMailListSelectionTopBar.kt:12)");
            }
            // Read on every composition rather than remembered, so the bar always shows the
            // current selection state.
            SelectionToolbarState selectionToolbarState = mailboxUIState.getMailListState().getSelectionToolbarState();
            currentComposer.startReplaceGroup(-489282612);
            // Instance comparison is used, so a new view model yields a new lambda bound to it.
            boolean selectAllInvalid = currentComposer.changedInstance(mailboxViewModel2);
            Object onSelectAllChanged = currentComposer.rememberedValue();
            if (selectAllInvalid || onSelectAllChanged == Composer.Companion.getEmpty()) {
                onSelectAllChanged = (Function1<Boolean, Unit>) checked -> OutboxMailListSelectionTopBar$lambda$5$lambda$0(mailboxViewModel2, checked);
                currentComposer.updateRememberedValue(onSelectAllChanged);
            }
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(-489277850);
            boolean exitInvalid = currentComposer.changedInstance(mailboxViewModel2);
            Object onExitSelection = currentComposer.rememberedValue();
            if (exitInvalid || onExitSelection == Composer.Companion.getEmpty()) {
                onExitSelection = (Function0<Unit>) () -> OutboxMailListSelectionTopBar$lambda$5$lambda$1(mailboxViewModel2);
                currentComposer.updateRememberedValue(onExitSelection);
            }
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(-489275415);
            // Also keyed on the UI state, because the lambda reads the current folder from that
            // captured instance when clicked.
            boolean folderActionInvalid = currentComposer.changedInstance(mailboxViewModel2) | currentComposer.changedInstance(mailboxUIState);
            Object onFolderAction = currentComposer.rememberedValue();
            if (folderActionInvalid || onFolderAction == Composer.Companion.getEmpty()) {
                onFolderAction = (Function0<Unit>) () -> OutboxMailListSelectionTopBar$lambda$5$lambda$2(mailboxViewModel2, mailboxUIState);
                currentComposer.updateRememberedValue(onFolderAction);
            }
            currentComposer.endReplaceGroup();
            currentComposer.startReplaceGroup(-489267706);
            boolean closeInvalid = currentComposer.changedInstance(mailboxViewModel2);
            Object onClose = currentComposer.rememberedValue();
            if (closeInvalid || onClose == Composer.Companion.getEmpty()) {
                onClose = (Function0<Unit>) () -> OutboxMailListSelectionTopBar$lambda$5$lambda$3(mailboxViewModel2);
                currentComposer.updateRememberedValue(onClose);
            }
            currentComposer.endReplaceGroup();
            // This group has its own key, distinct from the close group's, so the two remembered
            // lambdas keep separate slots.
            currentComposer.startReplaceGroup(-489270755);
            boolean highlightInvalid = currentComposer.changedInstance(mailboxViewModel2);
            Object onLoadHighlighted = currentComposer.rememberedValue();
            if (highlightInvalid || onLoadHighlighted == Composer.Companion.getEmpty()) {
                onLoadHighlighted = (Function0<Unit>) () -> OutboxMailListSelectionTopBar$lambda$5$lambda$4(mailboxViewModel2);
                currentComposer.updateRememberedValue(onLoadHighlighted);
            }
            currentComposer.endReplaceGroup();
            // 54 is 6 | 48, marking the two literal arguments as constant slots 0 and 1. enabled
            // moves from slot 2 (bits 6-8) left by 18 to slot 8, masked by 234881024.
            MailListScreenKt.OutboxSelectionTopBar(false, true, selectionToolbarState, (Function1) onSelectAllChanged, (Function0) onExitSelection, (Function0) onFolderAction, (Function0) onClose, (Function0) onLoadHighlighted, enabled, currentComposer, ((dirty << 18) & 234881024) | 54, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            currentComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = currentComposer.endRestartGroup();
        if (scope != null) {
            boolean enabledValue = enabled;
            scope.updateScope((recomposer, recomposeChanged) -> OutboxMailListSelectionTopBar$lambda$6(mailboxUIState, mailboxViewModel2, enabledValue, changed, defaults, recomposer, recomposeChanged));
        }
    }

    /**
     * Checked selects every mail, and unchecked clears the selection.
     */
    public static final Unit OutboxMailListSelectionTopBar$lambda$5$lambda$0(MailboxViewModel2 mailboxViewModel2, boolean checked) {
        MailListViewModel mailListController = mailboxViewModel2.getMailListController();
        if (checked) {
            mailListController.selectAll();
        } else {
            mailListController.clearSelection();
        }
        return Unit.INSTANCE;
    }

    /**
     * Exits selection mode; the close callback does the same.
     */
    public static final Unit OutboxMailListSelectionTopBar$lambda$5$lambda$1(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().exitSelectionMode();
        return Unit.INSTANCE;
    }

    public static final Unit OutboxMailListSelectionTopBar$lambda$5$lambda$2(MailboxViewModel2 mailboxViewModel2, MailboxUIState mailboxUIState) {
        // The mask 2 sets bit 1 of the default mask, so the second argument takes its declared
        // default and the `false` passed here is not used.
        MailListViewModel.handleSelection$default(mailboxViewModel2.getMailListController(), mailboxUIState.getFolderListState().getCurrentFolder(), false, 2, null);
        return Unit.INSTANCE;
    }

    public static final Unit OutboxMailListSelectionTopBar$lambda$5$lambda$3(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().exitSelectionMode();
        return Unit.INSTANCE;
    }

    /**
     * Loads the highlighted mail through the controller.
     */
    public static final Unit OutboxMailListSelectionTopBar$lambda$5$lambda$4(MailboxViewModel2 mailboxViewModel2) {
        mailboxViewModel2.getMailListController().loadHighlightedMail();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry: ORs bit 0 into `changed` so the skip test fails and the body runs again.
     */
    public static final Unit OutboxMailListSelectionTopBar$lambda$6(MailboxUIState mailboxUIState, MailboxViewModel2 mailboxViewModel2, boolean enabled, int changed, int defaults, Composer composer, int recomposeChanged) {
        OutboxMailListSelectionTopBar(mailboxUIState, mailboxViewModel2, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
