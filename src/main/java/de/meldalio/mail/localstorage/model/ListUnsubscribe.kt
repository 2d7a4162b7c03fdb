/*
 * Stores an unsubscribe method and URI, both nullable, embedded inside a parent Realm object.
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.types.EmbeddedRealmObject

open class ListUnsubscribe : EmbeddedRealmObject {
    var method: String? = null
    var uri: String? = null
}
