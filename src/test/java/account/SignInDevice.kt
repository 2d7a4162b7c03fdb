package account

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.junit.Assert.assertTrue
import org.koin.core.Koin
import org.robolectric.Shadows.shadowOf
import standin.spica.OidcServer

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

    /**
     * The sign-in as the login screen runs it: the sign-in page in the browser, then the answer
     * handed to the account repository, which keeps the account.
     */
    fun signIn(koin: Koin, app: Application, oidcServer: OidcServer, email: String, password: String): AccountId {
        installBrowser(app)
        val signIn = (onDevice { koin.get<MailFlow>().buildAuthIntent(email) } as LoadResult.Success).data
        val page = signIn.getParcelableExtra<Intent>("authIntent")!!
        val redirect = Uri.parse(oidcServer.authorize(page.data.toString(), email, password))
        val request = AuthorizationRequest.jsonDeserialize(signIn.getStringExtra("authRequest")!!)
        val answer = AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        val account = onDevice { koin.get<mail.sync.AccountRepository>().handleIntentAccount(answer) }
        assertTrue("sign-in failed: $account", account is LoadResult.Success)
        return AccountId((account as LoadResult.Success).data.id)
    }
}
