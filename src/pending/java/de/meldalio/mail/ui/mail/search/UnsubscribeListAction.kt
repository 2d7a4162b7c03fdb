/*
 * Two-argument function reference bound to a receiver. Invoke passes the account id and list id
 * unchanged to onListUnsubscribe, after casting the receiver to MailListSearchViewModel.
 */
package de.meldalio.mail.ui.mail.search

import kotlin.jvm.internal.FunctionReferenceImpl
import de.meldalio.mail.common.AccountId

class UnsubscribeListAction(
    receiver: Any
) : FunctionReferenceImpl(
    2,
    receiver,
    MailListSearchViewModel::class.java,
    "onListUnsubscribe",
    "onListUnsubscribe(Lde/meldalio/mail/common/AccountId;Ljava/lang/String;)V",
    0
), Function2<AccountId, String, Unit> {
    override fun invoke(accountId: AccountId, listId: String) {
        (receiver as MailListSearchViewModel).onListUnsubscribe(accountId, listId)
    }
}
