/*
 * Zero-argument callback that hands its view model and selection flag to submitSearchQueryDefaults
 * on each invoke.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState

class ApplyFilterAction(
    private val viewModel: MailListSearchViewModel,
    private val selectionFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = submitSearchQueryDefaults(viewModel, selectionFlag)
}
