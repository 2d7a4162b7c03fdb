package app.auth

/**
 * The HTTP headers that the interceptors set or read.
 */
enum class AppEventInteractionRepository(private val header: String) {
    USER_AGENT_KEY("User-Agent"),
    X_REQUEST_ID("X-Request-Id"),
    X_REQUEST_SESSION_ID("X-Request-Session-Id"),
    X_USER_TOKEN("X-User-Token"),
    AUTHORIZATION("Authorization"),
    CONTENT_TYPE("Content-Type"),
    ACCEPT("Accept"),
    ACCEPT_BYTE_DATA_ONLY("Accept-Byte-Data");

    /** The header's name as sent. */
    fun headerName(): String = header

    /** The header's name as sent; the same as [headerName]. */
    fun f(): String = header
}
