/*
 * Builds the mailbox list screen and its two selection-mode top bars with Jetpack Compose.
 * MailListScreen picks one body from the mail list, total count, search flag and folder path: an
 * empty state, a local empty state, the mail list, or a progress indicator. On top of that body it
 * shows an animated banner and an optional floating action button, and it reloads the banner ad
 * when a lifecycle observer reports ON_RESUME. MailSelectionTopBar and OutboxSelectionTopBar turn
 * a SelectionToolbarState into a remembered snapshot list of AppBarAction entries plus a count
 * title for TopAppBar. getDialogMessageAndLabel picks message and label strings for the trash and
 * spam dialogs. The three screen-level composables track parameter changes in packed bit masks,
 * and each one registers a restart lambda that calls it again with the force bit set.
 */
package app.mail.list;

import android.content.Context;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.compose.foundation.lazy.LazyListState;

import androidx.compose.material3.SnackbarHostState;

import app.attachments.WorkerAvailability;

import app.resources.IconIds;
import app.resources.PluralIds;
import app.resources.StringIds;

import app.mail.search.MailListSearchScreenKt;

import app.mail.list2.SelectionToolbarState;

import app.uicommon.composable.AppBarAction;
import uicommon.AppDimens;
import uicommon.AppFloatingActionButtonKt;
import app.uicommon.composable.BrandProgressIndicatorKt;
import app.uicommon.composable.TopAppBarKt;

import app.util.ContextExtKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

/**
 * A holder of static members only. The small Unit-returning helpers are the bodies of lambdas that
 * the composables remember, so each remembered wrapper only forwards to one of them.
 */
