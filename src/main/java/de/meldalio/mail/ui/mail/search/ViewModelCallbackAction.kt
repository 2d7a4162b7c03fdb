/*
 * Zero-argument action that calls dismissSearch on the held view model.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.Lambda

class ViewModelCallbackAction(
    val viewModel: MailListSearchViewModel
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        viewModel.dismissSearch()
    }
}
