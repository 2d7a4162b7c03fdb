/*
 * Posts and removes Android notifications for new mails, and builds the notifications that
 * background sync work shows while it runs in the foreground. A push request enters through
 * showNotification. It finds the account, follows the folder's sync flow and reads the stored
 * mail. It then posts a per-account summary followed by one tagged notification per mail, with
 * reply, mark-as-read and delete actions. Each mail notification stores account, folder and
 * message ids in its extras, and the remove methods match those ids against the system's active
 * notifications. Subscribing an account creates the channel that mail notifications are posted to,
 * and both subscribing and device registration wait until the background-collected app settings
 * are present.
 */
package app.notification

import timber.log.Timber
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import ae.K0_2
import ae.O_2
import ae.c0_2
import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.attachments.AppEvent
import app.contacts.repository.ContactReader
import app.mail.inline.StatusReporter
import app.loadstate.LoadResult
import app.loadstate.MailAction
import app.navigation.AccountNotificationExtra
import app.navigation.MailNotificationExtra
import app.util.StringsKt.orFallback
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.ui.notification.MailNotificationReceiver
import de.meldalio.mail.worker.TelekomWidgetSyncWorker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mail.model2.AccountEntity
import mail.model2.AppSettingEntity
import mail.model2.MailEntity
import mail.model2.WidgetEntity
import mail.notification.MailErrorCode
import mail.notification.MessageReference
import mail.notification.NotificationHandler
import mail.notification.NotificationRepository
import mail.notification.NotificationData as NotificationRequest
import mail.notification.NotificationResult
import mail.notification.NotificationWithId
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository
import mail.sync.ExtendedCrudRepository
import mail.sync.MailRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest
import org.prebid.mobile.rendering.utils.helpers.ExternalViewerUtils
import androidx.work.ForegroundInfo

/**
 * Implements NotificationRepository on top of NotificationManagerCompat. The mail notifications
 * use the per-account channel whose id is the account's formattedAccountId. The foreground-work
 * notifications all share the low-importance internal service channel.
 */
