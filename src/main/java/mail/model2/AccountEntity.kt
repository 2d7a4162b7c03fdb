/*
 * Holds one mail account's identity, settings and UI state as a data class whose parameters all
 * have defaults, so it can be built with no arguments. Some fields such as id, unreadCount and the
 * notification subscription data are var and can change in place, while the rest need copy. The
 * getters derive advertising visibility from shouldShowAdvertisingAndNews together with
 * advertisingType, and derive a hashed identifier by wrapping id in an AccountId and passing it to
 * AccountIds.hashAccountId.
 */
package mail.model2

import app.loadstate.AccountIds
import de.meldalio.mail.common.AccountId
import java.time.Instant

/**
 * The id is a var so that the HasId contract can be met, and it defaults to an empty string until
 * one is assigned.
 */
data class AccountEntity(
    override var id: String = "",
    val email: String = "",
    val displayName: String = "",
    var unreadCount: Int = 0,
    val aliases: List<String> = emptyList(),
    val advertisingLevel: AdvertisingLevel = AdvertisingLevel.DEFAULT,
    val advertisingType: AdvertisingType? = null,
    val folderDepth: Int? = null,
    val didSeeAllMailSelectionDialog: Boolean = false,
    val didSeeEmailValidationDialog: Boolean = false,
    val didDisableContactsPermissionDialog: Boolean = false,
    val shouldShowAdvertisingAndNews: Boolean = false,
    val shouldDisplayNameBeSyncedWithRemote: Boolean = false,
    val shouldAdvertisingTypeBeSyncedWithRemote: Boolean = false,
    val isSelected: Boolean = false,
    val didDisableSpamReportConfirmation: Boolean = false,
    val hasMailBox: Boolean = true,
    val accountTerminationState: AccountTerminationState = AccountTerminationState.NO,
    var lastAccountTerminationPopupShowTime: Instant? = null,
    val contactSyncEnabled: Boolean? = null,
    val recallEmailEnabled: Boolean = true,
    val isExtendedListViewEnabled: Boolean = true,
    val isLoadExternalContentEnabled: Boolean = true,
    var syncIntervalLimitedToMonths: Int? = 6,
    var imageResizeSetting: ImageResizeSetting = ImageResizeSetting.ASK_EVERY_TIME,
    val areNotificationsEnabled: Boolean = true,
    var notificationSubscriptionId: String = "",
    var lastNotificationSubscriptionTime: Instant? = null,
    val requiresNewLogin: Boolean = false,
    val markedForDeletion: Boolean = false,
    val lastContactsSyncDate: Long? = null,
    val personalSignature: String? = null,
    val productAndUserGroupInfo: ProductUserGroup? = null
) : HasId {

    // Returns true only when advertising and news are switched on and the type is BANNER, so a
    // null advertisingType yields false.
    fun getIsBannerAdvertisingShown(): Boolean {
        return shouldShowAdvertisingAndNews && advertisingType == AdvertisingType.BANNER
    }

    // Applies the same rule as the banner check, but for INBOX.
    fun getIsInboxAdvertisingShown(): Boolean {
        return shouldShowAdvertisingAndNews && advertisingType == AdvertisingType.INBOX
    }

    // Any level other than SMALL, DEFAULT included, gives false.
    val isSmallAdvertisingLevel: Boolean get() = advertisingLevel == AdvertisingLevel.SMALL
    // Computed again on each access from the current id, so it follows any later change to the
    // mutable id.
    val formattedAccountId get() = AccountIds.hashAccountId(toAccountId())

    // The hashed form of the id, under which notifications name the account; null for an empty id.
    val secondaryId: String? get() = if (id.isEmpty()) null else formattedAccountId

    // Builds a new AccountId from whatever id holds at the time of the call.
    fun toAccountId() = AccountId(id)
}
