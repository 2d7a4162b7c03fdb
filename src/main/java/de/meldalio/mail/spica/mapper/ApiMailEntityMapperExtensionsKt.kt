/*
 * Adds header lookup by name to attachment metadata and previews. Each returns the first header
 * field that NameMatcher.matches accepts, or null when none matches or the list is null.
 */
@file:JvmName("ApiMailEntityMapperExtensionsKt")

package de.meldalio.mail.spica.mapper

import de.meldalio.mail.spica.model.api.AttachmentHeaderField
import de.meldalio.mail.spica.model.api.AttachmentInformation
import de.meldalio.mail.spica.model.api.AttachmentPreview
import de.meldalio.mail.spica.model.api.HeaderField
import util.NameMatcher

fun AttachmentInformation.findHeaderFieldByName(name: String): AttachmentHeaderField? {
    return headerFields?.firstOrNull {
        NameMatcher.matches(it.name, name)
    }
}

fun AttachmentPreview.findHeaderFieldByName(name: String): HeaderField? {
    return headerFields?.firstOrNull {
        NameMatcher.matches(it.name, name)
    }
}
