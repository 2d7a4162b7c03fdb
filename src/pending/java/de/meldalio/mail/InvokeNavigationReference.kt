package de.meldalio.mail

import de.meldalio.mail.uicommon.navigation.TelekomNavigationDestination
import app.main.MainViewModel

internal fun InvokeNavigationReference(viewModel: MainViewModel): (
    result: TelekomNavigationDestination,
    currentRoute: String,
    accountChanged: Boolean,
) -> Unit {
    // Parameter names on the function type only document it; arguments stay positional.
    return viewModel::invokeNavigation
}
