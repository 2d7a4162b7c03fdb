/*
 * Converts account data in both directions between the AccountEntity model and the Realm-backed
 * Account storage object. The generic toDbModel and toEntity entry points only cast their argument
 * and delegate to toAccount and fromAccount, so an argument of the wrong type fails with a
 * ClassCastException. Enum-like settings are stored as the value their getValue returns and are
 * rebuilt through each enum's Companion.fromValue. Timestamps pass between Instant and
 * RealmInstant at whole-second precision. Some Account fields that fromAccount reads, such as the
 * selected, extended-list-view and last-contacts-sync columns, are never written by toAccount, so
 * a round trip leaves them as the Account already held them.
 */
package app.mapper;

import io.realm.kotlin.ext.IterableExtKt;

import de.meldalio.mail.localstorage.model.Account;

import io.realm.kotlin.types.RealmInstant;

import java.time.Instant;
import java.util.List;

import mail.model2.AccountEntity;
import mail.model2.AccountTerminationState;
import mail.model2.AdvertisingLevel;
import mail.model2.AdvertisingType;
import mail.model2.ImageResizeSetting;
import mail.model2.ProductUserGroup;

import kotlin.collections.CollectionsKt;

/**
 * Raw implementation of EntityMapper, so both interface methods take and return Object and rely on
 * casts.
 */
public final class AccountMapper implements EntityMapper {

    @Override
    public Object toDbModel(Object fromEntity) {
        return toAccount((AccountEntity) fromEntity);
    }

    @Override
    public Object toEntity(Object fromDbModel) {
        return fromAccount((Account) fromDbModel);
    }

    /**
     * Builds a new Account and copies each entity field into it. Nullable entity values become
     * null columns: the advertising type, the two timestamps, and the product and user group info.
     * The advertising level, termination state and image resize setting are read with getValue and
     * no null check, so they must be present.
     */
    public Account toAccount(AccountEntity entity) {
        Account account = new Account();

        account.setId(entity.getId());

        account.setEmail(entity.getEmail());

        account.setDisplayName(entity.getDisplayName());

        account.setUnreadCount(entity.getUnreadCount());

        // Aliases are copied into a RealmList, the list type the Realm object stores.
        account.setAliases(IterableExtKt.toRealmList(entity.getAliases()));

        account.setAdvertisingLevel(entity.getAdvertisingLevel().getValue());

        AdvertisingType advertisingType = entity.getAdvertisingType();
        account.setAdvertisingType(advertisingType == null ? null : advertisingType.getValue());

        account.setFolderDepth(entity.getFolderDepth());

        account.setDidSeeEmailValidationDialog(entity.getDidSeeEmailValidationDialog());

        account.setDidDisableContactsPermissionDialog(entity.getDidDisableContactsPermissionDialog());

        account.setSyncIntervalLimitedToMonths(entity.getSyncIntervalLimitedToMonths());

        account.setDidSeeAllMailSelectionDialog(entity.getDidSeeAllMailSelectionDialog());

        account.setNotificationSubscriptionId(entity.getNotificationSubscriptionId());

        Instant lastNotificationSubscriptionTime = entity.getLastNotificationSubscriptionTime();
        // Only the epoch seconds are kept and nanoseconds are set to 0, so an Instant 12.7 s past
        // the epoch is stored as 12 s, and fromAccount reads it back as exactly 12 s.
        account.setLastNotificationSubscriptionTime(lastNotificationSubscriptionTime == null ? null : RealmInstant.Companion.from(lastNotificationSubscriptionTime.getEpochSecond(), 0));

        account.setAreNotificationsEnabled(entity.getAreNotificationsEnabled());

        account.setShouldShowAdvertisingAndNews(entity.getShouldShowAdvertisingAndNews());

        account.setShouldDisplayNameBeSyncedWithRemote(entity.getShouldDisplayNameBeSyncedWithRemote());

        account.setShouldAdvertisingTypeBeSyncedWithRemote(entity.getShouldAdvertisingTypeBeSyncedWithRemote());

        account.setDidDisableSpamReportConfirmation(entity.getDidDisableSpamReportConfirmation());

        account.setHasMailBox(entity.getHasMailBox());

        account.setAccountTerminationState(entity.getAccountTerminationState().getValue());

        Instant lastAccountTerminationPopupShowTime = entity.getLastAccountTerminationPopupShowTime();
        account.setLastAccountTerminationPopupShowTime(lastAccountTerminationPopupShowTime == null ? null : RealmInstant.Companion.from(lastAccountTerminationPopupShowTime.getEpochSecond(), 0));

        account.setRequireNewLogin(entity.getRequiresNewLogin());

        account.setMarkedForDeletion(entity.getMarkedForDeletion());

        account.setContactSyncEnabled(entity.getContactSyncEnabled());

        account.setRecallEmailEnabled(entity.getRecallEmailEnabled());

        account.setPersonalSignature(entity.getPersonalSignature());

        account.setImageResizeSetting(entity.getImageResizeSetting().getValue());

        // Product type and user group come from the same optional info object, and when it is null
        // both columns become null.
        ProductUserGroup productAndUserGroupInfo = entity.getProductAndUserGroupInfo();
        account.setProductType(productAndUserGroupInfo != null ? productAndUserGroupInfo.getProductType() : null);

        ProductUserGroup productAndUserGroupInfo2 = entity.getProductAndUserGroupInfo();
        account.setUserGroup(productAndUserGroupInfo2 != null ? productAndUserGroupInfo2.getUserGroup() : null);

        return account;
    }

