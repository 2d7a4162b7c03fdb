/*
 * Turns each local storage record of the Realm database into the matching Room model, with one
 * extension function per record type, so a migrator can insert the results. The public mappers
 * each take one record; the address, attachment content and attachment helpers are private and
 * serve only the mail mapper. Realm times become Date through toDate, which keeps whole
 * milliseconds: 2 seconds and 1,500,000 nanoseconds give 2001 ms, and the remaining half
 * millisecond is dropped. Nullable text that a Room mail or attachment row needs becomes an empty
 * string, while absent nested objects stay null.
 */
package app.realm.migration

import de.meldalio.mail.localstorage.model.Account
import de.meldalio.mail.localstorage.model.AccountHistory
import de.meldalio.mail.localstorage.model.AppSetting
import de.meldalio.mail.localstorage.model.Attachment
import de.meldalio.mail.localstorage.model.AttachmentContent
import de.meldalio.mail.localstorage.model.Folder
import de.meldalio.mail.localstorage.model.Interaction
import de.meldalio.mail.localstorage.model.Mail
import de.meldalio.mail.localstorage.model.MessageAddress
import de.meldalio.mail.localstorage.model.StorageInfo
import de.meldalio.mail.localstorage.model.Widget
import de.meldalio.mail.localstorage.room.model.AttachmentHeader as RoomAttachmentHeader
import de.meldalio.mail.localstorage.room.model.AttachmentList
import de.meldalio.mail.localstorage.room.model.IconSet as RoomIconSet
import de.meldalio.mail.localstorage.room.model.ListUnsubscribe as RoomListUnsubscribe
import de.meldalio.mail.localstorage.room.model.MailBody as RoomMailBody
import de.meldalio.mail.localstorage.room.model.RecipientAddress
import de.meldalio.mail.localstorage.room.model.RecipientAddressList
import de.meldalio.mail.localstorage.room.model.RecipientAddressType
import de.meldalio.mail.localstorage.room.model.TrustedDialog as RoomTrustedDialog
import io.realm.kotlin.types.RealmInstant
import java.util.Date
import de.meldalio.mail.localstorage.room.model.Account as RoomAccount
import de.meldalio.mail.localstorage.room.model.AccountHistory as RoomAccountHistory
import de.meldalio.mail.localstorage.room.model.AppSetting as RoomAppSetting
import de.meldalio.mail.localstorage.room.model.Attachment as RoomAttachment
import de.meldalio.mail.localstorage.room.model.AttachmentContent as RoomAttachmentContent
import de.meldalio.mail.localstorage.room.model.Folder as RoomFolder
import de.meldalio.mail.localstorage.room.model.Interaction as RoomInteraction
import de.meldalio.mail.localstorage.room.model.Mail as RoomMail
import de.meldalio.mail.localstorage.room.model.MessageAddress as RoomMessageAddress
import de.meldalio.mail.localstorage.room.model.StorageInfo as RoomStorageInfo
import de.meldalio.mail.localstorage.room.model.Widget as RoomWidget

/*
 * Copies of the Realm records as Room rows, for RealmToRoomMigrator. Room numbers its rows itself,
 * so every Realm object id is left behind and the Room id is 0 (a new row).
 */

private fun RealmInstant.toDate(): Date = Date(epochSeconds * 1000 + nanosecondsOfSecond / 1_000_000)

/**
 * Aliases are joined with commas, the form the Room account mapper splits again.
 */
fun Account.toEntity(): RoomAccount = RoomAccount(
    accountId = id,
    email = email,
    displayName = displayName,
    unreadCount = unreadCount,
    advertisingLevel = advertisingLevel,
    advertisingType = advertisingType,
    folderDepth = folderDepth,
    aliases = aliases.joinToString(","),
    isSelected = isSelected,
    didSeeAllMailSelectionDialog = didSeeAllMailSelectionDialog,
    didSeeEmailValidationDialog = didSeeEmailValidationDialog,
    didDisableContactsPermissionDialog = didDisableContactsPermissionDialog,
    shouldDisplayNameBeSyncedWithRemote = shouldDisplayNameBeSyncedWithRemote,
    shouldAdvertisingTypeBeSyncedWithRemote = shouldAdvertisingTypeBeSyncedWithRemote,
    didDisableSpamReportConfirmation = didDisableSpamReportConfirmation,
    hasMailBox = hasMailBox,
    shouldShowAdvertisingAndNews = shouldShowAdvertisingAndNews,
    isExtendedListViewEnabled = isExtendedListViewEnabled,
    isLoadExternalContentEnabled = isLoadExternalContentEnabled,
    syncIntervalLimitedToMonths = syncIntervalLimitedToMonths,
    notificationSubscriptionId = notificationSubscriptionId,
    lastNotificationSubscriptionTime = lastNotificationSubscriptionTime?.toDate(),
    areNotificationsEnabled = areNotificationsEnabled,
    contactSyncEnabled = contactSyncEnabled,
    recallEmailEnabled = recallEmailEnabled,
    requireNewLogin = requireNewLogin,
    markedForDeletion = markedForDeletion,
    lastContactsSyncDate = lastContactsSyncDate,
    personalSignature = personalSignature,
    imageResizeSetting = imageResizeSetting,
    productType = productType,
    userGroup = userGroup,
    accountTerminationState = accountTerminationState,
    lastAccountTerminationPopupShowTime = lastAccountTerminationPopupShowTime?.toDate(),
)

