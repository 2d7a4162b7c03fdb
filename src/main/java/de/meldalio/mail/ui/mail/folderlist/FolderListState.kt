package de.meldalio.mail.ui.mail.folderlist

import app.mail.model.EditAction
import app.mail.model.UiModel
import de.meldalio.mail.common.AccountId
import folder.FolderListItem

/**
 * Which folder-name dialog is open: a new folder, a new subfolder of the selected one, a rename, or
 * a move of the selected folder into the folder whose path is typed.
 */
enum class FolderNameDialogType { CREATE, CREATE_SUBFOLDER, RENAME, MOVE }

/** The folder edit picked in the top bar, which the folder tapped next completes. */
typealias FolderAction = EditAction

/** Why a folder could not be made or renamed; each has its own dialog. */
enum class FolderValidationError {
    DEPTH_HIERARCHY_EXCEEDED,
    TOO_MANY_FOLDERS,
    NOT_PERMITTED_FOLDER_NAME,
    INVALID_FOLDER_NAME
}

/** The name the folder edit actions give the validation errors. */
typealias FolderErrorType = FolderValidationError

/** A message for the snackbar: a string resource filled with formatArgs. */
class SnackbarMessage(
    val messageResId: Int,
    val formatArgs: Array<Any> = emptyArray(),
    val isVisible: Boolean = true
)

/** How many mails are selected, and whether a selection is going on at all. */
data class MailSelectionState(
    val selectedCount: Int = 0,
    val isActive: Boolean = false
)

/**
 * State of the folder list screen and, on a tablet, of the mail list of the current folder beside
 * it. Immutable: the view model replaces it with copies.
 */
data class FolderListState(
    val email: AccountId? = null,
    val accountName: String = "",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isError: Boolean = false,
    val folders: List<FolderListItem> = emptyList(),
    val currentFolderPath: String = "INBOX",
    val topBarTitle: String = "",
    val isEditMode: Boolean = false,
    val isFolderSelectionMode: Boolean = false,
    val selectedFolderPath: String? = null,
    val isFolderNameDialogVisible: Boolean = false,
    val folderNameDialogType: FolderNameDialogType? = null,
    val action: FolderAction? = null,
    val dialogTitle: Int? = null,
    val folderSearchQuery: String = "",
    val isDeleteFolderDialogVisible: Boolean = false,
    val folderToDeleteName: String = "",
    val validationError: FolderValidationError? = null,
    val subfolderDepthLimit: Int = 3,
    val snackbarMessage: SnackbarMessage? = null,
    val mailItems: List<UiModel> = emptyList(),
    val isSelectionMode: Boolean = false,
    // The ids of the selected mails as the selection last changed: the mails' flags change in place,
    // so this tells a changed selection apart from the state before it.
    val selectedMailIds: List<String> = emptyList(),
    val actionsEnabled: Boolean = true,
    val isMailListLoading: Boolean = false,
    val isMailListError: Boolean = false,
    val isMailListRefreshing: Boolean = false,
    val isLoadingMoreMails: Boolean = false,
    val showAvatars: Boolean = true,
    val isOffline: Boolean = false,
    val isSearchAvailable: Boolean = true,
    val isPermanentDeleteDialogVisible: Boolean = false,
    val permanentDeleteMailId: String = "",
    val isSpamDialogVisible: Boolean = false,
    val isSpamDialogEnabled: Boolean = true,
    val canMoveToSpam: Boolean = true,
    val isHintConfirmed: Boolean? = null,
    val isReloading: Boolean = false,
    val isBannerVisible: Boolean = true
) {
    /** The name of the folder picked in edit mode, the start text of a rename. */
    val selectedFolderName: String
        get() = folders.firstOrNull { it.path == selectedFolderPath }?.name ?: ""

    val isMailListEmpty: Boolean
        get() = !isMailListLoading && mailItems.isEmpty()

    val mailSelectionState: MailSelectionState
        get() = MailSelectionState(mailItems.count { it.isSelected }, isSelectionMode)
}
