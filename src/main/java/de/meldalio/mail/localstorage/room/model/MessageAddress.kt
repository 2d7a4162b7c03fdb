/*
 * Pairs an optional display name with an address string that defaults to empty; the draft update
 * uses it as sender.
 */
package de.meldalio.mail.localstorage.room.model

data class MessageAddress(

    var name: String? = null,

    var address: String = ""
)
