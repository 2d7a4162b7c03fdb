package model

/**
 * One mail as the home-screen widget lists it: sender line, subject line and date, with the flags
 * that pick its colours, weights and icons.
 */
data class MailItem(
    val title: String,
    val subtitle: String?,
    val dateText: String,
    val isUnread: Boolean,
    val isReplied: Boolean,
    val isForwarded: Boolean,
    val hasAttachment: Boolean,
    val isFlagged: Boolean
)
