package app.di

import androidx.work.WorkManager
import app.attachments.AttachmentLoadingManager
import app.attachments.WorkerRegistry
import app.migration2.BackgroundWorkManager
import app.migration2.WorkMailScheduler
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import sync.NoOpSynchronizer
import sync.Synchronizer

/**
 * The background work: the scheduler of the refresh and sync workers, and the registries that the
 * workers report their running work to.
 */
object WorkModule {
    @JvmStatic
    val workModule = module {
        single { WorkManager.getInstance(androidContext()) }
        single<BackgroundWorkManager> { WorkMailScheduler(get()) }
        single<Synchronizer> { NoOpSynchronizer() }
        single { WorkerRegistry() }
        single { AttachmentLoadingManager() }
    }
}
