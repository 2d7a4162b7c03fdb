/*
 * Converts one account between the Room row and the app's AccountEntity, in both directions,
 * through the EntityMapper contract. toDbModel flattens the entity into column values, and
 * toEntity rebuilds the entity from those columns. A field added to either class must be handled
 * in both methods, or it is lost on a save and reload. The two methods share no state, so one
 * instance can serve any number of accounts.
 */
package app.mapper2

import app.mapper.EntityMapper
import de.meldalio.mail.localstorage.room.model.Account
import java.time.Instant
import java.util.Date
import mail.model2.AccountEntity
import mail.model2.AccountTerminationState
import mail.model2.AdvertisingLevel
import mail.model2.AdvertisingType
import mail.model2.ImageResizeSetting
import mail.model2.ProductUserGroup

/**
 * Maps the Room account row to the app's account and back. Aliases are kept as one
 * comma-separated column; enums are stored by their value, unknown values read back as the
 * defaults.
 */
class AccountStorage : EntityMapper<Account, AccountEntity> {

    override fun toDbModel(fromEntity: AccountEntity): Account = Account(
        accountId = fromEntity.id,
        email = fromEntity.email,
        displayName = fromEntity.displayName,
        unreadCount = fromEntity.unreadCount,
        advertisingLevel = fromEntity.advertisingLevel.value,
        advertisingType = fromEntity.advertisingType?.value,
        folderDepth = fromEntity.folderDepth,
        aliases = fromEntity.aliases.joinToString(","),
        isSelected = fromEntity.isSelected,
        didSeeAllMailSelectionDialog = fromEntity.didSeeAllMailSelectionDialog,
        didSeeEmailValidationDialog = fromEntity.didSeeEmailValidationDialog,
        didDisableContactsPermissionDialog = fromEntity.didDisableContactsPermissionDialog,
        shouldDisplayNameBeSyncedWithRemote = fromEntity.shouldDisplayNameBeSyncedWithRemote,
        shouldAdvertisingTypeBeSyncedWithRemote = fromEntity.shouldAdvertisingTypeBeSyncedWithRemote,
        didDisableSpamReportConfirmation = fromEntity.didDisableSpamReportConfirmation,
        hasMailBox = fromEntity.hasMailBox,
        shouldShowAdvertisingAndNews = fromEntity.shouldShowAdvertisingAndNews,
        isExtendedListViewEnabled = fromEntity.isExtendedListViewEnabled,
        isLoadExternalContentEnabled = fromEntity.isLoadExternalContentEnabled,
        syncIntervalLimitedToMonths = fromEntity.syncIntervalLimitedToMonths,
        notificationSubscriptionId = fromEntity.notificationSubscriptionId,
        lastNotificationSubscriptionTime = fromEntity.lastNotificationSubscriptionTime?.let { Date.from(it) },
        areNotificationsEnabled = fromEntity.areNotificationsEnabled,
        contactSyncEnabled = fromEntity.contactSyncEnabled,
        recallEmailEnabled = fromEntity.recallEmailEnabled,
        requireNewLogin = fromEntity.requiresNewLogin,
        markedForDeletion = fromEntity.markedForDeletion,
        lastContactsSyncDate = fromEntity.lastContactsSyncDate,
        personalSignature = fromEntity.personalSignature,
        imageResizeSetting = fromEntity.imageResizeSetting.value,
        productType = fromEntity.productAndUserGroupInfo?.productType,
        userGroup = fromEntity.productAndUserGroupInfo?.userGroup,
        accountTerminationState = fromEntity.accountTerminationState.value,
        lastAccountTerminationPopupShowTime = fromEntity.lastAccountTerminationPopupShowTime?.let { Date.from(it) }
    )

    /**
     * Rebuilds the entity by reversing toDbModel, and stored Dates return to Instants through
     * toInstant. The alias column is split at commas and empty pieces are dropped. An empty column
     * splits into one empty string, so the filter makes it an empty list rather than one blank
     * alias. Unknown stored values fall back as follows: advertising level to DEFAULT, termination
     * state to NO, and image resizing to ASK_EVERY_TIME. ProductUserGroup is always built, from
     * userGroup first and then productType, so an entity saved without that info reads back with
     * one that holds both columns' nulls.
     */
    override fun toEntity(fromDbModel: Account): AccountEntity = AccountEntity(
        id = fromDbModel.accountId,
        email = fromDbModel.email,
        displayName = fromDbModel.displayName,
        unreadCount = fromDbModel.unreadCount,
        aliases = fromDbModel.aliases.split(",").filter { it.isNotEmpty() },
        advertisingLevel = AdvertisingLevel.fromValue(fromDbModel.advertisingLevel) ?: AdvertisingLevel.DEFAULT,
        advertisingType = AdvertisingType.fromValue(fromDbModel.advertisingType),
        folderDepth = fromDbModel.folderDepth,
        didSeeAllMailSelectionDialog = fromDbModel.didSeeAllMailSelectionDialog,
        didSeeEmailValidationDialog = fromDbModel.didSeeEmailValidationDialog,
        didDisableContactsPermissionDialog = fromDbModel.didDisableContactsPermissionDialog,
        shouldShowAdvertisingAndNews = fromDbModel.shouldShowAdvertisingAndNews,
        shouldDisplayNameBeSyncedWithRemote = fromDbModel.shouldDisplayNameBeSyncedWithRemote,
        shouldAdvertisingTypeBeSyncedWithRemote = fromDbModel.shouldAdvertisingTypeBeSyncedWithRemote,
        isSelected = fromDbModel.isSelected,
        didDisableSpamReportConfirmation = fromDbModel.didDisableSpamReportConfirmation,
        hasMailBox = fromDbModel.hasMailBox,
        accountTerminationState = AccountTerminationState.fromValue(fromDbModel.accountTerminationState)
            ?: AccountTerminationState.NO,
        lastAccountTerminationPopupShowTime = fromDbModel.lastAccountTerminationPopupShowTime?.toInstant(),
        contactSyncEnabled = fromDbModel.contactSyncEnabled,
        recallEmailEnabled = fromDbModel.recallEmailEnabled,
        isExtendedListViewEnabled = fromDbModel.isExtendedListViewEnabled,
        isLoadExternalContentEnabled = fromDbModel.isLoadExternalContentEnabled,
        syncIntervalLimitedToMonths = fromDbModel.syncIntervalLimitedToMonths,
        imageResizeSetting = ImageResizeSetting.fromValue(fromDbModel.imageResizeSetting)
            ?: ImageResizeSetting.ASK_EVERY_TIME,
        areNotificationsEnabled = fromDbModel.areNotificationsEnabled,
        notificationSubscriptionId = fromDbModel.notificationSubscriptionId,
        lastNotificationSubscriptionTime = fromDbModel.lastNotificationSubscriptionTime?.toInstant(),
        requiresNewLogin = fromDbModel.requireNewLogin,
        markedForDeletion = fromDbModel.markedForDeletion,
        lastContactsSyncDate = fromDbModel.lastContactsSyncDate,
        personalSignature = fromDbModel.personalSignature,
        productAndUserGroupInfo = ProductUserGroup(fromDbModel.userGroup, fromDbModel.productType)
    )
}
