/*
 * Builds the per-account settings screen from the view model's UiState and sends every user action
 * back to AccountSettingsViewModel. The top-level screen creates the permission launchers, a
 * lifecycle observer and the dialogs, then passes them into AccountSettingsComposable, which draws
 * the settings rows. Notification toggles go through a runtime permission request on API 33+ or
 * the system notification settings, and both paths end in subscribeToNotifications. Contact sync
 * is enabled only when both READ_CONTACTS and WRITE_CONTACTS are held. Each ON_RESUME checks those
 * permissions again and starts periodic contact sync if both are granted.
 */
package de.meldalio.mail.ui.mail.settings.account

import app.loadstate.AccountIds as AccountProvider
import de.meldalio.mail.common.AccountId as MailAccount
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.d
import androidx.compose.foundation.layout.g
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import designsystem.showSnackbarWithMessage
import designsystem.spacing
import domain.ui.mail.SettingsMailFrequencyDialog
import domain.ui.mail.common.components.MailErrorDialog
import domain.ui.mail.common.components.McomScaffold
import domain.ui.mail.common.components.ScreenTopBar
import domain.ui.mail.common.components.SettingsDivider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import permissions.startActivityForContactsPermission
import resources.R
import setup.AccountSetupSharedScreenContent
import theme.CheckedTrackColor
import theme.DisabledCheckedTrackColor
import theme.DisabledUncheckedThumbColor
import theme.UncheckedThumbColor
import theme.UncheckedTrackColor
import theme.itemSubtitleTextStyle
import theme.itemTitleTextStyle
import theme.sectionTitleTextStyle

/**
 * This composable will display the list of available Settings of a specific account on a page
 * @param snackbarHostState Passed by the parent.
 * */
