/*
 * Returns clearAccountSelection bound to the given view model as a callback.
 */
package de.meldalio.mail

import app.main.MainViewModel

internal fun DismissExistingAccountDialogReference(viewModel: MainViewModel): () -> Unit {
    return viewModel::clearAccountSelection
}
