package app.loadstate

/**
 * A web session the account is handed over to after a kickstart. The key travels as the "uc"
 * parameter of the return and logout addresses; the code gives no values for it, so each action
 * uses its own name.
 */
sealed class AccountConfig {
    val key: String get() = javaClass.simpleName

    fun logoutParameter(): String = key

    object ChangePassword : AccountConfig()

    object OpenWebMail : AccountConfig()

    object SwitchToFreeAccount : AccountConfig()
}