@OptIn(ExperimentalPermissionsApi::class)
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun AccountSettingDetailScreen(
    showAdvertising: Boolean,
    showExtended: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    navigateToEditPersonalSignature: (account: MailAccount) -> Unit,
    navigateToEditSenderName: (account: MailAccount) -> Unit,
    navigateToEditValtaLor: (account: MailAccount) -> Unit,
    onRegisterMailbox: () -> Unit,
    viewModel: AccountSettingsViewModel,
) {
    // Every new UiState emitted by the view model recomposes the whole screen, so the dialogs and
    // flags below always reflect the latest state.
    val uiState by viewModel.uiState.collectAsState()

    // The scope is tied to this composition, so snackbars launched from callbacks are cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The POST_NOTIFICATIONS request is launched only from the notification switch on API 33 and
    // above, when notifications are turned off at app level.
    val onPostNotificationsPermissionResultReceived = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (!isGranted) {
                // A denied request does not subscribe; it only sets the flag that tells the user
                // background sync lacks permission.
                viewModel.setShowBackgroundSyncPermissionNotGrantedBanner()
            } else {
                // A grant subscribes and also clears the notifications banner, so the settings
                // dialog does not appear after the permission has been granted.
                Logger.log("Will try to subscribe to notifications from result for API 33 and above")
                viewModel.subscribeToNotifications()
                viewModel.setShowNotificationsBanner(false)
            }
        },
    )

    // The user returns here from the system notification settings opened by the banner dialog; the
    // ActivityResult itself is ignored and the real state is read from NotificationManagerCompat.
    val onPermissionResultReceived = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = {
            val isGranted =
                NotificationManagerCompat.from(context).areNotificationsEnabled()

            if (isGranted) {
                // Subscription happens only if notifications are now enabled. The banner is
                // cleared in either case, so declining in system settings does not show the dialog
                // again.
                Logger.log("Will try to subscribe to notifications from result for API 32 and below")

                viewModel.subscribeToNotifications()
            }

            viewModel.setShowNotificationsBanner(false)
        },
    )

    // Show error from uiState
    uiState.errorInfo?.takeIf { it.hasError }?.let { errorInfo ->
        val message = String.format(
            stringResource(errorInfo.message),
            *errorInfo.arguments
        )
        // The effect is keyed on errorInfo, so the snackbar shows once for each distinct error and
        // not on every recomposition. Its action dismisses the error in the view model.
        LaunchedEffect(errorInfo) {
            coroutineScope.showSnackbarWithMessage(
                message = message,
                snackbarHostState = snackbarHostState,
                onActionPerformed = { viewModel.dismissErrorAtDetailScreenLevel() },
            )
        }
    }

    // Accompanist state covering both contact permissions; allPermissionsGranted is true only when
    // both are held.
    val contactsPermissionsState = rememberMultiplePermissionsState(
        permissions = listOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
    )

    // Requests both contact permissions in one system dialog. The result map holds one entry for
    // each permission requested.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allPermissionsGranted = permissions.filter { it.value }.size == 2
        // Sync is turned on only when both entries are true; partial or full denial leaves the
        // setting unchanged and shows nothing.
        if (allPermissionsGranted) {
            viewModel.handleContactSynchronization(true)
        }
    }

    // Controls ContactsPermissionDialog. It is held in remember only, so it resets if the
    // composable is recreated.
    var resultValue by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // The effect is keyed on the lifecycle owner, so a new owner replaces the observer and does
    // not add a second one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // ON_RESUME also fires when the user comes back from the app settings page opened
                // by the contacts dialog, so permissions granted there are picked up here.
                Logger.log("Event triggered: ON RESUME")
                // Both contact permissions are checked directly through ContextCompat and do not
                // depend on the accompanist state.
                val isGranted =
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                if (isGranted) {
                    viewModel.syncContactsPeriodically()
                }
            }
        }
        // The observer also receives the current state once registered, so a screen that is
        // already resumed runs this check straight away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer on dispose keeps it from calling the view model after the
            // screen is gone.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The string is resolved here because stringResource is composable and cannot be called inside
    // the switch's non-composable onCheckedChange callback.
    val errorMessage = stringResource(id = R.string.account_settings_notifications_unavailable)

    // The top bar title falls back to an empty string when the account has no email yet.
    McomScaffold(
        Alignment.g,
        topBarContent = {
            ScreenTopBar(
                title = uiState.email ?: "",
                showBackButton = true,
                onBackClick = onBackClick,
                addAccount = !uiState.showAddAccount,
                showSettings = false,
            )
        },
        bodyContent = {
            when (uiState.hasMailboxes) {
                // Only accounts with mailboxes get the settings list; hasMailboxes is matched
                // against true and false, and any other value renders an empty body.
                true -> AccountSettingsComposable(
                    viewModel = viewModel,
                    showAdvertising = showAdvertising,
                    showExtended = showExtended,
                    uiState = uiState,
                    errorMessage = errorMessage,
                    permissionAPI33AndAboveLauncher = onPostNotificationsPermissionResultReceived,
                    permission32AndBelowLauncher = onPermissionResultReceived,
                    coroutineScope = coroutineScope,
                    context = context,
                    navigateToEditPersonalSignature = navigateToEditPersonalSignature,
                    navigateToEditSenderName = navigateToEditSenderName,
                    navigateToEditValtaLor = navigateToEditValtaLor,
                    checkPermissionIsGranted = { enabled ->
                        if (contactsPermissionsState.allPermissionsGranted) {
                            // With both permissions already granted, the switch value goes
                            // straight to the view model, so this path both enables and disables
                            // sync.
                            viewModel.handleContactSynchronization(enabled)
                        } else if (!contactsPermissionsState.shouldShowRationale) {
                            // Shows the dialog that leads to the app settings
                            resultValue = true
                        } else {
                            // Without both permissions, any switch change leads to a permission
                            // request, and only a full grant turns sync on.
                            permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.WRITE_CONTACTS
                                )
                            )
                        }
                    },
                    contactsPermissionState = contactsPermissionsState,
                    snackbarHostState = snackbarHostState,
                )
                // With no mailboxes, the shared setup content is shown so the user can register
                // one.
                false -> AccountSetupSharedScreenContent(onRegisterMailbox)
                else -> Unit
            }
        },
    )

    // Options are keyed by hours, and null means manual sync; 12 and 24 are labelled with the
    // half-day plural, as 1 and 2, matching how the row subtitle formats them.
    if (uiState.showMailFrequencyViewDialog) {
        // Picking an option uses the account from uiState, or AccountProvider.getAccount() when
        // that is null. The view model returns the message to show, and the dialog closes before
        // the snackbar is launched.
        SettingsMailFrequencyDialog(
            title = stringResource(R.string.account_settings_sync_interval_dialog_title),
            key = stringResource(R.string.account_settings_sync_interval_dialog_message),
            selectedOption = uiState.synchronizationInterval,
            frequencyOptions = listOf(
                1 to pluralStringResource(R.plurals.sync_interval_hours, 1, 1),
                6 to pluralStringResource(R.plurals.sync_interval_hours, 6, 6),
                12 to pluralStringResource(R.plurals.sync_interval_half_days, 1, 1),
                24 to pluralStringResource(R.plurals.sync_interval_half_days, 2, 2),
                null to stringResource(id = R.string.account_settings_sync_interval_manual),
            ),
            neutralButtonText = stringResource(id = R.string.dialog_neutral_button),
            positiveButtonText = stringResource(id = R.string.dialog_positive_button),
            onDismissClicked = {
                viewModel.showMailFrequencyDialog(false)
            },
            onOptionClicked = { selectedOption: Int? ->
                val account = uiState.account ?: AccountProvider.getAccount()
                val successMessage = viewModel.updateSyncInterval(account, selectedOption)
                viewModel.showMailFrequencyDialog(false)

                coroutineScope.launch {
                    // The snackbar runs in the composition scope so the click callback returns at
                    // once.
                    snackbarHostState.showSnackbar(
                        message = successMessage
                    )
                }
            },
            showGoToSystemSettings = showExtended,
            onSystemSettings = {
                viewModel.showMailFrequencyDialog(false)
            },
        )
    }

    // Confirming opens the system app-notification settings for this package through
    // onPermissionResultReceived, so returning from it re-reads the notification state.
    if (uiState.showNotificationsBanner) {
        // Dismissing only clears the banner flag and leaves the subscription unchanged.
        MailErrorDialog(
            title = stringResource(R.string.notification_settings_dialog_title),
            message = stringResource(R.string.notification_settings_dialog_message),
            okButtonText = stringResource(R.string.notification_settings_dialog_confirm),
            cancelButtonText = stringResource(R.string.notification_settings_dialog_dismiss),
            onConfirmClicked = {
                onPermissionResultReceived.launch(
                    Intent()
                        .setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                )
            },
            onDismissClicked = {
                viewModel.setShowNotificationsBanner(false)
            })
    }

    // Both buttons close the dialog first; the second one also calls
    // startActivityForContactsPermission with the current context.
    if (resultValue) {
        ContactsPermissionDialog(
            {
                resultValue = false
            },
            {
                resultValue = false
                startActivityForContactsPermission(context)
            },
        )
    }
}

