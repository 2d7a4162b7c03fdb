/*
 * Models folder display rows as a closed set: a divider, custom folders with level and depth, and
 * standard folders; the base derives the outbox flag and icon from the path.
 */
package app.mail.model

import app.resources.FolderIcons

sealed class FolderUiModel(
    open val folder: String,
    open val title: String,
    open val contentDescription: String,
    private val selected: Boolean,
    open val badge: Int,
    open val totalMailCount: Int
) {
    /**
     * DividerUiModel does not override this, so it reads the stored false.
     */
    open val isSelected: Boolean
        get() = selected

    /**
     * Its empty folder path gives the generic folder icon and a false isOutbox.
     */
    data class DividerUiModel(val id: String = "Divider") :
        FolderUiModel(
            folder = "",
            title = "",
            contentDescription = "",
            selected = false,
            badge = 0,
            totalMailCount = 0
        )

    data class CustomFolderUiModel(
        override val folder: String,
        override val title: String,
        override val contentDescription: String,
        override val isSelected: Boolean,
        override val badge: Int,
        override val totalMailCount: Int,
        val level: Int,
        val depth: Int
    ) : FolderUiModel(folder, title, contentDescription, isSelected, badge, totalMailCount)

    data class StandardFolderUiModel(
        override val folder: String,
        override val title: String,
        override val contentDescription: String,
        override val isSelected: Boolean = false,
        override val badge: Int = 0,
        override val totalMailCount: Int = 0,
    ) : FolderUiModel(folder, title, contentDescription, isSelected, badge, totalMailCount)

    /**
     * Only StandardFolderUiModel qualifies; a CustomFolderUiModel with path INBOX/OUTBOX gives
     * false here yet still gets the outbox icon.
     */
    val isOutbox: Boolean
        get() = this is StandardFolderUiModel && folder == "INBOX/OUTBOX"

    /**
     * Exact, case-sensitive path match; INBOX/Sent yields the sent icon, while INBOX/Archive falls
     * back to the folder icon.
     */
    open val iconRes: Int
        get() = when (folder) {
            "INBOX" -> FolderIcons.inbox
            "INBOX/Trash" -> FolderIcons.trash
            "INBOX/Drafts" -> FolderIcons.drafts
            "INBOX/Sent" -> FolderIcons.sent
            "INBOX/OUTBOX" -> FolderIcons.outbox
            "INBOX/SPAM" -> FolderIcons.spam
            "INBOX/SprachBox" -> FolderIcons.sprachBox
            else -> FolderIcons.folder
        }
}
