/*
 * Passes each non-null query to the handler's submitQuery. Null queries are dropped without any
 * call.
 */
package de.meldalio.mail.ui.mail.maillist

import ph.SearchHandler

internal class SearchQueryListener(private val handler: SearchHandler) : (String?) -> Unit {
    override fun invoke(query: String?) {
        if (query != null) {
            handler.submitQuery(query)
        }
    }
}
