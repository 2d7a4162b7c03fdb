/*
 * Receives push messages and skips empty payloads and Adjust uninstall-detection payloads. From
 * the rest it builds a MessageReference and passes it to the push handler. Each message is keyed
 * as accountHash-messageId and stored with its processing time in private shared preferences. The
 * same key arriving again within five minutes is dropped. On some calls, entries older than an
 * hour are pruned, and new push tokens are registered with the repository and with Adjust.
 */
package de.meldalio.mail.ui.notification

import timber.log.Timber
import ae.c0_2
import android.content.SharedPreferences
import androidx.core.content.edit
import com.adjust.sdk.Adjust
import com.adjust.sdk.Util
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.lang.System.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mail.notification.MessageReference
import mail.notification.NotificationRepository
import org.koin.android.ext.android.inject
import push.PushMessageHandler

class NotificationService : FirebaseMessagingService() {

    private val dispatcher: PushMessageHandler by inject()

    private val pushTokenRegistry: NotificationRepository by inject()

    private val scope = CoroutineScope(c0_2.a())

    companion object {}

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        remoteMessage.data
            .takeIf { it.isNotEmpty() }
            ?.takeUnless { Util.isAdjustUninstallDetectionPayload(it) }
            ?.let { data ->
                // Parse data
                val messageId = data.getValue("messageId")
                // getValue throws if a key is absent, so messageId, folderPath and accountHash are
                // required; only timestamp falls back to the current time when it is missing or
                // not a number.
                val folderPath = data.getValue("folderPath")
                val accountHash = data.getValue("accountHash")
                val timestamp = data["timestamp"]?.toLongOrNull() ?: System.currentTimeMillis()

                // For example, accountHash "a1" and messageId "42" give the key "a1-42".
                val notificationKey = "$accountHash-$messageId"

                Timber.v("Received notification from remote  messageId $messageId  folderPath = $folderPath, accountHash = $accountHash, timestamp = $timestamp")

                // Check if this notification was already processed
                if (isRecentlyProcessed(notificationKey)) {
                    Timber.d("Already processed message $messageId for notification within last 300s, deduplicating")
                    return
                }
                // Mark this notification as processed
                markProcessed(notificationKey)
                // The key is stored before dispatch, so if handleMessage throws, the same message
                // is still dropped for five minutes.
                dispatcher.handleMessage(
                    MessageReference(
                        accountHash = accountHash,
                        folderPath = folderPath,
                        messageId = messageId,
                        timestamp = timestamp
                    )
                )
            }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The Adjust token is set only after registerDevice returns inside this coroutine.
        scope.launch {
            pushTokenRegistry.registerDevice(token)
            Adjust.setPushToken(token, applicationContext)
        }
    }

    /**
     * Removes entries whose Long value is more than 3,600,000 ms older than currentTime, and
     * leaves values of other types alone. For example, a value of 1,000 with currentTime 3,602,000
     * differs by 3,601,000 and is removed.
     */
    private fun cleanupOldEntries(prefs: SharedPreferences, currentTime: Long) {
        val editor = prefs.edit()
        var cleaned = 0

        prefs.all.entries.forEach { (key, value) ->
            if (value is Long && currentTime - value > 60 * 1000 * 60) { // 60 minutes
                editor.remove(key)
                cleaned++
            }
        }

        // Changes are applied only when at least one entry was removed.
        if (cleaned > 0) { // only edit if change happened
            editor.apply()
            Timber.d("Cleaned up $cleaned old notification deduplication entries")
        }
    }

    /**
     * A missing key reads as 0L, so the difference equals the current epoch time and the result is
     * false. A key stored at 10,000 and checked at 250,000 gives 240,000, which is under 300,000,
     * so it counts as a duplicate.
     */
    private fun isRecentlyProcessed(notificationKey: String): Boolean {
        val prefs = getSharedPreferences("notification_deduplication", MODE_PRIVATE)
        val lastProcessed = prefs.getLong(notificationKey, 0L)
        return currentTimeMillis() - lastProcessed < 300000L // 300 seconds -> 5 min
    }


    private fun markProcessed(notificationKey: String) {
        val prefs = getSharedPreferences("notification_deduplication", MODE_PRIVATE)
        val currentTime = currentTimeMillis()
        prefs.edit { putLong(notificationKey, currentTime) }
        // Cleanup runs on roughly one call in ten. The entry just written is 0 ms old, so it
        // always survives.
        if (Math.random() < 0.1) {
            cleanupOldEntries(prefs, currentTime)
        }
    }
}