public abstract class MailListScreenKt {
    /**
     * Body of the remembered move wrapper in MailSelectionTopBar. It runs whichever callback was
     * captured when the wrapper was last rebuilt, which can be the no-op default from
     * MailSelectionTopBar$lambda$42.
     */
    public static final Unit runMoveMailsAction(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Body of the remembered delete wrapper in MailSelectionTopBar. The callback is captured only
     * when the wrapper is rebuilt, that is when onDeleteMails reports a change or nothing is
     * remembered yet.
     */
    public static final Unit runDeleteSelectedMails(Function0 function0) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Select-all handler. It passes true to selectDeselectMail; the same callback receives false
     * from unselectAllMails, so the flag tells the callback which way to go.
     */
    public static final Unit selectAllMailsAction(Function1 function1) {
        function1.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * Unselect-all handler. The false call is made only while isAppBarActionEnabled is true, but
     * onCloseSelectionMode runs every time. Example: with actions disabled, only the close
     * callback fires and no deselect call is made.
     */
    public static final Unit unselectAllMails(SelectionToolbarState selectionToolbarState, Function1 function1, Function0 function0) {
        if (selectionToolbarState.isAppBarActionEnabled()) {
            function1.invoke(Boolean.FALSE);
        }
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for MailSelectionTopBar, run by Compose when its scope is invalidated. It
     * replays the captured arguments and sets bit 0 of the first changed mask, the force flag,
     * through updateChangedFlags. $default is passed unchanged, so the same parameters still count
     * as defaulted on the replay.
     */
    public static final Unit MailSelectionTopBar$lambda$0(boolean allSelected, boolean showCheckbox, String selectedFolderPath,
            boolean showMarkAllUnread, boolean showMarkAllRead, SelectionToolbarState selectionToolbarState,
            Function0 onCheckClick, Function1 selectDeselectMail, Function0 onCloseSelectionMode,
            Function0 onMarkAllMailsAsReadAction, Function0 onMarkAllMailsAsUnreadAction, Function0 onDeleteMails,
            Function0 onMoveMails, Function0 onMarkAsSpam, Function0 onSenderDetails, Function0 onReplyTo,
            Function0 onForwardTo, Function0 onReplyToAll, boolean isCompact, int $changed, int $changed1,
            int $default, Composer composer, int ignoredChanged) {
        MailSelectionTopBar(allSelected, showCheckbox, selectedFolderPath, showMarkAllUnread, showMarkAllRead,
                selectionToolbarState, onCheckClick, selectDeselectMail, onCloseSelectionMode,
                onMarkAllMailsAsReadAction, onMarkAllMailsAsUnreadAction, onDeleteMails, onMoveMails, onMarkAsSpam,
                onSenderDetails, onReplyTo, onForwardTo, onReplyToAll, isCompact, composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1),
                $default);
        return Unit.INSTANCE;
    }

    /**
     * Outbox variant of the selection bar. It offers delete, select all while not every mail is
     * selected, unselect all, and sender details when exactly one mail is selected. Reply,
     * forward, move, spam and read-state actions are not built here. Bit i of $default (1, 2, 4 …
     * 256) marks parameter i as omitted by the caller.
     */
    public static final void OutboxSelectionTopBar(boolean allSelected, boolean showCheckbox,
            SelectionToolbarState selectionToolbarState, Function1 selectDeselectMail, Function0 onCloseSelectionMode,
            Function0 onDeleteMails, Function0 onCheckClick, Function0 onSenderDetails, boolean isSelectionEnabled,
            Composer $composer, int $changed, int $default) {
        // $dirty packs three bits per parameter, starting at bit 1, because bit 0 is the force
        // flag. The composer's answer writes 2 for unchanged and 4 for changed, and a defaulted
        // parameter gets both bits (6). Example: allSelected uses bits 1-3 (2/4/6) and
        // selectionToolbarState uses bits 7-9 (128/256/384). A slot the caller already filled in
        // $changed is kept as given.
        int $dirty = $changed;
        Intrinsics.checkNotNullParameter(selectionToolbarState, "selectionToolbarState");
        Intrinsics.checkNotNullParameter(selectDeselectMail, "selectDeselectMail");
        Intrinsics.checkNotNullParameter(onCloseSelectionMode, "onCloseSelectionMode");
        Intrinsics.checkNotNullParameter(onDeleteMails, "onDeleteMails");
        Intrinsics.checkNotNullParameter(onCheckClick, "onCheckClick");
        // Restart group under a fixed key. It has to be closed by endRestartGroup on every path,
        // including the skip path, because that call returns the scope that gets the restart
        // lambda.
        Composer composer = $composer.startRestartGroup(-1161027196);
        int allSelectedDefault = $default & 1;
        if (allSelectedDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = (composer.changed(allSelected) ? 4 : 2) | $changed;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= composer.changed(selectionToolbarState) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= composer.changedInstance(selectDeselectMail) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= composer.changedInstance(onCloseSelectionMode) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            $dirty |= 196608;
        } else if (($changed & 196608) == 0) {
            $dirty |= composer.changedInstance(onDeleteMails) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            $dirty |= 1572864;
        } else if (($changed & 1572864) == 0) {
            $dirty |= composer.changedInstance(onCheckClick) ? 1048576 : 524288;
        }
        int senderDetailsDefault = $default & 128;
        Function0 senderDetails;
        if (senderDetailsDefault != 0) {
            $dirty |= 12582912;
            senderDetails = onSenderDetails;
        } else {
            senderDetails = onSenderDetails;
            if (($changed & 12582912) == 0) {
                $dirty |= composer.changedInstance(onSenderDetails) ? 8388608 : 4194304;
            }
        }
        int selectionEnabledDefault = $default & 256;
        if (selectionEnabledDefault != 0) {
            $dirty |= 100663296;
        } else if (($changed & 100663296) == 0) {
            $dirty |= composer.changed(isSelectionEnabled) ? 67108864 : 33554432;
        }
        // When the masked change bits match the all-unchanged pattern and the composer is in a
        // skipping pass, the earlier output is kept. Defaults are not resolved on that path, so
        // the restart lambda captures the raw arguments.
        if (($dirty & 0x2492483) == 38347906 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Defaults are applied only on the non-skip path: allSelected becomes false,
            // showCheckbox false, sender details a remembered no-op, and isSelectionEnabled false.
            if (allSelectedDefault != 0) {
                allSelected = false;
            }
            showCheckbox = ($default & 2) != 0 ? false : showCheckbox;
            if (senderDetailsDefault != 0) {
                // The no-op sender-details default is remembered in its own replace group. Nothing
                // keys it, so the same instance survives every later recomposition.
                composer.startReplaceGroup(-1651512284);
                Object rememberedSenderDetails = composer.rememberedValue();
                if (rememberedSenderDetails == Composer.Companion.getEmpty()) {
                    rememberedSenderDetails = (Function0<Unit>) () -> OutboxSelectionTopBar$lambda$3$lambda$2();
                    composer.updateRememberedValue(rememberedSenderDetails);
                }
                senderDetails = (Function0) rememberedSenderDetails;
                composer.endReplaceGroup();
            }
            if (selectionEnabledDefault != 0) {
                isSelectionEnabled = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1161027196, $dirty, -1,
                        "com.example.mail.ui.mail.mailbox.compose.maillist.OutboxSelectionTopBar (MailListScreen.kt:72)");
            }
            // A new list is built on every non-skipped composition. Its order is the order
            // TopAppBar receives: delete, optional select all, unselect all, optional sender
            // details.
            Collection appBarActions = new ArrayList<>();
            int deleteLabelId = StringIds.action_delete;
            String deleteActionItemLabel = StringResources_androidKt.stringResource(deleteLabelId, composer, 0);
            String deleteActionContentDescription = StringResources_androidKt.stringResource(deleteLabelId, composer, 0);
            int deleteIconId = IconIds.ic_delete;
            // isAppBarActionEnabled is read again on each composition and passed with the delete
            // action. Select all, unselect all and sender details pass false in that position.
            boolean deleteIsSelectionActive = selectionToolbarState.isAppBarActionEnabled();
            Integer deleteIcDrawableId = deleteIconId;
            composer.startReplaceGroup(-1651500759);
            // The delete wrapper is rebuilt only when the onDeleteMails slot (bits 16-18) holds
            // 4<<15, which marks a change. With 2 (unchanged) or 6 (defaulted), the remembered
            // wrapper and the callback it captured are reused.
            boolean deleteInvalid = ($dirty & 0x70000) == 131072;
            Object rememberedDelete = composer.rememberedValue();
            if (deleteInvalid || rememberedDelete == Composer.Companion.getEmpty()) {
                rememberedDelete = (Function0<Unit>) () -> runOutboxDeleteMails(onDeleteMails);
                composer.updateRememberedValue(rememberedDelete);
            }
            Function0 deleteAction = (Function0) rememberedDelete;
            composer.endReplaceGroup();
            appBarActions.add(new AppBarAction(deleteActionItemLabel, deleteActionContentDescription, deleteIcDrawableId,
                    deleteAction, false, deleteIsSelectionActive, false, false, false, "app_top_bar_action_delete", 448,
                    null));
            composer.startReplaceGroup(-1651497797);
            // Select all is offered only while getAllMailsSelected is false. The surrounding
            // replace group keeps the remembered slots that follow at stable positions whether or
            // not the action is present.
            if (!selectionToolbarState.getAllMailsSelected()) {
                int selectAllLabelId = StringIds.action_select_all;
                String selectAllActionItemLabel = StringResources_androidKt.stringResource(selectAllLabelId, composer, 0);
                String selectAllActionContentDescription = StringResources_androidKt.stringResource(selectAllLabelId,
                        composer, 0);
                composer.startReplaceGroup(-1651490374);
                // Rebuilt only when the selectDeselectMail slot (bits 10-12) reads 4<<9, meaning
                // the callback changed.
                boolean selectAllInvalid = ($dirty & 0x1c00) == 2048;
                Object rememberedSelectAll = composer.rememberedValue();
                if (selectAllInvalid || rememberedSelectAll == Composer.Companion.getEmpty()) {
                    rememberedSelectAll = (Function0<Unit>) () -> OutboxSelectionTopBar$lambda$10$lambda$9(
                            selectDeselectMail);
                    composer.updateRememberedValue(rememberedSelectAll);
                }
                Function0 selectAllAction = (Function0) rememberedSelectAll;
                composer.endReplaceGroup();
                appBarActions.add(new AppBarAction(selectAllActionItemLabel, selectAllActionContentDescription, null,
                        selectAllAction, true, false, false, false, false, "app_top_bar_action_select_all", 484, null));
            }
            composer.endReplaceGroup();
            int unselectLabelId = StringIds.action_unselect_all;
            String unselectActionItemLabel = StringResources_androidKt.stringResource(unselectLabelId, composer, 0);
            String unselectActionContentDescription = StringResources_androidKt.stringResource(unselectLabelId, composer,
                    0);
            composer.startReplaceGroup(-1651481048);
            // The unselect wrapper captures three values, so a change in any of
            // selectionToolbarState, selectDeselectMail or onCloseSelectionMode rebuilds it. The
            // non-short-circuit | evaluates all three comparisons.
            boolean unselectInvalid = (($dirty & 0x380) == 256) | (($dirty & 0x1c00) == 2048)
                    | ((0xe000 & $dirty) == 16384);
            Object rememberedUnselect = composer.rememberedValue();
            if (unselectInvalid || rememberedUnselect == Composer.Companion.getEmpty()) {
                rememberedUnselect = (Function0<Unit>) () -> OutboxSelectionTopBar$lambda$14$lambda$13(
                        selectionToolbarState, selectDeselectMail, onCloseSelectionMode);
                composer.updateRememberedValue(rememberedUnselect);
            }
            Function0 unselectAction = (Function0) rememberedUnselect;
            composer.endReplaceGroup();
            appBarActions.add(new AppBarAction(unselectActionItemLabel, unselectActionContentDescription, null,
                    unselectAction, true, false, false, false, false, "app_top_bar_action_unselect_all", 484, null));
            composer.startReplaceGroup(-1651473882);
            // Sender details appears only when exactly one mail is selected. With the defaulted
            // callback the action is still listed, and invoking it returns without doing anything.
            if (selectionToolbarState.getSelectedMailCount() == 1) {
                int senderDetailsLabelId = StringIds.action_sender_details;
                String senderDetailsActionItemLabel = StringResources_androidKt.stringResource(senderDetailsLabelId,
                        composer, 0);
                String senderDetailsActionContentDescription = StringResources_androidKt.stringResource(
                        senderDetailsLabelId, composer, 0);
                appBarActions.add(new AppBarAction(senderDetailsActionItemLabel, senderDetailsActionContentDescription,
                        null, senderDetails, true, false, false, false, false, "app_top_bar_action_sender_details", 484,
                        null));
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1651459821);
            // composer.changed compares the new list with the one stored last time. On a
            // difference, or on first composition, a new SnapshotStateList is created and filled.
            // Otherwise the earlier snapshot list goes to TopAppBar untouched.
            boolean actionsInvalid = composer.changed(appBarActions);
            Object rememberedActions = composer.rememberedValue();
            if (actionsInvalid || rememberedActions == Composer.Companion.getEmpty()) {
                SnapshotStateList actionsList = SnapshotStateKt.mutableStateListOf();
                rememberedActions = actionsList;
                actionsList.addAll(appBarActions);
                composer.updateRememberedValue(rememberedActions);
            }
            SnapshotStateList appBarActionsList = (SnapshotStateList) rememberedActions;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1651454224);
            // Example: with allSelected true and 3 mails selected, the title is the prefix string,
            // a space and "(3)". With allSelected false it is just "(3)".
            String selectedMailCountPrefix = allSelected
                    ? StringResources_androidKt.stringResource(StringIds.all_selected_prefix, composer, 0) + " "
                    : "";
            composer.endReplaceGroup();
            // The trailing masks forward only the onCheckClick and isSelectionEnabled slots,
            // shifted to the positions TopAppBar expects. If the arguments are reordered, these
            // shifts must move with them.
            TopAppBarKt.TopAppBar(selectedMailCountPrefix + "(" + selectionToolbarState.getSelectedMailCount() + ")", null,
                    null, null, false, onCheckClick, null, null, false, appBarActionsList, false, null,
                    isSelectionEnabled, false, null, null, false, composer, $dirty >> 3 & 0x70000,
                    $dirty >> 18 & 0x380, 126430);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // After the group closes, the restart lambda captures the resolved values, with defaults
        // already applied, together with the original $changed and $default masks.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            boolean allSelectedValue = allSelected;
            boolean showCheckboxValue = showCheckbox;
            Function0 senderDetailsValue = senderDetails;
            boolean isSelectionEnabledValue = isSelectionEnabled;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (restartComposer,
                    restartChanged) -> OutboxSelectionTopBar$lambda$6(allSelectedValue, showCheckboxValue,
                            selectionToolbarState, selectDeselectMail, onCloseSelectionMode, onDeleteMails,
                            onCheckClick, senderDetailsValue, isSelectionEnabledValue, $changed, $default,
                            restartComposer, (int) restartChanged));
        }
    }

    /**
     * No-op used as the default sender-details callback of OutboxSelectionTopBar.
     */
    public static final Unit OutboxSelectionTopBar$lambda$3$lambda$2() {
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for OutboxSelectionTopBar. It calls it again with the captured values, the
     * force bit set on $changed, and the original $default.
     */
    public static final Unit OutboxSelectionTopBar$lambda$6(boolean allSelected, boolean showCheckbox,
            SelectionToolbarState selectionToolbarState, Function1 selectDeselectMail, Function0 onCloseSelectionMode,
            Function0 onDeleteMails, Function0 onCheckClick, Function0 onSenderDetails, boolean isSelectionEnabled,
            int $changed, int $default, Composer composer, int ignoredChanged) {
        OutboxSelectionTopBar(allSelected, showCheckbox, selectionToolbarState, selectDeselectMail,
                onCloseSelectionMode, onDeleteMails, onCheckClick, onSenderDetails, isSelectionEnabled, composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }

    /**
     * Body of the remembered outbox delete wrapper; it forwards to the onDeleteMails callback
     * captured when the wrapper was built.
     */
    public static final Unit runOutboxDeleteMails(Function0 $onDeleteMails) {
        $onDeleteMails.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Outbox select all: passes true to selectDeselectMail, the same as selectAllMailsAction.
     */
    public static final Unit OutboxSelectionTopBar$lambda$10$lambda$9(Function1 $selectDeselectMail) {
        $selectDeselectMail.invoke(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    /**
     * Outbox unselect all: it deselects only while isAppBarActionEnabled is true and always closes
     * selection mode, the same logic as unselectAllMails.
     */
    public static final Unit OutboxSelectionTopBar$lambda$14$lambda$13(SelectionToolbarState $selectionToolbarState, Function1 $selectDeselectMail, Function0 $onCloseSelectionMode) {
        if ($selectionToolbarState.isAppBarActionEnabled()) {
            $selectDeselectMail.invoke(Boolean.FALSE);
        }
        $onCloseSelectionMode.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Returns a Pair of message and label for a folder dialog. The folder is matched by exact,
     * case-sensitive equality to pick the trash or spam rules. Any other folder, including a path
     * that differs only in case, gets two empty strings and no resource lookup.
     */
    public static final Pair getDialogMessageAndLabel(String folder, boolean isEmptyFolder, int selectedCount, Composer $composer, int $changed) {
        Pair createPair;
        Intrinsics.checkNotNullParameter(folder, "folder");
        $composer.startReplaceGroup(649823360);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(649823360, $changed, -1, "com.example.mail.ui.mail.mailbox.compose.maillist.getDialogMessageAndLabel (MailListScreen.kt:123)");
        }
        if (Intrinsics.areEqual(folder, "INBOX/Trash")) {
            $composer.startReplaceGroup(977628584);
            // $changed >> 3 & 0x7e drops the folder slot. That moves the isEmptyFolder and
            // selectedCount slots into bits 1-6, the callee's first two slots.
            createPair = getValuesForTrashFolder(isEmptyFolder, selectedCount, $composer, $changed >> 3 & 0x7e);
            $composer.endReplaceGroup();
        } else if (Intrinsics.areEqual(folder, "INBOX/SPAM")) {
            $composer.startReplaceGroup(977630887);
            createPair = getValuesForSpamFolder(isEmptyFolder, selectedCount, $composer, $changed >> 3 & 0x7e);
            $composer.endReplaceGroup();
        } else {
            // An empty replace group is still opened, so this branch keeps its own group key
            // alongside the trash and spam branches.
            $composer.startReplaceGroup(977633113);
            $composer.endReplaceGroup();
            createPair = TuplesKt.to("", "");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return createPair;
    }

    /**
     * Spam dialog strings as a Pair of message and label. The empty-spam wording is used for an
     * empty folder with nothing selected; every other case uses the plural resources.
     */
    public static final Pair getValuesForSpamFolder(boolean isEmptyFolder, int selectedCount, Composer $composer, int $changed) {
        Pair createPair;
        $composer.startReplaceGroup(1673017707);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1673017707, $changed, -1, "com.example.mail.ui.mail.mailbox.compose.maillist.getValuesForSpamFolder (MailListScreen.kt:151)");
        }
        // A count of 0 is raised to 1 for plural choice and formatting. Example: selectedCount 0
        // in a non-empty folder picks the plural forms for 1 and formats them with 1.
        int safeMessageCount = selectedCount == 0 ? 1 : selectedCount;
        // The empty-spam wording needs both conditions. Example: 2 selected in an empty folder
        // still gets the plural wording for 2.
        if (selectedCount == 0 && isEmptyFolder) {
            $composer.startReplaceGroup(1137761635);
            createPair = TuplesKt.to(StringResources_androidKt.stringResource(StringIds.dialog_empty_spam_message, $composer, 0), StringResources_androidKt.stringResource(StringIds.dialog_empty_spam_label, $composer, 0));
            $composer.endReplaceGroup();
        } else {
            $composer.startReplaceGroup(1137939947);
            createPair = TuplesKt.to(StringResources_androidKt.pluralStringResource(PluralIds.dialog_spam_mails_message, safeMessageCount, new Object[]{safeMessageCount}, $composer, 0), StringResources_androidKt.pluralStringResource(PluralIds.dialog_spam_mails_label, safeMessageCount, new Object[]{safeMessageCount}, $composer, 0));
            $composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return createPair;
    }

    /**
     * Trash dialog strings as a Pair of message and label, chosen from the selected count and
     * whether the folder is empty.
     */
    public static final Pair getValuesForTrashFolder(boolean isEmptyFolder, int selectedCount, Composer $composer, int $changed) {
        Pair createPair;
        $composer.startReplaceGroup(-133090438);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-133090438, $changed, -1, "com.example.mail.ui.mail.mailbox.compose.maillist.getValuesForTrashFolder (MailListScreen.kt:134)");
        }
        // There are four outcomes. Nothing selected in an empty folder gives the empty-trash
        // strings. Nothing selected otherwise gives the single-delete strings, and exactly 1 gives
        // those same strings. Any other value, negatives included, gives the multi-delete strings
        // formatted with the count. Example: 7 fills both strings with 7.
        if (selectedCount == 0) {
            $composer.startReplaceGroup(-1252868943);
            if (isEmptyFolder) {
                $composer.startReplaceGroup(-184220996);
                createPair = TuplesKt.to(StringResources_androidKt.stringResource(StringIds.dialog_empty_trash_message, $composer, 0), StringResources_androidKt.stringResource(StringIds.dialog_empty_trash_label, $composer, 0));
                $composer.endReplaceGroup();
            } else {
                $composer.startReplaceGroup(-184059548);
                createPair = TuplesKt.to(StringResources_androidKt.stringResource(StringIds.dialog_delete_mail_message, $composer, 0), StringResources_androidKt.stringResource(StringIds.dialog_delete_mail_label, $composer, 0));
                $composer.endReplaceGroup();
            }
            $composer.endReplaceGroup();
        } else if (selectedCount != 1) {
            $composer.startReplaceGroup(-1252851834);
            createPair = TuplesKt.to(StringResources_androidKt.stringResource(StringIds.dialog_delete_mails_message, new Object[]{selectedCount}, $composer, 0), StringResources_androidKt.stringResource(StringIds.dialog_delete_mails_label, new Object[]{selectedCount}, $composer, 0));
            $composer.endReplaceGroup();
        } else {
            $composer.startReplaceGroup(-1252857186);
            createPair = TuplesKt.to(StringResources_androidKt.stringResource(StringIds.dialog_delete_mail_message, $composer, 0), StringResources_androidKt.stringResource(StringIds.dialog_delete_mail_label, $composer, 0));
            $composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return createPair;
    }

    /**
     * Lays out a Box holding a Column with the chosen body, then the animated banner and the
     * optional FAB. Bit i of $default marks parameter i (0-30) as defaulted. $default1 bits 0-4
     * cover pagerState, isTopBarVisible, listFocusRequester, isBannerDismissed and
     * snackbarHostState. Change state is spread over four masks of up to ten 3-bit slots each.
     */
    public static final void MailListScreen(boolean isLoading, boolean isRefreshing, boolean isSearchActive,
            boolean showFab, boolean isLastPage, boolean isSwipeEnabled, boolean isOffline, boolean showBanner,
            int totalCount, List mails, String searchQuery, Function0 onRetry, Function1 nextPage, boolean showAds,
            boolean isPullToRefreshEnabled, boolean isDraggable, Function1 onLongPress,
            Function1 onSelectionEnableChange, Function1 onSwipeReadUnread, Function1 onSwipeDelete,
            Function1 onMailClick, Function0 navigateToComposeMail, String folderPath, boolean isFolderHighlighted,
            Function0 onScrollToTop, Function1 onAdRemove, boolean isBannerVisible, Function0 reloadBannerAd,
            MutableState bannerVisibleState, Function0 onBannerRefreshed, Function2 onMailSelectionChanged,
            LazyListState pagerState, boolean isTopBarVisible, FocusRequester listFocusRequester, boolean isBannerDismissed,
            SnackbarHostState snackbarHostState, Composer $composer, int $changed, int $changed1, int $changed2, int $changed3,
            int $default, int $default1) {
        Intrinsics.checkNotNullParameter(mails, "mails");
        Intrinsics.checkNotNullParameter(nextPage, "nextPage");
        Intrinsics.checkNotNullParameter(onLongPress, "onLongPress");
        Intrinsics.checkNotNullParameter(onSelectionEnableChange, "onSelectionEnableChange");
        Intrinsics.checkNotNullParameter(onSwipeReadUnread, "onSwipeReadUnread");
        Intrinsics.checkNotNullParameter(onSwipeDelete, "onSwipeDelete");
        Intrinsics.checkNotNullParameter(onMailClick, "onMailClick");
        Intrinsics.checkNotNullParameter(navigateToComposeMail, "navigateToComposeMail");
        Intrinsics.checkNotNullParameter(folderPath, "folderPath");
        Intrinsics.checkNotNullParameter(onScrollToTop, "onScrollToTop");
        Intrinsics.checkNotNullParameter(onAdRemove, "onAdRemove");
        Intrinsics.checkNotNullParameter(reloadBannerAd, "reloadBannerAd");
        Intrinsics.checkNotNullParameter(onBannerRefreshed, "onBannerRefreshed");
        Intrinsics.checkNotNullParameter(onMailSelectionChanged, "onMailSelectionChanged");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        // Every slot is computed before the skip test, and defaults are resolved only after it.
        // Moving a parameter means updating its $default bit, its mask and its slot shift
        // together.
        Composer composer = $composer.startRestartGroup(-91299757);
        // $dirty covers isLoading through mails, one 3-bit slot each starting at bit 1. Example:
        // isRefreshing uses bits 4-6, written as 16 (unchanged), 32 (changed) or 48 (defaulted).
        int $dirty = $changed;
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if (($changed & 6) == 0) {
            $dirty |= composer.changed(isLoading) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= composer.changed(isRefreshing) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= composer.changed(isSearchActive) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= composer.changed(showFab) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= composer.changed(isLastPage) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            $dirty |= 196608;
        } else if (($changed & 196608) == 0) {
            $dirty |= composer.changed(isSwipeEnabled) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            $dirty |= 1572864;
        } else if (($changed & 1572864) == 0) {
            $dirty |= composer.changed(isOffline) ? 1048576 : 524288;
        }
        if (($default & 128) != 0) {
            $dirty |= 12582912;
        } else if (($changed & 12582912) == 0) {
            $dirty |= composer.changed(showBanner) ? 8388608 : 4194304;
        }
        if (($default & 256) != 0) {
            $dirty |= 100663296;
        } else if (($changed & 100663296) == 0) {
            $dirty |= composer.changed(totalCount) ? 67108864 : 33554432;
        }
        if (($default & 512) != 0) {
            $dirty |= 805306368;
        } else if (($changed & 805306368) == 0) {
            $dirty |= composer.changedInstance(mails) ? 536870912 : 268435456;
        }
        // $dirty1 starts again at bit 1 for searchQuery and runs through onSwipeDelete, with the
        // same 2/4/6 pattern shifted three bits per parameter.
        int $dirty1 = $changed1;
        if (($default & 1024) != 0) {
            $dirty1 |= 6;
        } else if (($changed1 & 6) == 0) {
            $dirty1 |= composer.changed(searchQuery) ? 4 : 2;
        }
        int retryDefault = $default & 2048;
        if (retryDefault != 0) {
            $dirty1 |= 48;
        } else if (($changed1 & 48) == 0) {
            $dirty1 |= composer.changedInstance(onRetry) ? 32 : 16;
        }
        if (($default & 4096) != 0) {
            $dirty1 |= 384;
        } else if (($changed1 & 384) == 0) {
            $dirty1 |= composer.changedInstance(nextPage) ? 256 : 128;
        }
        if (($default & 8192) != 0) {
            $dirty1 |= 3072;
        } else if (($changed1 & 3072) == 0) {
            $dirty1 |= composer.changed(showAds) ? 2048 : 1024;
        }
        if (($default & 16384) != 0) {
            $dirty1 |= 24576;
        } else if (($changed1 & 24576) == 0) {
            $dirty1 |= composer.changed(isPullToRefreshEnabled) ? 16384 : 8192;
        }
        if (($default & 32768) != 0) {
            $dirty1 |= 196608;
        } else if (($changed1 & 196608) == 0) {
            $dirty1 |= composer.changed(isDraggable) ? 131072 : 65536;
        }
        if (($default & 65536) != 0) {
            $dirty1 |= 1572864;
        } else if (($changed1 & 1572864) == 0) {
            $dirty1 |= composer.changedInstance(onLongPress) ? 1048576 : 524288;
        }
        if (($default & 131072) != 0) {
            $dirty1 |= 12582912;
        } else if (($changed1 & 12582912) == 0) {
            $dirty1 |= composer.changedInstance(onSelectionEnableChange) ? 8388608 : 4194304;
        }
        if (($default & 262144) != 0) {
            $dirty1 |= 100663296;
        } else if (($changed1 & 100663296) == 0) {
            $dirty1 |= composer.changedInstance(onSwipeReadUnread) ? 67108864 : 33554432;
        }
        if (($default & 524288) != 0) {
            $dirty1 |= 805306368;
        } else if (($changed1 & 805306368) == 0) {
            $dirty1 |= composer.changedInstance(onSwipeDelete) ? 536870912 : 268435456;
        }
        // $dirty2 holds onMailClick through onBannerRefreshed. Later shifts pull isBannerVisible
        // and folderPath out of it for the callees.
        int $dirty2 = $changed2;
        if (($default & 1048576) != 0) {
            $dirty2 |= 6;
        } else if (($changed2 & 6) == 0) {
            $dirty2 |= composer.changedInstance(onMailClick) ? 4 : 2;
        }
        if (($default & 2097152) != 0) {
            $dirty2 |= 48;
        } else if (($changed2 & 48) == 0) {
            $dirty2 |= composer.changedInstance(navigateToComposeMail) ? 32 : 16;
        }
        if (($default & 4194304) != 0) {
            $dirty2 |= 384;
        } else if (($changed2 & 384) == 0) {
            $dirty2 |= composer.changed(folderPath) ? 256 : 128;
        }
        if (($default & 8388608) != 0) {
            $dirty2 |= 3072;
        } else if (($changed2 & 3072) == 0) {
            $dirty2 |= composer.changed(isFolderHighlighted) ? 2048 : 1024;
        }
        if (($default & 16777216) != 0) {
            $dirty2 |= 24576;
        } else if (($changed2 & 24576) == 0) {
            $dirty2 |= composer.changedInstance(onScrollToTop) ? 16384 : 8192;
        }
        if (($default & 33554432) != 0) {
            $dirty2 |= 196608;
        } else if (($changed2 & 196608) == 0) {
            $dirty2 |= composer.changedInstance(onAdRemove) ? 131072 : 65536;
        }
        if (($default & 67108864) != 0) {
            $dirty2 |= 1572864;
        } else if (($changed2 & 1572864) == 0) {
            $dirty2 |= composer.changed(isBannerVisible) ? 1048576 : 524288;
        }
        if (($default & 134217728) != 0) {
            $dirty2 |= 12582912;
        } else if (($changed2 & 12582912) == 0) {
            $dirty2 |= composer.changedInstance(reloadBannerAd) ? 8388608 : 4194304;
        }
        int bannerStateDefault = $default & 268435456;
        if (bannerStateDefault != 0) {
            $dirty2 |= 100663296;
        } else if (($changed2 & 100663296) == 0) {
            $dirty2 |= composer.changed(bannerVisibleState) ? 67108864 : 33554432;
        }
        if (($default & 536870912) != 0) {
            $dirty2 |= 805306368;
        } else if (($changed2 & 805306368) == 0) {
            $dirty2 |= composer.changedInstance(onBannerRefreshed) ? 536870912 : 268435456;
        }
        // $dirty3 holds the last six parameters, from onMailSelectionChanged to snackbarHostState.
        int $dirty3 = $changed3;
        if (($default & 1073741824) != 0) {
            $dirty3 |= 6;
        } else if (($changed3 & 6) == 0) {
            $dirty3 |= composer.changedInstance(onMailSelectionChanged) ? 4 : 2;
        }
        if (($default1 & 1) != 0) {
            $dirty3 |= 48;
        } else if (($changed3 & 48) == 0) {
            $dirty3 |= composer.changed(pagerState) ? 32 : 16;
        }
        if (($default1 & 2) != 0) {
            $dirty3 |= 384;
        } else if (($changed3 & 384) == 0) {
            $dirty3 |= composer.changed(isTopBarVisible) ? 256 : 128;
        }
        // listFocusRequester's slot is always written, and a defaulted requester is recorded as
        // unchanged here. Once a new FocusRequester is made, the slot is cleared to 0.
        if (($changed3 & 3072) == 0) {
            $dirty3 |= (($default1 & 4) == 0 && composer.changed(listFocusRequester)) ? 2048 : 1024;
        }
        int dismissedDefault = $default1 & 8;
        if (dismissedDefault != 0) {
            $dirty3 |= 24576;
        } else if (($changed3 & 24576) == 0) {
            $dirty3 |= composer.changed(isBannerDismissed) ? 16384 : 8192;
        }
        if (($default1 & 16) != 0) {
            $dirty3 |= 196608;
        } else if (($changed3 & 196608) == 0) {
            $dirty3 |= composer.changed(snackbarHostState) ? 131072 : 65536;
        }
        Function0 onRetryAction;
        MutableState bannerState;
        FocusRequester listFocus;
        // All four masks must show no change before the body is skipped. The fourth mask is
        // compared over fewer bits because it holds only six parameters.
        if (($dirty & 0x12492493) == 306783378 && ($dirty1 & 0x12492493) == 306783378
                && ($dirty2 & 0x12492493) == 306783378 && ($dirty3 & 0x12493) == 74898 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            // On the skip path, the restart lambda receives the raw retry callback, banner state
            // and focus requester, not resolved defaults.
            onRetryAction = onRetry;
            bannerState = bannerVisibleState;
            listFocus = listFocusRequester;
        } else {
            // startDefaults and endDefaults bracket the resolution of defaults. When the force bit
            // is set, as on a restart, and the composer reports the defaults still valid, the
            // values passed back by the restart lambda are reused. A default FocusRequester
            // created earlier is then kept.
            composer.startDefaults();
            MutableState resolvedBannerState;
            if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if (($default1 & 4) != 0) {
                    $dirty3 &= ~0x1c00;
                }
                onRetryAction = onRetry;
                resolvedBannerState = bannerVisibleState;
                listFocus = listFocusRequester;
            } else {
                // Defaults are a remembered no-op retry, a null banner state, a new list
                // FocusRequester and isBannerDismissed false. The retry no-op is remembered but
                // the FocusRequester is not, so a new one is made each time this block runs.
                if (retryDefault != 0) {
                    composer.startReplaceGroup(-1956444818);
                    Object rememberedRetry = composer.rememberedValue();
                    if (rememberedRetry == Composer.Companion.getEmpty()) {
                        rememberedRetry = (Function0<Unit>) () -> MailListScreen$lambda$15();
                        composer.updateRememberedValue(rememberedRetry);
                    }
                    onRetryAction = (Function0) rememberedRetry;
                    composer.endReplaceGroup();
                } else {
                    onRetryAction = onRetry;
                }
                if (bannerStateDefault != 0) {
                    // A null banner state turns off the hide-time reset and makes the FAB flag
                    // false; BannerAd still receives the null.
                    resolvedBannerState = null;
                } else {
                    resolvedBannerState = bannerVisibleState;
                }
                if (($default1 & 4) != 0) {
                    listFocus = new FocusRequester();
                    $dirty3 &= ~0x1c00;
                } else {
                    listFocus = listFocusRequester;
                }
                if (dismissedDefault != 0) {
                    isBannerDismissed = false;
                }
            }
            composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-91299757, $dirty, $dirty1,
                        "com.example.mail.ui.mail.mailbox.compose.maillist.MailListScreen (MailListScreen.kt:199)");
            }
            // Context feeds the voice-mail empty state and the createStore check. The lifecycle
            // comes from the current LifecycleOwner, so a different owner changes the effect key
            // below.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Lifecycle lifecycle = ((LifecycleOwner) composer.consume(
                    AndroidCompositionLocals_androidKt.getLocalLifecycleOwner())).getLifecycle();
            // Latest lifecycle event; the banner ad is reloaded each time the screen resumes.
            composer.startReplaceGroup(-1956411201);
            Object rememberedEvent = composer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (rememberedEvent == composerCompanion.getEmpty()) {
                // Starts at ON_ANY, so the resume-keyed effect does nothing until the observer
                // records a real event. A newly added androidx observer receives the catch-up
                // events up to the owner's current state.
                rememberedEvent = SnapshotStateKt.mutableStateOf$default(Lifecycle.Event.ON_ANY, null, 2, null);
                composer.updateRememberedValue(rememberedEvent);
            }
            MutableState lifecycleEvent = (MutableState) rememberedEvent;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1956408119);
            // A second requester, remembered for the life of the composition, goes to both
            // MailList and BannerAd. It is separate from listFocus, which goes to MailList and the
            // FAB.
            Object rememberedFocus = composer.rememberedValue();
            if (rememberedFocus == composerCompanion.getEmpty()) {
                rememberedFocus = new FocusRequester();
                composer.updateRememberedValue(rememberedFocus);
            }
            FocusRequester focusRequester = (FocusRequester) rememberedFocus;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1956405871);
            // The effect lambda is rebuilt when the lifecycle instance changes. The
            // DisposableEffect is keyed on the same lifecycle, so a new one first disposes the old
            // registration through LifecycleObserverDisposable, then observes again.
            boolean lifecycleInvalid = composer.changedInstance(lifecycle);
            Object rememberedEffect = composer.rememberedValue();
            if (lifecycleInvalid || rememberedEffect == composerCompanion.getEmpty()) {
                rememberedEffect = (Function1<DisposableEffectScope, DisposableEffectResult>) scope -> MailListScreen$lambda$20$lambda$19(
                        lifecycle, lifecycleEvent, scope);
                composer.updateRememberedValue(rememberedEffect);
            }
            Function1 lifecycleEffect = (Function1) rememberedEffect;
            composer.endReplaceGroup();
            EffectsKt.DisposableEffect(lifecycle, lifecycleEffect, composer, 0);
            // Keyed on the stored event, so the effect runs only when the event changes. A
            // recomposition while resumed does not call reloadBannerAd again.
            Lifecycle.Event currentEvent = (Lifecycle.Event) lifecycleEvent.getValue();
            // Only the start of the effect does work; it returns an empty disposable. Example:
            // ON_PAUSE followed by ON_RESUME changes the key twice and calls reloadBannerAd once.
            EffectsKt.DisposableEffect(currentEvent, (Function1<DisposableEffectScope, DisposableEffectResult>) scope -> {
                if (currentEvent == Lifecycle.Event.ON_RESUME) {
                    reloadBannerAd.invoke();
                }
                return () -> { };
            }, composer, 0);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier boxModifier = SizeKt.f(modifierCompanion, 0.0F, 1, null);
            Alignment.Companion alignment = Alignment.Companion;
            // Outer Box node: its measure policy comes from maybeCachedBoxMeasurePolicy with the
            // alignment from alignment.o() and false for the second argument.
            MeasurePolicy boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap boxLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier boxMaterializedModifier = ComposedModifierKt.materializeModifier(composer, boxModifier);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 boxFactory = uiNode.getConstructor();
            // A node can be emitted only with an applier; otherwise ComposablesKt.invalidApplier
            // is called. While inserting, a node is made from the constructor; on recomposition
            // the existing node is reused.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(boxFactory);
            } else {
                composer.useNode();
            }
            Composer boxUpdater = Updater.a(composer);
            Updater.c(boxUpdater, boxMeasurePolicy, uiNode.getSetMeasurePolicy());
            Updater.c(boxUpdater, boxLocalMap, uiNode.getSetResolvedCompositionLocals());
            Function2 setBoxKeyHash = uiNode.getSetCompositeKeyHash();
            // The composite key hash is pushed to the node only on insertion or when it differs
            // from the remembered value, so an unchanged hash leads to no node update.
            if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxKeyHash)) {
                boxUpdater.updateRememberedValue(boxKeyHash);
                boxUpdater.apply(boxKeyHash, setBoxKeyHash);
            }
            // The materialized modifier is applied last, after the measure policy, the composition
            // locals and the key hash.
            Updater.c(boxUpdater, boxMaterializedModifier, uiNode.getSetModifier());
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            Modifier columnModifier = SizeKt.f(modifierCompanion, 0.0F, 1, null);
            // The Column node is emitted with the same sequence as the Box: policy, locals, key
            // hash, then modifier.
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.g(), alignment.k(),
                    composer, 0);
            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterializedModifier = ComposedModifierKt.materializeModifier(composer, columnModifier);
            Function0 columnFactory = uiNode.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(columnFactory);
            } else {
                composer.useNode();
            }
            Composer columnUpdater = Updater.a(composer);
            Updater.c(columnUpdater, columnMeasurePolicy, uiNode.getSetMeasurePolicy());
            Updater.c(columnUpdater, columnLocalMap, uiNode.getSetResolvedCompositionLocals());
            Function2 setColumnKeyHash = uiNode.getSetCompositeKeyHash();
            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnKeyHash)) {
                columnUpdater.updateRememberedValue(columnKeyHash);
                columnUpdater.apply(columnKeyHash, setColumnKeyHash);
            }
            Updater.c(columnUpdater, columnMaterializedModifier, uiNode.getSetModifier());
            // Logged at verbose level under the mailbox tag on every non-skipped composition.
            Timber.tag("mailbox").v("mails empty: " + mails.isEmpty() + ", total count: " + totalCount);
            // Branch order decides the body. Mails empty, totalCount 0 and no search gives the
            // empty state. Mails empty, totalCount 12 and an Unavailable store gives the local
            // empty state. With 20 mails loaded, MailList is shown. While search is active the
            // progress indicator is always shown, because each earlier branch requires
            // isSearchActive false.
            if (mails.isEmpty() && totalCount == 0 && !isSearchActive) {
                composer.startReplaceGroup(50413895);
                // Exact path match. The voice-mail folder gets the variant that also takes context
                // and snackbarHostState. Every other folder gets the generic empty state with a
                // flag that is true only for the outbox path.
                if (Intrinsics.areEqual(folderPath, "INBOX/SprachBox")) {
                    composer.startReplaceGroup(50457884);
                    // isOffline's slot is shifted to bits 1-3 and onRetry's stays at bits 4-6,
                    // matching the callee's first two parameters. snackbarHostState's slot moves
                    // to bits 10-12 for its fourth position.
                    MailListKt.emptyVoiceMailListState(isOffline, onRetryAction, context, snackbarHostState, composer,
                            $dirty >> 18 & 0xe | $dirty1 & 0x70 | $dirty3 >> 6 & 0x1c00, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(50834131);
                    MailListKt.emptyEmailListState(isOffline, onRetryAction,
                            Intrinsics.areEqual(folderPath, "INBOX/OUTBOX"), composer,
                            $dirty >> 18 & 0xe | $dirty1 & 0x70, 0);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            } else if (mails.isEmpty() && totalCount > 0
                    && Intrinsics.areEqual(ContextExtKt.createStore(context), WorkerAvailability.Unavailable.INSTANCE)
                    && !isSearchActive) {
                composer.startReplaceGroup(417296956);
                MailListKt.emptyLocalEmailListState(isOffline, onRetryAction,
                        Intrinsics.areEqual(folderPath, "INBOX/OUTBOX"), composer,
                        $dirty >> 18 & 0xe | $dirty1 & 0x70, 0);
                composer.endReplaceGroup();
            } else if (!isSearchActive && !mails.isEmpty()) {
                composer.startReplaceGroup(51815870);
                // Example: 20 of 20 loaded gives true, 20 of 57 gives false. With a non-empty list
                // and totalCount 0 it is also true.
                boolean isLastMail = mails.size() >= totalCount;
                // These shifted copies, and the expressions below, regroup each parameter's slot
                // to match its position in MailList's argument list. Changing the argument order
                // means recomputing every shift and mask.
                int dirty1Shl18 = $dirty1 << 18;
                int dirty1Shr6 = $dirty1 >> 6;
                int dirty2Shr9 = $dirty2 >> 9;
                int dirty3Shl12 = $dirty3 << 12;
                int dirty3Shl15 = $dirty3 << 15;
                // The literal 0, false and null arguments fill MailList positions this screen does
                // not expose.
                MailListKt.MailList(isLoading, mails, searchQuery, isSwipeEnabled, isRefreshing, isOffline, isLastMail,
                        onRetryAction, nextPage, showAds, isPullToRefreshEnabled, isDraggable, onLongPress,
                        onSelectionEnableChange, onMailClick, 0, onSwipeReadUnread, onSwipeDelete, onAdRemove,
                        folderPath, isFolderHighlighted, onScrollToTop, false, pagerState, onMailSelectionChanged,
                        isLastPage, isTopBarVisible, false, listFocus, isBannerDismissed, isBannerVisible,
                        focusRequester, null, snackbarHostState, composer,
                        $dirty & 0xe | $dirty >> 24 & 0x70 | $dirty1 << 6 & 0x380 | $dirty >> 6 & 0x1c00
                        | $dirty << 9 & 0xe000 | $dirty >> 3 & 0x70000 | 0x1c00000 & dirty1Shl18
                        | 0xe000000 & dirty1Shl18 | dirty1Shl18 & 0x70000000,
                        $dirty1 >> 12 & 0x1ffe | $dirty2 << 12 & 0xe000 | 0x380000 & dirty1Shr6
                        | dirty1Shr6 & 0x1c00000 | $dirty2 << 9 & 0xe000000 | $dirty2 << 21 & 0x70000000,
                        dirty2Shr9 & 0x70 | (dirty2Shr9 & 0xe | 0xc00180) | $dirty3 << 6 & 0x1c00
                        | 0xe000 & dirty3Shl12 | $dirty << 3 & 0x70000 | dirty3Shl12 & 0x380000
                        | 0xe000000 & dirty3Shl15 | dirty3Shl15 & 0x70000000,
                        $dirty2 >> 18 & 0xe | 0x30 | $dirty3 >> 6 & 0x1c00, 32768, 2);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(417305831);
                // The fallback body is a progress indicator labelled with the loading string. It
                // covers an active search, a positive total with nothing loaded when the store is
                // not Unavailable, and a negative total.
                BrandProgressIndicatorKt.BrandProgressIndicator(
                        StringResources_androidKt.stringResource(StringIds.loading, composer, 0), composer, 0, 0);
                composer.endReplaceGroup();
            }
            // Closes the Column. The banner and FAB below are children of the outer Box and are
            // placed after the list body.
            composer.endNode();
            // The banner is placed inside the Box through boxScope.align with the alignment from
            // alignment.b(). The enter and exit transitions come from EnterExitTransitionKt.
            Modifier bannerModifier = boxScope.align(modifierCompanion, alignment.b());
            EnterTransition enter = EnterExitTransitionKt.m(null, null, false, null, 15, null);
            ExitTransition exit = EnterExitTransitionKt.y(null, null, false, null, 15, null);
            // Copied to an effectively final local so that the anonymous Function3 can capture it.
            MutableState bannerContentState = resolvedBannerState;
            // Content run by AnimatedVisibility: one Box node wrapping BannerAd. It uses
            // showBanner, the banner state, isLoading, onBannerRefreshed and the remembered
            // focusRequester captured from the enclosing call.
            Function3 bannerContent = new Function3() {
                public final void content(AnimatedVisibilityScope $this$AnimatedVisibility, Composer innerComposer,
                        int innerChanged) {
                    Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1707149643, innerChanged, -1,
                                "com.example.mail.ui.mail.mailbox.compose.maillist.MailListScreen.<anonymous>.<anonymous> (MailListScreen.kt:302)");
                    }
                    Modifier bannerBoxModifier = SizeKt.h(SizeKt.y(Modifier.Companion, null, false, 3, null), 0.0F,
                            1, null);
                    boolean showBannerValue = showBanner;
                    MutableState bannerStateValue = bannerContentState;
                    boolean isLoadingValue = isLoading;
                    Function0 onBannerRefreshedValue = onBannerRefreshed;
                    FocusRequester bannerFocusRequester = focusRequester;
                    MeasurePolicy bannerMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(
                            Alignment.Companion.o(), false);
                    int bannerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                    CompositionLocalMap bannerLocalMap = innerComposer.getCurrentCompositionLocalMap();
                    Modifier bannerMaterializedModifier = ComposedModifierKt.materializeModifier(innerComposer,
                            bannerBoxModifier);
                    ComposeUiNode.Companion bannerNode = ComposeUiNode.Companion;
                    Function0 bannerFactory = bannerNode.getConstructor();
                    if (innerComposer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    // The inner Box node is emitted with the same insert-or-reuse steps as the
                    // outer nodes, but on the composer that AnimatedVisibility passes in.
                    innerComposer.startReusableNode();
                    if (innerComposer.getInserting()) {
                        innerComposer.createNode(bannerFactory);
                    } else {
                        innerComposer.useNode();
                    }
                    Composer bannerUpdater = Updater.a(innerComposer);
                    Updater.c(bannerUpdater, bannerMeasurePolicy, bannerNode.getSetMeasurePolicy());
                    Updater.c(bannerUpdater, bannerLocalMap, bannerNode.getSetResolvedCompositionLocals());
                    Function2 setBannerKeyHash = bannerNode.getSetCompositeKeyHash();
                    if (bannerUpdater.getInserting()
                            || !Intrinsics.areEqual(bannerUpdater.rememberedValue(), bannerKeyHash)) {
                        bannerUpdater.updateRememberedValue(bannerKeyHash);
                        bannerUpdater.apply(bannerKeyHash, setBannerKeyHash);
                    }
                    Updater.c(bannerUpdater, bannerMaterializedModifier, bannerNode.getSetModifier());
                    MailListKt.BannerAd(showBannerValue, bannerStateValue, isLoadingValue, onBannerRefreshedValue,
                            bannerFocusRequester, innerComposer, 24576, 0);
                    innerComposer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                // Adapts the untyped Function3 call: it casts the scope and composer, unboxes the
                // changed flags from a Number, and returns Unit.
                @Override
                public Object invoke(Object scope, Object composerArg, Object changedArg) {
                    content((AnimatedVisibilityScope) scope, (Composer) composerArg, ((Number) changedArg).intValue());
                    return Unit.INSTANCE;
                }
            };
            // The resolved value, possibly null, that the hide-time reset, the FAB flag and the
            // restart lambda all read.
            bannerState = bannerContentState;
            // Visibility follows isBannerVisible. $dirty2 >> 18 & 0xe moves that parameter's slot
            // into the first position.
            AnimatedVisibilityKt.AnimatedVisibility(isBannerVisible, bannerModifier, enter, exit, null,
                    ComposableLambdaKt.rememberComposableLambda(-1707149643, true, bannerContent, composer, 54),
                    composer, $dirty2 >> 18 & 0xe | 0x30d80, 16);
            // While the banner is hidden, the shared state is set to false during composition.
            // Example: isBannerVisible false with the state holding true leaves the state false;
            // with a null state nothing is written.
            if (!isBannerVisible && bannerState != null) {
                bannerState.setValue(Boolean.FALSE);
            }
            composer.startReplaceGroup(-1130036233);
            // The FAB is shown only when showFab is true and calls navigateToComposeMail. Its
            // boolean argument is true only when the banner is visible and a non-null banner state
            // holds true. Example: visible with a null state gives false.
            if (showFab) {
                AppFloatingActionButtonKt.AppFloatingActionButton(null,
                        PaddingKt.e(androidx.compose.ui.unit.Dp.l(5), androidx.compose.ui.unit.Dp.l(2), 0.0F, 0.0F, 12, null), IconIds.ic_compose,
                        navigateToComposeMail,
                        isBannerVisible && bannerState != null && (Boolean) bannerState.getValue(), listFocus, null,
                        composer, $dirty2 << 6 & 0x1c00 | 0x30 | 0x70000 & $dirty3 << 6, 65);
            }
            composer.endReplaceGroup();
            // Closes the outer Box opened before the Column.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda captures the retry callback, banner state, focus requester and
        // dismissed flag after defaults are resolved. Together with the force bit and the original
        // $default, this lets a restart reuse them instead of building new ones.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            Function0 onRetryValue = onRetryAction;
            MutableState bannerStateValue = bannerState;
            FocusRequester listFocusValue = listFocus;
            boolean isBannerDismissedValue = isBannerDismissed;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (restartComposer,
                    restartChanged) -> MailListScreen$lambda$61(isLoading, isRefreshing, isSearchActive, showFab,
                            isLastPage, isSwipeEnabled, isOffline, showBanner, totalCount, mails, searchQuery,
                            onRetryValue, nextPage, showAds, isPullToRefreshEnabled, isDraggable, onLongPress,
                            onSelectionEnableChange, onSwipeReadUnread, onSwipeDelete, onMailClick,
                            navigateToComposeMail, folderPath, isFolderHighlighted, onScrollToTop, onAdRemove,
                            isBannerVisible, reloadBannerAd, bannerStateValue, onBannerRefreshed,
                            onMailSelectionChanged, pagerState, isTopBarVisible, listFocusValue,
                            isBannerDismissedValue, snackbarHostState, $changed, $changed1, $changed2, $changed3,
                            $default, $default1, restartComposer, (int) restartChanged));
        }
    }

    /**
     * No-op used as the default retry callback of MailListScreen.
     */
    public static final Unit MailListScreen$lambda$15() {
        return Unit.INSTANCE;
    }

    /**
     * Effect body: it builds an observer that records each event, registers it on the lifecycle,
     * and returns a LifecycleObserverDisposable that unregisters that same observer.
     */
    public static final DisposableEffectResult MailListScreen$lambda$20$lambda$19(Lifecycle $lifecycle, MutableState $lifecycleEvent, DisposableEffectScope $this$DisposableEffect) {
        Intrinsics.checkNotNullParameter($this$DisposableEffect, "$this$DisposableEffect");
        LifecycleEventObserver observer = (owner, event) -> MailListScreen$lambda$20$lambda$19$lambda$17($lifecycleEvent, owner, event);
        $lifecycle.addObserver(observer);
        return new LifecycleObserverDisposable($lifecycle, observer);
    }

    /**
     * Writes each lifecycle event into the shared state, which re-keys the resume effect; the
     * owner is only checked for null.
     */
    public static final void MailListScreen$lambda$20$lambda$19$lambda$17(MutableState $lifecycleEvent, LifecycleOwner owner, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(owner, "<unused var>");
        Intrinsics.checkNotNullParameter(event, "event");
        $lifecycleEvent.setValue(event);
    }

    /**
     * Restart entry for MailListScreen. It replays every captured argument, sets the force bit on
     * the first mask, normalizes all four masks, and keeps both default masks.
     */
    public static final Unit MailListScreen$lambda$61(boolean isLoading, boolean isRefreshing, boolean isSearchActive,
            boolean showFab, boolean isLastPage, boolean isSwipeEnabled, boolean isOffline, boolean showBanner,
            int totalCount, List mails, String searchQuery, Function0 onRetry, Function1 nextPage, boolean showAds,
            boolean isPullToRefreshEnabled, boolean isDraggable, Function1 onLongPress,
            Function1 onSelectionEnableChange, Function1 onSwipeReadUnread, Function1 onSwipeDelete,
            Function1 onMailClick, Function0 navigateToComposeMail, String folderPath, boolean isFolderHighlighted,
            Function0 onScrollToTop, Function1 onAdRemove, boolean isBannerVisible, Function0 reloadBannerAd,
            MutableState bannerVisibleState, Function0 onBannerRefreshed, Function2 onMailSelectionChanged,
            LazyListState pagerState, boolean isTopBarVisible, FocusRequester listFocusRequester, boolean isBannerDismissed,
            SnackbarHostState snackbarHostState, int $changed, int $changed1, int $changed2, int $changed3, int $default,
            int $default1, Composer composer, int ignoredChanged) {
        MailListScreen(isLoading, isRefreshing, isSearchActive, showFab, isLastPage, isSwipeEnabled, isOffline,
                showBanner, totalCount, mails, searchQuery, onRetry, nextPage, showAds, isPullToRefreshEnabled,
                isDraggable, onLongPress, onSelectionEnableChange, onSwipeReadUnread, onSwipeDelete, onMailClick,
                navigateToComposeMail, folderPath, isFolderHighlighted, onScrollToTop, onAdRemove, isBannerVisible,
                reloadBannerAd, bannerVisibleState, onBannerRefreshed, onMailSelectionChanged, pagerState,
                isTopBarVisible, listFocusRequester, isBannerDismissed, snackbarHostState, composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), RecomposeScopeImplKt.updateChangedFlags($changed1),
                RecomposeScopeImplKt.updateChangedFlags($changed2), RecomposeScopeImplKt.updateChangedFlags($changed3),
                $default, $default1);
        return Unit.INSTANCE;
    }

    /**
     * Selection bar for ordinary folders. Which actions it shows depends on the
     * SelectionToolbarState flags, the folder path, the read/unread flags and the screen density.
     * Bit i of $default marks parameter i (0-18, isCompact last) as defaulted.
     */
    public static final void MailSelectionTopBar(boolean allSelected, boolean showCheckbox, String selectedFolderPath,
            boolean showMarkAllUnread, boolean showMarkAllRead, SelectionToolbarState selectionToolbarState,
            Function0 onCheckClick, Function1 selectDeselectMail, Function0 onCloseSelectionMode,
            Function0 onMarkAllMailsAsReadAction, Function0 onMarkAllMailsAsUnreadAction, Function0 onDeleteMails,
            Function0 onMoveMails, Function0 onMarkAsSpam, Function0 onSenderDetails, Function0 onReplyTo,
            Function0 onForwardTo, Function0 onReplyToAll, boolean isCompact, Composer $composer, int $changed,
            int $changed1, int $default) {
        // The same 3-bit slot scheme as OutboxSelectionTopBar. $dirty holds allSelected through
        // onMarkAllMailsAsReadAction, and $dirty1 holds onMarkAllMailsAsUnreadAction through
        // isCompact.
        int $dirty = $changed;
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
        Composer composer = $composer.startRestartGroup(-1598445929);
        int allSelectedDefault = $default & 1;
        if (allSelectedDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 6) == 0) {
            $dirty = $changed | (composer.changed(allSelected) ? 4 : 2);
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= composer.changed(selectedFolderPath) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= composer.changed(showMarkAllUnread) ? 2048 : 1024;
        }
        if (($default & 16) != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= composer.changed(showMarkAllRead) ? 16384 : 8192;
        }
        if (($default & 32) != 0) {
            $dirty |= 196608;
        } else if (($changed & 196608) == 0) {
            $dirty |= composer.changed(selectionToolbarState) ? 131072 : 65536;
        }
        if (($default & 64) != 0) {
            $dirty |= 1572864;
        } else if (($changed & 1572864) == 0) {
            $dirty |= composer.changedInstance(onCheckClick) ? 1048576 : 524288;
        }
        if (($default & 128) != 0) {
            $dirty |= 12582912;
        } else if (($changed & 12582912) == 0) {
            $dirty |= composer.changedInstance(selectDeselectMail) ? 8388608 : 4194304;
        }
        if (($default & 256) != 0) {
            $dirty |= 100663296;
        } else if (($changed & 100663296) == 0) {
            $dirty |= composer.changedInstance(onCloseSelectionMode) ? 67108864 : 33554432;
        }
        if (($default & 512) != 0) {
            $dirty |= 805306368;
        } else if (($changed & 805306368) == 0) {
            $dirty |= composer.changedInstance(onMarkAllMailsAsReadAction) ? 536870912 : 268435456;
        }
        int $dirty1;
        if (($default & 1024) != 0) {
            $dirty1 = $changed1 | 6;
        } else if (($changed1 & 6) == 0) {
            $dirty1 = $changed1 | (composer.changedInstance(onMarkAllMailsAsUnreadAction) ? 4 : 2);
        } else {
            $dirty1 = $changed1;
        }
        if (($default & 2048) != 0) {
            $dirty1 |= 48;
        } else if (($changed1 & 48) == 0) {
            $dirty1 |= composer.changedInstance(onDeleteMails) ? 32 : 16;
        }
        int moveDefault = $default & 4096;
        if (moveDefault != 0) {
            $dirty1 |= 384;
        } else if (($changed1 & 384) == 0) {
            $dirty1 |= composer.changedInstance(onMoveMails) ? 256 : 128;
        }
        int spamDefault = $default & 8192;
        if (spamDefault != 0) {
            $dirty1 |= 3072;
        } else if (($changed1 & 3072) == 0) {
            $dirty1 |= composer.changedInstance(onMarkAsSpam) ? 2048 : 1024;
        }
        int senderDetailsDefault = $default & 16384;
        if (senderDetailsDefault != 0) {
            $dirty1 |= 24576;
        } else if (($changed1 & 24576) == 0) {
            $dirty1 |= composer.changedInstance(onSenderDetails) ? 16384 : 8192;
        }
        if (($default & 32768) != 0) {
            $dirty1 |= 196608;
        } else if (($changed1 & 196608) == 0) {
            $dirty1 |= composer.changedInstance(onReplyTo) ? 131072 : 65536;
        }
        if (($default & 65536) != 0) {
            $dirty1 |= 1572864;
        } else if (($changed1 & 1572864) == 0) {
            $dirty1 |= composer.changedInstance(onForwardTo) ? 1048576 : 524288;
        }
        if (($default & 131072) != 0) {
            $dirty1 |= 12582912;
        } else if (($changed1 & 12582912) == 0) {
            $dirty1 |= composer.changedInstance(onReplyToAll) ? 8388608 : 4194304;
        }
        int compactDefault = $default & 262144;
        if (compactDefault != 0) {
            $dirty1 |= 100663296;
        } else if (($changed1 & 100663296) == 0) {
            $dirty1 |= composer.changed(isCompact) ? 67108864 : 33554432;
        }
        Function0 onMoveMailsAction;
        Function0 onMarkAsSpamAction;
        Function0 onSenderDetailsAction;
        // Skipped only when both masks show no change and the composer is in a skipping pass. On
        // that path the raw move, spam and sender-details arguments are what the restart lambda
        // captures.
        if (($dirty & 0x12492483) == 306783362 && ($dirty1 & 0x2492493) == 38347922 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            onMoveMailsAction = onMoveMails;
            onMarkAsSpamAction = onMarkAsSpam;
            onSenderDetailsAction = onSenderDetails;
        } else {
            // Defaults are applied here only: allSelected false, showCheckbox false, remembered
            // no-ops for move, spam and sender details, and isCompact false.
            if (allSelectedDefault != 0) {
                allSelected = false;
            }
            showCheckbox = ($default & 2) != 0 ? false : showCheckbox;
            // Each no-op default sits in its own replace group and is remembered once, so its
            // identity stays stable while the caller keeps omitting it.
            if (moveDefault != 0) {
                composer.startReplaceGroup(241987338);
                Object rememberedMove = composer.rememberedValue();
                if (rememberedMove == Composer.Companion.getEmpty()) {
                    rememberedMove = (Function0<Unit>) () -> MailSelectionTopBar$lambda$42();
                    composer.updateRememberedValue(rememberedMove);
                }
                onMoveMailsAction = (Function0) rememberedMove;
                composer.endReplaceGroup();
            } else {
                onMoveMailsAction = onMoveMails;
            }
            if (spamDefault != 0) {
                composer.startReplaceGroup(241988522);
                Object rememberedSpam = composer.rememberedValue();
                if (rememberedSpam == Composer.Companion.getEmpty()) {
                    rememberedSpam = (Function0<Unit>) () -> MailSelectionTopBar$lambda$43();
                    composer.updateRememberedValue(rememberedSpam);
                }
                onMarkAsSpamAction = (Function0) rememberedSpam;
                composer.endReplaceGroup();
            } else {
                onMarkAsSpamAction = onMarkAsSpam;
            }
            Function0 senderDetails;
            if (senderDetailsDefault != 0) {
                composer.startReplaceGroup(241989866);
                Object rememberedSenderDetails = composer.rememberedValue();
                if (rememberedSenderDetails == Composer.Companion.getEmpty()) {
                    rememberedSenderDetails = (Function0<Unit>) () -> MailSelectionTopBar$lambda$44();
                    composer.updateRememberedValue(rememberedSenderDetails);
                }
                senderDetails = (Function0) rememberedSenderDetails;
                composer.endReplaceGroup();
            } else {
                senderDetails = onSenderDetails;
            }
            if (compactDefault != 0) {
                isCompact = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1598445929, $dirty, $dirty1,
                        "com.example.mail.ui.mail.mailbox.compose.maillist.MailSelectionTopBar (MailListScreen.kt:343)");
            }
            // The list is built fresh on every non-skipped pass. The order of the adds is the
            // order TopAppBar receives.
            Collection appBarActions = new ArrayList<>();
            // Move and delete are only flagged for the wide layout on large screens.
            boolean hasRoomForIcons = ((Density) composer.consume(CompositionLocalsKt.getLocalDensity())).getDensity()
                    > AppDimens.Companion.getLargeScale() && !isCompact;
            composer.startReplaceGroup(242003527);
            // The single-mail block adds reply, except in the voice-mail folder, and then forward.
            // Both carry icons and the current isAppBarActionEnabled value.
            if (selectionToolbarState.getShouldShowSingleMailSelectedActions()) {
                composer.startReplaceGroup(242005335);
                // Only the exact voice-mail path drops reply. Forward is still added there.
                if (!Intrinsics.areEqual(selectedFolderPath, "INBOX/SprachBox")) {
                    int replyLabelId = StringIds.action_reply;
                    String replyActionItemLabel = StringResources_androidKt.stringResource(replyLabelId, composer, 0);
                    String replyActionContentDescription = StringResources_androidKt.stringResource(replyLabelId,
                            composer, 0);
                    int replyIconId = IconIds.ic_reply;
                    boolean replyIsSelectionActive = selectionToolbarState.isAppBarActionEnabled();
                    appBarActions.add(new AppBarAction(replyActionItemLabel, replyActionContentDescription,
                            Integer.valueOf(replyIconId), onReplyTo, false, replyIsSelectionActive, false, false, false,
                            "app_top_bar_action_reply", 448, null));
                }
                composer.endReplaceGroup();
                int forwardLabelId = StringIds.action_forward;
                String forwardActionItemLabel = StringResources_androidKt.stringResource(forwardLabelId, composer, 0);
                String forwardActionContentDescription = StringResources_androidKt.stringResource(forwardLabelId,
                        composer, 0);
                int forwardIconId = IconIds.ic_forward;
                boolean isSelectionActive = selectionToolbarState.isAppBarActionEnabled();
                appBarActions.add(new AppBarAction(forwardActionItemLabel, forwardActionContentDescription,
                        Integer.valueOf(forwardIconId), onForwardTo, false, isSelectionActive, false, false, false,
                        "app_top_bar_action_forward", 448, null));
            }
            composer.endReplaceGroup();
            String moveActionItemLabel = StringResources_androidKt.stringResource(StringIds.action_move, composer, 0);
            String moveActionContentDescription = StringResources_androidKt.stringResource(
                    StringIds.action_move_description, composer, 0);
            int moveIconId = IconIds.ic_move;
            // Example: density above the large scale, not compact, with single-mail actions shown
            // gives true. If any one of these fails, it is false.
            boolean moveFlag = hasRoomForIcons && selectionToolbarState.getShouldShowSingleMailSelectedActions();
            boolean moveIsSelectionActive = selectionToolbarState.isAppBarActionEnabled();
            Integer moveIcDrawableId = moveIconId;
            composer.startReplaceGroup(242049466);
            // $dirty1 & 0x380 isolates the onMoveMails slot (bits 7-9), and 256 means it changed.
            // A defaulted move callback was marked 384, so its wrapper is built once.
            boolean moveInvalid = ($dirty1 & 0x380) == 256;
            Object rememberedMoveAction = composer.rememberedValue();
            if (moveInvalid || rememberedMoveAction == Composer.Companion.getEmpty()) {
                // Copied to a final local because onMoveMailsAction is assigned on more than one
                // path and cannot be captured directly.
                Function0 moveCallback = onMoveMailsAction;
                rememberedMoveAction = (Function0<Unit>) () -> runMoveMailsAction(moveCallback);
                composer.updateRememberedValue(rememberedMoveAction);
            }
            Function0 moveAction = (Function0) rememberedMoveAction;
            composer.endReplaceGroup();
            appBarActions.add(new AppBarAction(moveActionItemLabel, moveActionContentDescription, moveIcDrawableId,
                    moveAction, moveFlag, moveIsSelectionActive, false, false, false, "app_top_bar_action_move", 448,
                    null));
            int deleteLabelId = StringIds.action_delete;
            String deleteActionItemLabel = StringResources_androidKt.stringResource(deleteLabelId, composer, 0);
            String deleteActionContentDescription = StringResources_androidKt.stringResource(deleteLabelId, composer, 0);
            int deleteIconId = IconIds.ic_delete;
            boolean deleteFlag = hasRoomForIcons && selectionToolbarState.getShouldShowSingleMailSelectedActions();
            boolean deleteIsSelectionActive = selectionToolbarState.isAppBarActionEnabled();
            Integer deleteIcDrawableId = deleteIconId;
            composer.startReplaceGroup(242065911);
            // The onDeleteMails slot sits at bits 4-6 of $dirty1, and 32 marks a change that
            // rebuilds the wrapper.
            boolean deleteInvalid = ($dirty1 & 0x70) == 32;
            Object rememberedDelete = composer.rememberedValue();
            if (deleteInvalid || rememberedDelete == Composer.Companion.getEmpty()) {
                rememberedDelete = (Function0<Unit>) () -> runDeleteSelectedMails(onDeleteMails);
                composer.updateRememberedValue(rememberedDelete);
            }
            Function0 deleteAction = (Function0) rememberedDelete;
            composer.endReplaceGroup();
            appBarActions.add(new AppBarAction(deleteActionItemLabel, deleteActionContentDescription, deleteIcDrawableId,
                    deleteAction, deleteFlag, deleteIsSelectionActive, false, false, false, "app_top_bar_action_delete",
                    448, null));
            composer.startReplaceGroup(242069891);
            // Reply all is added only when getShouldShowReplyToAllRecipient is true. It has no
            // icon and captures onReplyToAll directly, with no remembered wrapper.
            if (selectionToolbarState.getShouldShowReplyToAllRecipient()) {
                int replyAllLabelId = StringIds.action_reply_all;
                String replyAllActionItemLabel = StringResources_androidKt.stringResource(replyAllLabelId, composer, 0);
                String replyAllActionContentDescription = StringResources_androidKt.stringResource(replyAllLabelId,
                        composer, 0);
                appBarActions.add(new AppBarAction(replyAllActionItemLabel, replyAllActionContentDescription, null,
                        onReplyToAll, true, false, false, false, false, "app_top_bar_action_reply_all", 484, null));
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(242083219);
            // Mark as spam needs enabled actions and a folder outside the five listed paths.
            // Example: INBOX/Sent gives no spam action; INBOX/Trash with actions enabled shows it.
            // The five-path list is built again each time this check runs.
            if (selectionToolbarState.isAppBarActionEnabled() && !CollectionsKt.listOf(new String[]{"INBOX/Drafts", "INBOX/Sent",
                    "INBOX/SPAM", "INBOX/OUTBOX", "INBOX/SprachBox"}).contains(selectedFolderPath)) {
                String markAsSpamActionContentDescription;
                // The label and the content description share one resource string.
                String markAsSpamActionItemLabel = markAsSpamActionContentDescription = StringResources_androidKt
                        .stringResource(StringIds.action_mark_as_spam, composer, 0);
                appBarActions.add(new AppBarAction(markAsSpamActionItemLabel, markAsSpamActionContentDescription, null,
                        onMarkAsSpamAction, true, false, false, false, false, "app_top_bar_action_mark_as_spam", 484,
                        null));
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(242096211);
            // Read-state actions are added only when at least one mail is selected.
            // showMarkAllUnread adds only the unread action. Otherwise showMarkAllRead adds only
            // the read action. With both flags false, both are added, unread first.
            if (selectionToolbarState.getSelectedMailCount() != 0) {
                if (showMarkAllUnread) {
                    composer.startReplaceGroup(242099130);
                    // The mask passes onMarkAllMailsAsUnreadAction's slot, already at bits 1-3 of
                    // $dirty1. The read variant shifts its slot down from bits 28-30 of $dirty.
                    appBarActions.add(MailListSearchScreenKt.getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction, composer,
                            $dirty1 & 0xe));
                    composer.endReplaceGroup();
                } else if (showMarkAllRead) {
                    composer.startReplaceGroup(242103126);
                    appBarActions.add(MailListSearchScreenKt.getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction, composer,
                            $dirty >> 27 & 0xe));
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1084635415);
                    appBarActions.add(MailListSearchScreenKt.getMarkAllSelectedMailsAsUnreadAction(onMarkAllMailsAsUnreadAction, composer,
                            $dirty1 & 0xe));
                    appBarActions.add(MailListSearchScreenKt.getMarkAllSelectedMailsAsReadAction(onMarkAllMailsAsReadAction, composer,
                            $dirty >> 27 & 0xe));
                    composer.endReplaceGroup();
                }
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(242113953);
            // Select all is listed only while getAllMailsSelected is false.
            if (!selectionToolbarState.getAllMailsSelected()) {
                int selectAllLabelId = StringIds.action_select_all;
                String selectAllActionItemLabel = StringResources_androidKt.stringResource(selectAllLabelId, composer, 0);
                String selectAllActionContentDescription = StringResources_androidKt.stringResource(selectAllLabelId,
                        composer, 0);
                composer.startReplaceGroup(242121376);
                // The selectDeselectMail slot is bits 22-24 of $dirty, and 8388608 marks a change.
                boolean selectAllInvalid = ($dirty & 0x1c00000) == 8388608;
                Object rememberedSelectAll = composer.rememberedValue();
                if (selectAllInvalid || rememberedSelectAll == Composer.Companion.getEmpty()) {
                    rememberedSelectAll = (Function0<Unit>) () -> selectAllMailsAction(selectDeselectMail);
                    composer.updateRememberedValue(rememberedSelectAll);
                }
                Function0 selectAllAction = (Function0) rememberedSelectAll;
                composer.endReplaceGroup();
                appBarActions.add(new AppBarAction(selectAllActionItemLabel, selectAllActionContentDescription, null,
                        selectAllAction, true, false, false, false, false, "app_top_bar_action_select_all", 484, null));
            }
            composer.endReplaceGroup();
            int unselectLabelId = StringIds.action_unselect_all;
            String unselectActionItemLabel = StringResources_androidKt.stringResource(unselectLabelId, composer, 0);
            String unselectActionContentDescription = StringResources_androidKt.stringResource(unselectLabelId, composer,
                    0);
            composer.startReplaceGroup(242130702);
            // Rebuilt when selectionToolbarState, selectDeselectMail or onCloseSelectionMode
            // changes, since the wrapper captures all three.
            boolean unselectInvalid = (($dirty & 0x70000) == 131072) | (($dirty & 0x1c00000) == 8388608)
                    | (($dirty & 0xe000000) == 67108864);
            Object rememberedUnselect = composer.rememberedValue();
            if (unselectInvalid || rememberedUnselect == Composer.Companion.getEmpty()) {
                rememberedUnselect = (Function0<Unit>) () -> unselectAllMails(selectionToolbarState, selectDeselectMail,
                        onCloseSelectionMode);
                composer.updateRememberedValue(rememberedUnselect);
            }
            Function0 unselectAction = (Function0) rememberedUnselect;
            composer.endReplaceGroup();
            appBarActions.add(new AppBarAction(unselectActionItemLabel, unselectActionContentDescription, null,
                    unselectAction, true, false, false, false, false, "app_top_bar_action_unselect_all", 484, null));
            composer.startReplaceGroup(242137868);
            // Sender details is added only for exactly one selected mail. onSenderDetailsAction is
            // set to the resolved callback on both branches so the restart lambda keeps it.
            if (selectionToolbarState.getSelectedMailCount() == 1) {
                int senderDetailsLabelId = StringIds.action_sender_details;
                String senderDetailsActionItemLabel = StringResources_androidKt.stringResource(senderDetailsLabelId,
                        composer, 0);
                String senderDetailsActionContentDescription = StringResources_androidKt.stringResource(
                        senderDetailsLabelId, composer, 0);
                appBarActions.add(new AppBarAction(senderDetailsActionItemLabel, senderDetailsActionContentDescription,
                        null, onSenderDetailsAction = senderDetails, true, false, false, false, false,
                        "app_top_bar_action_sender_details", 484, null));
            } else {
                onSenderDetailsAction = senderDetails;
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(242151929);
            // A new SnapshotStateList is made only when composer.changed reports the list differs
            // from the stored one; otherwise the previous snapshot list is reused.
            boolean actionsInvalid = composer.changed(appBarActions);
            Object rememberedActions = composer.rememberedValue();
            if (actionsInvalid || rememberedActions == Composer.Companion.getEmpty()) {
                SnapshotStateList actionsList = SnapshotStateKt.mutableStateListOf();
                rememberedActions = actionsList;
                actionsList.addAll(appBarActions);
                composer.updateRememberedValue(rememberedActions);
            }
            SnapshotStateList appBarActionsList = (SnapshotStateList) rememberedActions;
            composer.endReplaceGroup();
            composer.startReplaceGroup(242157532);
            Object selectedMailCount;
            // For exactly one mail, the format argument is the selected_count_one string;
            // otherwise it is the integer count. Example: 3 selected gives the other-title
            // resource formatted with 3, and 0 selected does the same with 0.
            if (selectionToolbarState.getSelectedMailCount() == 1) {
                selectedMailCount = StringResources_androidKt.stringResource(StringIds.selected_count_one, composer, 0);
            } else {
                selectedMailCount = selectionToolbarState.getSelectedMailCount();
            }
            composer.endReplaceGroup();
            String selectedMailCountString;
            // The subtitle resource follows the same one-versus-other split as the argument above.
            if (selectionToolbarState.getSelectedMailCount() == 1) {
                composer.startReplaceGroup(242164938);
                selectedMailCountString = StringResources_androidKt.stringResource(StringIds.selected_mails_title_one,
                        new Object[]{selectedMailCount}, composer, 0);
            } else {
                composer.startReplaceGroup(242168264);
                selectedMailCountString = StringResources_androidKt.stringResource(StringIds.selected_mails_title_other,
                        new Object[]{selectedMailCount}, composer, 0);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(242172598);
            String selectedMailCountPrefix = allSelected
                    ? StringResources_androidKt.stringResource(StringIds.all_selected_prefix, composer, 0) + " "
                    : "";
            composer.endReplaceGroup();
            // The title is the optional prefix plus the count in parentheses, and the subtitle is
            // the formatted count string. The masks shift the onCheckClick and isCompact slots
            // into TopAppBar's positions.
            TopAppBarKt.TopAppBar(selectedMailCountPrefix + "(" + selectionToolbarState.getSelectedMailCount() + ")",
                    selectedMailCountString, null, null, false, onCheckClick, null, null, false, appBarActionsList,
                    false, null, isCompact, false, null, null, false, composer, $dirty >> 3 & 0x70000,
                    $dirty1 >> 18 & 0x380, 126428);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The restart lambda captures the resolved move, spam and sender-details callbacks and
        // isCompact, so a forced restart with valid defaults keeps the same no-op instances.
        boolean allSelectedValue = allSelected;
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            boolean showCheckboxValue = showCheckbox;
            Function0 moveValue = onMoveMailsAction;
            Function0 spamValue = onMarkAsSpamAction;
            Function0 senderDetailsValue = onSenderDetailsAction;
            boolean isCompactValue = isCompact;
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (restartComposer,
                    restartChanged) -> MailSelectionTopBar$lambda$0(allSelectedValue, showCheckboxValue,
                            selectedFolderPath, showMarkAllUnread, showMarkAllRead, selectionToolbarState,
                            onCheckClick, selectDeselectMail, onCloseSelectionMode, onMarkAllMailsAsReadAction,
                            onMarkAllMailsAsUnreadAction, onDeleteMails, moveValue, spamValue, senderDetailsValue,
                            onReplyTo, onForwardTo, onReplyToAll, isCompactValue, $changed, $changed1, $default,
                            restartComposer, (int) restartChanged));
        }
    }

    /**
     * No-op used as the default move callback.
     */
    public static final Unit MailSelectionTopBar$lambda$42() {
        return Unit.INSTANCE;
    }

    /**
     * No-op used as the default mark-as-spam callback.
     */
    public static final Unit MailSelectionTopBar$lambda$43() {
        return Unit.INSTANCE;
    }

    /**
     * No-op used as the default sender-details callback of MailSelectionTopBar.
     */
    public static final Unit MailSelectionTopBar$lambda$44() {
        return Unit.INSTANCE;
    }
}
