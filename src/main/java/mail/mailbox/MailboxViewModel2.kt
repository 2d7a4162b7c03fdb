package mail.mailbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.Analytics
import app.attachments.AttachmentLoadingManager
import app.attachments.KeyValueStore
import app.attachments.MailSelection
import app.attachments.NetworkStatus
import app.attachments.ResourceText
import app.attachments.WorkerRegistry
import app.loadstate.DateFormatter
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.mail.AdsLoader
import app.mail.UnsubscribeService
import app.mail.list2.FolderListState
import app.mail.list2.MailDetailState
import app.mail.list2.MailboxUIState
import app.mail.model.ListType
import app.migration2.BackgroundWorkManager
import app.storage.AppStorage
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.spica.api.ISpica
import java.time.LocalDate
import mail.model2.ProductUserGroup
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.model2.AccountEntity
import mail.model2.CampaignDialogEntity
import mail.notification.NotificationRepository
import mail.sync.AccountRepository
import mail.sync.AppEventInteractionRepository
import mail.sync.AppSettingRepository
import mail.sync.CampaignDialogSource
import mail.sync.FolderRepository
import mail.sync.LoginRepository
import mail.sync.MailRepository
import mail.sync.PagedMailRepository

/**
 * The view model of the mailbox route: one MailboxUIState for the folder list, the mail list and
 * the open mail, shared by the three controllers that change it (folderListController,
 * mailListController, mailDetailController). It opens the folder and mail that the route names,
 * or the inbox.
 */
class MailboxViewModel2(
    isTwoPaneLayout: Boolean,
    val accountId: AccountId,
    folderPath: String?,
    mailId: String?,
    selectedMailIndex: Int = -1,
    adsLoader: AdsLoader,
    accountRepository: AccountRepository,
    loginRepository: LoginRepository,
    folderRepository: FolderRepository,
    mailRepository: MailRepository,
    pagedMailRepository: PagedMailRepository,
    appEventInteractionRepository: AppEventInteractionRepository,
    appSettingRepository: AppSettingRepository,
    private val campaignDialogSource: CampaignDialogSource,
    networkStatus: NetworkStatus,
    dateFormatter: DateFormatter,
    backgroundWorkManager: BackgroundWorkManager,
    notificationRepository: NotificationRepository,
    mailSelection: MailSelection,
    unsubscribeService: UnsubscribeService,
    analytics: Analytics,
    resourceText: ResourceText,
    appStorage: AppStorage,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    workerRegistry: WorkerRegistry,
    attachmentLoadingManager: AttachmentLoadingManager,
    keyValueStore: KeyValueStore,
    private val spica: ISpica
) : ViewModel() {

    private val mailboxState = MutableStateFlow(
        MailboxUIState(
            selectedAccount = AccountEntity(id = accountId.id),
            currentScreen = if (mailId != null) ListType.MailDetail else ListType.MailList,
            isTwoPaneLayout = isTwoPaneLayout,
            folderListState = FolderListState(true, false, selectedFolderPath = folderPath ?: INBOX),
            mailDetailState = MailDetailState(true, folderPath ?: INBOX, mailId)
        )
    )
    val uiState: StateFlow<MailboxUIState> = mailboxState.asStateFlow()

    val mailListController = MailListViewModel(
        mailboxState, accountId, accountRepository, mailRepository, pagedMailRepository, adsLoader,
        networkStatus, resourceText, dateFormatter, mailSelection, dispatcher, mainDispatcher,
        navigateBackAction = { navigateBack() }, attachmentLoadingManager = attachmentLoadingManager
    )

    val mailDetailController = MailboxViewModel(
        mailboxState, accountId, mailRepository, networkStatus, unsubscribeService, workerRegistry,
        attachmentLoadingManager, dispatcher
    )

    val folderListController = FolderViewModel(
        mailboxState, accountId, folderRepository, mailRepository, pagedMailRepository, networkStatus,
        onNavigateToFolder = { path, _, _ -> mailDetailController.refresh(path) },
        getMailList = { path -> mailListController.getMailList(path) },
        dispatcher = dispatcher,
        nonPersistentSettings = keyValueStore
    )

    init {
        viewModelScope.launch(dispatcher) {
            // The account's settings decide the advertising of the list; an account that cannot
            // be read keeps the bare id.
            val account = accountRepository.getAccountSettings(accountId).valueOrDefault(null)
            if (account != null) {
                mailboxState.update {
                    it.copy(
                        selectedAccount = account,
                        mailListState = it.mailListState.withAdvertisementForFolder(account, it.folderListState.selectedFolderPath)
                    )
                }
            }
        }
        viewModelScope.launch(dispatcher) {
            // The info box campaign that the server offers shows over the mailbox within its days
            // (ISO dates compare as text; an empty one sets no bound) and when its filter is empty
            // or names the account's product, which the server tells; none when the server has none.
            val campaign = suspendCoroutineUninterceptedOrReturn<Any?> { campaignDialogSource.getCampaignDialogInfo(it) }
            if (campaign is LoadResult.Success<*>) {
                val today = LocalDate.now().toString()
                val product = ((spica.getProductAndUserGroupInfo(accountId) as? LoadResult.Success<*>)?.data as? ProductUserGroup)?.productType
                (campaign.data as? CampaignDialogEntity)?.takeIf {
                    today >= it.frequency.startDate && (it.frequency.endDate.isEmpty() || today <= it.frequency.endDate) &&
                        (it.filter.productType.isEmpty() || product in it.filter.productType)
                }?.let { showCampaignDialog(it) }
            }
        }
        // force: the folder list may not have loaded yet.
        folderListController.navigateToFolder(folderPath ?: INBOX, force = true)
        // The folder list shows the outbox while mails wait in it.
        folderListController.openDrafts()
        if (mailId != null) {
            mailListController.openMail(mailId, selectedMailIndex)
        }
    }

    /** The layout changed between one pane and two (list and mail side by side). */
    fun onTwoPaneChanged(isTwoPane: Boolean) {
        mailboxState.update { it.copy(isTwoPaneLayout = isTwoPane) }
    }

    /**
     * One step back in a single pane: from the mail to its list, from the list to the folders. In
     * two panes the list stays, and only the open mail is closed.
     */
    fun navigateBack() {
        mailboxState.update { state ->
            when (state.currentScreen) {
                ListType.MailDetail -> state.copy(
                    currentScreen = ListType.MailList,
                    mailDetailState = state.mailDetailState.clearCurrentMail()
                )
                ListType.MailList -> if (state.isTwoPaneLayout) state else state.copy(currentScreen = ListType.FolderList)
                ListType.FolderList -> state
            }
        }
    }

    fun showCampaignDialog(campaignDialog: CampaignDialogEntity) {
        mailboxState.update { it.showCampaignDialog(campaignDialog) }
    }

    fun dismissDialog() {
        mailboxState.update { it.hideCampaignDialog() }
    }

    /** The information message was shown: it is dropped from the state. */
    fun clearInformationMessage() {
        mailboxState.update { it.clearMailDetail() }
    }

    private companion object {
        const val INBOX = "INBOX"
    }
}
