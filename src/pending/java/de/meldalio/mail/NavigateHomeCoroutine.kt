package de.meldalio.mail

import Df.a_2
import kotlinx.coroutines.CoroutineScope
import app.navigation.routes.HomeRoute

/**
 * Coroutine body that navigates to HomeRoute's start destination and then logs the move.
 */
class NavigateHomeCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.appState.navigateAndPopToSecond(
            HomeRoute,
            HomeRoute.startDestination,
        )
        a_2.a.a("Navigated to home screen")
    }
}
