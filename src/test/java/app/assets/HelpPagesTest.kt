package app.assets

import android.app.Application
import app.attachments.FileHelper
import java.io.File
import java.net.URI
import licenses.LicensesScreenKt
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job 16: the help and privacy policy pages that the app bundles are copied out for their screens'
 * web views, and the licences screen lists the libraries that the app is built with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpPagesTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theBundledPagesAreCopiedOutForTheirScreens() {
        for ((page, heading) in listOf("HELP" to "<h1>Help</h1>", "PRIVACY_POLICY" to "<h1>Privacy policy</h1>")) {
            val url = AssetHelpProvider(app, FileHelper(app), page).url
            assertNotNull(page, url)
            assertTrue(url!!, File(URI(url)).readText().contains(heading))
        }
    }

    @Test
    fun theLicencesListTheBuildsLibraries() {
        val libraries = LicensesScreenKt.loadLibraries(app).a()
        val koin = libraries.firstOrNull { it.a() == "io.insert-koin:koin-core-jvm" }
        assertNotNull(libraries.map { it.a() }.toString(), koin)
        assertTrue(koin!!.b() == "3.5.6" && koin.c().any { it.c().contains("Apache") })
    }
}
