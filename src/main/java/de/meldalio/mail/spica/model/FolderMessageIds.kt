/*
 * Groups a folder hash with its highest mod sequence and message identifier lists.
 */
package de.meldalio.mail.spica.model

data class FolderMessageIds(
    val folderHash: String,
    val highestModSequence: Int,
    val xguids: List<String>,
    val messageIds: List<String>,
)
