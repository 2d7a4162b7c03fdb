/*
 * Holds one mail account's identity, counters and per-account preferences as a single value. Every
 * field has a default, so callers can build an account from any subset of values and change the
 * rest through copy. Only the deletion mark, the termination state and the last termination-popup
 * time can be reassigned in place.
 */
package de.meldalio.mail.localstorage.room.model

import mail.model2.AccountTerminationState
import java.util.Date

/**
 * Equality and hashing cover every constructor field, including the three mutable ones, so
 * reassigning one on an instance held as a hash key or set member changes its hash. The
 * termination state is stored as the string value of AccountTerminationState and starts at NO.
 */
data class Account(
        val accountId: String = "",
        val email: String = "",
        val displayName: String = "",
        val unreadCount: Int = 0,
        val advertisingLevel: Int = 0,
        val advertisingType: String? = null,
        val folderDepth: Int? = null,
        val aliases: String = "",
        val isSelected: Boolean = false,
        val didSeeAllMailSelectionDialog: Boolean = false,
        val didSeeEmailValidationDialog: Boolean = false,
        val didDisableContactsPermissionDialog: Boolean = false,
        val shouldDisplayNameBeSyncedWithRemote: Boolean = true,
        val shouldAdvertisingTypeBeSyncedWithRemote: Boolean = true,
        val didDisableSpamReportConfirmation: Boolean = false,
        val hasMailBox: Boolean = true,
        val shouldShowAdvertisingAndNews: Boolean = true,
        val isExtendedListViewEnabled: Boolean = true,
        val isLoadExternalContentEnabled: Boolean = true,
        val syncIntervalLimitedToMonths: Int? = 6,
        val notificationSubscriptionId: String = "",
        val lastNotificationSubscriptionTime: Date? = null,
        val areNotificationsEnabled: Boolean = false,
        val contactSyncEnabled: Boolean? = null,
        val recallEmailEnabled: Boolean = true,
        val requireNewLogin: Boolean = false,
        var markedForDeletion: Boolean = false,
        val lastContactsSyncDate: Long? = null,
        val personalSignature: String? = null,
        val imageResizeSetting: Int? = null,
        val productType: String? = null,
        val userGroup: String? = null,
        var accountTerminationState: String = AccountTerminationState.NO.value,
        var lastAccountTerminationPopupShowTime: Date? = null
)
