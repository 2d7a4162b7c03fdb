@file:JvmName("MailMappingsKt")

package mail.mapping

import app.attachments.ResourceText
import app.mail.model.FolderUtils

/**
 * The name a folder path shows under: the translated name of a standard folder, or the last
 * part of the path for the user's own folders.
 */
fun toFolderDisplayName(folder: String, resources: ResourceText): String {
    val stringRes = FolderUtils.getFolderStringResByTitle(folder)
    return if (stringRes != 0) resources.getString(stringRes) else FolderUtils.lastPathSegment(folder)
}