/**
 * Each folder, nested ones too, becomes its own row; the Realm subfolder links are left behind.
 */
fun Folder.toEntity(): RoomFolder = RoomFolder(
    id = 0,
    accountId = accountId,
    name = name,
    path = path,
    unreadCount = unread_count,
    totalCount = total_count,
    standard = standard,
    hierarchyLevel = hierarchy_level,
    folderHash = folderHash,
    highestModSeq = highestModSeq,
    timestamp = timestamp,
    isInitialLoadComplete = isInitialLoadComplete,
)

/**
 * The instant goes through toDate, so any part of the Realm time below a millisecond is lost in
 * the Room row; type and subject are copied unchanged.
 */
fun Interaction.toEntity(): RoomInteraction = RoomInteraction(
    id = 0,
    type = type,
    subject = subject,
    instant = instant.toDate(),
)

/**
 * The storage figures are copied one to one without checks; availableStorage is taken as stored,
 * not worked out here from used and maximum storage.
 */
fun StorageInfo.toEntity(): RoomStorageInfo = RoomStorageInfo(
    id = 0,
    accountId = accountId,
    usedStorage = usedStorage,
    maximumStorage = maximumStorage,
    sizeOfInboxMessages = sizeOfInboxMessages,
    sizeOfSpamMessages = sizeOfSpamMessages,
    sizeOfCustomFolderMessages = sizeOfCustomFolderMessages,
    sizeOfTrashMessages = sizeOfTrashMessages,
    sizeOfDeletedMessages = sizeOfDeletedMessages,
    availableStorage = availableStorage,
)

/**
 * Unlike the folder and storage mappers, this passes no id argument; the row is tied to its
 * account only through accountId, and the settings are copied as they are.
 */
fun AccountHistory.toEntity(): RoomAccountHistory = RoomAccountHistory(
    accountId = accountId,
    shouldShowAdvertisingAndNews = shouldShowAdvertisingAndNews,
    isExtendedListViewEnabled = isExtendedListViewEnabled,
    isLoadExternalContentEnabled = isLoadExternalContentEnabled,
    syncIntervalLimitedToMonths = syncIntervalLimitedToMonths,
    areNotificationsEnabled = areNotificationsEnabled,
    contactSyncEnabled = contactSyncEnabled,
    personalSignature = personalSignature,
    recallEmailEnabled = recallEmailEnabled,
    imageResizeSetting = imageResizeSetting,
)

/**
 * The one Realm settings record becomes one Room row per value, under the names the Room settings
 * mapper reads; no record gives no rows.
 */
fun AppSetting?.toEntities(): List<RoomAppSetting> {
    // No settings record gives an empty list rather than rows of default values.
    if (this == null) {
        return emptyList()
    }
    // Each row fills only the typed column that suits its value: userConsent and design go to
    // intValue, the two flags go to booleanValue and the rest go to stringValue. For example, a
    // record with design 2 yields the row named design with intValue 2. The name strings must
    // match what the Room settings reader asks for, since a different spelling here would store
    // the value under a name the reader does not look up.
    return listOf(
        RoomAppSetting(name = "fcmToken", stringValue = fcmToken),
        RoomAppSetting(name = "notificationDeviceId", stringValue = notificationDeviceId),
        RoomAppSetting(name = "hasProcessedPermissions", booleanValue = hasProcessedPermissions),
        RoomAppSetting(name = "userConsent", intValue = userConsent),
        RoomAppSetting(name = "applicationVersion", stringValue = applicationVersion),
        RoomAppSetting(name = "syneRenSeen", booleanValue = syneRenSeen),
        RoomAppSetting(name = "design", intValue = design),
    )
}

