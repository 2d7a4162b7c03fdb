/*
 * Renders one account's settings from the view model's ui state and sends every click and toggle
 * back to the view model, so each row and switch shows only what that state holds. Effects keyed
 * on the state's error and contract-change fields show a snackbar or navigate, each once per new
 * value. Two permission launchers are created before the rows so that the switch callbacks can use
 * them: the notifications one is handed to the view model with the toggle, and the contacts one is
 * launched here. The private helpers draw the rows, the section titles and the shared composable
 * singletons.
 */
package accountsettings.compose

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.R
import app.accountsettings.AccountSettingsViewModel
import app.loadstate.LoadResult
import components.AppAlertDialog
import components.Divider
import components.SettingsScaffold
import components.SettingsTopBar
import de.meldalio.mail.common.AccountId
import drawer.ContractChangePopup
import mail.uicommon.resources.descriptionTextStyle
import mail.uicommon.resources.getDialogTitleTextStyle
import mail.uicommon.resources.normalTextStyle
import ui.dimensions
import ui.showBrandedSnackbar

/**
 * The settings of one account: the mail options that open their own screens (signature, sender
 * name, offline time frame, image size, storage, advertising type), change password and web mail
 * (their pages in the browser), and the switches that the view
 * model stores at once (new-mail notifications, extended list view, external content, news and
 * ads, recall, contacts sync). An account without a mailbox shows the description instead of the
 * mail options. [isTablet] and [isLandscape] set the width and padding as on the other settings
 * screens; a contract change the account is due for opens the contract change screen.
 */
