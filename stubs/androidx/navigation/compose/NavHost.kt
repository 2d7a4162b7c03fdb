// Stand-in for navigation-compose (androidx.navigation.compose): NavHost
// over the real NavHostController. The host shows the top entry of the back stack, with the
// entry as lifecycle and view model store owner; a back press pops it. Transitions do not run.
@file:JvmName("NavHostKt")

package androidx.navigation.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.createGraph

/** Builds a graph from [startDestination] with [builder] and shows it. */
@Composable
fun NavHost(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    route: String? = null,
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) = { fadeIn() },
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = { fadeOut() },
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) = enterTransition,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) = exitTransition,
    sizeTransform: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> SizeTransform?)? = null,
    builder: NavGraphBuilder.() -> Unit
) {
    val graph = remember(route, startDestination, builder) { navController.createGraph(startDestination, route, builder) }
    // The transitions, sizeTransform and contentAlignment go no further, so no animation runs and
    // nothing is aligned, unlike navigation-compose, which animates between entries.
    NavHost(navController, graph, modifier, contentAlignment)
}

private object NavHostContentScope : AnimatedContentScope

private val NavHostPolicy = MeasurePolicy.named("NavHost")

/** Shows the top entry of [navController]'s back stack in [graph]. */
@Composable
fun NavHost(
    navController: NavHostController,
    graph: NavGraph,
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "NavHost requires a ViewModelStoreOwner to be provided via LocalViewModelStoreOwner"
    }
    navController.setLifecycleOwner(lifecycleOwner)
    navController.setViewModelStore(viewModelStoreOwner.viewModelStore)
    remember(graph) {
        navController.graph = graph
        graph
    }
    val composeNavigator = navController.navigatorProvider.getNavigator(ComposeNavigator::class.java)
    if (!composeNavigator.attached) return
    val backStack by composeNavigator.backStack.collectAsState()
    BackHandler(enabled = navController.previousBackStackEntry != null) { navController.popBackStack() }
    val entry = backStack.lastOrNull()
    Layout(
        content = {
            if (entry != null) {
                // Only the lifecycle and view model store owners are provided for the entry;
                // navigation-compose also provides the entry as saved-state registry owner and
                // keeps saveable state per entry, which this stub does not.
                key(entry.id) {
                    CompositionLocalProvider(
                        LocalLifecycleOwner provides entry,
                        LocalViewModelStoreOwner provides entry
                    ) {
                        (entry.destination as ComposeNavigator.Destination).content(NavHostContentScope, entry)
                    }
                }
            }
        },
        modifier = modifier,
        measurePolicy = NavHostPolicy
    )
}
