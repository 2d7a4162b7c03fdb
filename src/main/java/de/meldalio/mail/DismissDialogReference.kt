/*
 * Returns clearAccountFilters bound to the given view model as a callback.
 */
package de.meldalio.mail

import app.main.MainViewModel

internal fun DismissDialogReference(viewModel: MainViewModel): () -> Unit {
    return viewModel::clearAccountFilters
}
