/*
 * Runs the sending of one queued mail as a WorkManager job and reports how it went. doWork moves
 * the worker to the foreground, reads the account, message, reply and forward ids from the input
 * data, looks up the account's recall setting and passes all of it to the mail repository. A
 * success result shows a toast when the app is in the background, observes the Sent folder and
 * reports success. An error result goes to handleFailedResult, which maps the exception type to an
 * app event and an analytics log, and a thrown exception marks the message as failed. In both
 * failure paths a hint notification appears only while the app is in the background.
 */
package de.meldalio.mail.worker

import account.toAccountId
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.attachments.Analytics
import app.attachments.AppEvent
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.migration2.MailFlow
import app.mail.inline.StatusReporter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import de.meldalio.mail.common.exceptions.QuotaSentTooManyMessagesException
import de.meldalio.mail.common.exceptions.QuotaStoredTooManyMessagesException
import de.meldalio.mail.common.exceptions.SendMailFailedException
import de.meldalio.mail.common.exceptions.SendMailSpamMessageDetectedException
import de.meldalio.mail.common.exceptions.SendMailUserBlockedException
import de.meldalio.mail.common.exceptions.TelekomGeneralException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mail.notification.MailErrorCode
import mail.notification.NotificationHandler
import mail.notification.NotificationId
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.AppVersionInfo
import mail.sync.MailRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools
import timber.log.Timber

