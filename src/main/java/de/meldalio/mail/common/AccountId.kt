package de.meldalio.mail.common

import java.io.Serializable

/**
 * Class for identifying accounts. The id must not be an e-mail address.
 */
class AccountId(val id: String) : Serializable {

    init {
        // Validate that the given ID can't be confused for an e-mail address
        if (id.contains("@")) {
            throw InvalidAccountIdException()
        }
    }

    // The name most callers read the id by.
    val accountId: String
        get() = id

    // Indicates whether this AccountId represents all accounts or not.
    val isAllAccounts: Boolean
        get() = (id == "ALL_ACCOUNTS")

    val isEmpty: Boolean
        get() = (id == "")

    override fun equals(other: Any?): Boolean {
        return if (other is AccountId) {
            return id == other.id
        } else {
            false
        }
    }

    /**
     * Hashes only id, matching equals, so equal AccountIds work as map keys.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return id
    }

    /**
     * Extends Throwable rather than Exception, so catch (e: Exception) will not catch it.
     */
    class InvalidAccountIdException : Throwable()
}
