/*
 * Zero-argument callable whose invoke routes through invokeClearSearch to the receiver given at
 * construction.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to MailListSearchViewModel.clearSearch
class ClearSearchReference(receiver: Any) :
    FunctionReferenceImpl(0, receiver, MailListSearchViewModel::class.java, "clearSearch", "clearSearch()V", 0),
    () -> Unit {
    /**
     * Casts the bound receiver back to MailListSearchViewModel; a receiver of any other type
     * throws ClassCastException here.
     */
    fun invokeClearSearch() {
        (this.receiver as MailListSearchViewModel).clearSearch()
    }

    override fun invoke() {
        invokeClearSearch()
    }

}
