package idtoken

/**
 * The ID token stored with an account, handed to the sign-in server as the hint of who signs out.
 */
data class IdTokenHint(val idToken: String)
