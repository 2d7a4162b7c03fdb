/*
 * Runs SendMailWorker once, with Koin serving proxies that fake builds; each proxy answers only
 * the methods it is given and records their arguments. The worker's send arrives as
 * MailRepository.searchMails, and the Sent refresh arrives as PagedMailRepository.observeMailsFor.
 * The success goes to a real StatusReporter, whose events a coroutine collects and whose
 * updateAppEvent write is captured in stored. The collector has to start before doWork and must be
 * cancelled afterwards. The main looper has to be idled before the toast can be read.
 */
package de.meldalio.mail.worker

import android.app.Application
import android.app.Notification
import android.os.Looper
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.attachments.Analytics
import app.attachments.AppEvent
import app.loadstate.LoadResult
import app.mail.inline.StatusReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mail.model2.AccountEntity
import mail.model2.AppEventInteractionEntity
import mail.notification.NotificationHandler
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.AppEventInteractionRepository
import mail.sync.AppVersionInfo
import mail.sync.MailRepository
import mail.sync.PagedMailRepository
import mail.sync.RepositoryRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executor

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendMailWorkerTest {

    /**
     * startKoin throws while a global Koin is running, so the context is stopped after each test.
     */
    @After
    fun stop() = stopKoin()

    /** Answers the named members through the map; any other call fails the test. */
    private inline fun <reified T> fake(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T {
        // Keyed by method name, so overloads share one answer, and a later pair with the same name
        // replaces an earlier one.
        val byName = answers.toMap()
        // Proxy passes null args for methods without parameters, hence the empty array. An answer
        // that returns null also falls through to the exception.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            byName[method.name]?.invoke(args ?: emptyArray()) ?: throw UnsupportedOperationException(method.name)
        } as T
    }

    /**
     * A queued mail sent while the app is in the background: the send goes out with the input's
     * ids, the Sent folder is refreshed, the success is reported (and kept in the app-event store)
     * and a toast tells the user.
     */
    @Test
    fun aQueuedMailIsSentAndSentIsRefreshed() = runBlocking {
        val sent = mutableListOf<List<Any?>>()
        val refreshed = mutableListOf<RepositoryRequest>()
        // Keeps only the first five arguments of the send: the account, then the four compared
        // below.
        val mails = fake<MailRepository>("searchMails" to { args -> sent += args.take(5); LoadResult.Success(Unit) })
        val folders = fake<PagedMailRepository>("observeMailsFor" to { args ->
            refreshed += args[0] as RepositoryRequest
            flowOf(LoadResult.Success(Unit))
        })
        val accounts = fake<AccountRepository>("getAccountSettings" to { LoadResult.Success(AccountEntity(id = "a1", recallEmailEnabled = false)) })
        val notifications = fake<NotificationRepository>("buildSyncNotification" to { ForegroundInfo(1999, Notification()) })
        val stored = mutableListOf<AppEvent>()
        // A real StatusReporter over a fake store, so both the emitted event and the stored app
        // event can be checked.
        val reporter = StatusReporter(fake<AppEventInteractionRepository>("updateAppEvent" to { args ->
            stored += (args[0] as AppEventInteractionEntity).appEvent; LoadResult.Success(Unit)
        }))
        startKoin {
            modules(module {
                single { mails }
                single { folders }
                single { accounts }
                single { fake<Analytics>() }
                // Unconfined starts the worker's IO-dispatched work on the calling thread instead
                // of a separate pool.
                single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.Unconfined }
                single { reporter }
                single { fake<NotificationHandler>() }
                single { notifications }
                single { fake<AppVersionInfo>() }
            })
        }
        val events = mutableListOf<Any>()
        // Started before doWork and on Unconfined, so the collector is already subscribed when the
        // success event is emitted.
        val collecting = launch(Dispatchers.Unconfined) { reporter.events().collect { events += it } }
        // The parameters WorkManager hands a worker, with the input that enqueueSendMail puts.
        val direct = Executor { it.run() }
        // The ForegroundUpdater returns a future that is already completed, so a foreground
        // request finishes at once; any progress report fails the test.
        val params = WorkerParameters(
            UUID.randomUUID(),
            workDataOf(SendMailWorker.KEY_ACCOUNT_PARAMETER to "a1", SendMailWorker.KEY_MESSAGEID_PARAMETER to "outbox-7"),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, WorkManagerTaskExecutor(direct),
            WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") },
            ForegroundUpdater { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
        )

        val result = SendMailWorker(RuntimeEnvironment.getApplication(), params).doWork()
        // Work posted to the main looper, such as the toast, runs only once the looper is idled,
        // so this must come before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // runBlocking waits for its child coroutines, and the collection never ends on its own, so
        // it is cancelled here.
        collecting.cancel()

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals("a1", sent.single()[0].toString())
        // The send's second to fifth arguments: the message id from the input, two nulls and
        // false.
        assertEquals(listOf("outbox-7", null, null, false), sent.single().drop(1))
        // single() also checks that exactly one refresh was requested.
        val sentFolder = refreshed.single() as RepositoryRequest.MailListKey
        assertEquals(listOf("a1", "INBOX/Sent"), listOf(sentFolder.account.toString(), sentFolder.folder))
        // One success event reached the collector, and the same single event was written to the
        // store below.
        assertEquals(listOf(AppEvent.SENT_MAIL_SUCCESS), events)
        assertEquals(listOf(AppEvent.SENT_MAIL_SUCCESS), stored)
        assertEquals("mail sent toast text", ShadowToast.getTextOfLatestToast())
    }
}
