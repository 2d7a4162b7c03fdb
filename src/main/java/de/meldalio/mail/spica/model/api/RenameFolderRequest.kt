/*
 * Request body carrying the new name for a folder; the name is nullable.
 */
package de.meldalio.mail.spica.model.api

data class RenameFolderRequest(
        val newFolderName: String?
)
