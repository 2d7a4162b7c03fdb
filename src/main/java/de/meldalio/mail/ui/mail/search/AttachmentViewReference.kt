/*
 * Adapts the view model's onViewAttachment to an (Int) -> Unit function value and passes the
 * attachment index through unchanged.
 */
package de.meldalio.mail.ui.mail.search

internal class AttachmentViewReference(
    private val viewModel: MailListSearchViewModel
) : (Int) -> Unit {
    override fun invoke(attachmentIndex: Int) {
        viewAttachment(attachmentIndex)
    }

    private fun viewAttachment(attachmentIndex: Int) {
        viewModel.onViewAttachment(attachmentIndex)
    }
}
