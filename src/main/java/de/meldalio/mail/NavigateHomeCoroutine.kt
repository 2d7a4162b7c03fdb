package de.meldalio.mail

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import app.navigation.routes.HomeRoute

/**
 * Coroutine body that navigates to HomeRoute's start destination and then logs the move.
 */
class NavigateHomeCoroutine(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Home is top level: the backstack is popped down to its second entry.
        activity.appState.navigate(
            HomeRoute.INSTANCE,
            HomeRoute.route,
            false,
        )
        Timber.d("Navigated to home screen")
    }
}
