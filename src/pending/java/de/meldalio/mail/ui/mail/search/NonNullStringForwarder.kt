/*
 * Nullable-string callback that forwards non-null text to handler.submitQuery and drops null, so
 * the handler never receives null.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.Lambda
import search.SearchQueryHandler

class NonNullStringForwarder(val handler: SearchQueryHandler) :
    Lambda<Unit>(1), (String?) -> Unit {
    fun handleNonNull(text: String?) {
        if (text != null) handler.submitQuery(text)
    }

    override fun invoke(value: String?) {
        handleNonNull(value)
    }
}
