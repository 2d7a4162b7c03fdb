package app.accountinfo

import de.meldalio.mail.common.AccountId

/**
 * An account of the old app as Android's account manager keeps it: its account id, its address
 * and its refresh token (null when none is stored).
 */
data class AccountInfo(val id: AccountId, val name: String, val refreshToken: String?)
