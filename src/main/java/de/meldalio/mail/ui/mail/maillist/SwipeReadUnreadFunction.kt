/*
 * Callback that passes a swiped mail's id to the view model's onSwipeReadUnread.
 */
package de.meldalio.mail.ui.mail.maillist

class SwipeReadUnreadFunction(
    private val viewModel: MailListViewModel
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        viewModel.onSwipeReadUnread(mailId)
    }
}
