/*
 * Zero-argument callable whose invoke goes through invokeSearchMails to searchMails on the
 * receiver given at construction.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MailListSearchViewModel.searchMails
class SearchMailsReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver,
        MailListSearchViewModel::class.java,
        "searchMails", "searchMails()V", 0),
    () -> Unit {

    /**
     * The receiver must be a MailListSearchViewModel; any other type makes this cast throw
     * ClassCastException.
     */
    fun invokeSearchMails() {
        (receiver as MailListSearchViewModel).searchMails()
    }

    override fun invoke() {
        invokeSearchMails()
    }
}
