/*
 * Builds the app's root screen: a scaffold that hosts the navigation graph, the drawer and a
 * snackbar host, with dialogs and side effects layered on top. Most reactions come from the outbox
 * view model's state, collected as uiState. That state drives send-progress snackbars, one-off
 * messages, quota and spam dialogs, the contract-change redirect and the in-app review flow.
 * Navigation and account dialogs go back to the caller through callbacks and appState. Local flags
 * set by the nav host move the snackbar and decide bottom-bar visibility. A separate composable
 * tracks connectivity in a state owned by the caller and shows an offline snackbar when
 * connectivity changes to another non-available value.
 */
package app.mail.ui

import advertising.compose.AdvertisingTypeChooserDialogKt.AdvertisingTypeChooserDialog
import android.app.Activity
import android.content.res.Configuration
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.NavDestination.Companion.hierarchy
import app.attachments.AppEvent
import app.attachments.WorkerAvailability
import ui.mail.scaffold.MailScaffold as TelekomScaffold
import navigation.NavigationDestination
import app.navigation.routes.SyneRenRoute
import app.navigation.routes.ContractChangeRoute
import app.navigation.routes.HelpRoute
import app.navigation.routes.LicensesRoute
import app.navigation.routes.MailboxRoute
import app.navigation.routes.ManageAccountRoute
import app.navigation.routes.PrivacyRoute
import app.navigation.routes.WelcomeRoute
import app.network.currentConnectivity
import app.network.observeConnectivity
import app.ui.state.AppState
import app.uicommon.composable.TelekomDialog
import app.uicommon.composable.AppSnackbarHostKt.AppSnackbarHost
import app.uicommon.snackbar.showTelekomSnackbar
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import de.meldalio.mail.R
import de.meldalio.mail.common.AccountId
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import mail.dialog.DialogForAccount
import mail.dialog.DialogType
import mail.dialog.ReloginDialogKt.ReloginDialog
import mail.dialog.UserNotFoundDialogKt.UserNotFoundDialog
import mail.drawer.OutboxViewModel
import app.loadstate.MailAction
import mail.model2.OutboxMailState
import mail.model2.AccountTerminationState as TerminationStatus
import navigation.TelekomNavHostKt.TelekomNavHost
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber

/**
 * Shows the offline snackbar once per change into a non-available connectivity value, using the
 * caller-owned connectionState as memory across recompositions. Because the snackbar call sits
 * behind the comparison, recomposing with an unchanged value shows nothing.
 */
@Composable
fun observeConnectivityStatus(
  snackBarHostState: SnackbarHostState,
  connectionState: MutableState<WorkerAvailability>
) {
  val context = LocalContext.current
  val coroutineScope = rememberCoroutineScope()
  // Starts from the current connectivity rather than a default, so the first composition reflects
  // the real network.
  val connectivity by observeConnectivity(context).collectAsState(initial = currentConnectivity(context))
  // Example: Available then Unavailable shows one snackbar, and connectionState becomes
  // Unavailable. Later recompositions with Unavailable find the values equal and show nothing
  // more.
  if (connectivity != WorkerAvailability.Available) {
    // Compares with connectionState, which holds the last connectivity seen by this function.
    if (connectivity != connectionState.value) {
      connectionState.value = connectivity
      showTelekomSnackbar(coroutineScope, stringResource(R.string.offline), snackBarHostState)
    }
  } else {
    // Storing Available means the next drop differs from connectionState again, so it shows a new
    // snackbar.
    connectionState.value = connectivity
  }
}

/**
 * Composes the root scaffold, the dialogs and the effects for the whole app. It only reports user
 * choices through the callbacks; the caller owns login, logout, dialog state and the actual
 * navigation.
 */