/**
 * One settings row: a divider drawn above, then a clickable row that puts the title and optional
 * subtitle at the start and endActionIcon at the end. Because each row draws only the divider
 * above it, callers add a SettingsDivider after the last row of a section.
 */
@Composable
private fun AccountSettingItem(
    title: String,
    singleLineTitle: Boolean = false,
    subtitle: String? = null,
    singleLineSubtitle: Boolean = false,
    titleTestTag: String = "",
    subtitleTestTag: String = "",
    testTag: String = "",
    onItemClick: () -> Unit = {},
    endActionIcon: @Composable () -> Unit,
) {
    // The divider sits outside the clickable Row, so it is not part of the touch target.
    Column {
        SettingsDivider()
        // The clickable modifier comes before testTag, so the tag covers the same clickable node;
        // rows with the default empty tag all share the tag "".
        Row(
            modifier = Modifier
                .h()
                .padding(vertical = 16.dp)
                .clickable {
                    onItemClick()
                }
                .testTag(testTag),
            horizontalArrangement = Arrangement.d,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all width left over after endActionIcon, so long
            // text ellipsizes or wraps and does not push the icon off screen.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Int.MAX_VALUE as maxLines lets a multi-line title wrap freely; when
                // singleLineTitle is true it is cut to one line with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .testTag(titleTestTag),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (singleLineTitle) 1 else Int.MAX_VALUE,
                    style = itemTitleTextStyle()
                )
                // A null or empty subtitle leaves no subtitle Text, so the row holds only the
                // title.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        modifier = Modifier.testTag(subtitleTestTag),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (singleLineSubtitle) 1 else Int.MAX_VALUE,
                        style = itemSubtitleTextStyle()
                    )
                }
            }
            // endActionIcon is called after the text column, so switches and arrows sit at the
            // trailing edge.
            endActionIcon()
        }
    }
}

