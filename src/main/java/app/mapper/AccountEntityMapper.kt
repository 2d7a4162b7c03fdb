package app.mapper

import app.account2.AccountInfo
import mail.model2.AccountEntity

/**
 * Builds the stored account from the account info of the sign-in's ID token.
 */
object AccountEntityMapper {

    /**
     * The account id is the info's tlmb claim and the address its emailId; news and ads are shown,
     * as the stores keep a new account; the other fields keep the entity's defaults.
     */
    fun map(accountInfo: AccountInfo): AccountEntity = AccountEntity(
        id = accountInfo.tlmb.orEmpty(),
        email = accountInfo.emailId.orEmpty(),
        aliases = accountInfo.additionalEmails,
        folderDepth = accountInfo.folderDepth?.toIntOrNull(),
        shouldShowAdvertisingAndNews = true
    )
}
