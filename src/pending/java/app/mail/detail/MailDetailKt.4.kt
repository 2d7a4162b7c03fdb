package app.mail.detail

import app.mail.detail.options.MailDetailOptions
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import app.loadstate.FlagDefaults
import app.mail.list2.MailDetailActiveMail
import app.resources.IconIds
import app.resources.StringIds
import app.uicommon.composable.AppBarAction
import app.uicommon.composable.UiDimens
import mail.uicommon.resources.isDarkThemeEnabled

/**
 * Builds the top-bar actions for one mail. The order of the add calls is the order of the returned
 * list. Every action tied to the mail passes messageId to its callback.
 */
@Composable
fun getMenuList(
    messageId: String,
    showReplyAll: Boolean,
    isReadProvider: () -> Boolean,
    isListUnsubscribeProvider: () -> Boolean,
    enabled: Boolean = true,
    showEditFolder: Boolean = false,
    isDarkDesignProvider: () -> Boolean = { alwaysFalse() },

    showSaveAll: Boolean,
    folderPath: String,
    onEditFolder: () -> Unit = { noOpUnit() },
    onDelete: (String) -> Unit = {},
    onMove: (() -> Unit)? = null,
    onToggleDesign: (() -> Unit)? = null,
    onToggleRead: ((String) -> Unit)? = null,
    onMarkAsSpam: () -> Unit = {},
    onSaveAllAttachments: () -> Unit = {},
    onReplyToAll: (String) -> Unit,
    onForwardMail: (String) -> Unit,
    onPrintMail: (String) -> Unit,
    onListUnsubscribe: (String) -> Unit,
    options: MailDetailOptions = MailDetailOptions(),

): SnapshotStateList<AppBarAction> {
    val menuItems = buildList {
        // Search needs both the option and the flag. When shown, it is the first entry.
        if (options.isSearchVisible && FlagDefaults.sixthFallback) {
            this += AppBarAction(
                title = stringResource(StringIds.search),
                contentDescription = stringResource(StringIds.search),
                icon = IconIds.iconSearch,
                onClick = { onOpenClick(options) },
                overflow = false,
                enabled = enabled,
                testTag = "app_top_bar_action_search",
            )
        }
        // Move and delete move to overflow only when all three hold: portrait, a font scale at or
        // above the default, and the edit-folder action hidden.
        val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        val isFontScaleDefaultOrHigher = LocalDensity.current.fontScale >= UiDimens.defaultScale
        add(
            AppBarAction(
                title = stringResource(StringIds.forward),
                contentDescription = stringResource(StringIds.forward),
                icon = IconIds.iconForward,
                onClick = { onForwardMail(messageId) },
                overflow = false,
                enabled = enabled,
                testTag = "app_top_bar_action_forward",
            ),
        )
        // Move and delete go into the overflow menu in portrait with a large font scale
        add(
            AppBarAction(
                title = stringResource(StringIds.move),
                contentDescription = stringResource(StringIds.moveContentDescription),
                icon = IconIds.iconMove,
                onClick = { onMove?.invoke() },
                overflow = isFontScaleDefaultOrHigher && !showEditFolder && isPortrait,
                enabled = enabled,
                testTag = "app_top_bar_action_move",
            ),
        )
        add(
            AppBarAction(
                title = stringResource(StringIds.delete),
                contentDescription = stringResource(StringIds.delete),
                icon = IconIds.iconDelete,
                onClick = { onDelete(messageId) },
                overflow = isFontScaleDefaultOrHigher && !showEditFolder && isPortrait,
                enabled = enabled,
                testTag = "app_top_bar_action_delete",
            ),
        )
        // Reply-all has no icon and always sits in the overflow menu.
        if (showReplyAll) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.replyAll),
                    contentDescription = stringResource(StringIds.replyAll),
                    onClick = { onReplyToAll(messageId) },
                    overflow = true,
                    enabled = enabled,
                    testTag = "app_top_bar_action_reply_all",
                ),
            )
        }
        // Folders in which a mail can't be marked as spam
        if (folderPath !in listOf("INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/OUTBOX", "INBOX/SprachBox")) {
            // The path check is exact and case-sensitive, so subfolders of these folders still
            // offer this action.
            add(
                AppBarAction(
                    title = stringResource(StringIds.markAsSpam),
                    contentDescription = stringResource(StringIds.markAsSpam),
                    onClick = onMarkAsSpam,
                    overflow = true,
                    enabled = enabled,
                    testTag = "app_top_bar_action_mark_as_spam",
                ),
            )
        }
        // The label names the opposite of the current state. For example, a read mail offers "mark
        // as unread".
        val readLabelRes = if (isReadProvider()) StringIds.markAsUnread else StringIds.markAsRead
        val readActionTag = if (isReadProvider()) {
            "app_top_bar_action_mark_as_unread"
        } else {
            "app_top_bar_action_mark_as_read"
        }
        add(
            AppBarAction(
                title = stringResource(readLabelRes),
                contentDescription = stringResource(readLabelRes),
                onClick = { onToggleRead?.invoke(messageId) },
                overflow = true,
                enabled = enabled,
                testTag = readActionTag,
            ),
        )
        // Save-all, print and unsubscribe pass enabled = true, so they stay usable even when
        // enabled is false.
        if (showSaveAll ) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.saveAllAttachments),
                    contentDescription = stringResource(StringIds.saveAllAttachments),
                    icon = IconIds.iconForward,
                    onClick = onSaveAllAttachments,
                    overflow = true,
                    enabled = true,
                    testTag = "app_top_bar_action_save_all_attachments",
                ),
            )
        }
        add(
            AppBarAction(
                title = stringResource(StringIds.print),
                contentDescription = stringResource(StringIds.print),
                onClick = { onPrintMail(messageId) },
                overflow = true,
                enabled = true,
                testTag = "app_top_bar_action_print",
            ),
        )
        if (isListUnsubscribeProvider()) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.listUnsubscribe),
                    contentDescription = stringResource(StringIds.listUnsubscribe),
                    onClick = { onListUnsubscribe(messageId) },
                    overflow = true,
                    enabled = true,
                    testTag = "app_top_bar_action_list_unsubscribe",
                ),
            )
        }
        // The design toggle is offered only while dark theme is on. By default
        // isDarkDesignProvider returns false, so the light-design label is shown.
        if (isDarkThemeEnabled()) {
            val darkThemeLabelRes = if (isDarkDesignProvider()) StringIds.displayInDarkDesign else StringIds.displayInLightDesign
            val darkThemeActionTag = if (isDarkDesignProvider()) {
                "app_top_bar_action_display_in_dark_design"
            } else {
                "app_top_bar_action_display_in_light_design"
            }
            add(
                AppBarAction(
                    title = stringResource(darkThemeLabelRes),
                    contentDescription = stringResource(darkThemeLabelRes),
                    onClick = { onToggleDesign?.invoke() },
                    overflow = true,
                    enabled = enabled,
                    testTag = darkThemeActionTag,
                ),
            )
        }
        // Edit folder is added last and carries a top divider that separates it from the other
        // overflow entries.
        if (showEditFolder) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.editFolder),
                    contentDescription = stringResource(StringIds.editFolder),
                    onClick = { onEditFolder() },
                    overflow = true,
                    enabled = enabled,
                    shouldShowTopDivider = true,
                    testTag = "app_top_bar_action_edit_folder",
                ),
            )
        }
    }
    // remember compares keys with equals, so a new state list is made only when this build differs
    // from the previous one. Otherwise the earlier list is returned, along with any changes a
    // caller made to it.
    val menuList = remember(menuItems) {
        mutableStateListOf<AppBarAction>().apply {
            addAll(menuItems)
        }
    }
    return menuList
}

/**
 * Writes through the state, so readers of it recompose.
 */
fun setMutableBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Default for isDarkDesignProvider.
 */
fun alwaysFalse() = false

/**
 * Seeds the state once from observedState. Later changes to the mail do not update it.
 */
fun initMutableState(mail: MailDetailActiveMail): MutableIntState =
    mutableIntStateOf(mail.observedState)

/**
 * Default for onEditFolder, so the action does nothing unless a handler is given.
 */
fun noOpUnit() = Unit