/**
 * Scrollable list of account settings in three sections: display and sound, email options, and
 * contacts. It reads only the passed uiState, except in the notification switch, which compares
 * against viewModel.uiState.value.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AccountSettingsComposable(
    viewModel: AccountSettingsViewModel,
    showAdvertising: Boolean,
    showExtended: Boolean,
    uiState: UiState,
    errorMessage: String,
    permissionAPI33AndAboveLauncher: ManagedActivityResultLauncher<String, Boolean>,
    permission32AndBelowLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    coroutineScope: CoroutineScope,
    context: Context,
    navigateToEditPersonalSignature: (account: MailAccount) -> Unit,
    navigateToEditSenderName: (account: MailAccount) -> Unit,
    navigateToEditValtaLor: (account: MailAccount) -> Unit,
    checkPermissionIsGranted: (Boolean) -> Unit,
    contactsPermissionState: MultiplePermissionsState,
    snackbarHostState: SnackbarHostState,
) {
    // The value passed to g is 0.6 only when both showAdvertising and showExtended are true;
    // otherwise it is 1.
    Column(
        modifier = Modifier
            .d()
            .verticalScroll(state = rememberScrollState())
            .g(
                when (showAdvertising && showExtended) {
                    true -> 0.6f
                    false -> 1f
                }
            )
            .padding(
                vertical = MaterialTheme.spacing.default,
                horizontal = when (showAdvertising xor showExtended) {
                    // xor selects large horizontal padding when exactly one of the two flags is
                    // set. Both set or both unset gives the default spacing, for example true and
                    // false gives large, and true and true gives default.
                    true -> MaterialTheme.spacing.large
                    false -> MaterialTheme.spacing.default
                }
            ),
    ) {
        // Display - SOUND
        Text(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .testTag("account_settings_display_and_sound_text"),
            text = stringResource(id = R.string.account_settings_display_and_sound),
            style = sectionTitleTextStyle()
        )

        // The section is composed only when hasAdvertising is true, so its showAdvertisingRow
        // argument is true whenever it appears.
        if (uiState.hasAdvertising) {
            AdvertisingSection(
                uiState.account ?: AccountProvider.getAccount(),
                uiState.showAdvertisingAndNewsRow,
                uiState.hasAdvertising,
                uiState.advertisingAndNews,
                viewModel::setShouldShowAdvertisingAndNews,
                navigateToEditValtaLor,
            )
        }

        // The switch passes its new value straight to setListViewMode with no permission check.
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_extended_list_view),
            subtitle = stringResource(id = R.string.account_settings_preview_and_attachments),
            titleTestTag = "account_settings_extended_list_view_text",
            subtitleTestTag = "account_settings_preview_and_attachments_text",
            endActionIcon = {
                MagentaSwitch(
                    checked = uiState.extendedListView,
                    contentTag = "account_settings_extended_list_view_toggle",
                    onCheckedChange = viewModel::setListViewMode
                )
            })

        // A null sound name becomes "", and the row then hides its subtitle.
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_notification_sound),
            subtitle = uiState.notificationSound ?: "",
            singleLineSubtitle = true,
            titleTestTag = "account_settings_notification_sound_text",
            subtitleTestTag = "account_settings_notification_sound",
            testTag = "account_settings_notification_sound_row",
            onItemClick = { viewModel.onNotificationSoundClicked() },
            endActionIcon = { Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null) }
        )
        // Closes the display section, since the last row draws only its top divider.
        SettingsDivider()
        // Padding on an empty Spacer gives a 36dp vertical gap before the next section title.
        Spacer(modifier = Modifier.padding(bottom = 36.dp))
        Text(
            text = stringResource(id = R.string.account_settings_email_options),
            modifier = Modifier
                .padding(bottom = 6.dp)
                .testTag("account_settings_email_options_text"),
            style = sectionTitleTextStyle()
        )

        // PERSONAL SIGNATURE
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_personal_signature),
            subtitle = when {
                // Null or empty signatures show a placeholder string.
                uiState.personalSignature.isNullOrEmpty() -> stringResource(R.string.account_settings_personal_signature_empty)
                // A multi-line signature shows only its first line plus "...", so "Best\nAnna" is
                // shown as "Best...".
                uiState.personalSignature.contains("\n") -> {
                    val lines = uiState.personalSignature.split("\n")
                    val firstLine = lines.first()
                    "$firstLine..."
                }
                else -> uiState.personalSignature
            },
            singleLineSubtitle = true,
            titleTestTag = "account_settings_personal_signature_text",
            subtitleTestTag = "account_settings_personal_signature",
            onItemClick = {
                val account = uiState.account ?: AccountProvider.getAccount()
                navigateToEditPersonalSignature(account)
            },
            endActionIcon = { Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null) }
        )

        // DISPLAY NAME
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_display_name),
            subtitle = when {
                // An empty sender name shows a placeholder; otherwise the name is shown in full.
                uiState.senderName.isEmpty() -> stringResource(id = R.string.account_settings_display_name_empty)
                else -> uiState.senderName
            },
            titleTestTag = "account_settings_display_name_text",
            subtitleTestTag = "account_settings_display_name",
            onItemClick = {
                val account = uiState.account ?: AccountProvider.getAccount()
                navigateToEditSenderName(account)
            },
            endActionIcon = { Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null) }
        )

        // NOTIFICATIONS
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_notifications_new_mails),
            titleTestTag = "account_settings_notifications_new_mails_text",
            endActionIcon = {
                MagentaSwitch(
                    checked = uiState.receiveNotifications,
                    contentTag = "account_settings_notifications_new_mails_toggle",
                ) { isChecked ->
                    if (viewModel.notificationChannelAreEnabled()) {
                        // Channel check first: if notificationChannelAreEnabled is false, no state
                        // changes and the unavailable message is shown in a snackbar.
                        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                            // The latest view model state is compared with the switch value, so a
                            // callback that would not change the setting does nothing.
                            if (viewModel.uiState.value.receiveNotifications != isChecked) {
                                if (isChecked) {
                                    // With app notifications on, the switch maps directly to
                                    // subscribe and unsubscribe.
                                    viewModel.subscribeToNotifications()
                                } else {
                                    viewModel.unSubscribeFromNotifications()
                                }
                            }

                        } else {
                            // App-level notifications are off here, so switching on first needs
                            // permission or a settings change.
                            if (viewModel.uiState.value.receiveNotifications != isChecked) {
                                if (isChecked) {
                                    // On API 33 and above the runtime request is launched, and its
                                    // result handler does the subscribing.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        // For API 33 and above: request the permission at runtime
                                        permissionAPI33AndAboveLauncher.launch(
                                            Manifest.permission.POST_NOTIFICATIONS
                                        )
                                    } else if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                                        // Below API 33 this sets the flag for the background-sync
                                        // permission banner and does not subscribe.
                                        viewModel.setShowBackgroundSyncPermissionNotGrantedBanner()
                                    }
                                } else {
                                    // Turning off needs no permission and unsubscribes at once.
                                    viewModel.unSubscribeFromNotifications()
                                }
                            }

                        }
                    } else {
                        // Shown when notificationChannelAreEnabled returns false; the switch
                        // position stays bound to uiState and is not changed.
                        coroutineScope.launch {
                            snackbarHostState.showSnackbar(
                                message = errorMessage
                            )
                        }
                    }
                }
            }
        )

        // SYNC INTERVAL
        val duration = uiState.synchronizationInterval
        // A null interval means manual sync.
        val durationTxt = if (duration == null) {
            stringResource(id = R.string.account_settings_sync_interval_manual)
        } else {
            // Intervals under 12 are shown in hours, so 1 gives the one-hour plural and 6 gives
            // the six-hour plural.
            if (duration < 12) {
                val hours = pluralStringResource(id = R.plurals.sync_interval_hours, count = duration, duration)
                hours
            } else {
                // From 12 upward the value is integer-divided into half days, so 12 gives 1 and 24
                // gives 2.
                val halfDays = pluralStringResource(R.plurals.sync_interval_half_days, duration / 12, duration / 12)
                halfDays
            }
        }
        // Tapping only sets the flag that shows SettingsMailFrequencyDialog in the parent screen.
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_sync_interval),
            subtitle = durationTxt,
            titleTestTag = "account_settings_sync_interval_text",
            subtitleTestTag = "account_settings_sync_interval",
            onItemClick = {
                viewModel.showMailFrequencyDialog(true)
            },
            endActionIcon = { Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null) })

        // Ends the email options section before the contacts title, whose top padding adds the
        // gap.
        SettingsDivider()
        Text(
            text = stringResource(id = R.string.account_settings_contacts),
            modifier = Modifier
                .padding(top = 36.dp, bottom = 6.dp)
                .testTag("account_settings_contacts"),
            style = sectionTitleTextStyle()
        )

        // The switch shows on only when contactSynchronization is exactly true and both
        // permissions are held, so a null setting or a revoked permission shows it off. Every
        // change goes through checkPermissionIsGranted.
        AccountSettingItem(
            title = stringResource(id = R.string.account_settings_contacts_description),
            titleTestTag = "account_settings_contacts_description_text",
            endActionIcon = {
                MagentaSwitch(
                    checked = (uiState.contactSynchronization == true && contactsPermissionState.allPermissionsGranted),
                    contentTag = "account_settings_contacts_description_toggle",
                ) { isChecked ->
                    checkPermissionIsGranted(isChecked)
                }
            },
        )
    }
}

/**
 * Advertising rows whose visibility is set by the caller: showAdvertisingSwitch controls the ads
 * and news switch, and showAdvertisingRow controls the preferences row that opens the ValtaLor
 * screen for accountId.
 */
