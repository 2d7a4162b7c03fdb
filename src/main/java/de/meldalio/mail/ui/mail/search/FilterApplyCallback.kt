/*
 * Passes a nullable folder key and trash marker straight to the view model's applyFilter.
 */
package de.meldalio.mail.ui.mail.search

internal class FilterApplyCallback(
    private val viewModel: MailListSearchViewModel,
) : (String?, Boolean?) -> Unit {
    override fun invoke(folderKey: String?, isTrash: Boolean?) {
        viewModel.applyFilter(folderKey, isTrash)
    }
}
