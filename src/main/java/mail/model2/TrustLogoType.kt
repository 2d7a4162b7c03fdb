package mail.model2

/**
 * Which logo of a trusted sender a URL names: the small one of the mail list or the one shown in
 * the mail. path is its file name stem on the logo server.
 */
enum class TrustLogoType(val path: String) {
    LIST_LOGO("listlogo"),
    DETAIL_LOGO("detaillogo")
}
