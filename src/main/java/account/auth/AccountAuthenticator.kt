package account.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.loadstate.LoadResult
import app.migration2.BackgroundWorkManager
import de.meldalio.mail.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import mail.notification.NotificationRepository
import mail.sync.AccountRepository

/**
 * The authenticator of the app's accounts in Android's account manager (AuthenticatorService).
 * Adding an account or renewing its sign-in opens the login screen; removing an account in the
 * system settings logs it out of the app, as the app's own logout does.
 */
class AccountAuthenticator(
    private val context: Context,
    private val scope: CoroutineScope,
    private val accountRepository: AccountRepository,
    private val mailSettings: NotificationRepository,
    private val backgroundWorkManager: BackgroundWorkManager,
) : AbstractAccountAuthenticator(context) {

    /** The login screen for a new account; the response goes along so that it can answer the caller. */
    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?,
    ): Bundle = loginIntent(response) { putExtra("add_account", true) }

    /**
     * Reached only when the account manager holds no token of the type: the user signs in again
     * on the login screen, which stores the new tokens.
     */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account,
        authTokenType: String?,
        options: Bundle?,
    ): Bundle = loginIntent(response) { putExtra("refresh_account", account.name) }

    /**
     * The removal is allowed at once; the app then logs the account out: no more pushes for it, no
     * initial load, and its sign-in marked as ended.
     */
    override fun getAccountRemovalAllowed(response: AccountAuthenticatorResponse?, account: Account): Bundle {
        scope.launch {
            val accounts = accountRepository.observeAccountList().first()
            val entity = (accounts as? LoadResult.Success)?.data?.find { it.email == account.name } ?: return@launch
            Logger.log("Account ${account.name} removed from the account manager, logging it out")
            val accountId = entity.toAccountId()
            backgroundWorkManager.cancelInitialLoad(accountId)
            mailSettings.unsubscribeAccount(accountId, true)
            accountRepository.updateSignature(accountId, entity.email, false)
        }
        return Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true) }
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle =
        throw UnsupportedOperationException()

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?,
    ): Bundle? = null

    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    private fun loginIntent(response: AccountAuthenticatorResponse?, extras: Intent.() -> Unit): Bundle {
        val intent = Intent(context, LoginActivity::class.java)
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        intent.extras()
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }
}
