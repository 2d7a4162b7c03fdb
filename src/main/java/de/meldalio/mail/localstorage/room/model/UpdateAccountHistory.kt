/*
 * Holds per-account setting values keyed by accountId. Every property has a default, so Kotlin can
 * build an instance with no arguments.
 */
package de.meldalio.mail.localstorage.room.model

/**
 * Booleans default to false. Nullable fields default to null, except syncIntervalLimitedToMonths,
 * which defaults to 6.
 */
data class UpdateAccountHistory(
    val accountId: String = "",
    val shouldShowAdvertisingAndNews: Boolean = false,

    val isExtendedListViewEnabled: Boolean = false,
    val isLoadExternalContentEnabled: Boolean = false,
    val syncIntervalLimitedToMonths: Int? = 6,
    val areNotificationsEnabled: Boolean = false,

    val contactSyncEnabled: Boolean? = null,
    val personalSignature: String? = null,
    val recallEmailEnabled: Boolean = false,

    val imageResizeSetting: Int? = null
)
