/*
 * Zero-argument action that first switches selection mode on, then hands the view model and shared
 * flag to resetMailSelection.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class EnableSelectionAction(
    val viewModel: MailListSearchViewModel,
    val state: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        viewModel.setSelectionMode(true)
        resetMailSelection(viewModel, state)
    }
}
