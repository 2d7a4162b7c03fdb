/*
 * Active mail's pager index, -1 by default, and when it last changed.
 */
package app.mail.list2

data class MailDetailActiveMail(
    val index: Int = -1,
    val changedAtTime: Long = 0L
)
