/*
 * Zero-argument function reference bound to a receiver; invoke casts it to MailListSearchViewModel
 * and calls onSaveAllAttachments.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl

class SaveAllAttachmentsAction(
	receiver: Any
) : FunctionReferenceImpl(
	0,
	receiver,
	MailListSearchViewModel::class.java,
	"onSaveAllAttachments",
	"onSaveAllAttachments()V",
	0
), Function0<Unit> {
	override fun invoke() {
		(receiver as MailListSearchViewModel).onSaveAllAttachments()
	}
}
