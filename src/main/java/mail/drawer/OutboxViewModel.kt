/*
 * Keeps the mail drawer's UI state in one MutableStateFlow of MailDrawerUiState. Several
 * long-lived collectors write to it: the three started in init (app events, the account list and a
 * non-persistent key-value store), plus an outbox collector that restarts whenever an account-list
 * emission has a selected account. Each account-list emission passes through a removed-account
 * check, a mailbox-status diff and the selected-account handling that sets the re-login and
 * contract-change popups. Collectors raise one-shot flags, and the screen lowers them through
 * dispatch, clearTransientFlags, clearErrors and clearAllFlags. Recall by undo token, app-review
 * gating from recorded events and send-error notifications round it out.
 */
package mail.drawer

import logging.Logger
import drawer.ContractChangePopup as ContractChangePopupData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attachments.AppEvent
import app.attachments.KeyValueStore
import app.loadstate.FlagDefaults
import app.loadstate.LoadResult
import app.loadstate.valueOrDefault
import app.mail.inline.StatusReporter
import app.resources.StringIds
import app.uicommon.composable.ParamsHolder
import de.meldalio.mail.common.AccountId
import java.time.Instant
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.model2.AccountEntity
import mail.model2.AccountTerminationState
import mail.model2.AppEventInteractionEntity
import mail.model2.MailEntity
import mail.model2.OutboxMailState
import mail.notification.MailErrorCode
import mail.notification.NotificationHandler
import mail.notification.NotificationId
import mail.sync.AccountRepository
import mail.sync.AppEventInteractionRepository
import mail.sync.MailRepository

/**
 * Nearly every coroutine here runs in viewModelScope on the injected dispatcher, so a test
 * dispatcher can drive it. The CoroutineScope implementation supplies a separate context that is
 * used only by coroutines launched on this object directly.
 */
