/*
 * Shows, updates and removes per-account hint notifications for mail error codes, and can mute new
 * hints for one minute. showHintNotification runs its checks in a fixed order: mute, model, OS
 * permission, account lookup, then the account's own setting. Only then does it build the
 * notification and post it under tag "<formattedAccountId>/hint/<type>" with the type's ordinal as
 * ID. removeHintNotification rebuilds the same tag to cancel matching tray entries, then cancels
 * the group summary once at most one notification is left in the group. muteTimer is shared state:
 * dismiss sets it, show reads it and remove clears it.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.intent.IntentBuilder
import app.loadstate.LoadResult
import app.loadstate.StringResourceIds
import logging.Logger
import app.notificationextra.NeedsRelogin
import app.notificationextra.RetriedSending
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.flow.first
import mail.model2.AccountEntity
import mail.notification.NotificationId as MailCount
import mail.notification.MailErrorCode
import mail.notification.NotificationDetails
import mail.notification.NotificationHandler
import mail.notification.NotificationResult
import mail.notification.NotificationWithId
import mail.notification.StringValue
import mail.sync.AccountDataRepository
import kotlin.time.Duration.Companion.minutes
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Holds one mutable field, muteTimer, that lives as long as the instance and is changed from both
 * suspend and plain calls.
 */
