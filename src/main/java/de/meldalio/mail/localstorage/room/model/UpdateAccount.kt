/*
 * Carries account fields for an update. accountTerminationState holds the string value of an
 * AccountTerminationState and defaults to NO's value. hasMailBox defaults to true, and the other
 * fields default to empty, zero or null.
 */
package de.meldalio.mail.localstorage.room.model

import mail.model2.AccountTerminationState
import java.util.Date

data class UpdateAccount(
    val accountId: String = "",
    val email: String = "",
    val displayName: String = "",
    val advertisingLevel: Int = 0,
    val aliases: String = "",
    val hasMailBox: Boolean = true,
    val lastAccountTerminationPopupShowTime: Date? = null,
    val accountTerminationState: String = AccountTerminationState.NO.value,
    val productType: String? = null,
    val userGroup: String? = null,
    val unreadCount: Int = 0
    )
