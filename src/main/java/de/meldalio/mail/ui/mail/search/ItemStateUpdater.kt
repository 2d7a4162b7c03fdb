/*
 * Wraps the view model's updateItemState as a (String, Boolean) -> Unit that passes item id and
 * selection flag in order.
 */
package de.meldalio.mail.ui.mail.search

internal class ItemStateUpdater(
    private val viewModel: MailListSearchViewModel
) : (String, Boolean) -> Unit {

    override fun invoke(itemId: String, isSelected: Boolean) {
        updateItemState(itemId, isSelected)
    }

    private fun updateItemState(itemId: String, isSelected: Boolean) {
        viewModel.updateItemState(itemId, isSelected)
    }
}
