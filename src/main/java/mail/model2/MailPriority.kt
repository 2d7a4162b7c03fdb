package mail.model2

/**
 * A mail's priority; the name is what the stores keep.
 */
enum class MailPriority {
    HIGH,
    NORMAL,
    LOW
}
