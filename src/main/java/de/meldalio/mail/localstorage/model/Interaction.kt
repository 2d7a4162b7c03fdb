/*
 * Defines a Realm-stored interaction record with a generated unique id, a type string, an indexed
 * subject for lookups, and a timestamp.
 */
package de.meldalio.mail.localstorage.model

import mail.model2.EntityRef
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class Interaction() : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var type: String = EntityRef.DEFAULT.value()

    @Index
    var subject: String = ""

    /**
     * Set when the object is constructed, not when it is written to Realm.
     */
    var instant: RealmInstant = RealmInstant.now()
}
