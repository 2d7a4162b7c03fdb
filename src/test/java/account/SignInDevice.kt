package account

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The device side that the tests signing in at the sign-in stand-in share. */
internal object SignInDevice {
    /** Runs a suspending call off the main thread while the main looper delivers the library's callbacks. */
    fun <T> onDevice(block: suspend () -> T): T {
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        val end = System.currentTimeMillis() + 30_000
        while (!call.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no answer within 30 s", call.isCompleted)
        return runBlocking { call.await() }
    }

    /** A browser on the device, as the sign-in library looks for one. */
    fun installBrowser(app: Application) {
        val browser = PackageInfo()
        browser.packageName = "standin.browser"
        browser.signatures = arrayOf(Signature(byteArrayOf(1)))
        browser.applicationInfo = ApplicationInfo()
        browser.applicationInfo!!.packageName = browser.packageName
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(browser)
        val activity = ComponentName(browser.packageName, "standin.browser.Browser")
        packageManager.addActivityIfNotPresent(activity)
        val filter = IntentFilter(Intent.ACTION_VIEW)
        filter.addCategory(Intent.CATEGORY_BROWSABLE)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        filter.addDataScheme("http")
        filter.addDataScheme("https")
        packageManager.addIntentFilterForActivity(activity, filter)
    }
}
