/*
 * Defines the mail record kept in the local Realm database, with its sender and recipients, body,
 * attachments, and read, answered, deletion and outbox fields. Realm persists each mutable
 * property. The defaults let code build a new instance in memory and fill it before writing it.
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * A mail as stored in the local Realm database.
 */
class Mail : RealmObject {

    var sender: MessageAddress? = null

    var subject: String? = null

    var mailBody: MailBody? = null

    var dateAndTime: RealmInstant? = null

    /**
     * Realm keeps this primary key unique across stored Mail objects, so each id identifies at
     * most one record.
     */
    @PrimaryKey
    var id: BsonObjectId? = null

    var hasAttachments: Boolean = false

    var isForwarded: Boolean = false

    var priority: String? = null

    var isAnswered: Boolean = false

    /**
     * The recipient and attachment lists start empty rather than null, so callers can add to them
     * without null checks.
     */
    var recipientsTo: RealmList<MessageAddress> = realmListOf()

    var recipientsCc: RealmList<MessageAddress> = realmListOf()

    var recipientsBcc: RealmList<MessageAddress> = realmListOf()

    var replyTo: MessageAddress? = null

    var trustedDialog: TrustedDialog? = null

    var isRead: Boolean = false

    /**
     * Unlike isRead, this is nullable, so null stays distinct from an explicit false.
     */
    var isReadLocally: Boolean? = null

    var isDeletedLocally: Boolean = false

    var previewText: String? = null

    var attachments: RealmList<Attachment> = realmListOf()

    var outboxState: String? = null

    var requestReadReceipt: Boolean = false

    var returnReadReceiptTo: String? = null

    var isReadReceiptAsked: Boolean = false

    var listUnsubscribe: ListUnsubscribe? = null

    var undoToken: String? = null

    var xguid: String? = null

    var isExternalContentLoaded: Boolean = false

    var messageId: String? = null

    var accountId: String? = null

    var folderPath: String? = null
}
