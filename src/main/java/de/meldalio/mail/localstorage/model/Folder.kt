/*
 * Realm database model holding one mail folder per account, with its message counts and sync
 * state; folders form a tree by linking to other Folder objects in subFolders.
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

public class Folder : RealmObject {
    @PrimaryKey
    public var id: BsonObjectId = BsonObjectId.invoke()

    public var accountId: String? = null

    public var name: String = ""

    public var path: String = ""

    public var unread_count: Int = 0

    public var total_count: Int = 0

    public var standard: Boolean = true

    public var hierarchy_level: Int = 0

    /**
     * Holds links to other stored Folder objects rather than copies.
     */
    public var subFolders: RealmList<Folder> = realmListOf()

    public var folderHash: String = ""

    public var highestModSeq: Int = 0

    public var timestamp: Long = 0

    public var isInitialLoadComplete: Boolean = false
}