@Composable
fun AdvertisingSection(
    accountId: MailAccount,
    showAdvertisingSwitch: Boolean,
    showAdvertisingRow: Boolean,
    advertisingEnabled: Boolean,
    onAdvertisingAndNewsSwitchClick: (isChecked: Boolean) -> Unit,
    onValtaLorClick: (account: MailAccount) -> Unit,
) {
    // Either row can be hidden on its own; with both flags false the Column is empty.
    Column {
        // ADVERTISING AND NEWS SWITCH
        if (showAdvertisingSwitch) {
            // The switch shows advertisingEnabled and passes each change straight to the callback.
            AccountSettingItem(
                title = stringResource(id = R.string.account_settings_show_ads_news),
                titleTestTag = "account_settings_show_ads_news_text",
                testTag = "account_settings_show_ads_news_row",
                endActionIcon = {
                    MagentaSwitch(
                        checked = advertisingEnabled,
                        contentTag = "account_settings_show_ads_news_toggle",
                        onCheckedChange = onAdvertisingAndNewsSwitchClick
                    )
                }
            )
        }

        // ADVERTISING PREFERENCES
        if (showAdvertisingRow) {
            // Tapping the row passes the accountId received by this section to onValtaLorClick.
            AccountSettingItem(
                title = stringResource(id = R.string.account_settings_advertising_type),
                titleTestTag = "account_settings_advertising_type_text",
                testTag = "account_settings_advertising_type_row",
                onItemClick = { onValtaLorClick(accountId) },
                endActionIcon = { Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null) }
            )
        }
    }
}

