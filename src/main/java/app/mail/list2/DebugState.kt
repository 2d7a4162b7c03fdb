package app.mail.list2

/**
 * Whether the mailbox runs with its debug tools switched on.
 */
data class DebugState(val isEnabled: Boolean)
