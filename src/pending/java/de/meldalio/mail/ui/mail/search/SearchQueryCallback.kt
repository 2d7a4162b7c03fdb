/*
 * Reads the account from the current search state on each call and hands it, with the nullable
 * query, to onQuery.
 */
package de.meldalio.mail.ui.mail.search

import t0.b3_2
import de.meldalio.mail.common.AccountId as MailAccount

internal class SearchQueryCallback(
    private val onQuery: (MailAccount, String?) -> Unit,
    private val searchState: b3_2<SearchState>,
) : (String?) -> Unit {
    override fun invoke(query: String?) {
        onQuery(getSearchState(searchState).account(), query)
    }
}
