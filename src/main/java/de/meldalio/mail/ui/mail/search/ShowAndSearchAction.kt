/*
 * Callback that sets the selection flag to true, enables spam reporting on the view model, and
 * only then applies the spam-report filter, the same enable-then-apply order
 * SpamReportToggleHandler uses for true.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class ShowAndSearchAction(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setSelectionFlagValue(selectionFlag, true)
        viewModel.setSpamReportEnabled(true)
        viewModel.applySpamReportFilter()
    }
}
