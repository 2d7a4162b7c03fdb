/*
 * Like MessageAddress, but each recipient also carries a RecipientAddressType, which has no
 * default and must always be given.
 */
package de.meldalio.mail.localstorage.room.model

data class RecipientAddress(
    val type: RecipientAddressType,
    var name: String? = null,
    var address: String = ""
)
