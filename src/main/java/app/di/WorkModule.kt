package app.di

import androidx.work.WorkManager
import app.attachments.AttachmentLoadingManager
import app.attachments.WorkerRegistry
import app.migration2.BackgroundWorkManager
import app.migration2.WorkMailScheduler
import app.sync.contacts.ContactSyncAdapter
import de.meldalio.mail.worker.WidgetSyncScheduler
import de.meldalio.mail.worker.WidgetSyncWorkerAction
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import sync.NoOpSynchronizer
import sync.Synchronizer

/**
 * The background work: the scheduler of the refresh and sync workers, the registries that the
 * workers report their running work to, and the contacts sync adapter.
 */
object WorkModule {
    @JvmStatic
    val workModule = module {
        single { WorkManager.getInstance(androidContext()) }
        single<BackgroundWorkManager> { WorkMailScheduler(get()) }
        single<Synchronizer> { NoOpSynchronizer() }
        single { WorkerRegistry() }
        single { AttachmentLoadingManager() }
        // The home-screen widgets' sync work, started and cancelled per widget.
        single<WidgetSyncWorkerAction> { WidgetSyncScheduler(androidContext()) }
        // The contacts sync adapter that ContactsSyncService hands to Android's sync manager.
        factory { ContactSyncAdapter(androidContext(), get(named("IODispatcher")), get(), get(), get()) }
    }
}
