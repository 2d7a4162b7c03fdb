package app.mail.detail

/**
 * Whether this name is worth showing beside [address]: it is neither blank nor the address itself.
 */
fun String?.isNonBlankAndDifferent(address: String?): Boolean = !isNullOrBlank() && this != address
