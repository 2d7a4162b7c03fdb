package account

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.di.AppModules
import app.loadstate.LoadResult
import di.CoreModules
import de.meldalio.mail.common.AccountId
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import okhttp3.internal.platform.Platform
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import standin.spica.OidcServer
import standin.spica.SpicaServer
import app.auth2.OidcConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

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

    /** The device's network has internet access, as the app's connectivity checks ask. */
    fun goOnline(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Validated, as a device's working network is (WorkManager's network constraint asks for it).
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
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

    /** Koin with the app's modules, as the Application loads them, with Room as local storage. */
    fun startApp(app: Application): Koin {
        // WorkManager stays initialized for the test run, as it does for the app's process.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        // OkHttp picks its TLS platform once per class loader; a test before may have picked Conscrypt's.
        Platform.resetForTests()
        return startKoin {
            androidContext(app)
            modules(CoreModules.allModules() + AppModules.serviceModule)
        }.koin
    }

    /**
     * The sign-in as the login screen runs it: the sign-in page in the browser, then the answer
     * handed to the account repository, which keeps the account.
     */
    fun signIn(koin: Koin, app: Application, oidcServer: OidcServer, email: String, password: String): AccountId {
        installBrowser(app)
        // One repository for the page and its answer, as the login screen's view model has one.
        val repository = koin.get<mail.sync.AccountRepository>()
        val signIn = (onDevice { repository.getAccountByEmail(email) } as LoadResult.Success<*>).data as Intent
        val page = signIn.getParcelableExtra<Intent>("authIntent")!!
        val redirect = Uri.parse(oidcServer.authorize(page.data.toString(), email, password))
        val request = AuthorizationRequest.jsonDeserialize(signIn.getStringExtra("authRequest")!!)
        val answer = AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        val account = onDevice { repository.handleIntentAccount(answer) }
        assertTrue("sign-in failed: $account", account is LoadResult.Success)
        return AccountId((account as LoadResult.Success).data.id)
    }

    /** The sign-in stand-in for [spicaServer]'s accounts; its ID token names the account's address, id and name under the claims the app reads. */
    fun startSignInServer(spicaServer: SpicaServer): OidcServer {
        val oidcServer = OidcServer(spicaServer).start()
        oidcServer.addEmailClaim(OidcConfig().mainEmailUrn())
        oidcServer.addClaim(OidcConfig().tlmbUrn(), "tlmb-1")
        oidcServer.addClaim(OidcConfig().f136Urn(), "Anna")
        return oidcServer
    }

    /**
     * The device on Wi-Fi with a charged battery, as Android reports them to WorkManager's
     * constraint trackers: the network is the active one, unmetered and validated, and the battery's
     * sticky broadcast says full and plugged in. The app's initial load of a new account waits for
     * both.
     */
    fun goOnWifiCharged(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED
            )
        )
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_FULL)
                .putExtra(android.os.BatteryManager.EXTRA_PLUGGED, android.os.BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
        )
    }

    /**
     * Lets the main looper, the screen and the app's background work run until check passes;
     * fails with shown() after millis.
     */
    fun idleUntil(millis: Long = 20_000, shown: () -> String = { androidx.compose.ui.platform.ComposeScreen.dump() }, check: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            androidx.compose.ui.platform.ComposeScreen.flush()
            Thread.sleep(20)
        }
        assertTrue("not reached within $millis ms: ${shown()}", check())
        shadowOf(Looper.getMainLooper()).idle()
        androidx.compose.ui.platform.ComposeScreen.flush()
    }
}

/** The Spica and sign-in stand-ins, started once for a test class (a JUnit class rule). */
class StandInServers : org.junit.rules.ExternalResource() {
    lateinit var spica: SpicaServer
    lateinit var oidc: OidcServer

    override fun before() {
        spica = SpicaServer().start()
        oidc = SignInDevice.startSignInServer(spica)
    }

    override fun after() {
        oidc.stop()
        spica.stop()
    }
}

/**
 * The program as Android starts it (the manifest's Application, then its launcher) on the device
 * stand-in, on Wi-Fi, with email signed in from the login screen and its inbox shown.
 */
class SignedInProgram(app: Application, oidcServer: OidcServer, email: String, password: String) {
    /** All that the device printed. */
    val shown = java.io.ByteArrayOutputStream()
    val device = standin.device.StartDriver(app, standin.device.StartApp.RobolectricHost(), java.io.PrintStream(shown, true))

    /** The last screen that the device printed. */
    val screen: String
        get() = shown.toString(Charsets.UTF_8).let { it.substring(maxOf(0, it.lastIndexOf("-- screen"))) }

    init {
        SignInDevice.installBrowser(app)
        SignInDevice.goOnline(app)
        SignInDevice.goOnWifiCharged(app)
        // WorkManager starts anew for this app, as in a new process.
        androidx.work.impl.WorkManagerImpl.setDelegate(androidx.work.impl.WorkManagerImpl(app, Configuration.Builder().build()))
        device.setSignIn(oidcServer::authorize)
        device.start()
        // The first start's welcome, continued, opens the login screen.
        waitFor { it.contains("welcome_continue_to_app") }
        device.act("tap welcome continue to app")
        // The login screen asks to notify, once or again after the answer, before its sign-in page.
        waitFor { it.contains("[permission dialog]") }
        for (i in 0 until 3) if (screen.contains("[permission dialog]")) device.act("allow") else device.act("wait 500")
        device.act("signin $email $password")
        waitFor { it.startsWith("-- screen (MainActivity)") && it.contains("tag=mail_list_item") }
    }

    /** Lets time pass on the device, half a second a step, until the screen passes check (20 s at most). */
    fun waitFor(check: (String) -> Boolean) {
        for (i in 0 until 40) {
            if (check(screen)) return
            device.act("wait 500")
        }
        assertTrue(screen, check(screen))
    }
}
