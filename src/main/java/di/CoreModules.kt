package di

import app.di.AllModules
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import app.storage.AppStorage
import migration.model.MigrationViewModel

/**
 * The modules that the Application loads at start: the dispatchers that the others ask for by
 * name, then the app's modules (AllModules). The local storage module follows separately.
 */
object CoreModules {
    val dispatcherModule = module {
        single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.IO }
        single<CoroutineDispatcher>(named("DefaultDispatcher")) { Dispatchers.Default }
        single<CoroutineDispatcher>(named("MainDispatcher")) { Dispatchers.Main }
        // Asked for without a name: the background work's dispatcher.
        single<CoroutineDispatcher> { Dispatchers.IO }
    }

    /** The migration screens: the older app's data (MigrationActivity), Realm to Room (RealmMigrationActivity). */
    val migrationModule = module {
        viewModel { MigrationViewModel(get(), AppStorage(androidApplication())) }
        viewModel { app.migration3.RealmMigrationViewModel(get(), get(), get(), get(), get(), get()) }
    }

    @JvmStatic
    fun allModules(): List<Module> = listOf(dispatcherModule, migrationModule) + AllModules.getModules().filterIsInstance<Module>()
}
