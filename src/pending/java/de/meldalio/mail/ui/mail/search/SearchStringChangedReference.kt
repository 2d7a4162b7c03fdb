/*
 * Single-argument callable that forwards each query string through invokeSearchStringChanged to
 * the receiver given at construction.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MailListSearchViewModel.searchStringChanged
class SearchStringChangedReference(receiver: Any) :
    FunctionReferenceImpl(1, receiver, MailListSearchViewModel::class.java, "searchStringChanged",
        "searchStringChanged(Ljava/lang/String;)V", 0), (String) -> Unit {
    /**
     * Arity 1 in the reference metadata matches the one String parameter; the receiver must be a
     * MailListSearchViewModel or the cast throws.
     */
    fun invokeSearchStringChanged(query: String) {
        (this.receiver as MailListSearchViewModel).searchStringChanged(query)
    }

    override fun invoke(query: String) {
        invokeSearchStringChanged(query)
    }

}
