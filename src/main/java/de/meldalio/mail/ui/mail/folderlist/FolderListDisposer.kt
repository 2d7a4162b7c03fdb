/*
 * Stops the view model's updates and then releases it when the owning Compose effect is disposed.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.runtime.DisposableEffectResult

class FolderListDisposer(
    private val viewModel: FolderListViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.stopUpdates()
        viewModel.release()
    }
}
