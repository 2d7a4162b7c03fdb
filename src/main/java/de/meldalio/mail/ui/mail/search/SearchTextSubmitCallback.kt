/*
 * Submits a typed query through submitSearchQueryFromUi with the view model and flag, passing the
 * query twice.
 */
package de.meldalio.mail.ui.mail.search

import t0.f1_2

internal class SearchTextSubmitCallback(
    private val viewModel: MailListSearchViewModel,
    private val flag: f1_2<Boolean>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        submitSearchQueryFromUi(viewModel, flag, query, query)
    }
}
