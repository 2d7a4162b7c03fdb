package mail.model2

/**
 * How a mailing list's unsubscribe link works: a mail to an address, an HTTP link, or a one-click
 * request.
 */
enum class UnsubscribeMethod {
    Mailto,
    Http,
    OneClick
}
