/*
 * Checks that a SyneRenViewModel built over a SyneRenManager exposes, as its first page, the first
 * page of the bundled config asset, with the expected title, animation time and image paths. Koin
 * is started with the app's service module plus a dispatcher named "IODispatcher", so that the
 * settings store and the database resolve. The manager and the settings repository are then built
 * by hand and handed to the view model. The state flow is read right after construction, without
 * waiting on any coroutine.
 */
package app.syneren

import android.app.Application
import account3.SettingsRepositoryAdapter
import app.di.AppModules
import app.realm.SettingStore
import app.storage.FileRef
import de.meldalio.mail.localstorage.room.AppDatabase
import de.meldalio.mail.ui.mail.syneren.model.SyneRenManager
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import mail.sync.AppSettingRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The app's own Application is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyneRenViewModelTest {
    private lateinit var koin: Koin

    @After
    fun stop() {
        // The database lives in the Koin container started by the test, so it is closed before
        // stopKoin discards that container.
        koin.get<AppDatabase>().close()
        stopKoin()
    }

    /** The tour's first page is the first page of the asset syneren/config.json, its images copied into the cache. */
    @Test
    fun firstPageComesFromTheConfigAsset() {
        val context: Application = RuntimeEnvironment.getApplication()
        koin = startKoin {
            androidContext(context)
            // The extra module binds a CoroutineDispatcher under the qualifier "IODispatcher", so
            // a lookup by that name resolves to Dispatchers.IO.
            modules(module { single<CoroutineDispatcher>(named("IODispatcher")) { Dispatchers.IO } }, AppModules.getServiceModule())
        }.koin
        // The manager over the same directories as the app's Koin factory gives it.
        val manager = SyneRenManager(context.assets, FileRef(context.cacheDir),
            FileRef(File(context.cacheDir, File.separator + "syneren" + File.separator + "images")))
        val appSettings = AppSettingRepositoryImpl(SettingsRepositoryAdapter(koin.get<SettingStore>()))

        val viewModel = SyneRenViewModel(true, appSettings, manager)

        // The state is read immediately, so the test expects the pages to be loaded by the time
        // the constructor returns; first() throws if the list is empty.
        val first = viewModel.stateFlow.value.pages.first()
        assertEquals("title", first.title)
        assertEquals(8000, first.animationTimeInMs)
        // The light image is expected under cacheDir/syneren/images, the directory passed as the
        // manager's third argument; the dark image is only checked to exist as a file.
        assertEquals(File(context.cacheDir, "syneren/images/light.png").absolutePath, first.image.light)
        assertTrue(File(first.image.dark).isFile)
    }
}
