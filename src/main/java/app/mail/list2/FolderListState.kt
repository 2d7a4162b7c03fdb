/*
 * Holds the folder list screen's UI state: the loaded folders, the selected path (default
 * "INBOX"), outbox visibility, folder edit flags, and an optional create/rename model with its
 * error. Each method returns a new instance from the data class copy and leaves the receiver
 * unchanged, so callers must keep the returned value. Edit flags and the create/rename model
 * change through separate methods, so setting one part leaves the other parts as they were.
 */
package app.mail.list2

import pager.MailPagerState
import logging.Logger
import text.delimitedPart
import app.mail.model.EditAction
import app.mail.model.CreateOrRenameFolder
import app.mail.model.EditFolder
import app.mail.model.FolderEditActionError
import app.mail.model.FolderEditActionErrorType
import app.mail.model.FolderUiModel
import app.mail.model.OutboxFolder

data class FolderListState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val folders: List<FolderUiModel>? = null,
    val selectedFolderPath: String = "INBOX",
    val outboxFolder: OutboxFolder = OutboxFolder(
        display = false
    ),
    val editFolderState: EditFolder = EditFolder(),
    val createOrEditFolder: CreateOrRenameFolder? = null,
    val createOrEditFolderError: FolderEditActionError? = null,
    val scrollState: MailPagerState? = null
) {
    /**
     * Only isRefreshing changes here, and a debug line is logged under the "mailbox" tag;
     * isLoading is left as it was.
     */
    fun startRefresh(): FolderListState {
        Logger.trace.tag("mailbox").debug("Start refresh in state")
        return copy(
            isRefreshing = true,
        )
    }

    fun finishRefresh(): FolderListState {
        Logger.trace.tag("mailbox").debug("Finish refresh in state")
        return copy(
            isRefreshing = false,
        )
    }

    /**
     * Setting any list, even an empty one, also clears isLoading, so the initial loading state
     * ends once folders arrive.
     */
    fun withFolders(folders: List<FolderUiModel>): FolderListState {
        return copy(
            isLoading = false,
            folders = folders,
        )
    }

    fun withSelectedFolderPath(folder: String): FolderListState {
        return copy(
            selectedFolderPath = folder,
        )
    }

    /**
     * Visibility follows the count: 3 gives mailCount 3 and display true, while 0 gives mailCount
     * 0 and display false.
     */
    fun withOutboxCount(messageCount: Int): FolderListState {
        return copy(
            outboxFolder = outboxFolder.copy(
                mailCount = messageCount,
                display = messageCount != 0,
            )
        )
    }

    /**
     * Only inEditMode is set; inPreEditMode keeps its value. resetEditFolderState is the only
     * method here that clears inEditMode.
     */
    fun withEditFolderSaving(): FolderListState {
        return copy(
            editFolderState = editFolderState.copy(
                inEditMode = true,
            )
        )
    }

    fun withEditFolderRefreshing(): FolderListState {
        return copy(
            editFolderState = editFolderState.copy(
                inPreEditMode = true,
            )
        )
    }

    /**
     * Clears only the flag set by withEditFolderRefreshing; inEditMode and editAction are left as
     * they are.
     */
    fun clearEditFolderLoading(): FolderListState {
        return copy(
            editFolderState = editFolderState.copy(
                inPreEditMode = false,
            )
        )
    }

    fun withEditFolderOperation(operation: EditAction?): FolderListState {
        return copy(
            editFolderState = editFolderState.copy(
                editAction = operation
            )
        )
    }

    /**
     * inPreEditMode is not touched, so it keeps its value after this reset.
     */
    fun resetEditFolderState(): FolderListState {
        return copy(
            editFolderState = editFolderState.copy(
                inEditMode = false,
                editAction = null,
            )
        )
    }

    /**
     * The second constructor argument is true only when operation is EditAction.RENAME; a null
     * operation or any other action gives false.
     */
    fun withCreateOrEditFolderError(
        type: FolderEditActionErrorType,
        operation: EditAction?
    ): FolderListState {
        return copy(
            createOrEditFolderError = FolderEditActionError(
                type,
                operation == EditAction.RENAME
            )
        )
    }

    fun clearCreateOrEditFolderError(): FolderListState {
        return copy(
            createOrEditFolderError = null,
        )
    }

    /**
     * Sets the model to null, whereas resetCreateOrEditFolder below installs a default
     * CreateOrRenameFolder(); callers can tell the two apart by checking for null.
     */
    fun clearCreateOrEditFolder(): FolderListState {
        return copy(
            createOrEditFolder = null,
        )
    }

    fun resetCreateOrEditFolder(): FolderListState {
        return copy(
            createOrEditFolder = CreateOrRenameFolder(),
        )
    }

    /**
     * Builds a new model with only parent set, so values from any earlier model are discarded and
     * take their defaults.
     */
    fun withCreateFolderParent(parent: String): FolderListState {
        return copy(
            createOrEditFolder = CreateOrRenameFolder(
                parent = parent
            )
        )
    }

    /**
     * originalPath keeps the full folderName, and originalName is derived from it by delimitedPart
     * with "/" as the delimiter.
     */
    fun withCreateOrEditFolder(parent: String, folderName: String): FolderListState {
        return copy(
            createOrEditFolder = CreateOrRenameFolder(
                parent = parent,
                originalPath = folderName,
                originalName = delimitedPart(folderName, "/")
            )
        )
    }
}
