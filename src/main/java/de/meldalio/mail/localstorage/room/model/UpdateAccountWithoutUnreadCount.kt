/*
 * Carries account identity and status values keyed by accountId, with no unread count among them.
 * Every property has a default, which allows a no-argument instance.
 */
package de.meldalio.mail.localstorage.room.model

import mail.model2.AccountTerminationState
import java.util.Date

/**
 * accountTerminationState is kept as a String and defaults to AccountTerminationState.NO.value.
 * hasMailBox defaults to true.
 */
data class UpdateAccountWithoutUnreadCount(
    val accountId: String = "",
    val email: String = "",
    val displayName: String = "",
    val advertisingLevel: Int = 0,
    val aliases: String = "",
    val hasMailBox: Boolean = true,
    val lastAccountTerminationPopupShowTime: Date? = null,
    val accountTerminationState: String = AccountTerminationState.NO.value,
    val productType: String? = null,
    val userGroup: String? = null
)