@Composable
fun AccountSettingDetailScreen(
    isTablet: Boolean,
    isLandscape: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    navigateToEditPersonalSignature: (AccountId) -> Unit,
    navigateToEditSenderName: (AccountId) -> Unit,
    navigateToEditValtaLor: (AccountId) -> Unit,
    navigateToContractChangeScreen: (ContractChangePopup) -> Unit,
    onOpenUrlInBrowser: (String) -> Unit,
    navigateToImageResizePreference: (AccountId) -> Unit,
    navigateToBrileZoPreference: (AccountId) -> Unit,
    navigateToStorageSpace: (AccountId) -> Unit,
    viewModel: AccountSettingsViewModel,
) {
    // Every emission of uiStateFlow recomposes the screen, and all fields below are read from that
    // one snapshot.
    val uiState by viewModel.uiStateFlow.collectAsState()
    val context = LocalContext.current
    // This scope belongs to the composition, so coroutines started in it are cancelled when the
    // screen leaves composition; it goes to the snackbar and to startSync.
    val coroutineScope = rememberCoroutineScope()
    // The text is resolved here because stringResource is composable and can't be called inside
    // the switch callback that hands it to startSync.
    val notificationsUnavailable = stringResource(R.string.account_settings_notifications_unavailable)

    // From API 33 the view model asks for POST_NOTIFICATIONS through this launcher; a grant
    // subscribes the account and runs the callback the view model keeps for it.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            viewModel.removeAccount()
        }
    }
    // Contacts sync needs both contacts permissions; granting them switches the sync on.
    val contactsPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.values.all { it }) {
            // A single denied permission leaves the sync unchanged.
            viewModel.setSyncEnabled(true)
        }
    }

    // Only errors that carry a resource index are shown; their params fill the format placeholders
    // of that resource's text.
    uiState.errorMessage?.takeIf { it.hasIndex() }?.let { error ->
        val message = String.format(stringResource(error.index), *error.params)
        // Keyed on the error, so recomposing with the same error doesn't show the snackbar again,
        // while a new error starts a new one; dismissing it hands control to resetState.
        LaunchedEffect(error) {
            showBrandedSnackbar(coroutineScope, message, snackbarHostState, onDismissAction = { viewModel.resetState() })
        }
    }

    // Runs once per new value of the field: a non-null popup navigates, and null does nothing.
    LaunchedEffect(uiState.shouldShowContractChangePopup) {
        uiState.shouldShowContractChangePopup?.let { navigateToContractChangeScreen(it) }
    }

    // While accountId is null, the rows that navigate by account id do nothing on click, because
    // each one goes through accountId?.let.
    val accountId = uiState.accountId
    SettingsScaffold(
        horizontalAlignment = Alignment.CenterHorizontally,
        topBar = {
            SettingsTopBar(title = uiState.accountEmail ?: "", onBackClick = onBackClick)
        },
    ) {
        // A tablet in landscape gets 60% of the width and, since true xor true is false, no
        // padding. A tablet in portrait or a phone in landscape gets full width with the theme's
        // horizontal padding. A phone in portrait gets full width with no padding.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (isTablet && isLandscape) 0.6f else 1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = if (isTablet xor isLandscape) MaterialTheme.dimensions.horizontalPadding else 0.dp)
        ) {
            // Only a false value takes this branch. return@Column then ends the column's content,
            // so none of the rows or switches below are drawn, including the display and sound
            // switches.
            if (uiState.hasMailBox == false) {
                ComposableLambda(DescriptionTextLambda.INSTANCE)
                return@Column
            }
            SectionTitle(stringResource(R.string.account_settings_email_options))
            // A null or empty signature falls back to the text for an empty signature, so this row
            // always has a subtitle.
            AccountSettingItem(
                title = stringResource(R.string.account_settings_personal_signature),
                subtitle = uiState.personalSignature?.takeIf { it.isNotEmpty() }
                    ?: stringResource(R.string.account_settings_personal_signature_empty),
                testTag = "account_settings_personal_signature",
                onClick = { accountId?.let(navigateToEditPersonalSignature) },
                trailing = { ComposableLambda(PersonalSignatureChevronLambda.INSTANCE) },
            )
            AccountSettingItem(
                title = stringResource(R.string.account_settings_display_name),
                subtitle = uiState.displayName.ifEmpty { stringResource(R.string.account_settings_display_name_empty) },
                testTag = "account_settings_display_name",
                onClick = { accountId?.let(navigateToEditSenderName) },
                trailing = { ComposableLambda(DisplayNameChevronLambda.INSTANCE) },
            )
            // With no limit or a limit of zero or less, the row reads unlimited. Otherwise the
            // count picks the plural form and also fills it: for 3 months, the "other" form is
            // formatted with 3.
            val months = uiState.syncIntervalLimitedToMonths
            AccountSettingItem(
                title = stringResource(R.string.account_settings_offline_timeframe_title),
                subtitle = if (months == null || months <= 0) {
                    stringResource(R.string.account_settings_offline_timeframe_unlimited)
                } else {
                    pluralStringResource(R.plurals.account_settings_offline_timeframe_months, months, months)
                },
                testTag = "account_settings_sync_interval",
                onClick = { accountId?.let(navigateToBrileZoPreference) },
                trailing = { ComposableLambda(SyncIntervalChevronLambda.INSTANCE) },
            )
            // The subtitle text comes from the view model's getImageResizeLabel for the current
            // setting.
            AccountSettingItem(
                title = stringResource(R.string.single_pane_image_resize_title),
                subtitle = viewModel.getImageResizeLabel(uiState.imageResizeSetting),
                testTag = "account_settings_image_size",
                onClick = { accountId?.let(navigateToImageResizePreference) },
                trailing = { ComposableLambda(ImageSizeChevronLambda.INSTANCE) },
            )
            // Change password and web mail open their pages in the browser: the web session's
            // address that the view model hands back.
            AccountSettingItem(
                title = stringResource(R.string.account_settings_change_password),
                testTag = "account_settings_change_password",
                onClick = { viewModel.openChangePassword { onOpenUrlInBrowser(sessionUrl(it)) } },
                trailing = { ComposableLambda(ChangePasswordChevronLambda.INSTANCE) },
            )
            // The click passes the view model's result to sessionUrl, which casts it to
            // LoadResult.Success holding a Uri. The empty trailing slot leaves this row without a
            // chevron.
            AccountSettingItem(
                title = stringResource(R.string.account_settings_open_web_mail),
                testTag = "account_settings_open_web_mail",
                onClick = { viewModel.openWebMail { onOpenUrlInBrowser(sessionUrl(it)) } },
                trailing = {},
            )
            AccountSettingItem(
                title = stringResource(R.string.storage_info_title),
                testTag = "account_settings_storage_space",
                onClick = { accountId?.let(navigateToStorageSpace) },
                trailing = { ComposableLambda(StorageSpaceChevronLambda.INSTANCE) },
            )
            // The advertising type row appears only while shouldShowValtaLor is true.
            if (uiState.shouldShowValtaLor) {
                AccountSettingItem(
                    title = stringResource(R.string.account_settings_advertising_type),
                    testTag = "account_settings_advertising_type",
                    onClick = { accountId?.let(navigateToEditValtaLor) },
                    trailing = { ComposableLambda(AdvertisingTypeChevronLambda.INSTANCE) },
                )
            }

            // The switches take their checked value from uiState, so a switch moves only after the
            // view model updates the state.
            SectionTitle(stringResource(R.string.account_settings_display_and_sound))
            // The new value goes to startSync together with the context, the notification
            // launcher, the scope, the snackbar host and the prepared text.
            AccountSettingSwitch(
                title = stringResource(R.string.account_settings_notifications_new_mails),
                checked = uiState.areNotificationsEnabled,
                testTag = "account_settings_notifications",
                onCheckedChange = { active ->
                    viewModel.startSync(
                        context, active, notificationPermissionLauncher, coroutineScope, snackbarHostState,
                        notificationsUnavailable
                    )
                },
            )
            // Each of the next switches forwards the new value straight to its view model setter,
            // under the setter names as they stand.
            AccountSettingSwitch(
                title = stringResource(R.string.account_settings_extended_list_view),
                checked = uiState.isExtendedListViewEnabled,
                testTag = "account_settings_extended_list_view",
                onCheckedChange = { viewModel.setCalendarSync(it) },
            )
            AccountSettingSwitch(
                title = stringResource(R.string.load_external_content),
                checked = uiState.isLoadExternalContentEnabled,
                testTag = "account_settings_load_external_content",
                onCheckedChange = { viewModel.setAutoUpdate(it) },
            )
            // The news and ads switch exists only while shouldShowNewsAndAds is true.
            if (uiState.shouldShowNewsAndAds) {
                AccountSettingSwitch(
                    title = stringResource(R.string.account_settings_show_ads_news),
                    checked = uiState.isAdvertisingAndNewsEnabled,
                    testTag = "account_settings_show_ads_news",
                    onCheckedChange = { viewModel.setMessageNotifications(it) },
                )
            }
            AccountSettingSwitch(
                title = stringResource(R.string.snackbar_email_recall_title),
                checked = uiState.isRecallEmailEnabled,
                testTag = "account_settings_recall_email",
                onCheckedChange = { viewModel.setNotificationsEnabled(it) },
            )
            // Anything but true, including null, shows the switch as off.
            AccountSettingSwitch(
                title = stringResource(R.string.account_settings_contacts),
                subtitle = stringResource(R.string.account_settings_contacts_description),
                checked = uiState.isContactsSyncEnabled == true,
                testTag = "account_settings_contacts",
                onCheckedChange = { enabled ->
                    if (enabled && !hasContactsPermissions(context)) {
                        // The grant is handled by contactsPermissionLauncher above, which turns
                        // the sync on only if both permissions are given.
                        contactsPermissionLauncher.launch(CONTACTS_PERMISSIONS)
                    } else {
                        // Switching off, or switching on with both permissions already held, goes
                        // straight to the view model without a request.
                        viewModel.setSyncEnabled(enabled)
                    }
                },
            )
        }
    }

    // Below API 33 notifications switched off for the app can only be allowed in its settings.
    if (uiState.shouldShowNotificationsPermissionDialog) {
        // Both buttons call setBusy(false). Confirm also opens the app's notification settings
        // page for this package, with FLAG_ACTIVITY_NEW_TASK because it starts from a plain
        // context.
        AppAlertDialog(
            title = stringResource(R.string.notification_settings_dialog_title),
            message = stringResource(R.string.notification_settings_dialog_message),
            confirmButtonText = stringResource(R.string.notification_settings_dialog_confirm),
            dismissButtonText = stringResource(R.string.notification_settings_dialog_dismiss),
            onConfirm = {
                viewModel.setBusy(false)
                context.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            },
            onDismiss = { viewModel.setBusy(false) },
        )
    }
}

