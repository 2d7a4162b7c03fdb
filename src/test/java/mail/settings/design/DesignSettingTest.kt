package mail.settings.design

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.ComposeScreen
import androidx.compose.ui.platform.ComposeView
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di.AdvertisementModule
import app.di.FactoryModule
import app.di.AppModules
import app.di.DatabaseModule
import app.di.NetworkModule
import app.di.PreferencesModule
import app.di.ReceiverModule
import app.di.SingletonModule
import app.di.SpicaModules
import app.di.StorageModule
import app.di.ViewModelModule
import app.di.WorkModule
import app.di.appModule
import app.loadstate.LoadResult
import design.DesignViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mail.model2.Design
import mail.sync.AppSettingRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Settings, design: the design route with its view model from the app's Koin graph, as the mail
// graph's design destination resolves it; choosing dark stores it in the app settings and switches
// the app to night mode.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class DesignSettingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val view = ComposeView(app)

    @After
    fun stop() {
        view.disposeComposition()
        stopKoin()
        // The night mode is the process's; the other tests start from the system's.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    // Composes what waits, then runs what the main looper holds, as a frame does.
    private fun idle() {
        ComposeScreen.flush()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosingDarkIsStoredAndApplied() {
        // On a device androidx.startup's provider starts WorkManager; Robolectric runs no providers.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        // The dispatchers di.CoreModules gives; the view model's work runs at once here.
        val dispatchers = module {
            single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.Unconfined }
            single<CoroutineDispatcher>(named("DefaultDispatcher")) { Dispatchers.Unconfined }
            single<CoroutineDispatcher>(named("MainDispatcher")) { Dispatchers.Unconfined }
            single<CoroutineDispatcher> { Dispatchers.Unconfined }
        }
        val modules = listOf(
            PreferencesModule.preferencesModule, SpicaModules.getSpicaModule(), appModule, NetworkModule.networkModule,
            StorageModule.storageModule, ViewModelModule.getModule(), FactoryModule.appModule, DatabaseModule.databaseModule,
            AdvertisementModule.getAdvertisementModule(), SingletonModule.getModule(), WorkModule.workModule,
            ReceiverModule.receiverModule,
        ).filterIsInstance<Module>()
        val koin = startKoin { androidContext(app); modules(listOf(dispatchers) + modules + AppModules.getServiceModule()) }.koin

        val viewModel = koin.get<DesignViewModel>()
        var back = 0
        view.setContent {
            DesignRoute(viewModel, false, false, SnackbarHostState()) { back++ }
        }
        idle()

        val dark = ComposeScreen.findByTag("account_settings_design_dark")
        assertNotNull(ComposeScreen.dump(), dark)
        ComposeScreen.click(dark!!)
        idle()

        val stored = runBlocking { koin.get<AppSettingRepository>().observeAppSettings().first { it is LoadResult.Success } }
        assertEquals(Design.DARK, (stored as LoadResult.Success).data.design)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Design.DARK, viewModel.uiState.value.design)
        assertEquals(0, back)
    }
}
