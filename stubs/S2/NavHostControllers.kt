// Stand-in for navigation-compose under its short name (S2 = androidx.navigation.compose): the
// NavHostController functions that the decompiled callers reach through a short class name.
package S2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

/** NavHostControllerKt. */
object t_2 {
    /** currentBackStackEntryAsState. */
    @JvmStatic
    @Composable
    fun a(navController: NavController): State<NavBackStackEntry?> = navController.currentBackStackEntryAsState()

    /** rememberNavController. */
    @JvmStatic
    @Composable
    fun b(navigators: Array<Navigator<out NavDestination>>): NavHostController = rememberNavController(*navigators)
}
