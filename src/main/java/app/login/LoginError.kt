package app.login

/**
 * The error the login screen shows: the offline ones as a snackbar over the splash, the others in
 * the error dialog (a wrong device time without the report option).
 */
enum class LoginError {
    NO_NETWORK,
    NO_BROWSER_AVAILABLE,
    INCORRECT_TIME_SET,
    EXISTING_ACCOUNT,
    GENERIC
}
