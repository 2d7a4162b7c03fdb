/*
 * Adapts a swipe callback that takes a mail id into onSwipeReadUnread.
 */
package de.meldalio.mail.ui.mail.maillist

class SwipeActionCallback(
    private val viewModel: MailListViewModel,
) : (String) -> Unit {
    override fun invoke(mailId: String) {
        viewModel.onSwipeReadUnread(mailId)
    }
}
