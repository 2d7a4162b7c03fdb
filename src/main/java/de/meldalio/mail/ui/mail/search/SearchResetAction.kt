/*
 * Zero-argument action that passes its view model and shared boolean state to
 * submitSearchQueryDefaults each time it runs.
 */
package de.meldalio.mail.ui.mail.search

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class SearchResetAction(
    val viewModel: MailListSearchViewModel,
    val state: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        submitSearchQueryDefaults(viewModel, state)
    }
}