/**
 * Copies the pairing of a widget id with its account; neither value is checked against existing
 * accounts.
 */
fun Widget.toEntity(): RoomWidget = RoomWidget(id = 0, widgetId = widgetId, accountId = accountId)

/**
 * Serves the mail's sender and reply-to address; name and address are copied as they are, with no
 * trimming or parsing.
 */
private fun MessageAddress.toEntity(): RoomMessageAddress = RoomMessageAddress(name = name, address = address)

/**
 * The path and status come through getter calls and are copied as they are; the file at that path
 * stays where it is, so the Room row refers to the same file the realm record did.
 */
private fun AttachmentContent.toEntity(): RoomAttachmentContent =
    RoomAttachmentContent(path = getPath(), status = getStatus())

/**
 * Several fields take Room names here: type becomes attachmentType, mimeType becomes mediaType,
 * subtype becomes subType, size becomes sizeInBytes and partId becomes mimePartId. A missing
 * contentId, header key or header value becomes an empty string, a missing preview or full content
 * stays null, and the headers keep the order of the Realm list.
 */
private fun Attachment.toEntity(): RoomAttachment = RoomAttachment(
    index = index,
    fileName = fileName,
    attachmentType = type,
    mediaType = mimeType,
    subType = subtype,
    isInline = isInline,
    contentId = contentId ?: "",
    sizeInBytes = size,
    preview = previewContent?.toEntity(),
    full = fullContent?.toEntity(),
    mimePartId = partId,
    headerFields = headers.map { RoomAttachmentHeader(key = it.getKey() ?: "", value = it.getValue() ?: "") },
)

/**
 * The three recipient lists become one list, each address marked with its kind.
 */
fun Mail.toEntity(): RoomMail = RoomMail(
    id = 0,
    xguid = xguid ?: "",
    // A mail without a Message-ID takes its realm id, which no other mail has (Room's mails are
    // unique by account, folder and Message-ID).
    messageId = messageId ?: id?.toHexString() ?: "",
    accountId = accountId,
    folderPath = folderPath ?: "",
    sender = sender?.toEntity(),
    subject = subject ?: "",
    recipients = RecipientAddressList(
        recipientsTo.map { RecipientAddress(RecipientAddressType.TO, it.name, it.address) } +
            recipientsCc.map { RecipientAddress(RecipientAddressType.CC, it.name, it.address) } +
            recipientsBcc.map { RecipientAddress(RecipientAddressType.BCC, it.name, it.address) }
    ),
    mailBody = mailBody?.let { RoomMailBody(html = it.html, richText = it.richText, plain = it.plain) },
    dateAndTime = dateAndTime?.toDate(),
    hasAttachments = hasAttachments,
    isForwarded = isForwarded,
    priority = priority,
    isAnswered = isAnswered,
    replyTo = replyTo?.toEntity(),
    trustedDialog = trustedDialog?.let { dialog ->
        RoomTrustedDialog(
            showListSeal = dialog.showListSeal,
            showDetailSeal = dialog.showDetailSeal,
            showListLogo = dialog.showListLogo,
            showDetailLogo = dialog.showDetailLogo,
            iconSet = dialog.iconSet?.let {
                // The four URLs are copied as given; a dialog without an icon set keeps iconSet
                // null instead of getting one with empty URLs.
                RoomIconSet(
                    listLogoUrl = it.listLogoUrl,
                    detailLogoUrl = it.detailLogoUrl,
                    emailSealUrl = it.emailSealUrl,
                    emailSealUrlDark = it.emailSealUrlDark,
                )
            },
        )
    },
    isRead = isRead,
    isReadLocally = isReadLocally,
    isDeletedLocally = isDeletedLocally,
    previewText = previewText,
    outboxState = outboxState,
    requestReadReceipt = requestReadReceipt,
    returnReadReceiptTo = returnReadReceiptTo,
    isReadReceiptAsked = isReadReceiptAsked,
    listUnsubscribe = listUnsubscribe?.let { RoomListUnsubscribe(method = it.method, uri = it.uri) },
    undoToken = undoToken,
    isExternalContentLoaded = isExternalContentLoaded,
    attachments = AttachmentList(attachments.map { it.toEntity() }),
)
