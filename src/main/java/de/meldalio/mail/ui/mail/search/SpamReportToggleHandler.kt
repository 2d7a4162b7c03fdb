package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class SpamReportToggleHandler(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : (Boolean) -> Unit {
    // Turning the flag off also clears the selection flag; turning it on applies the filter
    override fun invoke(value: Boolean) {
        // The enabled value is stored first in both branches, before the selection flag is cleared
        // or the filter applied.
        viewModel.setSpamReportEnabled(value)
        if (!value) setSelectionFlagValue(selectionFlag, false)
        else viewModel.applySpamReportFilter()
    }
}
