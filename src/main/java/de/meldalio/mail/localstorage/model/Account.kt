/*
 * Holds one mail account's identity, counters and per-account settings as a Realm object keyed by
 * its id, with a default for every field so Realm can create an empty instance before filling in
 * stored values.
 */
package de.meldalio.mail.localstorage.model

import mail.model2.AccountTerminationState
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class Account : RealmObject {

    /**
     * Realm primary key: two accounts with the same id cannot both be stored, so the empty default
     * has to be replaced before saving.
     */
    @PrimaryKey
    var id: String = ""

    var email: String = ""

    var displayName: String = ""

    var unreadCount: Int = 0

    var advertisingLevel: Int = 0

    var advertisingType: String? = null

    var folderDepth: Int? = null

    /**
     * Starts as an empty unmanaged list rather than null.
     */
    var aliases: RealmList<String> = realmListOf()

    var isSelected: Boolean = false

    var didSeeAllMailSelectionDialog: Boolean = false

    var didSeeEmailValidationDialog: Boolean = false

    var didDisableContactsPermissionDialog: Boolean = false

    var shouldDisplayNameBeSyncedWithRemote: Boolean = true

    var shouldAdvertisingTypeBeSyncedWithRemote: Boolean = true

    var didDisableSpamReportConfirmation: Boolean = false

    var hasMailBox: Boolean = true

    var shouldShowAdvertisingAndNews: Boolean = true

    var isExtendedListViewEnabled: Boolean = true

    var isLoadExternalContentEnabled: Boolean = true

    /**
     * Defaults to 6, but null is still a valid stored value distinct from any month count.
     */
    var syncIntervalLimitedToMonths: Int? = 6

    var notificationSubscriptionId: String = ""

    var lastNotificationSubscriptionTime: RealmInstant? = null

    var areNotificationsEnabled: Boolean = false

    var contactSyncEnabled: Boolean? = null

    var recallEmailEnabled: Boolean = true

    var requireNewLogin: Boolean = false

    var markedForDeletion: Boolean = false

    var lastContactsSyncDate: Long? = null

    var personalSignature: String? = null

    var imageResizeSetting: Int? = null

    var productType: String? = null

    var userGroup: String? = null

    /**
     * Holds the enum's string value, not the enum itself, and new accounts start at NO.
     */
    var accountTerminationState: String = AccountTerminationState.NO.value

    var lastAccountTerminationPopupShowTime: RealmInstant? = null
}