    /**
     * Rebuilds an AccountEntity by reading every Account column into a local and passing them
     * positionally to the constructor, so the argument list below must follow the constructor's
     * parameter order exactly.
     */
    public AccountEntity fromAccount(Account dbModel){
        String id = dbModel.getId();
        String email = dbModel.getEmail();
        String displayName = dbModel.getDisplayName();
        int unreadCount = dbModel.getUnreadCount();
        // The Realm alias list is copied into a new plain List, so the entity does not hold the
        // stored list.
        List aliases = CollectionsKt.toList(dbModel.getAliases());
        AdvertisingLevel advertisingLevel = AdvertisingLevel.Companion.fromValue(dbModel.getAdvertisingLevel());
        // An advertising level value that fromValue does not map, returned as null, falls back to
        // AdvertisingLevel.DEFAULT.
        AdvertisingLevel advertisingLevelOrDefault = advertisingLevel != null ? advertisingLevel : AdvertisingLevel.DEFAULT;
        // Unlike the level, the advertising type has no fallback: a null from fromValue stays
        // null, which matches the null handling in toAccount.
        AdvertisingType advertisingType = AdvertisingType.Companion.fromValue(dbModel.getAdvertisingType());
        Integer folderDepth = dbModel.getFolderDepth();
        Integer syncIntervalLimitedToMonths = dbModel.getSyncIntervalLimitedToMonths();
        boolean didDisableContactsPermissionDialog = dbModel.getDidDisableContactsPermissionDialog();
        boolean didSeeEmailValidationDialog = dbModel.getDidSeeEmailValidationDialog();
        boolean didSeeAllMailSelectionDialog = dbModel.getDidSeeAllMailSelectionDialog();
        String notificationSubscriptionId = dbModel.getNotificationSubscriptionId();
        RealmInstant lastNotificationSubscriptionTime = dbModel.getLastNotificationSubscriptionTime();
        // Rebuilt from whole seconds only, mirroring the truncation in toAccount.
        Instant ofEpochSecond = lastNotificationSubscriptionTime != null ? Instant.ofEpochSecond(lastNotificationSubscriptionTime.getEpochSeconds()) : null;
        boolean areNotificationsEnabled = dbModel.getAreNotificationsEnabled();
        boolean shouldShowAdvertisingAndNews = dbModel.getShouldShowAdvertisingAndNews();
        boolean extendedListViewEnabled = dbModel.isExtendedListViewEnabled();
        boolean contactSyncEnabled = dbModel.isLoadExternalContentEnabled();
        boolean shouldDisplayNameBeSyncedWithRemote = dbModel.getShouldDisplayNameBeSyncedWithRemote();
        boolean shouldAdvertisingTypeBeSyncedWithRemote = dbModel.getShouldAdvertisingTypeBeSyncedWithRemote();
        boolean isSelected = dbModel.isSelected();
        boolean didDisableSpamReportConfirmation = dbModel.getDidDisableSpamReportConfirmation();
        boolean hasMailBox = dbModel.getHasMailBox();
        AccountTerminationState accountTerminationState = AccountTerminationState.Companion.fromValue(dbModel.getAccountTerminationState());
        // A termination state value that fromValue cannot map falls back to NO.
        AccountTerminationState accountTerminationStateOrNo = accountTerminationState != null ? accountTerminationState : AccountTerminationState.NO;
        RealmInstant lastAccountTerminationPopupShowTime = dbModel.getLastAccountTerminationPopupShowTime();
        Instant ofEpochSecond2 = lastAccountTerminationPopupShowTime != null ? Instant.ofEpochSecond(lastAccountTerminationPopupShowTime.getEpochSeconds()) : null;
        boolean requiresNewLogin = dbModel.getRequireNewLogin();
        boolean markedForDeletion = dbModel.getMarkedForDeletion();
        // The nullable contact-sync flag goes to its own slot; the primitive read above as
        // contactSyncEnabled is the load-external-content flag.
        Boolean contactSyncEnabled2 = dbModel.getContactSyncEnabled();
        boolean recallEmailEnabled = dbModel.getRecallEmailEnabled();
        Long lastContactsSyncDate = dbModel.getLastContactsSyncDate();
        String personalSignature = dbModel.getPersonalSignature();
        ImageResizeSetting imageResizeSetting = ImageResizeSetting.Companion.fromValue(dbModel.getImageResizeSetting());
        // A ProductUserGroup is always built, even when both columns are null, so this path never
        // gives the entity a null info object. The constructor takes the user group before the
        // product type.
        ProductUserGroup productUserGroup = new ProductUserGroup(dbModel.getUserGroup(), dbModel.getProductType());

        // Arguments follow the constructor's order, not the order they were read in. For example,
        // the termination popup time comes right after the termination state, while the
        // notification subscription time comes much later.
        AccountEntity accountEntity = new AccountEntity(id, email, displayName, unreadCount, aliases, advertisingLevelOrDefault, advertisingType, folderDepth,
                didSeeAllMailSelectionDialog,
                didSeeEmailValidationDialog,
                didDisableContactsPermissionDialog,
                shouldShowAdvertisingAndNews,
                shouldDisplayNameBeSyncedWithRemote,
                shouldAdvertisingTypeBeSyncedWithRemote,
                isSelected,
                didDisableSpamReportConfirmation,
                hasMailBox,
                accountTerminationStateOrNo,
                ofEpochSecond2,
                contactSyncEnabled2,
                recallEmailEnabled,
                extendedListViewEnabled,
                contactSyncEnabled,
                syncIntervalLimitedToMonths,
                imageResizeSetting,
                areNotificationsEnabled,
                notificationSubscriptionId,
                ofEpochSecond,
                requiresNewLogin,
                markedForDeletion,
                lastContactsSyncDate,
                personalSignature,
                productUserGroup);
        return accountEntity;
    }

}
