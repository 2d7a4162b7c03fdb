/*
 * Fetches up to two interactive media ads for the mail screen and the account they depend on. A
 * caller first gets an AccountEntity from loadAccountAd, then passes it to loadAds with a dpi
 * value that gates each request. loadAds refills the caller's mutable list in place, and close
 * releases only the account repository.
 */
package app.mail

import logging.Logger as AppLogger
import app.loadstate.LoadResult
import java.io.Closeable
import mail.mapping.MailMappingsKt
import mail.model2.AccountEntity
import app.mail.model.UiModel.AdUiModel
import mail.model2.InteractiveMediaAdRequest
import mail.sync.AccountRepository
import mail.sync.InteractiveMediaAdRepository

class AdsLoader constructor(
    private val accountRepository: AccountRepository,
    private val advertisementRepository: InteractiveMediaAdRepository
) :
    Closeable {

    override fun close() {
        accountRepository.close()
    }


    /**
     * Any result other than Success falls back to the default entity built here instead of
     * throwing, so a failed load still returns an entity.
     */
    suspend fun loadAccountAd(): AccountEntity {
        var account = AccountEntity("")
        val loadAccount = this.accountRepository.getAccountOverview()
        when (loadAccount) {
            is LoadResult.Success -> {
                account = loadAccount.data
            }
            else -> {}
        }
        return account
    }

    suspend fun loadAds(
        dpi: Int,
        ads: MutableList<AdUiModel>,
        account: AccountEntity,
        fromCache: Boolean
    ) {
        AppLogger.tag("ADS")
            .info("Retrieving ${if (account.advertisingLevel.allowsSecondAd()) "2 advertisements" else "1 advertisement"}")

        // With dpi 5, only the first ad is requested. With dpi 12, the second is also requested if
        // the account level allows it. With dpi 3, neither is requested and the list ends up
        // empty.
        val advertisementA = if (dpi > 3)
            this.advertisementRepository.getInteractiveMediaAd(
                fromCache,
                InteractiveMediaAdRequest.FIRST
            ) else LoadResult.Error()
        val advertisementB = if (account.advertisingLevel.allowsSecondAd() && dpi > 10) this.advertisementRepository.getInteractiveMediaAd(
            fromCache,
            InteractiveMediaAdRequest.SECOND
        ) else LoadResult.Error()
        // The list is cleared only after both fetches finish, so it keeps its previous ads while
        // the requests run. Successes are appended with the first ad before the second.
        ads.clear()
        if (advertisementA is LoadResult.Success) {
            AppLogger.tag("ADS")
                .info("Retrieved first ad")
            ads.add(MailMappingsKt.toAdvertisement(advertisementA.data))
        }
        if (advertisementB is LoadResult.Success) {
            AppLogger.tag("ADS")
                .info("Retrieved second ad")
            ads.add(MailMappingsKt.toAdvertisement(advertisementB.data))
        }
    }

}
