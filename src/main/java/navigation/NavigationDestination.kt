package navigation

/**
 * A place the app's navigation host can open. [route] is the path its graph entry is registered
 * under; [topLevel] tells whether opening it clears the backstack down to the start entry
 * (drawer and tab targets) rather than stacking on top.
 */
interface NavigationDestination {
    val route: String
    val topLevel: Boolean

    /**
     * Logging in again to one account. It has no entry in the nav graph: MainActivity answers the
     * view model's event for it by opening the login screen for that account.
     */
    object ReLogin : NavigationDestination {
        override val route: String = "relogin"
        override val topLevel: Boolean = false
    }
}
