/*
 * Zero-argument action that first turns selection mode off on the view model, then passes the view
 * model and shared flag to resetMailSelection.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class DisableSelectionAction(
    val viewModel: MailListSearchViewModel,
    val state: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        viewModel.setSelectionMode(false)
        resetMailSelection(viewModel, state)
    }
}
