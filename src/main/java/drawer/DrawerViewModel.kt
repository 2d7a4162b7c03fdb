package drawer

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import mail.sync.AccountRepository
import mail.sync.AppSettingRepository

/**
 * The navigation drawer's view model over the accounts and the app settings. It closes both
 * repositories when the drawer goes.
 */
class DrawerViewModel(
    private val accountRepository: AccountRepository,
    private val appSettingRepository: AppSettingRepository,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    override fun onCleared() {
        accountRepository.close()
        appSettingRepository.close()
    }
}
