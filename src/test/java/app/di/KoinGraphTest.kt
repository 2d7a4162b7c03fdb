package app.di

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.search.SearchState
import app.search.SearchViewModel
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Proxy
import mail.home.HomeViewModel
import mail.notification.NotificationHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Koin graph of the app's modules gives the start route (home) and the search route their
 * view models, as their navigation entries ask for them.
 */
// TelekomMailApplication, di.CoreModules, AllModules and AppModule.java wait for MainActivity,
// ComposeMailActivity and RealmMigrationActivity, so Koin starts here with the modules that
// AllModules lists (but AppModule.java) and CoreModules' dispatchers, as the Application loads them.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinGraphTest {

    @After
    fun stop() = stopKoin()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @Test
    fun theHomeAndSearchRoutesGetTheirViewModels() {
        val app = RuntimeEnvironment.getApplication()
        // On a device androidx.startup's provider starts WorkManager; Robolectric runs no providers.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        val dispatchers = module {
            single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.IO }
            single<CoroutineDispatcher>(named("DefaultDispatcher")) { Dispatchers.Default }
            single<CoroutineDispatcher>(named("MainDispatcher")) { Dispatchers.Main }
            single<CoroutineDispatcher> { Dispatchers.IO }
            // AppModule.java's notification handler; neither view model calls it here.
            single<NotificationHandler> { unused() }
        }
        val modules = listOf(
            PreferencesModule.preferencesModule, SpicaModules.getSpicaModule(), appModule, NetworkModule.networkModule,
            StorageModule.storageModule, ViewModelModule.getModule(), AppModuleKt2.appModule, DatabaseModule.databaseModule,
            AdvertisementModule.getAdvertisementModule(), SingletonModule.getModule(), WorkModule.workModule,
            ReceiverModule.receiverModule,
        ).filterIsInstance<Module>()
        val koin = startKoin { androidContext(app); modules(listOf(dispatchers) + modules + AppModules.getServiceModule()) }.koin

        koin.get<HomeViewModel>()
        // The search route's entry: the account, the folder searched in, and the two-pane flag.
        val search = koin.get<SearchViewModel> { parametersOf(AccountId("anna"), "INBOX", false) }
        assertEquals(SearchState.Initial, search.uiStateFlow.value.searchUIStatus)
        assertEquals("INBOX", search.uiStateFlow.value.folderPath)
    }
}
