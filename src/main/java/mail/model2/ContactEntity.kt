/*
 * Holds one contact's names, phone, photo and mail addresses, and implements StringPredicate so a
 * search query can filter contacts. equals and hashCode cover the same nine fields, so contacts
 * that differ only in isProviderContact or emailType count as equal in sets and map keys.
 */
package mail.model2

import app.loadstate.StringPredicate
import java.util.Locale
import java.util.Objects

data class ContactEntity(
    val id: Long,
    val name: String,
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val contactPhoto: String,
    val primaryMailAddress: String,
    val mailAddresses: List<MailAddress> = emptyList(),
    val isVerified: Boolean = false,
    val isProviderContact: Boolean = false,
    val emailType: EmailType? = null,
) : StringPredicate {

    /**
     * Returns false for an empty query. Otherwise it lowercases both sides with the default locale
     * and checks name, then each mail address, for the query as a substring, returning on the
     * first hit. For example, query "AB" matches name "Cab".
     */
    override fun test(query: String): Boolean {
        val locale = Locale.getDefault()
        if (query.isEmpty()) return false
        val searchFor = query.lowercase(locale)
        if (name.lowercase(locale).contains(searchFor)) {
            return true
        }
        for (mail in mailAddresses) {
            if (mail.address.lowercase(locale).contains(searchFor)) {
                return true
            }
        }
        return false
    }

    // isProviderContact and emailType are not part of equality
    override fun equals(other: Any?): Boolean {
        if (other !is ContactEntity) return false
        return id == other.id &&
                name == other.name &&
                firstName == other.firstName &&
                lastName == other.lastName &&
                phoneNumber == other.phoneNumber &&
                contactPhoto == other.contactPhoto &&
                primaryMailAddress == other.primaryMailAddress &&
                mailAddresses == other.mailAddresses &&
                isVerified == other.isVerified
    }

    /**
     * Hashes exactly the fields that equals compares.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            name,
            firstName,
            lastName,
            phoneNumber,
            contactPhoto,
            primaryMailAddress,
            mailAddresses,
            isVerified,
        )
    }

    fun hasId(): Boolean = id != 0L

}
