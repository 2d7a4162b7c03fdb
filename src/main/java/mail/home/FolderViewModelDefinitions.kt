@file:JvmName("FolderViewModelDefinitions")

package mail.home

import de.meldalio.mail.common.AccountId
import de.meldalio.mail.ui.mail.folderlist.FolderListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The view models of the home and folder list screens. The folder list takes its account as the
 * first parameter of the resolution.
 */
fun declareFolderViewModels(module: Module) {
    module.viewModel { HomeViewModel(get()) }
    module.viewModel { params -> FolderListViewModel(params.get<AccountId>(), get(), get(), getOrNull(), get(), get()) }
}
