/*
 * Bound zero-argument function reference; invoke casts the receiver to MailListSearchViewModel and
 * calls sendReadReceiptForActiveMail on it.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

class ReadReceiptAction(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    MailListSearchViewModel::class.java,
    "sendReadReceiptForActiveMail",
    "sendReadReceiptForActiveMail()V",
    0
), Function0<Unit> {
    override fun invoke() {
        (receiver as MailListSearchViewModel).sendReadReceiptForActiveMail()
    }
}
