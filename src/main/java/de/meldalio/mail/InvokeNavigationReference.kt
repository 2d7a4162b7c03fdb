/*
 * Returns navigateToDestination bound to the view model, taking destination, current route and an
 * account-changed flag.
 */
package de.meldalio.mail

import navigation.NavigationDestination
import app.main.MainViewModel

internal fun InvokeNavigationReference(viewModel: MainViewModel): (
    result: NavigationDestination,
    currentRoute: String,
    accountChanged: Boolean,
) -> Unit {
    return viewModel::navigateToDestination
}
