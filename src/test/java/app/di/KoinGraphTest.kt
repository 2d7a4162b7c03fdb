package app.di

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import app.search.SearchState
import app.search.SearchViewModel
import de.meldalio.mail.common.AccountId
import mail.home.HomeViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Koin graph of the app's modules gives the start route (home) and the search route their
 * view models, as their navigation entries ask for them.
 */
// Koin starts here with the modules the Application loads (CoreModules, then Room's storage module);
// the Application's other start steps play no part.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinGraphTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun theHomeAndSearchRoutesGetTheirViewModels() {
        val app = RuntimeEnvironment.getApplication()
        // On a device androidx.startup's provider starts WorkManager; Robolectric runs no providers.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        val koin = startKoin { androidContext(app); modules(di.CoreModules.allModules() + AppModules.getServiceModule()) }.koin

        koin.get<HomeViewModel>()
        // The search route's entry: the account, the folder searched in, and the two-pane flag.
        val search = koin.get<SearchViewModel> { parametersOf(AccountId("anna"), "INBOX", false) }
        assertEquals(SearchState.Initial, search.uiStateFlow.value.searchUIStatus)
        assertEquals("INBOX", search.uiStateFlow.value.folderPath)
    }
}
