package app.login

/**
 * What the intent that opened the login screen asks for: adding an account (from the screen
 * itself, the manage-accounts screen or the widget), refreshing the login of an account, or the
 * redirect back from the web after a mailbox was registered.
 */
data class LoginIntentInformation(
    val addAccount: Boolean,
    val addAccountFromManageAccountsScreen: Boolean,
    val addAccountFromWidget: Boolean,
    val refreshAccount: String?,
    val isDeepLinkRedirect: Boolean
) {
    /** An account is added, wherever the user asked for it. */
    val addNewAccount: Boolean
        get() = addAccount || addAccountFromManageAccountsScreen || addAccountFromWidget

    /** The app's deep link brings the user back after registering a mailbox. */
    val registerMailbox: Boolean
        get() = isDeepLinkRedirect
}
