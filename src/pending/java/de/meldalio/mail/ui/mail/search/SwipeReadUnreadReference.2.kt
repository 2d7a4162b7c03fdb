package de.meldalio.mail.ui.mail.search

/**
 * Swipe gesture adapter; only the mail id reaches the view model.
 */
internal class SwipeReadUnreadReference(
    private val viewModel: MailListSearchViewModel,
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        viewModel.onSwipeReadUnread(mailId)
    }
}
