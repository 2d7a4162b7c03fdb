/*
 * Zero-argument callback that passes its held view model to refreshFolderList when invoked.
 */
package de.meldalio.mail.ui.mail.folderlist

import kotlin.jvm.internal.Lambda

class FolderListRefreshAction(
    private val viewModel: FolderListViewModel
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        refreshFolderList(this.viewModel)
    }
}