@Composable
fun renderTelekomApp(
  connectionState: MutableState<WorkerAvailability>,
  appState: AppState,
  onLogin: () -> Unit,
  onLogout: (AccountId) -> Unit,
  onAccountRelogin: (AccountId) -> Unit,
  onOpenUrlInBrowser: (String) -> Unit,
  onAllAccountsRemoval: () -> Unit,
  appVersion: String,
  navigateToTCFPrivacyManager: () -> Unit,
  navigateToTCFManager: () -> Unit,
  navigateToComposeMailWithAction: (AccountId, String, MailAction?, (() -> Unit)?) -> Unit,
  navigateToComposeMailOnToRecipientClick: (AccountId, String) -> Unit,
  openPrivacyPolicyChange: Boolean,
  onOpenPrivacyPolicyChange: (Boolean) -> Unit,
  showAdvertisingTypeChooser: Boolean?,
  onAdvertisingTypeChosen: (mail.model2.AdvertisingType) -> Unit,
  showExistingAccountDialog: Boolean,
  dialogForAccount: DialogForAccount?,
  onRequestDialog: (DialogForAccount) -> Unit,
  onDismissDialog: () -> Unit,
  onDismissExistingAccountDialog: () -> Unit,
  onNavigate: (NavigationDestination, String, Boolean) -> Unit,
  onPrintMail: (AccountId, String, SnackbarHostState) -> Unit,
  showActionSnackbar: State<Boolean> = mutableStateOf(false),
  onSnackbarAction: () -> Unit = {},
  modifier: Modifier
) {
  // Passed to the nav host and the advertising chooser so they can adapt their layout.
  val landscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
  val snackbarHostState = remember { SnackbarHostState() }
  // Written only by the back-stack effect below; read by the scaffold.
  var showBottomBar by remember { mutableStateOf(true) }
  val drawerState = rememberDrawerState(DrawerValue.Closed)
  val coroutineScope = rememberCoroutineScope()
  // Set by the nav host through a callback; it and floatingButtonVisible lift the snackbar so it
  // clears those elements.
  var navigationBarVisible by remember { mutableStateOf(true) }
  val drawerFocusRequester = remember { FocusRequester() }
  val contentFocusRequester = remember { FocusRequester() }
  var floatingButtonVisible by remember { mutableStateOf(false) }
  remember { mutableStateOf(false) }
  // Handed to the nav host as a MutableState so screens can toggle it directly; the snackbar slot
  // reads it to add its own shift.
  val actionBarVisible = remember { mutableStateOf(false) }
  val context = LocalContext.current
  val viewModel = koinViewModel<OutboxViewModel>()
  // uiState feeds the scaffold and keys most of the LaunchedEffects below, so a new view-model
  // state can restart them.
  val uiState by viewModel.state.collectAsState()
  remember { mutableStateOf(false) }
  // Runs on every composition, keeping the status bar transparent.
  rememberSystemUiController().setStatusBarColor(Color.Transparent)

  // Keyed on the flag's value, so an indefinite snackbar appears each time it turns true. Turning
  // it false does not dismiss the snackbar here.
  LaunchedEffect(showActionSnackbar.value) {
    if (showActionSnackbar.value) {
      val message = context.getString(2131886309)
      // Locale.ROOT makes the upper-casing independent of the device locale.
      val actionLabel = context.getString(2131886308).uppercase(Locale.ROOT)
      showTelekomSnackbar(
        coroutineScope,
        message,
        snackbarHostState,
        onAction = { onSnackbarAction() },
        actionLabel = actionLabel,
        duration = SnackbarDuration.Indefinite
      )
    }
  }

  // Arguments are positional: content, drawer state and scope, drawer navigation, current
  // destinations, account removal, then the snackbar host slot and view-model callbacks.
  TelekomScaffold(
    uiState,
    showBottomBar,
    {
      TelekomNavHost(
        appState.navController,
        appState.isExpandedWindow,
        landscape,
        { destination, path, launchSingleTop ->
          coroutineScope.launch { drawerState.close() }
          // The drawer close is launched and not awaited, so navigation starts while the drawer is
          // still animating shut.
          onNavigate(destination as NavigationDestination, path as String, launchSingleTop as Boolean)
        },
        { appState.navigateBack() },
        onLogin,
        onAccountRelogin,
        onOpenUrlInBrowser,
        { navigationBarVisible = it as Boolean },
        { floatingButtonVisible = it as Boolean },
        navigateToComposeMailWithAction,
        navigateToComposeMailOnToRecipientClick,
        null,
        snackbarHostState,
        appVersion,
        navigateToTCFPrivacyManager,
        navigateToTCFManager,
        actionBarVisible,
        { accountId: AccountId, mailId: String -> onPrintMail(accountId, mailId, snackbarHostState) },
        drawerFocusRequester,
        contentFocusRequester,
        currentComposer, 0, 0, 0, 0x1000
      )
    },
    drawerState,
    coroutineScope,
    { destination, route ->
      coroutineScope.launch { drawerState.close() }
      // Drawer entries always navigate with launchSingleTop set to false.
      onNavigate(destination, route, false)
    },
    appState.getCurrentTopLevelDestination(currentComposer, 0),
    appState.getCurrentDestination(currentComposer, 0),
    onAllAccountsRemoval,
    {
      // IntOffset works in pixels. Example: with the action bar and the navigation bar both
      // visible, the target is -50 - 80 = -130; with neither visible it is 0. animateIntAsState
      // eases between targets.
      val baseOffset = if (actionBarVisible.value) -50 else 0
      val snackbarOffset by animateIntAsState(
        if (navigationBarVisible || floatingButtonVisible) baseOffset - 80 else baseOffset,
        label = ""
      )
      // The 48dp padding and the navigation-bar insets apply on top of the animated offset.
      AppSnackbarHost(
        Modifier
          .padding(bottom = 48.dp)
          .offset { IntOffset(0, snackbarOffset) }
          .windowInsetsPadding(WindowInsets.navigationBars),
        snackbarHostState,
        currentComposer, 0, 0
      )
    },
    { viewModel.onAccountEmailChanged(it) },
    onRequestDialog,
    { viewModel.clearErrors() },
    modifier,
    snackbarHostState
  )

  // Only an explicit true shows the chooser; null and false both hide it.
  if (showAdvertisingTypeChooser == true) {
    AdvertisingTypeChooserDialog(appState.isExpandedWindow, landscape, onAdvertisingTypeChosen, null, currentComposer, 0, 8)
  }

  // Decides whether the bottom bar is shown for the current destination
  LaunchedEffect(appState.navController.currentBackStackEntry?.destination?.hierarchy) {
    val entry = appState.navController.currentBackStackEntry
    val hierarchy = entry?.destination?.hierarchy
    if (entry != null && hierarchy != null && hierarchy.any { it.route == MailboxRoute.route }) {
      entry.savedStateHandle.getStateFlow<Boolean?>("mailbox_screen", null).collectLatest {
        // Until the mailbox screen writes a value, null keeps the bar shown.
        showBottomBar = it ?: true
      }
      return@LaunchedEffect
    }
    if (hierarchy != null && hierarchy.any {
        it.route == SyneRenRoute.route || it.route == HelpRoute.route ||
          it.route == PrivacyRoute.route || it.route == ManageAccountRoute.route ||
          it.route == ContractChangeRoute.route
      }
    ) {
      showBottomBar = false
      return@LaunchedEffect
    }
    if (entry != null && hierarchy != null && hierarchy.any { it.route == LicensesRoute.route }) {
      // The licences' list shows the bar, a licence's text hides it, as does a screen that has
      // not said yet.
      entry.savedStateHandle.getStateFlow<licenses.SourceListType?>("license_screen", null).collectLatest {
        showBottomBar = it == licenses.SourceListType.List
      }
      return@LaunchedEffect
    }
    // Default rule: a root destination shows the bar. Any destination pushed on top hides it
    // unless its own route is the Licenses or Privacy route. Example: a screen opened over another
    // has a previous entry, so the bar is hidden.
    var visible = true
    if (appState.navController.previousBackStackEntry != null) {
      val route = appState.navController.currentBackStackEntry?.destination?.route
      if (!listOf(LicensesRoute.route, PrivacyRoute.route).contains(route)) {
        visible = false
      }
    }
    showBottomBar = visible
  }

  // Saved across configuration changes. It records which outcome snackbar was last shown so a
  // rerun of the effect does not show the same outcome twice; dismissing or acting on the snackbar
  // resets it to null.
  var lastSendState by rememberSaveable { mutableStateOf<OutboxMailState?>(null) }
  // Remembers whether the last success snackbar offered recall. If it did, the success window
  // below widens from 4 to 10 seconds.
  var recallEnabled by rememberSaveable { mutableStateOf(false) }
  // Each key joins a state with the first element of its pair. The timestamp in the second element
  // is not part of the key, so a new timestamp alone does not rerun the effect.
  val outboxStateKeys = uiState.outboxMailStates.map { entry -> "${entry.key}-${entry.value?.first}" }

  // Priority is success, then failure, then in-progress. Only one snackbar comes from each run.
  LaunchedEffect(outboxStateKeys) {
    Timber.tag("snackbar").d("Outbox mails: " + uiState.outboxMails.map { it.outboxMailState }.joinToString(", "))
    // This value is only logged; the failure branch below checks the time again itself.
    val failureRecent = uiState.outboxMailStates[OutboxMailState.FROM_PROGRESS_FAILURE]?.second
      ?.isAfter(LocalDateTime.now().minus(4L, ChronoUnit.SECONDS))
    Timber.tag("snackbar").d("lastMailSendInProgressState: $lastSendState, $failureRecent")
    Timber.tag("RECALL").d("Outbox mail states: ${uiState.outboxMailStates}")
    val successTime = uiState.outboxMailStates[OutboxMailState.FROM_PROGRESS_SUCCESS]?.second
    // Example: the success is stamped at t and the effect runs at t+3s, which is within 4s, so the
    // snackbar shows. At t+5s without recall the success branch is skipped and the failure checks
    // run instead.
    if (successTime != null &&
      successTime.isAfter(LocalDateTime.now().minus(if (recallEnabled) 10L else 4L, ChronoUnit.SECONDS)) &&
      lastSendState != OutboxMailState.FROM_PROGRESS_SUCCESS
    ) {
      // singleOrNull returns null when two or more mails are in the success state. No snackbar
      // shows then, and lastSendState is left unchanged.
      val sentMail = uiState.outboxMails.singleOrNull { it.outboxMailState == OutboxMailState.FROM_PROGRESS_SUCCESS }
      if (sentMail != null) {
        Timber.tag("RECALL").d("Setting last send in progress state to success $lastSendState")
        lastSendState = OutboxMailState.FROM_PROGRESS_SUCCESS
        val account = uiState.accounts.singleOrNull { it.toAccountId() == sentMail.accountId }
        // Recall is offered only when the sending account is found among uiState.accounts and has
        // recall enabled.
        val recall = account != null && account.recallEmailEnabled
        recallEnabled = recall
        Timber.tag("snackbar").d("show email sent snackbar with recall enabled: $recall")
        val message = context.getString(2131886690)
        // A recall snackbar stays up longer so the recall action can be reached.
        val duration = if (recall) SnackbarDuration.Long else SnackbarDuration.Short
        val actionLabel = if (recall) context.getString(2131886687) else null
        showTelekomSnackbar(
          coroutineScope,
          message,
          snackbarHostState,
          onAction = {
            if (recall) {
              // recallEmail hands back a draft id. Compose then opens on that draft with the
              // RECALL action after the outcome state and mailbox collection are reset.
              viewModel.recallEmail(sentMail) { draftId ->
                lastSendState = null
                viewModel.resetMailboxCollection()
                navigateToComposeMailWithAction(sentMail.accountId, draftId, MailAction.RECALL, null)
              }
            }
          },
          actionLabel = actionLabel,
          onDismiss = {
            Timber.tag("RECALL").d("Dismissed success snackbar")
            lastSendState = null
            viewModel.resetMailboxCollection()
          },
          duration = duration
        )
      }
    } else {
      // Also reached when a success is recent but was already shown, so a failure can still
      // surface in the same run.
      val failureTime = uiState.outboxMailStates[OutboxMailState.FROM_PROGRESS_FAILURE]?.second
      if (failureTime != null &&
        failureTime.isAfter(LocalDateTime.now().minus(4L, ChronoUnit.SECONDS)) &&
        lastSendState != OutboxMailState.FROM_PROGRESS_FAILURE
      ) {
        // Falls back to a STALE mail when none is marked as failed, so the snackbar still has an
        // account to link to.
        val failedMail = uiState.outboxMails.firstOrNull { it.outboxMailState == OutboxMailState.FROM_PROGRESS_FAILURE }
          ?: uiState.outboxMails.firstOrNull { it.outboxMailState == OutboxMailState.STALE }
        if (failedMail != null) {
          Timber.tag("RECALL").d("Setting last send in progress state to failure")
          lastSendState = OutboxMailState.FROM_PROGRESS_FAILURE
          val message = context.getString(2131886689)
          val actionLabel = context.getString(2131886685)
          showTelekomSnackbar(
            coroutineScope,
            message,
            snackbarHostState,
            onAction = {
              lastSendState = null
              viewModel.resetMailboxCollection()
              appState.navigate(MailboxRoute.INSTANCE, MailboxRoute.INSTANCE.buildRoute(failedMail.accountId, "INBOX/OUTBOX", null), false)
            },
            actionLabel = actionLabel,
            onDismiss = {
              lastSendState = null
              viewModel.resetMailboxCollection()
            },
            duration = SnackbarDuration.Short
          )
          // When the process is below STARTED, the app is in the background and the snackbar goes
          // unseen. The error is then passed to the view model and the outcome state is reset
          // right away.
          if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            viewModel.onSendMailError(failedMail.accountId)
            lastSendState = null
            viewModel.resetMailboxCollection()
          }
        }
      } else {
        // This branch has no lastSendState guard, so the progress snackbar can show again on each
        // rerun while a mail is still in progress.
        val states = uiState.outboxMails.map { it.outboxMailState }
        if (states.any { it == OutboxMailState.IN_PROGRESS }) {
          Timber.tag("RECALL").d("Setting last send in progress state to in progress")
          lastSendState = OutboxMailState.IN_PROGRESS
          val message = context.getString(2131886684)
          showTelekomSnackbar(
            coroutineScope,
            message,
            snackbarHostState,
            actionLabel = "TOAST_ACTION_LABEL_SPINNER_INDICATOR",
            onDismiss = {
              lastSendState = null
              viewModel.resetMailboxCollection()
            },
            duration = SnackbarDuration.Long
          )
        }
      }
    }
  }

  // Runs only when uiMessage changes, so an equal message set again shows nothing new.
  LaunchedEffect(uiState.uiMessage) {
    val snackbarMessage = uiState.uiMessage
    if (snackbarMessage != null) {
      // The message's index is used as a string resource id.
      showTelekomSnackbar(coroutineScope, context.getString(snackbarMessage.index), snackbarHostState)
    }
  }

  // Leads to the contract change screen when the account is about to be terminated
  LaunchedEffect(uiState.contractChangePopupForAccount) {
    if (uiState.contractChangePopupForAccount != null) {
      val termination = uiState.contractChangePopupForAccount
      // Connectivity is checked only when the effect runs. While offline it skips, and it does not
      // retry until contractChangePopupForAccount changes.
      if (termination != null && currentConnectivity(context) == WorkerAvailability.Available &&
        listOf(
          TerminationStatus.YES_BETWEEN_0_AND_150_DAYS,
          TerminationStatus.YES_BETWEEN_151_AND_180_DAYS
        ).contains(termination.terminationStatus)
      ) {
        coroutineScope.launch { drawerState.close() }
        val entry = appState.navController.currentBackStackEntry
        // Comparing with true turns a missing back-stack entry into false, so nothing navigates
        // while the back stack is empty.
        val notOnWelcome = entry?.destination?.hierarchy?.none { it.route == WelcomeRoute.route } == true
        val notOnContractChange = entry?.destination?.hierarchy?.none { it.route == ContractChangeRoute.route } == true
        if (notOnWelcome && notOnContractChange) {
          // Opened single-top, keyed by the account's id, email and termination status.
          onNavigate(
            ContractChangeRoute.INSTANCE,
            ContractChangeRoute.INSTANCE.buildRoute(termination.account.id, termination.account.email, termination.terminationStatus),
            true
          )
        }
      }
    }
  }

  // Called on every composition; its own state comparison keeps the snackbar from repeating.
  observeConnectivityStatus(snackbarHostState, connectionState)

  // One-shot request: it reports false back, so the caller can set true again later to trigger it
  // once more.
  LaunchedEffect(openPrivacyPolicyChange) {
    if (openPrivacyPolicyChange) {
      val route = appState.navController.currentDestination?.route
      if (route != PrivacyRoute.route) {
        appState.navigate(PrivacyRoute.INSTANCE, PrivacyRoute.INSTANCE.buildRoute(true), false)
      }
      // Cleared even when Privacy was already current and no navigation happened.
      onOpenPrivacyPolicyChange(false)
    }
  }

  // This dialog closes only through its confirm button, which calls the caller's dismiss callback.
  if (showExistingAccountDialog) {
    TelekomDialog(
      title = stringResource(2131886817),
      message = stringResource(2131886229),
      confirmButtonText = stringResource(2131886844),
      onConfirm = { onDismissExistingAccountDialog() }
    )
  }

  if (dialogForAccount != null) {
    when (dialogForAccount.dialogType) {
      DialogType.Relogin -> {
        ReloginDialog(
          {
            // Logout is reported before the dialog is dismissed, for the same account.
            onLogout(dialogForAccount.accountId)
            onDismissDialog()
          },
          {
            onAccountRelogin(dialogForAccount.accountId)
            onDismissDialog()
          },
          currentComposer, 0
        )
      }
      DialogType.UserNotFound -> {
        UserNotFoundDialog(
          {
            onLogout(dialogForAccount.accountId)
            onDismissDialog()
          },
          dialogForAccount.accountEmail,
          currentComposer, 0
        )
      }
    }
  }

  LaunchedEffect(uiState.shouldShowDraftSavedSnackbar) {
    if (uiState.shouldShowDraftSavedSnackbar) {
      // The event is dispatched to the view model before the snackbar is requested.
      viewModel.dispatch(AppEvent.DRAFT_SAVED)
      showTelekomSnackbar(coroutineScope, context.getString(2131886435), snackbarHostState)
    }
  }

  LaunchedEffect(uiState.shouldCheckIfAppReviewIsAllowed) {
    if (uiState.shouldCheckIfAppReviewIsAllowed) {
      val entry = appState.navController.currentBackStackEntry
      val hierarchy = entry?.destination?.hierarchy
      if (entry != null && hierarchy != null && hierarchy.any { it.route == MailboxRoute.route }) {
        // Waits until the mailbox screen reports true before checking whether a review is allowed,
        // which clears the flag. Collection lasts until shouldCheckIfAppReviewIsAllowed changes.
        entry.savedStateHandle.getStateFlow<Boolean?>("mailbox_screen", null).collectLatest {
          if (it == true) viewModel.checkAppReviewAllowed(true)
        }
      }
    }
  }

  // remember keeps a single ReviewManager for as long as this composable stays in the composition.
  val reviewManager = remember { ReviewManagerFactory.create(context) }
  var reviewInfo by rememberSaveable { mutableStateOf<ReviewInfo?>(null) }

  // Second step of the review flow: this runs once requestReviewFlow has stored a ReviewInfo. The
  // cast needs the context to be an Activity; any other context throws a ClassCastException.
  LaunchedEffect(reviewInfo) {
    val info = reviewInfo
    if (info != null) {
      val task = reviewManager.launchReviewFlow(context as Activity, info)
      task.addOnCompleteListener { result ->
        viewModel.recordAppReviewResult(result.isSuccessful, result.exception)
        // Clearing reviewInfo returns the effect to idle, so showing the review again needs a new
        // request.
        reviewInfo = null
      }
    }
  }

  // First step of the review flow: it asks for a ReviewInfo. Flags are cleared whether or not that
  // succeeds; on failure reviewInfo stays null and no review is launched.
  LaunchedEffect(uiState.requestAppReviewInfo) {
    if (uiState.requestAppReviewInfo) {
      val task = reviewManager.requestReviewFlow()
      task.addOnCompleteListener { result ->
        if (result.isSuccessful) {
          reviewInfo = result.result
        }
        viewModel.clearAllFlags()
      }
    }
  }

  // Only one of these dialogs shows at a time, and the first true flag in this chain wins. Each
  // dialog dispatches the same event on confirm and on dismiss, which lets the view model clear
  // that flag.
  if (uiState.shouldShowSentTooManyMessagesDialog) {
    TelekomDialog(
      title = stringResource(2131886422),
      message = stringResource(2131886421),
      confirmButtonText = stringResource(2131886844),
      onConfirm = { viewModel.dispatch(AppEvent.QUOTA_MAILBOX_SENT_TOO_MANY_MESSAGES) },
      dismissible = true,
      onDismissRequest = { viewModel.dispatch(AppEvent.QUOTA_MAILBOX_SENT_TOO_MANY_MESSAGES) }
    )
  } else if (uiState.shouldShowStoredTooManyMessagesDialog) {
    TelekomDialog(
      title = stringResource(2131886424),
      message = stringResource(2131886423),
      confirmButtonText = stringResource(2131886844),
      onConfirm = { viewModel.dispatch(AppEvent.QUOTA_MAILBOX_STORED_TOO_MANY_MESSAGES) },
      dismissible = true,
      onDismissRequest = { viewModel.dispatch(AppEvent.QUOTA_MAILBOX_STORED_TOO_MANY_MESSAGES) }
    )
  } else if (uiState.shouldShowSpamMessageDialog) {
    TelekomDialog(
      title = stringResource(2131886427),
      message = stringResource(2131886426),
      confirmButtonText = stringResource(2131886844),
      onConfirm = { viewModel.dispatch(AppEvent.SENDMAIL_SPAM_MESSAGE_DETECTED) },
      dismissible = true,
      onDismissRequest = { viewModel.dispatch(AppEvent.SENDMAIL_SPAM_MESSAGE_DETECTED) }
    )
  } else if (uiState.shouldShowUserBlockedDialog) {
    TelekomDialog(
      title = stringResource(2131886429),
      message = stringResource(2131886428),
      confirmButtonText = stringResource(2131886844),
      onConfirm = { viewModel.dispatch(AppEvent.SENDMAIL_USER_BLOCKED) },
      dismissible = true,
      onDismissRequest = { viewModel.dispatch(AppEvent.SENDMAIL_USER_BLOCKED) }
    )
  } else if (uiState.shouldShowDeviceHasWrongTimeDialog) {
    // Unlike the dialogs above, this one passes no dismiss handling; confirming clears the view
    // model's transient flags.
    TelekomDialog(
      title = stringResource(2131886457),
      message = stringResource(2131886579),
      confirmButtonText = stringResource(2131886348),
      onConfirm = { viewModel.clearTransientFlags() }
    )
  }
}
