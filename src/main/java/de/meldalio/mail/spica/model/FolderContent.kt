/*
 * Pairs a folder hash with its mails, where the mail list may be null.
 */
package de.meldalio.mail.spica.model

import mail.model2.MailEntity

data class FolderContent(
    val folderHash: String,
    val mails: List<MailEntity>?
)
