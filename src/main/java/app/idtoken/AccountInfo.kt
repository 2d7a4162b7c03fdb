package app.idtoken

import de.meldalio.mail.common.AccountId

/**
 * What the ID token stored with an account tells of it: its account id, its main address and its
 * f136 claim.
 */
data class AccountInfo(val accountId: AccountId, val mainEmail: String, val f136: String)