internal class MailNotifier(
    private val context: Context,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val accountRepository: AccountRepository,
    private val mailRepository: MailRepository,
    private val contactRepository: ContactReader,
    private val syncRepository: PagedMailRepository,
    private val appSettingRepository: AppSettingRepository,
    private val mainActivityClass: Class<*>,
    private val composeActivityClass: Class<*>,
    private val realmMigrationActivityClass: Class<*>,
    private val ioDispatcher: CoroutineDispatcher,
    private val localTelekomNotificationManager: NotificationHandler,
    private val widgetRepository: ExtendedCrudRepository,
    private val notificationIdGenerator: NotificationIdGenerator,
    private val eventBus: StatusReporter,
    scope: CoroutineScope = O_2.a(c0_2.a())
) : NotificationRepository {

    /**
     * Holds the latest successfully loaded app settings. It stays null until the collector in init
     * receives its first Success. awaitAppSettings polls this field, and subscribeAccount and
     * registerDevice read the device id and token through it.
     */
    private var appSettings: AppSettingEntity? = null
    private var mailAccounts: List<AccountEntity> = emptyList()

    init {
        // The collector runs in the injected scope for the life of this object. Loading and error
        // emissions are ignored, so the last good settings are kept.
        scope.launch {
            appSettingRepository.observeAppSettings().collectLatest { result ->
                if (result is LoadResult.Success) {
                    appSettings = result.data
                }
            }
            accountRepository.observeAccountList().collectLatest { result ->
                if (result is LoadResult.Success) {
                    mailAccounts = result.data
                }
            }
        }
    }

    /**
     * Returns Error when no stored mail of the folder has the pushed message id. Returns Displayed
     * when the mail is posted, and also when the mail is already read, so that case counts as
     * handled and not as a failure.
     */
    private suspend fun showMessageNotification(accountId: AccountId, reference: MessageReference, account: AccountEntity): NotificationResult {
        // The push names the server's message id; the stored mail of the folder with that id (the
        // local store keys mails by ids of its own, and getMail would fetch the body, reading it).
        val mailResult = mailRepository.observeFolderMails(accountId, reference.folderPath, null).first { it !is LoadResult.Loading }
            .let { stored -> (stored as? LoadResult.Success)?.data?.firstOrNull { it.messageId == reference.messageId } }
            .let { if (it != null) LoadResult.Success(it) else LoadResult.Error<MailEntity>() }

        // Wraps the lookup result as Success or Error so the missing-mail case and the read-mail
        // case branch from one value.
        if (mailResult !is LoadResult.Success) {
            Timber.e("Could not get local mail details")
            return NotificationResult.Error
        } else if (mailResult.data.isRead) {
            Timber.d("Message state was Read. Skipping notification as a result.")
            return NotificationResult.Displayed
        }

        // Gruppenbenachrichtigung für den Account erzeugen bzw. aktualisieren
        val grouping = buildSummaryNotification(reference.accountHash, account.email)
        // Posts the summary before the child, under tag "GROUP-" plus the account hash and id
        // accountHash.hashCode(). removeNotification rebuilds exactly this tag and id to cancel
        // the summary when its group empties. Posting it again for every mail updates the same
        // summary and does not add a second one.
        notificationManagerCompat.notify(
            "GROUP-" + reference.accountHash,
            reference.accountHash.hashCode(),
            grouping
        )

        // The tag is unique per account, folder and message, for example "abc/INBOX/42". A
        // repeated push for the same mail therefore replaces its notification and does not stack a
        // duplicate.
        val tag = "${reference.accountHash}/${reference.folderPath}/${reference.messageId}"
        val identifier = notificationIdFor(tag)
        val notification = buildMailNotification(tag, identifier, reference, account.email, mailResult.data)

        // This is an or, not a plain assignment, so the flags the builder set are kept alongside
        // FLAG_AUTO_CANCEL.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        Timber.v("Show notification with ID $identifier and TAG $tag")
        notificationManagerCompat.notify(tag, identifier, notification)

        return NotificationResult.Displayed
    }

    private fun createServiceChannel() {
        val notificationChannel = notificationManagerCompat.getNotificationChannel(INTERNAL_CHANNEL_ID)

        if (notificationChannel == null) {
            val channel = NotificationChannel(INTERNAL_CHANNEL_ID, context.resources.getString(R.string.service_channel_name),
                    NotificationManager.IMPORTANCE_LOW)
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

            notificationManagerCompat.createNotificationChannel(channel)
        }
    }

    /**
     * Clearing the sign bit keeps negative hash codes positive before the modulo, so ids fall in
     * 2000..1_001_999 and never equal SERVICE_ID (1999). For example, a hash of -5 becomes
     * 2147483643; modulo 1_000_000 gives 483643, and adding 2000 gives 485643. Two different tags
     * can still map to the same id, but the notification is posted with its tag, so the tag and id
     * pair stays distinct.
     */
    private fun notificationIdFor(tag: String) = (tag.hashCode() and Integer.MAX_VALUE) % 1_000_000 + 2_000

    /**
     * @param tag eindeutiger Bezeichner für eine einzelne Mail zur Nutzung als Notification-Tag
     */
    private suspend fun buildMailNotification(tag: String, p_notificationId: Int, reference: MessageReference, accountEmail: String, mail: MailEntity): Notification {
        // Sender address and preview may be null. The address is only used to look up a contact
        // photo and as the fallback title.
        val sender = mail.sender.address
        val subject = mail.subject
        val preview = mail.previewText

        // Contact from Content Resolver
        var bitmap: Bitmap? = null
        // The contact photo, when one resolves, becomes the large icon. If there is no address, no
        // contact, or an empty photo URI, bitmap stays null and the notification shows no large
        // icon.
        if (sender != null) {
            val contactResult = contactRepository.findByAccount(sender)
            if (contactResult is LoadResult.Success) {
                val contact = contactResult.data
                if (contact.contactPhoto.isNotEmpty()) {
                    val imageUri = Uri.parse(contact.contactPhoto)
                    val input = context.contentResolver.openInputStream(imageUri)
                    bitmap = BitmapFactory.decodeStream(input)
                    input?.close()
                }
            }
        }

        val intent = Intent(context, mainActivityClass)
        intent.putExtra(MAIL_NOTIFICATION_INTENT_EXTRA, MailNotificationExtra(reference.accountHash, reference.folderPath, mail.id, p_notificationId, tag))
        // The content, reply, delete and mark-as-read PendingIntents all use the notification id
        // as request code. They still stay separate because their intents differ in target class
        // or action. FLAG_UPDATE_CURRENT therefore only refreshes the extras of the same action
        // for the same mail.
        val contentIntent = PendingIntent.getActivity(context, p_notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The reply intent carries the mail's local id together with the tag and notification id.
        // The compose screen can then find the mail and also dismiss this notification.
        val replyDeeplink = "telekommail://replyToMail?accountHash=${reference.accountHash}&mailId=${mail.id}"
        val replyIntent = Intent(Intent.ACTION_VIEW, Uri.parse(replyDeeplink), context, composeActivityClass)
        replyIntent.putExtra("accountHash", reference.accountHash)
        replyIntent.putExtra("mailId", mail.id)
        replyIntent.putExtra("composeMailAction", MailAction.REPLY.toString())
        replyIntent.putExtra("notificationTag", tag)
        replyIntent.putExtra("notificationId", p_notificationId)
        val replyPendingIntent = PendingIntent.getActivity(context, p_notificationId, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The delete and mark-as-read broadcasts go to MailNotificationReceiver with identical
        // extras. Only the intent action tells the receiver which operation to run.
        val deleteIntent = Intent(context, MailNotificationReceiver::class.java)
        deleteIntent.putExtra("ACCOUNT_HASH", reference.accountHash)
        deleteIntent.putExtra("FOLDER_PATH", reference.folderPath)
        deleteIntent.putExtra("MESSAGE_ID", mail.id)
        deleteIntent.putExtra("NOTIFICATION_TAG", tag)
        deleteIntent.putExtra("NOTIFICATION_ID", p_notificationId)
        deleteIntent.action = INTENT_ACTION_DELETE
        val deletePendingIntent: PendingIntent = PendingIntent.getBroadcast(context, p_notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val markAsReadIntent = Intent(context, MailNotificationReceiver::class.java)
        markAsReadIntent.putExtra("ACCOUNT_HASH", reference.accountHash)
        markAsReadIntent.putExtra("FOLDER_PATH", reference.folderPath)
        markAsReadIntent.putExtra("MESSAGE_ID", mail.id)
        markAsReadIntent.putExtra("NOTIFICATION_TAG", tag)
        markAsReadIntent.putExtra("NOTIFICATION_ID", p_notificationId)
        markAsReadIntent.action = INTENT_ACTION_MARK_AS_READ
        val markAsReadPendingIntent: PendingIntent = PendingIntent.getBroadcast(context, p_notificationId, markAsReadIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // build the subject and preview text
        var shortBody = ""
        // Builds a one-line and an expanded text from the subject and preview. Subject "Hi" with
        // preview "See you" gives "Hi - See you" and "Hi\nSee you". When only one of them is
        // non-blank, both texts are that value alone. When both are blank, both texts are empty.
        var expandedBody = ""
        if (subject.isNotBlank()) {
            shortBody += subject
            expandedBody += subject
        }
        // The separator is only added when both parts are present, so neither text starts or ends
        // with a dangling " - " or newline.
        if (subject.isNotBlank() && preview != null && preview.isNotBlank()) {
            shortBody += " - "
            expandedBody += "\n"
        }
        if (preview != null && preview.isNotBlank()) {
            shortBody += preview
            expandedBody += preview
        }

        // These extras are what removeAccountNotifications and removeMessageNotifications read
        // from active notifications. MESSAGE_ID stores the server message id (mail.messageId), not
        // the local mail.id that the intents carry, so callers must pass that server id to remove
        // a notification.
        val notificationData = Bundle()
        notificationData.putString(ACCOUNT_ID, mail.accountId.id)
        notificationData.putString(FOLDER_PATH, reference.folderPath)
        notificationData.putString(MESSAGE_ID, mail.messageId)

        // The channel id is the account hash. showNotification only reaches this point for an
        // account whose formattedAccountId equals that hash, which is the id subscribeAccount
        // gives the account's channel.
        return NotificationCompat.Builder(context, reference.accountHash)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(context.getColor(R.color.notification_accent))
            .setColorized(true)
            .setWhen(reference.timestamp)
            .setShowWhen(true)
            .setContentTitle(orFallback(mail.sender.name, mail.sender.address ?: ""))
            .setContentText(shortBody)
            .setLargeIcon(bitmap)
            .setCategory(CATEGORY_EMAIL)
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(expandedBody)
                .setSummaryText(subject)
                .setBigContentTitle(orFallback(mail.sender.name, mail.sender.address ?: "")))
            .setSubText(accountEmail)
            .setContentIntent(contentIntent)
            .addAction(0, context.resources.getString(R.string.notification_action_reply), replyPendingIntent)
            .addAction(0, context.resources.getString(R.string.notification_action_mark_as_read), markAsReadPendingIntent)
            .addAction(0, context.resources.getString(R.string.notification_action_delete), deletePendingIntent)
            .setGroup(reference.accountHash)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .addExtras(notificationData)
            .build()
    }

    /**
     * Builds the group summary for one account. setGroup uses the same account hash as the mail
     * notifications, so the system folds them under it. Its request code is
     * accountHash.hashCode(), which matches the id the summary is posted with.
     */
    private fun buildSummaryNotification(accountHash: String, email: String): Notification {
        val intent = Intent(context, mainActivityClass)
        intent.putExtra(MAIL_NOTIFICATION_INTENT_EXTRA, AccountNotificationExtra(accountHash))
        val contentIntent = PendingIntent.getActivity(context, accountHash.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(context, accountHash)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(context.getColor(R.color.notification_accent))
            .setColorized(true)
            .setStyle(NotificationCompat.InboxStyle().setSummaryText(email))
            .setGroup(accountHash)
            .setGroupSummary(true)
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
    }

    /**
     * Polls every 50 ms until the settings collector has stored a value. If no settings ever load,
     * this suspends until the caller is cancelled. checkNotNull only guards a read that occurs
     * after the loop has already seen a value.
     */
    private suspend fun awaitAppSettings(): AppSettingEntity {
        // Sending notifications can be earlier than app settings were initialized
        // in those cases wait until it's set
        while (appSettings == null) {
            Timber.w("App settings not initialized yet, waiting for it...")
            delay(50)
        }

        return checkNotNull(appSettings) { "App settings must be initialized" }
    }

    /**
     * Queues a widget update for every widget bound to this account, and for every widget set to
     * show all accounts. A failed widget load queues nothing.
     */
    private suspend fun refreshWidgets(accountId: AccountId) {
        val widgetResult = widgetRepository.getAllAccounts()
        if (widgetResult is LoadResult.Success) {
            widgetResult.data
                .filter { it.accountId == accountId || it.accountId.isAllAccounts }
                .forEach { TelekomWidgetSyncWorker.enqueueUpdate(context, it.widgetId) }
        }
    }

    override suspend fun handleEvent(event: MailErrorCode, accountId: AccountId) {
        localTelekomNotificationManager.removeHintNotification(event, accountId)
    }

    override suspend fun subscribeAccount(accountId: AccountId): LoadResult<*> {
        // Fails early with an Error result when the OS blocks this app's notifications, before any
        // settings are awaited or server calls are made.
        if (!isEnabled()) {
            Timber.w("Notifications are disabled in the OS, so can not subscribe account to receive notifications")
            return LoadResult.Error<Unit>()
        }

        // App Settings always need to be set
        val settings = awaitAppSettings()
        Timber.v("Subscribing device with ${settings.notificationDeviceId} for $accountId to notifications")

        // The push token is only sent when one is stored. An empty token skips this call, and the
        // account is still subscribed under the device id.
        if (settings.fcmToken.isNotEmpty()) {
            accountRepository.updateAccountCredentials(
                settings.notificationDeviceId,
                settings.fcmToken
            )
        }

        // The method's result is this call's result alone. Failing to load the account settings
        // afterwards still returns Success, just without a channel.
        val setAccountResult = accountRepository.setDefaultSender(settings.notificationDeviceId, accountId)

        if (setAccountResult is LoadResult.Success) {
            val result = accountRepository.getAccountSettings(accountId)

            if (result is LoadResult.Success) {
                val account = result.data
                accountRepository.setAutoSync(accountId, true)
                localTelekomNotificationManager.createChannelGroup(account.formattedAccountId, account.email)

                // create a notification channel for the account
                val accountName = context.resources.getString(R.string.account_channel_name)
                val notificationChannel = NotificationChannel(account.formattedAccountId,
                    accountName,
                    NotificationManager.IMPORTANCE_DEFAULT)
                // The channel joins the group "CHANNEL-GROUP-" plus formattedAccountId.
                // unsubscribeAccount deletes the same prefixed id. The channel itself is keyed by
                // formattedAccountId, which buildMailNotification and openChannelSettings both
                // rely on.
                notificationChannel.group = CHANNEL_GROUP_ID + account.formattedAccountId
                notificationManagerCompat.createNotificationChannel(notificationChannel)
            }
        }

        return setAccountResult
    }

    override suspend fun removeAccountNotifications(accountId: AccountId) {
        // Runs the tray scan on the IO dispatcher because it queries the system notification
        // service.
        withContext(ioDispatcher + K0_2.b) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            // Matches the ACCOUNT_ID extra written by buildMailNotification. Summaries and service
            // notifications carry no such extra, so only mail notifications are matched here.
            val notifications = notificationManager.activeNotifications.filter {
                it.notification.extras.getString(ACCOUNT_ID) == accountId.id
            }.toList()

            Timber.v("Removing all ${notifications.size} notifications from OS tray.")
            val groupKeys = mutableSetOf<String>()

            // The group key of each cancelled notification is collected into a set, so each group
            // is checked once even when many of its mails were removed.
            notifications.forEach {
                notificationManagerCompat.cancel(it.tag, it.id)
                groupKeys += it.groupKey
            }

            // remaining group summaries of the affected groups
            groupKeys.forEach { groupKey ->
                val groupNotification = notificationManager.activeNotifications.firstOrNull { n ->
                    n.groupKey == groupKey
                }

                if (groupNotification != null) {
                    Timber.v("Removing notification group from OS tray.")
                    notificationManagerCompat.cancel(groupNotification.tag, groupNotification.id)
                }
            }
        }
    }

    override fun isEnabled() = notificationManagerCompat.areNotificationsEnabled()

    override suspend fun showNotification(request: NotificationRequest): NotificationResult {
        // Besides the app-level switch, the POST_NOTIFICATIONS runtime permission must be granted.
        // Either check failing returns NotAllowed and nothing is posted.
        if (!isEnabled() || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Timber.w("Notifications are not enabled in the OS, so no notification will be displayed")
            return NotificationResult.NotAllowed
        }

        // Derzeit werden nur neue Mails unterstützt
        if (request !is MessageReference) {
            Timber.e("Notification type is not supported!")
            return NotificationResult.Error
        }

        // Suspends until the account list first loads successfully. An account is found by
        // matching formattedAccountId to the request's account hash, and an unknown hash returns
        // Error.
        val accountsResult = accountRepository.observeAccountList().first { it is LoadResult.Success }
        val accounts = if (accountsResult is LoadResult.Success) accountsResult.data else emptyList()

        val account = accounts.firstOrNull {it.formattedAccountId == request.accountHash}
            ?: return NotificationResult.Error
        val accountId = account.toAccountId()

        // Checkt, ob in den Account Einstellungen Benachrichtigungen erlaubt sind und zeige diese ggf. an
        var notificationResult: NotificationResult = NotificationResult.Error
        // The result starts as Error and is overwritten on each emission, so the method returns
        // whatever the last emission set once the flow completes. Only Success emissions post the
        // notification, notify listeners through the event bus, and refresh widgets. When the
        // account has notifications turned off, each emission just records NotAllowed.
        syncRepository
            .observeMailsFor(RepositoryRequest.NotificationKey(accountId, request.folderPath))
            .collect { result ->
                if (!account.areNotificationsEnabled) {
                    notificationResult = NotificationResult.NotAllowed
                    return@collect
                }

                if (result is LoadResult.Success) {
                    notificationResult = showMessageNotification(accountId, request, account)
                    eventBus.post(AppEvent.MAIL_RECEIVED_FOR_ACCOUNT, accountId.id)
                    refreshWidgets(accountId)
                }
            }

        return notificationResult
    }

    override suspend fun registerDevice(token: String) {
        // App Settings always need to be set
        val settings = awaitAppSettings()
        Timber.v("Registering device with ${settings.notificationDeviceId} => $token")
        // Stores the new token in app settings first, then sends it to the server under the device
        // id read just before.
        appSettingRepository.setAppSettingValue(token)
        accountRepository.updateAccountCredentials(
            settings.notificationDeviceId,
            token
        )
    }

    override suspend fun buildSyncNotification(): ForegroundInfo {
        // Each foreground builder creates the internal channel first, because a notification
        // cannot be posted to a channel that does not exist. createServiceChannel only creates the
        // channel when it is absent.
        createServiceChannel()

        // Every ForegroundInfo here uses SERVICE_ID, so these notifications occupy one slot and
        // replace each other. They are typed as data sync for the foreground service.
        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.sync_notification_title))
                .setContentText(context.resources.getString(R.string.service_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    override suspend fun getChannelRingtoneTitle(channelId: String): String? {
        val channel = notificationManagerCompat.getNotificationChannel(channelId)
        if (channel != null) {
            // Returns null when the channel does not exist or no ringtone resolves for its sound.
            // Otherwise it returns the ringtone's display title.
            return RingtoneManager.getRingtone(context, channel.sound)?.getTitle(context)
        }
        return null
    }

    override suspend fun openChannelSettings(accountId: AccountId) {
        Timber.d("Opening channel notification setting for account: $accountId")
        val result = accountRepository.getAccountSettings(accountId)
        if (result is LoadResult.Success) {
            val account = result.data
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.applicationInfo.packageName)
            // The channel id opened is formattedAccountId, the id subscribeAccount created the
            // channel with. Nothing opens when the account settings fail to load.
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, account.formattedAccountId)
            ExternalViewerUtils.startActivity(context, intent)
        }
    }

    override suspend fun buildErrorNotification(): ForegroundInfo {
        createServiceChannel()

        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.error_notification_title))
                .setContentText(context.resources.getString(R.string.error_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    override suspend fun buildWarningNotification(text: String): ForegroundInfo {
        createServiceChannel()

        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.warning_notification_title))
                .setContentText(context.resources.getString(R.string.service_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(text)
                .setOngoing(true)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    override suspend fun buildProgressNotification(progress: Int, max: Int): ForegroundInfo {
        createServiceChannel()

        val intent = Intent(context, realmMigrationActivityClass)
        // The content intent opens the migration activity and uses SERVICE_ID as its request code.
        val contentIntent = PendingIntent.getActivity(context, SERVICE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.migration_notification_title))
                .setContentText(context.resources.getString(R.string.migration_notification_text))
                .setProgress(max, progress, progress == 0)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setAutoCancel(false)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    override fun cancelAll() {
        localTelekomNotificationManager.dismiss()
    }

    override suspend fun buildInfoNotification(text: String): ForegroundInfo {
        createServiceChannel()

        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.info_notification_title))
                .setContentText(context.resources.getString(R.string.service_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(text)
                .setOngoing(true)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    override suspend fun buildNoteNotification(text: String): ForegroundInfo {
        createServiceChannel()

        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.note_notification_title))
                .setContentText(context.resources.getString(R.string.service_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(text)
                .setOngoing(true)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    /**
     * Unlike the ForegroundInfo builders, this takes its id from notificationIdGenerator, not
     * SERVICE_ID. It groups the notification only when text is non-null.
     */
    override fun createForegroundInfo(text: String?): NotificationWithId {
        createServiceChannel()

        val builder = NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(context.getColor(R.color.notification_accent))
            .setColorized(true)
            .setContentTitle(context.resources.getString(R.string.foreground_notification_title))
            .setContentText(context.resources.getString(R.string.service_notification_text))
            .setCategory(CATEGORY_EMAIL)
            .setChannelId(INTERNAL_CHANNEL_ID)

        if (text != null) {
            builder.setGroup(text)
        }

        return NotificationWithId(
            builder.build(),
            notificationIdGenerator.nextId()
        )
    }

    /**
     * Posts a dismissible migration notification under SERVICE_ID with no tag. It takes the slot
     * that the ongoing foreground notifications use, and auto-cancel removes it when tapped.
     */
    override fun clearAll() {
        Timber.v("Showing migration complete notification")
        createServiceChannel()

        val notification = NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
            .setContentTitle(context.resources.getString(R.string.migration_notification_title))
            .setContentText(context.resources.getString(R.string.migration_notification_text))
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(false)
            .setAutoCancel(true)
            .build()

        notificationManagerCompat.notify(SERVICE_ID, notification)
    }

    /**
     * Returns the language lookup result in both branches. When removeOnly is true, the channel
     * cleanup runs even if that lookup failed, and auto sync stays enabled.
     */
    override suspend fun unsubscribeAccount(accountId: AccountId, removeOnly: Boolean): LoadResult<*> {
        Timber.v("Unsubscribing for $accountId to notifications")

        val languageResult = accountRepository.getAccountLanguage(accountId)
        if (languageResult is LoadResult.Success || removeOnly) {
            val result = accountRepository.getAccountSettings(accountId)

            if (result is LoadResult.Success) {
                val account = result.data

                // Only a full unsubscribe switches auto sync off. A remove-only call leaves the
                // server-side setting untouched.
                if (!removeOnly) {
                    accountRepository.setAutoSync(accountId, false)
                }

                // The group id matches the one subscribeAccount assigned to the account's channel.
                notificationManagerCompat.deleteNotificationChannelGroup(CHANNEL_GROUP_ID + account.formattedAccountId)
                notificationManagerCompat.deleteNotificationChannel(accountId.id)
            }
        } else {
            return languageResult
        }

        return languageResult
    }

    override suspend fun removeMessageNotifications(folderPath: String, messageId: String) {
        withContext(ioDispatcher) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            // Both the folder and the server message id must match. The same message id in another
            // folder leaves that notification in place.
            val notifications = notificationManager.activeNotifications.filter {
                it.notification.extras.getString(MESSAGE_ID) == messageId && it.notification.extras.getString(FOLDER_PATH) == folderPath
            }.toList()

            Timber.d("Removing all notifications with  messageId: $messageId in folder $folderPath from OS tray.")
            Timber.d("Removing ${notifications.size} notification from OS tray.")

            notifications.forEach {
                notificationManagerCompat.cancel(it.tag, it.id)

                // After each cancel the active list is read again. A summary is only removed when
                // it is the single notification left in that group and is itself a group summary.
                val groupNotifications = notificationManager.activeNotifications.filter {n ->
                    n.groupKey == it.groupKey
                }.toList()

                if (groupNotifications.size == 1 && groupNotifications.first()?.isGroup == true) {
                    Timber.v("Removing notification group from OS tray.")
                    notificationManagerCompat.cancel(groupNotifications.first()!!.tag, groupNotifications.first()!!.id)
                }
            }
        }
    }

    /**
     * The caller passes the group name, which is the account hash of the mail notification. The
     * summary's tag and id are rebuilt from it exactly as showMessageNotification posted them.
     */
    override fun removeNotification(notificationId: Int, tag: String, notificationGroup: String) {
        Timber.v("Starting to remove notification from OS tray: $notificationId and $tag")
        notificationManagerCompat.cancel(tag, notificationId)

        // Wenn es nur noch die Group-Notification ist, so sollte diese entfernt werden
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        val activeNotifications = manager.activeNotifications
        // The summary carries the same group, so a count of 1 means only the summary is left and
        // it is cancelled. A count of 0 cancels a summary that is already gone, which is harmless.
        if (activeNotifications.count { it.notification.group == notificationGroup } <= 1) {
            notificationManagerCompat.cancel("GROUP-$notificationGroup", notificationGroup.hashCode())
        }

        Timber.v("Removed notification from OS tray: $notificationId and $tag")
    }

    override suspend fun buildTransientNotification(text: String): ForegroundInfo {
        createServiceChannel()

        return ForegroundInfo(
            SERVICE_ID,
            NotificationCompat.Builder(context, INTERNAL_CHANNEL_ID)
                .setContentTitle(context.resources.getString(R.string.transient_notification_title))
                .setContentText(context.resources.getString(R.string.service_notification_text))
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(text)
                .setOngoing(true)
                .build(),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    companion object {
        private const val INTERNAL_CHANNEL_ID = "service_channel_id"
        /**
         * The shared id for every foreground service notification and the migration notification.
         * Mail notification ids start at 2000, so they never take this slot.
         */
        private const val SERVICE_ID = 1999
        private const val MAIL_NOTIFICATION_INTENT_EXTRA = "MailNotificationIntentExtra"
        private const val INTENT_ACTION_DELETE = "INTENT_ACTION_DELETE"
        private const val INTENT_ACTION_MARK_AS_READ = "INTENT_ACTION_MARK_AS_READ"
        private const val CHANNEL_GROUP_ID = "CHANNEL-GROUP-"
        /**
         * Extra keys written into each mail notification's bundle and read back by the remove
         * methods. The literal strings must stay the same on both sides.
         */
        private const val ACCOUNT_ID = "accountId"
        private const val FOLDER_PATH = "folderPath"
        private const val MESSAGE_ID = "messageId"
        private const val CATEGORY_EMAIL = "email"
    }
}