/** The address in the view model's answer to change password and web mail. */
private fun sessionUrl(result: Any): String = ((result as LoadResult.Success<*>).data as Uri).toString()

/**
 * Both permissions are requested in one launch and are checked together by hasContactsPermissions.
 */
private val CONTACTS_PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)

/**
 * Returns true only when checkSelfPermission reports PERMISSION_GRANTED for each of the two
 * permissions.
 */
private fun hasContactsPermissions(context: android.content.Context): Boolean = CONTACTS_PERMISSIONS.all {
    context.checkSelfPermission(it) == android.content.pm.PackageManager.PERMISSION_GRANTED
}

/** Runs one of the screen's composable singletons (the chevrons and the description), as the compiled screen does. */
@Suppress("UNCHECKED_CAST")
@Composable
private fun ComposableLambda(lambda: Function2<*, *, *>) {
    (lambda as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
}

/** The title above a group of settings. */
@Composable
private fun SectionTitle(title: String) {
    // The 24 dp top padding separates a group from the divider of the row above it.
    Text(
        text = title,
        modifier = Modifier.padding(top = 24.dp, bottom = 8.dp),
        style = getDialogTitleTextStyle(),
    )
}

/** A row that opens a screen: [title], its current value as [subtitle], and [trailing] at the end. */
@Composable
private fun AccountSettingItem(
    title: String,
    subtitle: String? = null,
    testTag: String,
    onClick: () -> Unit,
    trailing: @Composable () -> Unit,
) {
    // clickable comes before padding, so the vertical padding is part of the touch area; the test
    // tag marks the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp)
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the texts the width left over, which pushes trailing to the end of the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = normalTextStyle())
            // A null or empty subtitle draws a single line of text.
            if (!subtitle.isNullOrEmpty()) {
                Text(text = subtitle, style = descriptionTextStyle())
            }
        }
        trailing()
    }
    // Every row ends with a divider, including the last row of a section.
    Divider()
}

/** A row with a switch showing [checked]; each toggle is reported to [onCheckedChange]. */
@Composable
private fun AccountSettingSwitch(
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    testTag: String,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Unlike AccountSettingItem, this row has no click handler, so only the Switch itself toggles.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = normalTextStyle())
            if (!subtitle.isNullOrEmpty()) {
                Text(text = subtitle, style = descriptionTextStyle())
            }
        }
        // The test tag is on the Switch, and the title is its content description for
        // accessibility services.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .testTag(testTag)
                .semantics { contentDescription = title },
        )
    }
    // The divider follows each switch row, as it does each item row.
    Divider()
}
