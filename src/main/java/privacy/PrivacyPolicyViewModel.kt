/*
 * Keeps the latest account consent seen in app settings and picks which privacy policy address to
 * show. Construction starts collecting settings through i_2.d, so state fills in as Success
 * results arrive. onCleared passes the repository's close to i_2.e with the same dispatcher.
 */
package privacy

import kotlinx.coroutines.CoroutineDispatcher
import ae.i_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assets.HelpProvider as HelpAndPrivacyPolicyManager
import app.attachments.NetworkStatus
import app.loadstate.LoadResult
import kotlinx.coroutines.flow.collectLatest
import mail.model2.AccountConsentStatus as UserConsent
import mail.sync.AppSettingRepository

internal class PrivacyPolicyViewModel(
    private val helpAndPrivacyPolicyManager: HelpAndPrivacyPolicyManager,
    private val connectivityState: NetworkStatus,
    private val appSettingsRepository: AppSettingRepository,
    private val dispatcher: CoroutineDispatcher,
): ViewModel() {

    /**
     * Stays null until a Success result carries a non-null userConsent, and loadPolicy never sets
     * it back to null.
     */
    var state: UserConsent? = null

    init {
        loadPolicy()
    }

    override fun onCleared() {
        i_2.e(
            dispatcher = dispatcher,
            block = {
                appSettingsRepository.close()
            },
        )
    }

    internal fun getPrivacyPolicyUrl(): String {
        // Offline: fall back to the bundled copy when one is available.
        if (!connectivityState.isConnected()) {
            val assetFilePath = helpAndPrivacyPolicyManager.url
            if (assetFilePath != null) {
                return assetFilePath
            }
        }
        // Also reached when online, or when offline with a null url.
        return PRIVACY_POLICY_URL
    }

    private fun loadPolicy() {
        i_2.d(
            scope = viewModelScope,
            dispatcher = dispatcher,
            block = {
                appSettingsRepository.observeAppSettings().collectLatest { result ->
                    if (result is LoadResult.Success) {
                        // A null consent keeps the previous value: Success with consent A, then
                        // Success with null, leaves state at A.
                        state = result.data.userConsent ?: state
                    }
                }
            }
        )
    }

    companion object {
        private const val PRIVACY_POLICY_URL =
            "https://mail.example/android/ext/pages/r4/privacy_policy.html"
    }
}
