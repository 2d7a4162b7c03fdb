/*
 * Models the two kinds of contact item, groups and single contacts, each of which tests itself
 * against a search query as a StringPredicate. Both compare case-insensitively in the default
 * locale and reject an empty query. A group matches on its title only, while a contact matches on
 * its title or its primary mail address.
 */
package app.compose

import app.loadstate.StringPredicate
import mail.model2.EmailType
import java.util.Locale

sealed class ContactItem(
    private val id: Long,
    private val itemTitle: String,
    private val itemSubtitle: String,
    open val contactPhoto: String,
    private val itemIsProviderContact: Boolean,
) : StringPredicate {

    abstract val title: String

    abstract val subtitle: String

    abstract val isProviderContact: Boolean

    data class ContactGroup(
        private val id: Long,
        override val title: String,
        override val subtitle: String,
        override val isProviderContact: Boolean,
        val contactIds: List<String>,
    ) : ContactItem(id, title, subtitle, "", isProviderContact) {
        override fun test(query: String): Boolean {
            val locale = Locale.getDefault()
            // Without this check an empty query would match every item, because contains("") is
            // always true.
            if (query.isEmpty()) {
                return false
            }
            val lowercaseQuery = query.lowercase(locale)
            return title.lowercase(locale).contains(lowercaseQuery)
        }
    }

    data class Contact(
        val id: Long,
        override val title: String,
        override val subtitle: String,
        override val contactPhoto: String,
        override val isProviderContact: Boolean,
        val firstName: String,
        val lastName: String,
        val primaryMailAddress: String,
        private val mailAddresses: List<String>,
        private val isVerified: Boolean,
        val emailType: EmailType?,
    ) : ContactItem(id, title, subtitle, contactPhoto, isProviderContact) {
        override fun test(query: String): Boolean {
            val locale = Locale.getDefault()
            if (query.isEmpty()) {
                return false
            }
            val lowercaseQuery = query.lowercase(locale)
            // Only the primary address is searched, not the entries in mailAddresses; for example,
            // query "ANN" matches a contact titled "Joanne".
            return title.lowercase(locale).contains(lowercaseQuery) ||
                    primaryMailAddress.lowercase(locale).contains(lowercaseQuery)
        }
    }
}
