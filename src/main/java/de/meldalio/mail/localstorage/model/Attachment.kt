package de.meldalio.mail.localstorage.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

/**
 * One attachment of a stored Mail: its part description, the preview and full contents with their
 * load states, and the part's headers in order.
 */
class Attachment : EmbeddedRealmObject {
    var fileName: String? = null

    /**
     * The AttachmentType by enum name.
     */
    var type: String? = null

    var mimeType: String? = null

    var subtype: String? = null

    var isInline: Boolean = false

    var contentId: String? = null

    var size: Long? = null

    var index: Int = 0

    var previewContent: AttachmentContent? = null

    var fullContent: AttachmentContent? = null

    var partId: String? = null

    var headers: RealmList<AttachmentHeader> = realmListOf()
}