@OptIn(KoinInternalApi::class)
class SendMailWorker(private val context: Context, private val workerParams: WorkerParameters) : CoroutineWorker(context, workerParams), KoinComponent {
    private val mailRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<MailRepository>(MailRepository::class, null, null)
    }
    private val folderRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<PagedMailRepository>(PagedMailRepository::class, null, null)
    }
    private val sender by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<AccountRepository>(AccountRepository::class, null, null)
    }
    private val errorReporter by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<Analytics>(Analytics::class, null, null)
    }
    private val ioDispatcher by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        // The dispatcher is looked up by the "IODispatcher" qualifier, so a binding under that
        // name must exist in the root scope.
        scope.get<CoroutineDispatcher>(CoroutineDispatcher::class, named("IODispatcher"), null)
    }
    private val statusReporter by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<StatusReporter>(StatusReporter::class, null, null)
    }
    private val errorStore by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<NotificationHandler>(NotificationHandler::class, null, null)
    }
    private val settings by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<NotificationRepository>(NotificationRepository::class, null, null)
    }
    private val identityProvider by lazy(KoinPlatformTools.defaultLazyMode()) {
        val scope = getKoin().scopeRegistry.rootScope
        scope.get<AppVersionInfo>(AppVersionInfo::class, null, null)
    }

    /**
     * doWork passes this to setForeground before any other step, so the job runs as a foreground
     * service with the notification repository's sync notification.
     */
    override suspend fun getForegroundInfo() = settings.buildSyncNotification()

    /**
     * STARTED or RESUMED counts as foreground. Both failure paths use this to decide whether a
     * system notification is needed.
     */
    private fun isAppInForegroundState(): Boolean {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun showToast() {
        Toast.makeText(context, MailFlow.mailSentToastText, Toast.LENGTH_SHORT).show()
    }

    /**
     * All of the work runs on the injected IO dispatcher. Because of that, the toast has to be
     * posted to the main looper.
     */
    override suspend fun doWork(): Result = withContext(ioDispatcher) {
        setForeground(getForegroundInfo())

        // A missing account or message id is not rejected. It falls back to an empty string and is
        // passed on as is, while the reply and forward ids stay nullable.
        val accountId = (workerParams.inputData.getString(KEY_ACCOUNT_PARAMETER) ?: "").toAccountId()
        val messageId = workerParams.inputData.getString(KEY_MESSAGEID_PARAMETER) ?: ""
        val mailForwardId = workerParams.inputData.getString(KEY_FORWARD_OF_MAIL_WITH_ID)
        val mailReplyId = workerParams.inputData.getString(KEY_REPLY_OF_MAIL_WITH_ID)

        try {
            // If the account settings fail to load, recall is treated as disabled instead of
            // failing the send.
            val recallEmailEnabled = when (val accountSettings = sender.getAccountSettings(accountId)) {
                is LoadResult.Success -> accountSettings.data.recallEmailEnabled
                else -> false
            }
            // Which branch below runs depends on the LoadResult returned here. Any other result
            // type still ends in Result.success().
            val mailSearchResult = mailRepository.searchMails(accountId, messageId, mailReplyId, mailForwardId, recallEmailEnabled)
            Timber.d("App is in ${ProcessLifecycleOwner.get().lifecycle.currentState} state.")
            // This value is read once after the repository call, so the toast decision and
            // handleFailedResult both use the state at that moment.
            val isAppInForegroundState = isAppInForegroundState()

            when (mailSearchResult) {
                is LoadResult.Success -> {
                    if (!isAppInForegroundState) {
                        // our app is not in foreground, show a toast that mail has been send
                        mainHandler.post { showToastTask.run() }
                        Timber.d("Showed toast message.")
                    }
                    else {
                        Timber.d("Sent mail in foreground.")
                    }
                    // collect suspends until the observed flow of the Sent folder completes, so
                    // the success event below is reported only after that.
                    folderRepository.observeMailsFor(RepositoryRequest.MailListKey(accountId, "INBOX/Sent"))
                        .collect { result -> result is LoadResult.Success }
                    statusReporter.report(AppEvent.SENT_MAIL_SUCCESS)
                }
                is LoadResult.Error -> {
                    handleFailedResult(mailSearchResult, isAppInForegroundState)

                    // the error notification is only shown while the app is in the background
                    if (!isAppInForegroundState()) {
                        // The outbox count becomes the notification id. An outbox of 3 gives
                        // NotificationId(3), and a failed count lookup falls back to 1.
                        val outboxSize = mailRepository.getOutboxMailCount(accountId).valueOrDefault(1)
                        errorStore.showHintNotification(MailErrorCode.MailSendError, accountId, NotificationId(outboxSize))
                    }
                }
                else -> Unit
            }
            Result.success()
        }
        catch (e: CancellationException) {
            throw e
        }
        catch (e: Exception) {
            // A thrown exception marks the message as failed first, then logs to analytics and
            // Timber and reports the failure event.
            mailRepository.markSendFailed(accountId, messageId)
            errorReporter.logHandledException(SendMailFailedException("Could not send mail: other reason", e, identityProvider.versionName))
            Timber.e(e, "Sending mail failed with exception")
            statusReporter.report(AppEvent.SENT_MAIL_FAILED)
            // In the foreground the failure event is the only feedback, so the worker returns
            // before posting a notification.
            if (isAppInForegroundState())
                return@withContext Result.failure()

            val outboxSize = mailRepository.getOutboxMailCount(accountId).valueOrDefault(1)
            errorStore.showHintNotification(MailErrorCode.MailSendError, accountId, NotificationId(outboxSize))
            Result.failure()
        }
    }

    /**
     * Each known exception type maps to its own app event and analytics message. Only the
     * sent-too-many quota case checks foreground state before reporting, and the other cases
     * report in either state.
     */
    private suspend fun handleFailedResult(result: LoadResult.Error<*>, appIsInForeground: Boolean) {
        when (result.exception) {
            is QuotaSentTooManyMessagesException -> {
                if (appIsInForeground)
                    statusReporter.report(AppEvent.QUOTA_MAILBOX_SENT_TOO_MANY_MESSAGES)
                errorReporter.logHandledException(SendMailFailedException("Could not send mail: sent too many messages", result.exception, identityProvider.versionName))
            }
            is QuotaStoredTooManyMessagesException -> {
                statusReporter.report(AppEvent.QUOTA_MAILBOX_STORED_TOO_MANY_MESSAGES)
                errorReporter.logHandledException(SendMailFailedException("Could not send mail: stored too many messages", result.exception, identityProvider.versionName))
            }
            is SendMailSpamMessageDetectedException -> {
                statusReporter.report(AppEvent.SENDMAIL_SPAM_MESSAGE_DETECTED)
                errorReporter.logHandledException(SendMailFailedException("Could not send mail: spam detected", result.exception, identityProvider.versionName))
            }
            is SendMailUserBlockedException -> {
                statusReporter.report(AppEvent.SENDMAIL_USER_BLOCKED)
                errorReporter.logHandledException(SendMailFailedException("Could not send mail: user blocked", result.exception, identityProvider.versionName))
            }
            is TelekomGeneralException -> {
                // An explicit cast gives access to errorCode and errorIdentifier. A null
                // identifier or message is logged as an empty string in the extra map.
                val exception = result.exception as TelekomGeneralException
                errorReporter.logHandledException(
                    SendMailFailedException("Could not send mail: unknown reason", result.exception, identityProvider.versionName),
                    mapOf(
                        "errorCode" to exception.errorCode,
                        "errorIdentifier" to (exception.errorIdentifier ?: ""),
                        "errorMessage" to (exception.message ?: "")))
                // In the last two branches the generic failure event is reported after logging,
                // while the specific cases above report before logging.
                statusReporter.report(AppEvent.SENT_MAIL_FAILED)
            }
            else -> {
                errorReporter.logHandledException(SendMailFailedException("Could not send mail: unknown reason", result.exception, identityProvider.versionName))
                statusReporter.report(AppEvent.SENT_MAIL_FAILED)
            }
        }
    }

    /**
     * These are created when the worker is constructed, so they exist by the time doWork posts the
     * toast from the IO dispatcher onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val showToastTask = Runnable { showToast() }

    companion object {
        /**
         * Whoever enqueues this worker must use these input Data keys. Account and message ids are
         * expected, and reply and forward ids are optional.
         */
        const val KEY_ACCOUNT_PARAMETER = "key_account_parameter"
        const val KEY_MESSAGEID_PARAMETER = "key_messageId_parameter"
        const val KEY_REPLY_OF_MAIL_WITH_ID = "key_reply_of_mail_with_id"
        const val KEY_FORWARD_OF_MAIL_WITH_ID = "key_forward_of_mail_with_id"
    }
}
