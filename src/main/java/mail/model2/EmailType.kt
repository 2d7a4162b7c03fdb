package mail.model2

/**
 * The kind of an e-mail address: one of the provider's own, a private one or a work one.
 */
enum class EmailType {
    DE_EMAIL,
    PRIVATE,
    WORK
}
