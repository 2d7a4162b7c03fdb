/*
 * Realm object pairing an integer widget id with an account id string, keyed by a freshly
 * generated BSON object id.
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class Widget : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    /**
     * Holds -1 until a real widget id is assigned.
     */
    @Index
    var widgetId: Int = -1

    @Index
    var accountId: String = ""
}
