package mail.model2

/**
 * The two ad slots of the mail list, each with the list position its ad goes to (the positions
 * the older app puts its ads at).
 */
enum class InteractiveMediaAdRequest(val index: Int) {
    FIRST(2),
    SECOND(9),
}
