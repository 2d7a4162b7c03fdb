/*
 * One-argument function reference that casts its receiver to MailListSearchViewModel on each call
 * and passes its Int straight to onViewAttachment.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

class ViewAttachmentAction(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    MailListSearchViewModel::class.java,
    "onViewAttachment",
    "onViewAttachment(I)V",
    0
), Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        (receiver as MailListSearchViewModel).onViewAttachment(p1)
    }
}
