package navigation

/**
 * A place the app's navigation host can open. [route] is the path its graph entry is registered
 * under; [topLevel] tells whether opening it clears the backstack down to the start entry
 * (drawer and tab targets) rather than stacking on top.
 */
interface NavigationDestination {
    val route: String
    val topLevel: Boolean
}
