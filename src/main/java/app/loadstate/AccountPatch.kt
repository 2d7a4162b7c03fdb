package app.loadstate

/**
 * The account and the web session a kickstart opens for it.
 */
class AccountPatch(email: String, val accountConfig: AccountConfig) {
    val accountEmail: String = email
}