/**
 * Material 3 Switch with the shared colors and a test tag. When checked it shows a check icon in
 * the thumb.
 */
@Composable
private fun MagentaSwitch(
    checked: Boolean,
    contentTag: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    // thumbContent must be null when unchecked so the thumb is drawn plain.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = Modifier.testTag(contentTag),
        thumbContent = if (checked) {
            { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
        } else {
            // Passing null rather than an empty lambda leaves the unchecked thumb without icon
            // content.
            null
        },
        colors = getSwitchColors()
    )
}

/**
 * One color set used for every MagentaSwitch: the theme constants supply the checked and unchecked
 * track colors, the unchecked thumb and the disabled variants, and the Color members fill the
 * borders and icons. It is built on each composition of the switch.
 */
@Composable
private fun getSwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = Color.i,
    uncheckedThumbColor = UncheckedThumbColor,
    checkedTrackColor = CheckedTrackColor,
    uncheckedTrackColor = UncheckedTrackColor,
    checkedBorderColor = Color.g,
    uncheckedBorderColor = Color.g,
    checkedIconColor = Color.i,
    uncheckedIconColor = Color.g,
    disabledCheckedBorderColor = Color.g,
    disabledCheckedIconColor = Color.i,
    disabledCheckedThumbColor = Color.i,
    disabledCheckedTrackColor = DisabledCheckedTrackColor,
    disabledUncheckedBorderColor = Color.g,
    disabledUncheckedIconColor = Color.i,
    disabledUncheckedThumbColor = DisabledUncheckedThumbColor,
    disabledUncheckedTrackColor = UncheckedTrackColor,
)
