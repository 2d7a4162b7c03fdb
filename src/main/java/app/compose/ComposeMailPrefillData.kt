/*
 * Groups optional recipient lists, subject, body and attachments; every field defaults to null, so
 * callers set only some.
 */
package app.compose

data class ComposeMailPrefillData(
    val accountHash: String? = null,
    val toRecipients: List<String>? = null,
    val ccRecipients: List<String>? = null,
    val bccRecipients: List<String>? = null,
    val subject: String? = null,
    val body: String? = null,
    val attachments: List<String>? = null
)
