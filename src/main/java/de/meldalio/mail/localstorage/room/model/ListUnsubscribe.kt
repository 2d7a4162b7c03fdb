/*
 * Carries an unsubscribe method and URI, each of which may be null on its own.
 */
package de.meldalio.mail.localstorage.room.model

data class ListUnsubscribe(
    var method: String? = null,
    var uri: String? = null
)
