/*
 * Runs PushLocalDraftsWorker twice against a MailRepository proxy that Koin serves: the first push
 * answers with an error, and the worker must return retry; the second answers Success("remote-7"),
 * and the worker must return success with that value under "result". On each push the proxy
 * records the account and whether WorkerRegistry lists "localdraft-1" under PushLocalDraftWorker
 * at that moment. After both runs the registry must be empty. Both workers share one Koin context,
 * which is stopped after the test.
 */
package de.meldalio.mail.worker

import android.app.Application
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.attachments.WorkerRegistry
import app.attachments.WorkerType
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.runBlocking
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.MailRepository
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
import java.lang.reflect.Proxy
import java.util.UUID
import java.util.concurrent.Executor

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushLocalDraftsWorkerTest {

    /**
     * startKoin throws while a global Koin is running, so each test's context has to be stopped
     * before the next test starts its own.
     */
    @After
    fun stop() = stopKoin()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    /**
     * A local draft is pushed: the work is registered for the draft while it runs, and a failed
     * push is retried while a successful one hands back the repository's answer.
     */
    @Test
    fun draftIsPushedAndAFailedPushIsRetried() = runBlocking {
        val pushed = mutableListOf<Pair<AccountId, String>>()
        val registry = WorkerRegistry()
        val registeredWhilePushing = mutableListOf<Boolean>()
        // A var, so the same proxy answers an error on the first run and a success on the second.
        var answer: LoadResult<String> = LoadResult.Error(IllegalStateException("offline"))
        // Answers markFolderSynced, the push of the draft; the worker calls nothing else of it.
        val mails = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailRepository::class.java)) { _, method, args ->
            if (method.name == "markFolderSynced") {
                pushed += (args[0] as AccountId) to (args[1] as String)
                // Read inside the push call, so it shows that the draft is registered while the
                // push runs, not just before or after it.
                registeredWhilePushing += registry.workOf(WorkerType.PushLocalDraftWorker).contains("localdraft-1")
                answer
            } else {
                // A call to any other repository method surfaces as an exception inside doWork.
                throw UnsupportedOperationException(method.name)
            }
        } as MailRepository
        startKoin {
            modules(module {
                single { mails }
                single { registry }
                single { unused<NotificationRepository>() }
                single { unused<AccountRepository>() }
            })
        }
        // The parameters WorkManager hands a worker, with the input that WorkMailScheduler.pushLocalDraft puts.
        val direct = Executor { it.run() }
        // A function rather than a value, so each worker gets a fresh id; the direct executor runs
        // WorkManager's tasks on the calling thread.
        fun params() = WorkerParameters(
            UUID.randomUUID(),
            workDataOf("accountId" to "a1b2", "draftMailId" to "localdraft-1"),
            emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct, WorkManagerTaskExecutor(direct),
            WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("not in the foreground") },
        )

        val failed = PushLocalDraftsWorker(RuntimeEnvironment.getApplication(), params()).doWork()
        answer = LoadResult.Success("remote-7")
        val done = PushLocalDraftsWorker(RuntimeEnvironment.getApplication(), params()).doWork()

        // An Error answer from the repository becomes retry, not failure.
        assertEquals(ListenableWorker.Result.retry(), failed)
        assertEquals(ListenableWorker.Result.success(workDataOf("result" to "remote-7")), done)
        // Both runs turn the input's "a1b2" into the AccountId passed to the push.
        assertEquals(listOf("a1b2", "a1b2"), pushed.map { it.first.id })
        assertEquals(listOf(true, true), registeredWhilePushing)
        // Empty after a failed push and after a successful one, so the registration is removed on
        // both paths.
        assertEquals(emptyList<Any?>(), registry.workOf(WorkerType.PushLocalDraftWorker))
    }
}
