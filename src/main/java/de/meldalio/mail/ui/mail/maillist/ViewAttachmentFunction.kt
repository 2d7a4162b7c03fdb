/*
 * Passes an attachment index, unchecked here, to the view model's onViewAttachment.
 */
package de.meldalio.mail.ui.mail.maillist

class ViewAttachmentFunction(
    private val viewModel: MailListViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.onViewAttachment(index)
    }
}
