package de.meldalio.mail.account

import account.SignInDevice
import android.Manifest
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Application
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import de.meldalio.mail.R
import de.meldalio.mail.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 18, the app's accounts in Android's account manager: the manifest's authenticator service of
 * the app's account type answers an added account, as the account manager asks it through its
 * binder, with the login screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthenticatorServiceTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun addingAnAccountOpensTheLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        SignInDevice.startApp(app)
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
        val authenticator = IAccountAuthenticator.Stub.asInterface(
            service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT))
        )

        val answers = mutableListOf<Bundle>()
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) {
                answers += value
            }
            override fun onRequestContinued() {}
            override fun onError(errorCode: Int, errorMessage: String?) {
                throw AssertionError("$errorCode $errorMessage")
            }
        }
        authenticator.addAccount(response, app.getString(R.string.sso_account_type), null, null, Bundle())

        val login = answers.single().getParcelable(AccountManager.KEY_INTENT, Intent::class.java)!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("add_account", false))
        assertTrue(login.hasExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE))
    }
}
