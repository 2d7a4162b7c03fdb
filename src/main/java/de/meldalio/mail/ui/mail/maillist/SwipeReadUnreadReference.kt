/*
 * String callback that forwards a mail id to the view model's onSwipeReadUnread.
 */
package de.meldalio.mail.ui.mail.maillist

class SwipeReadUnreadReference(
    private val viewModel: MailListViewModel
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        viewModel.onSwipeReadUnread(mailId)
    }
}
