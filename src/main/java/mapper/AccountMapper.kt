package mapper

import android.accounts.Account
import app.account2.AccountInfo

/**
 * Maps between the accounts of Android's account manager (named by the address, of the app's own
 * account type) and the account info of the sign-in.
 */
class AccountMapper(private val accountType: String) {

    /**
     * Only the address is known from the Android account; the other fields keep their defaults.
     */
    fun fromAccount(account: Account): AccountInfo = AccountInfo(emailId = account.name)

    /** The account info must carry its address. */
    fun toAccount(accountInfo: AccountInfo): Account =
        Account(requireNotNull(accountInfo.emailId) { "Account info without address" }, accountType)
}
