/*
 * Builds an account query result from the platform AccountManager. It reads every account and
 * keeps those whose type is in the configured set, when that set is non-empty, and in the sync
 * account types. It then combines them with the redaction flag and publishes the result. The
 * cancel callback is checked between steps, and a cancel empties the list. redact() returns a new
 * query over a redacted copy of the types with the flag set, and leaves this instance as it was.
 */
package accounts

import android.accounts.AccountManager
import contacts.AccountCollections
import contacts.AccountPermissions
import contacts.ContactsApi

class AccountsQuery2 (
    private val contactsApi: ContactsApi,
    private val accountManager: AccountManager,
    private val accountTypes: Set<String> = mutableSetOf(),
    private val redacted: Boolean = false
) : AccountsQuery {

    override fun getContactsApi(): ContactsApi = contactsApi

    /**
     * The cancel check here always returns false, so every filter step runs.
     */
    override fun getAccountsResult(): AccountsQuery.AccountsResult = queryAccounts { false }

    override fun redact(): AccountsQuery {
        return AccountsQuery2(
            getContactsApi(),
            accountManager,
            AccountCollections.redactedCopy(accountTypes).toSet(),
            redacted = true)
    }

    /**
     * Query the accounts
     *
     * @param cancel a function to test if the query is cancelled
     * @return the result from the query
     */
    fun queryAccounts(cancel: () -> Boolean): AccountsQuery.AccountsResult {
        AccountPermissions.prepare(this)
        val unfiltered = accountManager.accounts.toMutableSet()
        // Filtering happens only if the query is not cancelled, permission is granted and at least
        // one account exists; otherwise the result is empty.
        val accounts =
            if (!cancel() && AccountPermissions.accountPermission(this).granted() && unfiltered.isNotEmpty()) {
                if (!cancel() && accountTypes.isNotEmpty()) {
                    // An empty type set means no type filter is applied.
                    unfiltered.removeAll { it.type !in accountTypes }
                }
                if (!cancel()) {
                    val syncAccountTypes = AccountTypes.getSyncAccountTypes()
                    unfiltered.removeAll { it.type !in syncAccountTypes }
                }
                if (cancel()) {
                    unfiltered.clear()
                }
                AccountsResultList(unfiltered)
            } else {
                AccountsResultList(
                    emptySet())
            }
        val result = AccountCollections.combine(accounts, isRedacted())
        AccountPermissions.publish(this, getContactsApi(), result)
        return result
    }

    fun isRedacted(): Boolean = redacted

    override fun toString(): String {
        return """
            AccountsQuery {
                accountTypes: $accountTypes
                hasPermission: ${AccountPermissions.accountPermission(this).granted()}
                isRedacted: ${isRedacted()}
            }
        """.trimIndent()
    }
}
