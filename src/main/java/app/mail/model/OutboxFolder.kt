/*
 * Holds the outbox's mail count, zero by default, and whether it's shown.
 */
package app.mail.model

data class OutboxFolder(val mailCount: Int = 0, val display: Boolean)