@Suppress("TooManyFunctions", "LongParameterList")
class HintNotificationSender(
    private val context: Context,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val accountRepository: AccountDataRepository,
    private val intentWrapper: IntentBuilder,
    private val notificationCompatBuilderProvider: NotificationHelperFactory
) : NotificationHandler {
    /**
     * Null means not muted. Otherwise it marks a moment one minute after the last dismiss, and
     * hasNotPassedNow stays true until then.
     */
    private var muteTimer: TimeMark? = null

    override suspend fun showHintNotification(notificationType: MailErrorCode, accountId: AccountId, vararg params: StringValue): NotificationResult {
        // With no timer set, the elvis gives false, so hints are allowed.
        val muted = muteTimer?.hasNotPassedNow() ?: false
        if (muted) {
            Logger.appLogger.withTag("Notification").info("Hint notification not shown, because it was recently muted.")
            return NotificationResult.NotAllowed
        }
        // createHintModel returns null only for MailSendError with a count of 0, and that case is
        // reported as Error rather than NotAllowed.
        val notificationModel = createHintModel(notificationType, accountId, *params) ?: return NotificationResult.Error
        // Both the app-wide switch and the POST_NOTIFICATIONS runtime permission must allow
        // posting; failing either returns NotAllowed before any account lookup.
        if (!this.areNotificationsEnabled() || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            Logger.appLogger.warn("Notifications are not enabled in the OS, so no notification will be displayed")
            return NotificationResult.NotAllowed
        }
        // Suspends until the repository emits its first Success. If its data is not a
        // List<AccountEntity>, the safe cast yields null and the next line returns Error.
        val accounts = (accountRepository.observeAccounts().first { it is LoadResult.Success<*> } as? LoadResult.Success<List<AccountEntity>>)?.data
        val account = accounts?.find { it.id == notificationModel.accountId.id } ?: return NotificationResult.Error
        if (!account.areNotificationsEnabled) {
            Logger.appLogger.warn("Notifications are not enabled for the user ${account.id}, so no ${notificationModel.type} hint notification will be displayed")
            return NotificationResult.NotAllowed
        }
        // For example, formattedAccountId "abc" and ReLogin give the tag "abc/hint/ReLogin".
        val notificationTag = account.notificationTag(notificationModel)
        val notificationWithId = this.buildHintNotification(notificationModel, account)
        Logger.appLogger.info("Show ${notificationModel.type} hint notification with ID ${notificationWithId.notificationId} and TAG $notificationTag")
        // The OS keys the notification by tag plus ID, so showing the same type again for an
        // account replaces the earlier one.
        notificationManagerCompat.notify(notificationTag, notificationWithId.notificationId, notificationWithId.notification)
        return NotificationResult.Displayed
    }

    /**
     * Removing a hint also lifts any mute, so the next show is not blocked.
     */
    override suspend fun removeHintNotification(notificationType: MailErrorCode, accountId: AccountId) {
        muteTimer = null
        Logger.appLogger.info("Starting to remove hint notification from OS tray: $notificationType and $accountId")
        val accounts = (accountRepository.observeAccounts().first { it is LoadResult.Success<*> } as? LoadResult.Success<List<AccountEntity>>)?.data
        val account = accounts?.find { it.id == accountId.id } ?: return
        // No params are passed, so MailSendError falls back to a count of 1 and always yields a
        // model. The model is used here only to rebuild the tag.
        val notificationModel = createHintModel(notificationType, account.toAccountId()) ?: return
        val notificationTag = account.notificationTag(notificationModel)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = manager.activeNotifications.filter { it.tag == notificationTag }
        // When several tray entries match, this keeps the group of the last one cancelled.
        var notificationGroupToRemove: String? = null
        activeNotifications.forEach { statusBarNotification ->
            notificationGroupToRemove = statusBarNotification.notification.group
            notificationManagerCompat.cancel(notificationTag, statusBarNotification.id)
        }
        notificationGroupToRemove?.let { groupId ->
            val numberOfNotificationsInGroup = manager.activeNotifications.count { it.notification.group == groupId }
            if (numberOfNotificationsInGroup <= 1) {
                // The summary is addressed by tag "GROUP-<groupId>" and ID groupId.hashCode(), and
                // is cancelled once at most one notification in the group remains.
                notificationManagerCompat.cancel("GROUP-$groupId", groupId.hashCode())
            }
        }
    }

    /**
     * Creates the group only when it is missing, so repeated calls keep the first name given.
     */
    override fun createChannelGroup(notificationSecurityHash: String, accountEmail: String) {
        val newChannelGroupId = notificationSecurityHash.channelGroupId()
        if (notificationManagerCompat.getNotificationChannelGroup(newChannelGroupId) == null) {
            notificationManagerCompat.createNotificationChannelGroup(NotificationChannelGroup(newChannelGroupId, accountEmail))
        }
    }

    // Hint notifications stay muted for one minute.
    override fun dismiss() {
        // The mark comes from a monotonic source, so changes to the wall clock do not shorten or
        // extend the mute. Each call restarts the minute.
        muteTimer = TimeSource.Monotonic.markNow() + 1.minutes
    }

    fun areNotificationsEnabled(): Boolean {
        return notificationManagerCompat.areNotificationsEnabled()
    }

    /**
     * Creates the channel only when it is missing. Android fixes a channel's importance once it
     * exists, so the values set here apply only on first creation.
     */
    fun createHintChannel(hintChannelIdForAccount: String, account: AccountEntity) {
        if (notificationManagerCompat.getNotificationChannel(hintChannelIdForAccount) == null) {
            val channel = NotificationChannel(hintChannelIdForAccount, context.resources.getString(ChannelResourceIds.channelName), NotificationManager.IMPORTANCE_HIGH).apply {
                // The group ID must match the one createChannelGroup builds from
                // formattedAccountId, or the channel would point at a group that does not exist.
                group = accountChannelGroupId(account)
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
            notificationManagerCompat.createNotificationChannel(channel)
        }
    }

    fun buildHintNotification(model: NotificationDetails, account: AccountEntity): NotificationWithId {
        val hintChannelId = model.accountId.hintChannelId()
        // The group is created before the channel, because the channel refers to the group's ID.
        this.createChannelGroup(account.formattedAccountId, account.email)
        this.createHintChannel(hintChannelId, account)
        // The request code is per account, not per type, and FLAG_UPDATE_CURRENT replaces the
        // extras of a matching pending intent. So an account's hints share one intent, and the
        // latest extra wins.
        val pendingIntent = PendingIntent.getActivity(
            context,
            account.formattedAccountId.hashCode(),
            attachIntentExtra(model.type, account.toAccountId(), intentWrapper).intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        // setOnlyAlertOnce keeps a replacement under the same tag and ID from alerting the user
        // again.
        val notification = notificationCompatBuilderProvider.createAccountNotifier(context, hintChannelId)
            .setSmallIcon(DrawableResourceIds.iconRes)
            .setColor(context.getColor(NotificationColorIds.accentColor))
            .setColorized(true)
            .setContentTitle(model.title)
            .setContentText(model.text)
            .setContentIntent(pendingIntent)
            .setCategory(Notification.CATEGORY_EMAIL)
            .setChannelId(hintChannelId)
            .setGroup(account.formattedAccountId)
            .setSubText(account.email)
            .setOnlyAlertOnce(true)
            .build()
        // The ordinal gives each error type its own ID, so one account can show both hint types at
        // once.
        return NotificationWithId(notification, model.type.ordinal)
    }

    /**
     * For example, an account ID of "7" gives "hint_channel_7".
     */
    private fun AccountId.hintChannelId() = "hint_channel_$id"

    /**
     * Mutates the shared intentWrapper and returns it. Both branches write the same extra key, so
     * each call overwrites the previous extra.
     */
    fun attachIntentExtra(type: MailErrorCode, accountId: AccountId, intent: IntentBuilder): IntentBuilder = when (type) {
        MailErrorCode.ReLogin -> intent.apply { putSerializableExtra("MailNotificationIntentExtra", NeedsRelogin(accountId)) }
        MailErrorCode.MailSendError -> intent.apply { putSerializableExtra("MailNotificationIntentExtra", RetriedSending(accountId)) }
    }

    fun createHintModel(type: MailErrorCode, accountId: AccountId, vararg params: StringValue): NotificationDetails? {
        return when (type) {
            MailErrorCode.ReLogin -> NotificationDetails(
                title = context.getString(StringResourceIds.stringIdFourth),
                text = context.getString(StringResourceIds.stringIdThird),
                type = type,
                accountId = accountId,
            )

            MailErrorCode.MailSendError -> {
                // Takes the id of the first MailCount param, or 1 if there is none. For example, 3
                // is used both to pick the quantity string and as its format argument.
                val notificationCount = (params.firstOrNull { it is MailCount } as? MailCount)?.id ?: 1
                if (notificationCount == 0) {
                    null
                } else {
                    NotificationDetails(
                        title = context.getString(StringResourceIds.stringIdFirst),
                        text = context.resources.getQuantityString(ColorResourceIds.colorRes, notificationCount, notificationCount),
                        type = type,
                        accountId = accountId,
                    )
                }
            }
        }
    }

    private fun AccountEntity.notificationTag(notificationModel: NotificationDetails) = "$formattedAccountId/hint/${notificationModel.type}"

    /**
     * For example, "abc" gives "CHANNEL-GROUP-abc".
     */
    private fun String.channelGroupId() = "CHANNEL-GROUP-$this"

    fun accountChannelGroupId(account: AccountEntity): String = account.formattedAccountId.channelGroupId()
}
