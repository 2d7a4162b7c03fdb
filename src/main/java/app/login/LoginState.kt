package app.login

/**
 * Where the login screen stands: before the sign-in, during it, at its end, or in one of its
 * errors, or handing over to a migration.
 */
enum class LoginState {
    INITIAL,
    LOGIN,
    ADD_NEW_ACCOUNT,
    ADD_NEW_ACCOUNT_FINISHED,
    REFRESH_ACCOUNT,
    REGISTER_MAILBOX,
    MIGRATION,
    REALM_MIGRATION,
    LOGIN_FINISHED_SUCCESSFUL,
    LOGIN_NETWORK_ERROR,
    LOGIN_NO_BROWSER_AVAILABLE_ERROR,
    LOGIN_FEEDBACK_GENERIC,
    LOGIN_FEEDBACK_INCORRECT_TIME,
    LOGIN_ERROR_EXISTING_ACCOUNT
}
