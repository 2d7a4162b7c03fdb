/*
 * When AccountState.isAccountLocked() returns true, transform reads the account name and the
 * advertising id once. It then hashes the email of each account that does not have
 * isSmallAdvertisingLevel set with sha256Encode. For each of those accounts it passes a URL built
 * from the hash, the advertising id and the account name to UrlSender. Any exception is logged and
 * swallowed, so accounts after the failing one are not sent.
 */
package app.quanovik

import timber.log.Timber
import mail.sync.AccountDataRepository
import app.loadstate.AccountState
import app.loadstate.valueOrDefault
import app.quanovik.Sha256Kt.sha256Encode

internal class QuanovikTracker(
    private val userConsentManager: AccountState,
    private val accountRepository: AccountDataRepository,
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val requestGetExecutor: UrlSender,
    private val quanovikUrlBuilder: EventUrlBuilder
) : EventTransformer {
    override suspend fun transform() {
        try {
            val isQuanovikEnabled = userConsentManager.isAccountLocked()
            Timber.tag("Quanovik").v("Quanovik tracking is ${if(isQuanovikEnabled) "enabled" else "disabled"}.")
            if (isQuanovikEnabled) {
                val xandrAdId = userConsentManager.getAccountName()
                val advertisingId = this.advertisingIdProvider.getAdvertisingId()
                // A failed or missing account load falls back to an empty list, so no request is
                // sent.
                val accounts = accountRepository.getAccounts().valueOrDefault(emptyList())
                accounts
                    .filterNot { account ->
                        account.isSmallAdvertisingLevel
                    }
                    .forEach { account ->
                        val sha256EmailHash = sha256Encode(account.email)
                        requestGetExecutor.send(
                            quanovikUrlBuilder.buildImportEventUrl(sha256EmailHash, advertisingId, xandrAdId)
                        )
                        Timber.tag("Quanovik").v("Quanovik call executed for ${account.email}.")
                    }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
