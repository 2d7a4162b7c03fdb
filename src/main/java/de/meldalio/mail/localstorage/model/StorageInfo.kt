package de.meldalio.mail.localstorage.model

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * The storage figures of one account's mailbox, in bytes, as the Realm storage keeps them.
 */
class StorageInfo : RealmObject {
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var accountId: String = ""

    var usedStorage: Long = 0

    var maximumStorage: Long = 0

    var sizeOfInboxMessages: Long = 0

    var sizeOfSpamMessages: Long = 0

    var sizeOfCustomFolderMessages: Long = 0

    var sizeOfTrashMessages: Long = 0

    var sizeOfDeletedMessages: Long = 0

    var availableStorage: Long = 0
}
