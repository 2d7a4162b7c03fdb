// Stand-in for navigation-compose (androidx.navigation.compose): the navigator of composable
// destinations, over the real navigation runtime: its back stack is the NavController's.
package androidx.navigation.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import kotlinx.coroutines.flow.StateFlow

/** Navigates between composable destinations; NavHost shows the top of its back stack. */
@Navigator.Name("composable")
class ComposeNavigator : Navigator<ComposeNavigator.Destination>() {
    /** The entries of this navigator, the top one shown. */
    val backStack: StateFlow<List<NavBackStackEntry>> get() = state.backStack

    /** Whether the NavController has attached this navigator. */
    val attached: Boolean get() = isAttached

    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) {
        entries.forEach { state.push(it) }
    }

    override fun createDestination(): Destination = Destination(this) { }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    /** A destination shown by [content]. */
    @NavDestination.ClassType(Composable::class)
    class Destination(
        navigator: ComposeNavigator,
        internal val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator)
}
