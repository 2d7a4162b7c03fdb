/*
 * Holds the preferences for one account, keyed by accountId. Every property has a default, so an
 * instance needs only the id, and it starts with sync limited to six months and notifications off.
 */
package de.meldalio.mail.localstorage.room.model

data class AccountHistory(
    val accountId: String = "",
    val shouldShowAdvertisingAndNews: Boolean = true,
    val isExtendedListViewEnabled: Boolean = true,
    val isLoadExternalContentEnabled: Boolean = true,
    val syncIntervalLimitedToMonths: Int? = 6,
    val areNotificationsEnabled: Boolean = false,
    val contactSyncEnabled: Boolean? = null,
    val personalSignature: String? = null,
    val recallEmailEnabled: Boolean = true,
    val imageResizeSetting: Int? = null,
)
