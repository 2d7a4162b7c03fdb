package de.meldalio.mail.worker

import android.app.Application
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import kotlinx.coroutines.runBlocking
import mail.notification.MessageReference
import mail.notification.NotificationRepository
import mail.notification.NotificationResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import sync.NoOpSynchronizer
import sync.Synchronizer
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executor

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewMailNotificationWorkerTest {

    @After
    fun stop() = stopKoin()

    /** A pushed message reaches the notification repository and the work succeeds with its ids. */
    @Test
    fun pushedMessageIsShownAndTheWorkSucceeds() = runBlocking {
        val shown = mutableListOf<MessageReference>()
        // Answers showNotification with Displayed; the worker calls nothing else of it here.
        val notifications = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NotificationRepository::class.java)) { _, method, args ->
            if (method.name == "showNotification") {
                shown += args[0] as MessageReference
                NotificationResult.Displayed
            } else {
                throw UnsupportedOperationException(method.name)
            }
        } as NotificationRepository
        startKoin {
            modules(module {
                single { notifications }
                single<Synchronizer> { NoOpSynchronizer() }
            })
        }
        // The parameters WorkManager hands a worker, with the input that enqueueNewMailNotification puts.
        val direct = Executor { it.run() }
        val params = WorkerParameters(
            UUID.randomUUID(),
            workDataOf("messageId" to "42", "folderPath" to "INBOX", "accountHash" to "a1b2", "timestamp" to 1000L),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, WorkManagerTaskExecutor(direct),
            WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("not in the foreground") },
        )
        val worker = NewMailNotificationWorker(RuntimeEnvironment.getApplication(), params)

        val result = worker.doWork()

        assertEquals(ListenableWorker.Result.success(workDataOf("Message ID" to "42", "Account" to "a1b2")), result)
        val message = shown.single()
        assertEquals(listOf("a1b2", "INBOX", "42", 1000L), listOf(message.accountHash, message.folderPath, message.messageId, message.timestamp))
    }
}
