package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument reference. A receiver that is not a MailListSearchViewModel makes invoke throw
 * ClassCastException.
 */
class SpamReportAction(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    MailListSearchViewModel::class.java,
    "processSpamReportAction",
    "processSpamReportAction()V",
    0
), Function0<Unit> {
    override fun invoke() {
        (receiver as MailListSearchViewModel).processSpamReportAction()
    }
}
