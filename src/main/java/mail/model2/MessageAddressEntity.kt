/*
 * Describes one address entry; photo defaults to a non-null value, the other fields to null.
 */
package mail.model2

data class MessageAddressEntity(
    val contactId: Long? = null,
    val address: String? = null,
    val name: String? = null,
    val originalName: String? = null,
    val photo: String? = ""
)
