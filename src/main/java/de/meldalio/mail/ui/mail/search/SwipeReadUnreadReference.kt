/*
 * Callback that takes a mail item id and hands it to the view model's onSwipeReadUnread.
 */
package de.meldalio.mail.ui.mail.search

internal class SwipeReadUnreadReference(
    private val viewModel: MailListSearchViewModel
) : (String) -> Unit {

    override fun invoke(id: String) {
        swipeReadUnread(id)
    }

    private fun swipeReadUnread(id: String) {
        viewModel.onSwipeReadUnread(id)
    }
}
