/*
 * Handles the action buttons on mail notifications. It reads the account hash, folder path,
 * message id, tag and notification id from the intent extras, then launches a coroutine. The
 * coroutine waits for the first successfully loaded account list and picks the account whose
 * formatted id equals the hash. It then marks the message read or deletes it, but only while
 * connected. After that it removes the notification and queues a widget update. Missing extras or
 * an unmatched account end processing early, and an unknown action also leaves the notification in
 * place.
 */
package de.meldalio.mail.ui.notification

import timber.log.Timber
import ae.c0_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.attachments.NetworkStatus
import app.loadstate.LoadResult
import de.meldalio.mail.worker.TelekomWidgetSyncWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.MailRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MailNotificationReceiver : BroadcastReceiver(), KoinComponent {

    private val mailActions: MailRepository by inject()
    private val accountRepository: AccountRepository by inject()
    private val notificationManager: NotificationRepository by inject()
    private val connectivityMonitor: NetworkStatus by inject()
    /**
     * The launched work outlives onReceive, which returns as soon as the coroutine is started.
     */
    private val scope = CoroutineScope(c0_2.a())

    companion object {
        // Matched against intent.action in onReceive; any other action is logged and ends
        // processing without removing the notification.
        const val INTENT_ACTION_MARK_AS_READ = "INTENT_ACTION_MARK_AS_READ"
        const val INTENT_ACTION_DELETE = "INTENT_ACTION_DELETE"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) {
            Timber.w("Notification receiver without intent information, cannot handle that")
            return
        }

        if (intent.extras == null) {
            Timber.w("Notification receiver was called without extras, cannot handle that")
            return
        }

        val accountHash: String? = intent.extras?.getString("ACCOUNT_HASH")
        val folderPath: String? = intent.extras?.getString("FOLDER_PATH")
        val messageId: String? = intent.extras?.getString("MESSAGE_ID")
        val tag: String? = intent.extras?.getString("NOTIFICATION_TAG")
        val notificationId = intent.extras?.getInt("NOTIFICATION_ID")
            ?: throw IllegalStateException("Could not get notification ID from intent extras")

        // All four strings must be non-empty; otherwise the receiver returns silently, with no
        // log, and the notification stays.
        if (accountHash.isNullOrEmpty() || folderPath.isNullOrEmpty() || messageId.isNullOrEmpty() || tag.isNullOrEmpty()) {
            return
        }

        Timber.w("Notification receiver with intent information: \nfolder: $folderPath\nmessageId: $messageId\ntag: $tag\n notificationId: $notificationId")

        scope.launch {
            // Wait for the first successfully loaded account list
            val accountResult = accountRepository.observeAccountList()
                .first { it is LoadResult.Success }

            // The first filter only passes Success, so the safe cast always succeeds here; a hash
            // matching no account logs an error and ends the coroutine.
            val account = (accountResult as? LoadResult.Success)?.data?.find { it.formattedAccountId == accountHash } ?: run {
                Timber.e("Unknown account, cannot perform any action")
                return@launch
            }

            when (intent.action) {
                INTENT_ACTION_MARK_AS_READ -> {
                    // When offline, the server call is skipped but the notification below is still
                    // removed.
                    if (connectivityMonitor.isConnected())
                        mailActions.setReadFlag(account.toAccountId(), folderPath, listOf(messageId), true)
                }

                INTENT_ACTION_DELETE -> {
                    if (connectivityMonitor.isConnected())
                        mailActions.deleteMailsFromFolder(account.toAccountId(), folderPath, listOf(messageId))
                }

                else -> {
                    Timber.w("Can't handle unknown intent action")
                    return@launch
                }
            }

            // Reached only for the two known actions, whether or not the server call ran.
            notificationManager.removeNotification(notificationId, tag, accountHash)

            // A null context skips only the widget update; the notification has already been
            // removed.
            if (context != null)
                TelekomWidgetSyncWorker.enqueueUpdateAll(context)
        }
    }
}
