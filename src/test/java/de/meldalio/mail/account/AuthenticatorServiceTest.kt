package de.meldalio.mail.account

import account.SignInDevice
import account.StandInServers
import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.auth2.OidcConfig
import de.meldalio.mail.R
import de.meldalio.mail.login.LoginActivity
import mail.notification.NotificationRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * Job 18, the app's accounts in Android's account manager: the manifest's authenticator service of
 * the app's account type, asked through its binder as the account manager asks it, answers an
 * added account with the login screen, and an account removed in the system settings is logged
 * out of the app (its pushes end at the server).
 */
// The JVM's own TLS provider talks to the sign-in server (Conscrypt as provider breaks the JVM's TLS start-up).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class AuthenticatorServiceTest {
    private val answers = mutableListOf<Bundle>()
    private val response = object : IAccountAuthenticatorResponse.Stub() {
        override fun onResult(value: Bundle) {
            answers += value
        }
        override fun onRequestContinued() {}
        override fun onError(errorCode: Int, errorMessage: String?) {
            throw AssertionError("$errorCode $errorMessage")
        }
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun addingAnAccountOpensTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        SignInDevice.startApp(app)

        authenticator(app).addAccount(response, app.getString(R.string.sso_account_type), null, null, Bundle())

        val login = answers.single().getParcelable(AccountManager.KEY_INTENT, Intent::class.java)!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("add_account", false))
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE))
    }

    @Test
    fun anAccountRemovedInTheSystemSettingsGetsNoMorePushes() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setExecutor { it.run() }.build()))
        SignInDevice.goOnline(app)
        val koin = SignInDevice.startApp(app)
        val anna = SignInDevice.signIn(koin, app, oidcServer, "anna@mail.example", "anna-secret")
        SignInDevice.onDevice { koin.get<NotificationRepository>().subscribeAccount(anna) }
        val subscriptions = spicaServer.getAccount("anna@mail.example").subscriptions
        assertFalse(subscriptions.isEmpty())

        val account = Account("anna@mail.example", app.getString(R.string.sso_account_type))
        authenticator(app).getAccountRemovalAllowed(response, account)

        assertTrue(answers.single().getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
        val end = System.currentTimeMillis() + 15_000
        while (subscriptions.isNotEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(subscriptions.isEmpty())
    }

    /** The authenticator that the manifest declares for the app's account type, bound as the account manager binds it. */
    private fun authenticator(app: Application): IAccountAuthenticator {
        // The account manager is the caller of the authenticator's binder.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val authenticators = app.packageManager.queryIntentServices(
            Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName), PackageManager.GET_META_DATA
        )
        val declared = authenticators.single {
            it.serviceInfo.metaData?.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME) == R.xml.authenticator
        }
        @Suppress("UNCHECKED_CAST")
        val serviceClass = Class.forName(declared.serviceInfo.name) as Class<Service>
        val service = Robolectric.buildService(serviceClass).create().get()
        return IAccountAuthenticator.Stub.asInterface(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
    }

    companion object {
        @ClassRule
        @JvmField
        val servers = StandInServers()
        private val spicaServer get() = servers.spica
        private val oidcServer get() = servers.oidc
    }
}