class OutboxViewModel(
    private val accountRepository: AccountRepository,
    private val mailRepository: MailRepository,
    private val appEventInteractionRepository: AppEventInteractionRepository,
    private val notificationManager: NotificationHandler,
    private val eventBus: StatusReporter,
    private val nonPersistentSettings: KeyValueStore,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel(), CoroutineScope {

    /**
     * Starts as loading with no accounts. isLoading becomes false on the first account-list
     * emission, whether that emission is a success or not.
     */
    private val uiState = MutableStateFlow(MailDrawerUiState(accounts = emptyList(), isLoading = true))

    /**
     * Read-only view for the screen. checkIfNewlySelectedAccountExists also reads its current
     * value.
     */
    val state : StateFlow<MailDrawerUiState> = uiState

    /**
     * Holds the running outbox collector so it can be cancelled before a new one starts. Without
     * the cancel, two collectors would both write outboxMails and outboxMailStates.
     */
    private var mailCollectJob : Job? = null

    /**
     * Written inside applySelectedAccount's coroutine and read by the next account-list pass.
     * While it is null, the removed-account check does nothing.
     */
    private var selectedAccount : AccountEntity? = null

    /**
     * Each observe call launches its own coroutine and returns at once, so the three collectors
     * run side by side; the order only sets which one launches first.
     */
    init {
        observeAppSettings()
        observeAccounts()
        observeNonPersistentSettings()
    }

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. The handler logs any
     * uncaught exception instead of letting it propagate.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob() + object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.instance.error(exception)
        }
    }

    /**
     * Does nothing but log a warning when the mail has no undoToken. Otherwise it clears the
     * FROM_PROGRESS_SUCCESS entry at once, so the sent indicator disappears before the recall
     * finishes. onFinishAction receives the recalled mail's id and runs on the injected
     * dispatcher.
     */
    fun recallEmail(
        mail: MailEntity,
        onFinishAction: (String) -> Unit,
    ) {
        val undoToken = mail.undoToken
        if (undoToken != null) {
            Logger.instance.info("Recalling email ${mail.id} - \"${mail.subject}\" for account ${mail.accountId} with undo token")
            uiState.update {
                val map = it.outboxMailStates.toMutableMap()
                map.remove(OutboxMailState.FROM_PROGRESS_SUCCESS)
                Logger.instance.tag("RECALL").info("Outbox mail states after recall: $map")
                it.copy(
                    outboxMailStates = map
                )
            }
            viewModelScope.launch(dispatcher) {

                // On error the screen gets the recall-failed message. Any other result variant,
                // apart from success, is ignored.
                when(val recallResult = mailRepository.recallMail(mail.accountId, mail, undoToken = undoToken)){
                    is LoadResult.Error -> {
                        uiState.update {
                            it.copy(uiMessage = ParamsHolder(StringIds.recall_mail_failed, arrayOf()))
                        }
                    }
                    is LoadResult.Success -> {
                        // The success payload is used as the mail identifier and is looked up in
                        // the "INBOX/Drafts" folder. If that lookup fails, onFinishAction is never
                        // called and no message is shown.
                        val mailResult = mailRepository.getMail(mail.accountId, recallResult.data, "INBOX/Drafts")
                        if (mailResult is LoadResult.Success) {
                            Logger.instance.tag("RECALL").info("Opening mail with id ${mailResult.data.id} - ${mailResult.data.subject}")
                            onFinishAction(mailResult.data.id)
                        }
                    }

                    else -> Unit
                }
            }
        } else {
            Logger.instance.warn("Recalling email ${mail.id} - \"${mail.subject}\" for account ${mail.accountId} failed, no undoToken specified")
        }
    }

    /**
     * collectLatest cancels unfinished handling of an older list when a newer one arrives. The
     * removed-account check must run before applySelectedAccount, because it compares the new list
     * with the account selected on the previous pass. A non-success emission empties the account
     * list in state.
     */
    private fun observeAccounts() {
        viewModelScope.launch(dispatcher) {
            accountRepository.observeAccountList()
                .collectLatest {
                    if (it is LoadResult.Success) {
                        val accountList = it.data

                        checkIfPreviouslySelectedAccountIsRemoved(accountList)
                        updateMailboxStatus(accountList)

                        // Only the first account flagged isSelected counts. If no account is
                        // selected, the old outbox collector keeps running and the selection logic
                        // is skipped.
                        accountList.firstOrNull { acc -> acc.isSelected }?.let { selectedAccount ->
                            mailCollectJob?.cancel()
                            // A fresh outbox collector is started on every emission that has a
                            // selected account. applySelectedAccount then runs in its own
                            // coroutine, so its popup updates may land after this pass ends.
                            collectMailboxes()
                            applySelectedAccount(selectedAccount)
                        }

                    } else {
                        updateMailboxStatus(emptyList())
                    }
                }
        }
    }

    /**
     * Only mails with a non-null outboxMailState are passed on. A non-success emission passes an
     * empty list, which drops the IN_PROGRESS entry but keeps earlier success and failure entries.
     */
    private fun collectMailboxes() {
        mailCollectJob = viewModelScope.launch(dispatcher) {
            mailRepository.observeOutbox()
                .collect {
                    if (it is LoadResult.Success) {
                        updateSendProgress(it.data.filter { it.outboxMailState != null })
                    } else {
                        updateSendProgress(emptyList())
                    }
                }
        }
    }

    /**
     * Public restart of the outbox collector; the cancel comes first for the same reason as in
     * observeAccounts.
     */
    fun resetMailboxCollection() {
        mailCollectJob?.cancel()
        collectMailboxes()
    }

    /**
     * Lowers only the wrong-device-time dialog flag; every other flag keeps its value.
     */
    fun clearTransientFlags() {
        uiState.update {
            it.copy(
                shouldShowDeviceHasWrongTimeDialog = false
            )
        }
    }

    /**
     * Turns each matching app event into a raised UI flag. Non-success emissions and unlisted
     * events change nothing. The first five flags are lowered by dispatch; the review-check flag
     * is lowered by checkAppReviewAllowed.
     */
    private fun observeAppSettings() {
        viewModelScope.launch(dispatcher) {
            eventBus.observeAppEvents()
                .collect {
                    if (it is LoadResult.Success) {
                        when (it.data.appEvent) {
                            AppEvent.QUOTA_MAILBOX_SENT_TOO_MANY_MESSAGES -> {
                                uiState.update {
                                    it.copy(
                                        shouldShowSentTooManyMessagesDialog = true
                                    )
                                }
                            }

                            AppEvent.QUOTA_MAILBOX_STORED_TOO_MANY_MESSAGES -> {
                                uiState.update {
                                    it.copy(
                                        shouldShowStoredTooManyMessagesDialog = true
                                    )
                                }
                            }

                            AppEvent.SENDMAIL_SPAM_MESSAGE_DETECTED -> {
                                uiState.update {
                                    it.copy(
                                        shouldShowSpamMessageDialog = true
                                    )
                                }
                            }

                            AppEvent.SENDMAIL_USER_BLOCKED -> {
                                uiState.update {
                                    it.copy(
                                        shouldShowUserBlockedDialog = true
                                    )
                                }
                            }

                            AppEvent.DRAFT_SAVED -> {
                                uiState.update {
                                    it.copy(
                                        shouldShowDraftSavedSnackbar = true
                                    )
                                }
                            }

                            // A successful send only asks the screen to call
                            // checkAppReviewAllowed; that method decides whether the review is
                            // actually requested.
                            AppEvent.SENT_MAIL_SUCCESS -> {
                                uiState.update {
                                    it.copy(
                                        shouldCheckIfAppReviewIsAllowed = true
                                    )
                                }
                            }

                            else -> Unit
                        }
                    }
                }
        }
    }

    /**
     * Reacts only to changes of the "wrong_device_time" key, and only when its stored value is
     * exactly Boolean true. The key is removed before the dialog flag is raised, so one stored
     * value yields one dialog. If the removal reports another change, the get check no longer
     * passes. This collector runs on viewModelScope's own dispatcher, not the injected one.
     */
    private fun observeNonPersistentSettings() {
        viewModelScope.launch {
            nonPersistentSettings.getChanges()
                .filter {
                    it == "wrong_device_time"
                }
                .collectLatest { key ->
                    if (nonPersistentSettings.get(key) == true) {
                        nonPersistentSettings.remove("wrong_device_time")
                        uiState.update {
                            it.copy(
                                shouldShowDeviceHasWrongTimeDialog = true
                            )
                        }
                    }
                }
        }
    }

    /**
     * Replaces the account list and ends loading. isMailBoxStatusChanged is recomputed on every
     * call, so a later unchanged list sets it back to false.
     */
    private fun updateMailboxStatus(accounts: List<AccountEntity>){
        uiState.update { oldState ->
            oldState.copy(
                isLoading = false,
                accounts = accounts,
                isMailBoxStatusChanged = hasAccountsChanged(oldState.accounts, accounts).also { changed ->
                    if(changed) Logger.instance.debug("Mailbox status changed of one or more accounts")
                }
            )
        }
    }

    /**
     * Runs asynchronously after each account-list pass. requiresNewLogin only ever sets the
     * re-login popup here; nothing in this class clears it.
     */
    private fun applySelectedAccount(account: AccountEntity) {
        viewModelScope.launch(dispatcher) {
            checkIfNewlySelectedAccountExists(account)
            selectedAccount = account

            if (account.requiresNewLogin) {
                uiState.update {
                    it.copy(
                        popupForForcedReLoginAccount = account
                    )
                }
            }

            // NO clears the contract-change popup, and 151 to 180 days always shows it. For 0 to
            // 150 days, the popup shows only when it has never been shown or was last shown more
            // than 24 hours ago.
            when (account.accountTerminationState) {
                AccountTerminationState.NO -> {
                    uiState.update {
                        it.copy(
                            contractChangePopupForAccount = null
                        )
                    }
                }

                AccountTerminationState.YES_BETWEEN_0_AND_150_DAYS -> {
                    // The popup is shown again at most once every 24 hours
                    val oneDayBeforeNow = Instant.now().minus(24, ChronoUnit.HOURS)
                    val lastAccountTerminationPopupShowTime = account.lastAccountTerminationPopupShowTime
                    // For example, if it was last shown at 08:00 yesterday, at 09:00 today that is
                    // 25 hours ago, before the cutoff, so it shows. At 07:00 today it is 23 hours
                    // ago, so the popup is cleared.
                    if (lastAccountTerminationPopupShowTime == null
                        || lastAccountTerminationPopupShowTime.isBefore(oneDayBeforeNow)
                    ) {
                        uiState.update {
                            it.copy(
                                contractChangePopupForAccount = ContractChangePopupData(account, account.accountTerminationState)
                            )
                        }
                    } else {
                        uiState.update {
                            it.copy(
                                contractChangePopupForAccount = null
                            )
                        }
                    }
                }

                AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS -> {
                    uiState.update {
                        it.copy(
                            contractChangePopupForAccount = ContractChangePopupData(account, account.accountTerminationState)
                        )
                    }
                }
            }
        }
    }

    /**
     * The returned value is not read here. The call runs on the injected dispatcher, and the
     * caller gets nothing back.
     */
    fun onAccountEmailChanged(accountEmail: String) {
        viewModelScope.launch(dispatcher) {
            accountRepository.getAccountByIdentifier(accountEmail)
        }
    }

    /**
     * Builds on the previous map, so success and failure entries stay until replaced or until
     * recall removes the success entry. Only the first mail in each state is recorded, and each
     * emission stamps it with the current time again. For example, one IN_PROGRESS mail gives an
     * IN_PROGRESS entry; when it later arrives as FROM_PROGRESS_SUCCESS, that entry is added and
     * IN_PROGRESS is removed.
     */
    private fun updateSendProgress(mails: List<MailEntity>) {
        uiState.update { state ->
            val outboxStates = state.outboxMailStates.toMutableMap()

            val sendMailSuccessFromProgress = mails.firstOrNull { it.outboxMailState == OutboxMailState.FROM_PROGRESS_SUCCESS }
            sendMailSuccessFromProgress?.let {
                outboxStates[OutboxMailState.FROM_PROGRESS_SUCCESS] = Pair(it.id, LocalDateTime.now())
            }
            val sendMailErrorFromProgress = mails.firstOrNull { it.outboxMailState == OutboxMailState.FROM_PROGRESS_FAILURE }
            sendMailErrorFromProgress?.let {
                outboxStates[OutboxMailState.FROM_PROGRESS_FAILURE] = Pair(it.id, LocalDateTime.now())
            }

            val sendMailInProgress = mails.firstOrNull { it.outboxMailState == OutboxMailState.IN_PROGRESS }
            if (sendMailInProgress != null) {
                outboxStates[OutboxMailState.IN_PROGRESS] = Pair(sendMailInProgress.id, LocalDateTime.now())
            } else {
                outboxStates.remove(OutboxMailState.IN_PROGRESS)
            }

            state.copy(outboxMails = mails, outboxMailStates = outboxStates)
        }
    }

    /**
     * Returns true only when the old list is non-empty, both lists have the same size and some new
     * (email, hasMailBox) pair is missing from the old list. For example, old [(a,false),(b,true)]
     * and new [(a,true),(b,true)] gives true. Adding an account changes the size and gives false,
     * and so does the first load.
     */
    private fun hasAccountsChanged(accounts: List<AccountEntity>, newAccounts: List<AccountEntity>): Boolean {
        if (accounts.isNotEmpty()) {
            val accountHashes = accounts.map { it.email to it.hasMailBox }
            val newAccountHashes = newAccounts.map { it.email to it.hasMailBox }

            if (accountHashes.size == newAccountHashes.size && !accountHashes.containsAll(newAccountHashes)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns synchronously. It returns true only when reviews are enabled and shouldCheck is set,
     * and the launched checks finish later. Their outcome reaches the screen only through
     * requestAppReviewInfo. Every path lowers shouldCheckIfAppReviewIsAllowed.
     */
    fun checkAppReviewAllowed(shouldCheck: Boolean): Boolean {
        Logger.instance.tag("APP_REVIEW").info("Checking if app review is allowed.")
        if (FlagDefaults.appReviewEnabled) {
            if (shouldCheck) {
                viewModelScope.launch(dispatcher) {
                    // When the repository gives no value, this falls back to true, which ends the
                    // check as if a review had already been triggered.
                    val isNotFirstAppReviewTriggerSinceAppStart =
                        appEventInteractionRepository.replaceAppEvents(
                            AppEvent.APP_REVIEW_TRIGGERED,
                            AppEvent.INSTALLED_NEW_VERSION,
                        ).valueOrDefault(true)
                    if (isNotFirstAppReviewTriggerSinceAppStart) {
                        Logger.instance.tag("APP_REVIEW").info("App review was already shown since last app update.")
                        return@launch
                    }
                    // A failed count falls back to 1, so an unreadable outbox blocks the review
                    // the same way a non-empty one does.
                    val outboxIsNotEmpty = (mailRepository.getOutboxMailCount().valueOrDefault(1) > 0)
                    if (outboxIsNotEmpty) {
                        Logger.instance.tag("APP_REVIEW").info("App review was not shown because there is/are mail(s) in the outbox.")
                        return@launch
                    }

                    // Duration.parse("2d") is 2 days, which is 172,800,000 ms. The entities in the
                    // success result are the events checked below; any other result stops the
                    // check silently.
                    val deletedAppEvents = appEventInteractionRepository.deleteAppEventsOlderThan(Duration.parse("2d").inWholeMilliseconds)
                    if (deletedAppEvents !is LoadResult.Success) {
                        return@launch
                    }
                    val appEvents = deletedAppEvents.data.map { it.appEvent }
                    val appEventSet = appEvents.toSet()
                    // The window must contain a successful send and no send failure, re-login
                    // error or new-version install. A review trigger already in the window also
                    // blocks it.
                    if (!appEventSet.contains(AppEvent.SENT_MAIL_FAILED)
                        && !appEventSet.contains(AppEvent.RE_LOGIN_ERROR_OCCURRED)
                        && !appEventSet.contains(AppEvent.INSTALLED_NEW_VERSION)
                        && appEventSet.contains(AppEvent.SENT_MAIL_SUCCESS)
                    ) {
                        if (!appEventSet.contains(AppEvent.APP_REVIEW_TRIGGERED)) {
                            Logger.instance.tag("APP_REVIEW").info("App review is shown.")
                            // The trigger is recorded before the flag is raised, so a later check
                            // within the window finds APP_REVIEW_TRIGGERED and does not ask again.
                            appEventInteractionRepository.updateAppEvent(
                                event = AppEventInteractionEntity(
                                    appEvent = AppEvent.APP_REVIEW_TRIGGERED
                                ),
                                logLocally = false,
                            )
                            uiState.update {
                                it.copy(
                                    requestAppReviewInfo = true
                                )
                            }
                        } else {
                            Logger.instance.tag("APP_REVIEW").info("App review not allowed due to events in the past.")
                        }
                    } else {
                        Logger.instance.tag("APP_REVIEW").info("App review not allowed due to events in the past.")
                    }
                }
                uiState.update { it.copy(shouldCheckIfAppReviewIsAllowed = false) }
                return true
            }
        } else {
            Logger.instance.tag("APP_REVIEW").info("App review is disabled for this build.")
            uiState.update {
                it.copy(
                    shouldCheckIfAppReviewIsAllowed = false
                )
            }
            return false
        }
        // Reached only when reviews are enabled but shouldCheck is false.
        uiState.update {
            it.copy(
                shouldCheckIfAppReviewIsAllowed = false
            )
        }
        return false
    }

    /**
     * Compares by email against the account list currently in state. A match is not required for
     * the rest of applySelectedAccount to proceed.
     */
    private fun checkIfNewlySelectedAccountExists(account: AccountEntity) {
        Logger.instance.verbose("checkIfNewlySelectedAccountExists: ${account.email} => ${state.value.accounts.map { it.email}.joinToString()}")

        if (state.value.accounts.none { it.email == account.email }) {
            uiState.update {
                it.copy(
                    isSelectedAccountDeleted = true
                )
            }
        }
    }

    /**
     * Compares by email. An account whose other fields changed still counts as present.
     */
    private fun checkIfPreviouslySelectedAccountIsRemoved(accounts : List<AccountEntity>) {
        Logger.instance.verbose("checkIfPreviouslySelectedAccountIsRemoved: ${selectedAccount?.email} => ${accounts.map { it.email }.joinToString()}")
        selectedAccount?.let { account ->
            if (accounts.none { it.email == account.email }) {
                uiState.update {
                    it.copy(
                        isSelectedAccountDeleted = true
                    )
                }
            }
        }
    }

    /**
     * Lowers only requestAppReviewInfo, despite covering just one flag.
     */
    fun clearAllFlags() {
        uiState.update {
            it.copy(
                requestAppReviewInfo = false,
            )
        }
    }

    /**
     * Reports the outcome as an app event. When the failure has no exception, Kotlin's toString on
     * null sends the text "null".
     */
    fun recordAppReviewResult(success: Boolean, exception: Exception?) {
        viewModelScope.launch(dispatcher) {
            if (success) {
                eventBus.report(AppEvent.APP_REVIEW_SHOWN_SUCCESS)
                Logger.instance.tag("APP_REVIEW").info("Reviewed successfully.")
            } else {
                eventBus.report(AppEvent.APP_REVIEW_SHOWN_FAILED, exception = exception.toString())
                Logger.instance.tag("APP_REVIEW").error(exception)
            }
        }
    }

    /**
     * Resets only the deleted-selected-account flag.
     */
    fun clearErrors() {
        uiState.update {
            it.copy(
                isSelectedAccountDeleted = false,
            )
        }
    }

    /**
     * Lowers the flag that the same event raised in observeAppSettings. SENT_MAIL_SUCCESS and all
     * other events change nothing here.
     */
    fun dispatch(appEvent: AppEvent) {
        when (appEvent) {
            AppEvent.QUOTA_MAILBOX_SENT_TOO_MANY_MESSAGES -> {
                uiState.update {
                    it.copy(
                        shouldShowSentTooManyMessagesDialog = false
                    )
                }
            }
            AppEvent.QUOTA_MAILBOX_STORED_TOO_MANY_MESSAGES -> {
                uiState.update {
                    it.copy(
                        shouldShowStoredTooManyMessagesDialog = false
                    )
                }
            }
            AppEvent.SENDMAIL_SPAM_MESSAGE_DETECTED -> {
                uiState.update {
                    it.copy(
                        shouldShowSpamMessageDialog = false
                    )
                }
            }
            AppEvent.SENDMAIL_USER_BLOCKED -> {
                uiState.update {
                    it.copy(
                        shouldShowUserBlockedDialog = false
                    )
                }
            }
            AppEvent.DRAFT_SAVED -> {
                uiState.update {
                    it.copy(
                        shouldShowDraftSavedSnackbar = false
                    )
                }
            }

            else -> Unit
        }
    }

    /**
     * The notification id comes from this account's outbox mail count, falling back to 1 when the
     * count is unavailable. It is passed through the vararg params by spreading a one-element
     * array.
     */
    fun onSendMailError(accountId : AccountId){
        viewModelScope.launch(dispatcher) {
            notificationManager.showHintNotification(

                notificationType = MailErrorCode.MailSendError,
                accountId = accountId,
                params =
                    *arrayOf(NotificationId(mailRepository.getOutboxMailCount(accountId)
                        .valueOrDefault(1))
                    )
            )
        }
    }
}
