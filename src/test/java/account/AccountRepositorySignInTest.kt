package account

import app.mapper.AccountEntityMapper
import account.SignInDevice.installBrowser
import account.SignInDevice.onDevice
import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import app.attachments.Analytics
import app.attachments.ResourceText
import app.attachments.UserAgent
import app.auth2.AuthRequestFactory
import app.auth2.OidcConfig
import app.dpop.DpopKeyManager
import app.dpop.DpopProofGenerator
import app.loadstate.AccountState
import app.loadstate.DeviceIdProvider
import app.loadstate.LoadResult
import de.meldalio.mail.accountmanager.appauth.AppAuthService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import mapper.AccountMapper
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Job 1, the sign-in: the account repository opens the sign-in page of the OpenID Connect server,
 * the browser answers, and the repository redeems the answer for tokens and keeps them in
 * Android's account manager.
 */
// The app's own Application is not in the build yet. The JVM's own TLS provider talks to the
// sign-in server (Conscrypt as provider breaks the JVM's TLS start-up).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AccountRepositorySignInTest {

    @Test
    fun signInGetsTokensAndStoresTheAccount() {
        val app = RuntimeEnvironment.getApplication()
        val repository = accountRepository(app)

        val answer = browser(repository, "anna@mail.example", "anna-secret")
        // onDevice is needed because the library delivers its callbacks on the main looper, which
        // must be idled while the call waits.
        val result = onDevice { repository.handleAuthResponse(answer) }

        // The cast fails the test with a ClassCastException if the result is an Error.
        assertEquals("anna@mail.example", (result as LoadResult.Success).data?.emailId)
        // A new store over the same AccountManager, so the checks below read persisted data.
        val stored = storedAccounts(app)
        assertEquals(listOf("anna@mail.example"), stored.getAccounts2().map { it.name })
        val accessToken = stored.getAccessToken("anna@mail.example")
        // The access token is itself a LoadResult; it must be Success and non-empty.
        assertTrue(accessToken is LoadResult.Success && accessToken.data.isNotEmpty())
        assertNotNull(stored.getRefreshToken("anna@mail.example"))
        assertEquals("anna@mail.example", stored.getIdTokenHint("anna@mail.example")?.mainEmail)
    }

    @Test
    fun refusedSignInEndsInTheServersErrorAndStoresNothing() {
        val app = RuntimeEnvironment.getApplication()
        // The refusal is set up before the sign-in page is requested.
        oidcServer.refuse("ben@mail.example")
        val repository = accountRepository(app)

        // The redirect carries an error query parameter, so browser returns an exception intent.
        val answer = browser(repository, "ben@mail.example", "ben-secret")
        val result = onDevice { repository.handleAuthResponse(answer) }

        val error = (result as LoadResult.Error).exception
        assertTrue(error is AuthorizationException)
        assertEquals(AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED, error)
        // Only the absence of this address is checked; other stored accounts are not asserted.
        assertFalse(storedAccounts(app).getAccounts2().any { it.name == "ben@mail.example" })
    }

    @Test
    fun theIdTokensMailFlagsGiveTheAccountWithoutMailboxOrWithItsContractEnding() {
        val app = RuntimeEnvironment.getApplication()
        // Each sign-in builds a fresh repository; the !! fails the test if a Success carries no
        // data.
        fun signedIn(email: String, password: String): mail.model2.AccountEntity {
            val repository = accountRepository(app)
            val answer = browser(repository, email, password)
            val result = onDevice { repository.handleAuthResponse(answer) }
            return AccountEntityMapper.map((result as LoadResult.Success).data!!)
        }

        assertTrue(signedIn("anna@mail.example", "anna-secret").hasMailBox)
        assertFalse(signedIn("dora@mail.example", "dora-secret").hasMailBox)
        val emil = signedIn("emil@mail.example", "emil-secret")
        assertTrue(emil.hasMailBox)
        assertEquals(mail.model2.AccountTerminationState.YES_BETWEEN_0_AND_150_DAYS, emil.accountTerminationState)
    }

    /**
     * Installs a browser first, because the sign-in library looks for one before building its
     * intent.
     */
    private fun accountRepository(app: Application): AccountRepository {
        installBrowser(app)
        // Every method is a no-op; it is only handed to the DPoP proof generator.
        val analytics = object : Analytics {
            override fun initialize(application: Application?) {}
            override fun logException(exception: Exception?, customSegments: MutableMap<Any?, Any?>?) {}
            override fun logHandledException(exception: Exception?, customSegments: MutableMap<Any?, Any?>?) {}
            override fun onActivityStart(activity: Activity?) {}
            override fun onStop() {}
            override fun recordEvent(key: String?, value: String?) {}
            override fun stop() {}
        }
        // Reports an active, unlocked, undeleted account with an empty name.
        val consent = object : AccountState {
            override fun getAccountName(): String = ""
            override fun isAccountActive(): Boolean = true
            override fun isAccountDeleted(): Boolean = false
            override fun isAccountLocked(): Boolean = false
        }
        // The device id is fixed, so every request carries "device-1".
        val authRequests = AuthRequestFactory(
            UserAgent(app, "1.0", 1, "debug", "standin", "", "Robolectric", "15", 35),
            DeviceIdProvider { "device-1" },
            consent,
            DpopProofGenerator(DpopKeyManager(), analytics)
        )
        val appAuthService = AppAuthService(
            AuthorizationService(app, AppAuthConfiguration.DEFAULT),
            OidcConfig(),
            AppAuthConfiguration.DEFAULT,
            authRequests
        )
        // The account store here is built the same way as in storedAccounts, over the same
        // AccountManager the assertions read.
        return AccountRepository(appAuthService, storedAccounts(app), AccountMapper(app.packageName), "%s%s", "")
    }

    /** The accounts in Android's account manager, as the repository keeps them. */
    private fun storedAccounts(app: Application) = account2.AccountRepository(AccountManager.get(app), ResourceText(app))

    /**
     * What the browser and the sign-in library do with the repository's sign-in intent: the user
     * types email and password into the page, and the redirect comes back as the library's result.
     */
    private fun browser(repository: AccountRepository, email: String, password: String): Intent {
        // The Success data is an intent carrying the page under "authIntent" and the serialized
        // request under "authRequest".
        val signIn = (onDevice { repository.buildAuthIntent(email) } as LoadResult.Success).data
        val page = signIn.getParcelableExtra<Intent>("authIntent")!!
        val redirect = Uri.parse(oidcServer.authorize(page.data.toString(), email, password))
        // The response is built on the request the repository itself serialized, so both belong to
        // the same sign-in.
        val request = AuthorizationRequest.jsonDeserialize(signIn.getStringExtra("authRequest")!!)
        // A refusal comes back as an error parameter and is delivered as the library delivers an
        // authorization error.
        return if (redirect.getQueryParameter("error") != null) {
            AuthorizationException.fromOAuthRedirect(redirect).toIntent()
        } else {
            AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        }
    }

    companion object {
        /**
         * StandInServers starts Spica and then the sign-in server before the first test, and stops
         * both after the last.
         */
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
