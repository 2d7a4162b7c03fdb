/*
 * Renders the mail compose screen from ComposeMailViewModel's uiState, turning one-shot flags in
 * that state into navigation calls, snackbars and dialogs. Most of those flags are cleared again
 * through the view model once handled. Focus and scrolling live in local state: the focused
 * ComposeField, one FocusRequester per field, and recorded field offsets. This state is handed to
 * ComposeMailForm and driven by effects that react to uiState. Lifecycle events and a timed loop
 * call saveDraft for auto save, and a picked contact becomes a recipient of whichever recipient
 * field has focus. The helper functions below build contact suggestion rows, their avatars and
 * their spoken labels.
 */
@file:JvmName("ComposeMailScreenKt")

package app.compose.mail

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.R
import app.compose.ComposeMailViewModel
import app.compose.ContactItem
import app.compose.PreviousMessageData
import app.compose.RecipientType
import app.compose2.ExceedingSizeLimitDialogKt.ExceedingSizeLimitDialog
import app.compose2.ReplyForwardProblemDialogKt.ReplyForwardProblemDialog
import app.compose2.ShowCameraConnectErrorDialogKt.ShowCameraConnectErrorDialog
import app.focus.rememberFocusRequester
import app.mail.detail.MailDetailBody
import app.mail.header.openAppSettings
import app.mail.header.requestFocusSafely
import mail.model2.ContactEntity
import mail.model2.EmailType
import mail.model2.ImageResizeSetting
import mail.model2.MailPriority
import ui.dimensions
import ui.showBrandedSnackbar as showSnackbar
import app.uicommon.composable.AvatarBox
import app.uicommon.composable.AvatarDefaults
import app.uicommon.composable.NetworkImage
import app.uicommon.composable.AppBarAction as TelekomAppBarAction
import app.uicommon.composable.TelekomDialog
import app.uicommon.composable.BrandDividerKt
import androidx.compose.material3.Scaffold as TelekomMailScaffold
import app.uicommon.composable.BrandProgressIndicatorKt
import app.uicommon.composable.TopAppBar
import app.validation.EmailValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mail.uicommon.resources.AppColors
import mail.uicommon.resources.descriptionTextStyle
import mail.uicommon.resources.isDarkTheme
import mail.uicommon.resources.optionTextStyle
import timber.log.Timber

/**
 * Top-level composable of the screen. It reads uiState once per composition and acts on its flags
 * directly in the composition body, so any flag that stays set keeps triggering its action on each
 * recomposition until the view model resets it. The progress indicator replaces the scaffold while
 * loading, but the effects and dialogs after that branch are still composed either way.
 */
@OptIn(ExperimentalMaterial3Api::class, DelicateCoroutinesApi::class)
@Composable
fun ComposeMailScreen(
    composeMailViewModel: ComposeMailViewModel,
    snackBarHostState: SnackbarHostState,
    isTablet: Boolean,
    isLandscape: Boolean,
    onBackClick: () -> Unit,
    navigateToLoginScreen: () -> Unit,
    navigateToMainScreen: () -> Unit,
    onToggleLightDesign: () -> Unit,
) {
    // One scroll state shared by the outer scrolling Box, ComposeMailForm and the effects that
    // scroll to the bottom or to a recipient field.
    val scrollState = rememberScrollState()
    // collectAsState keeps this State in step with the view model's flow, so every read of
    // uiState.value below sees the latest emission, including reads inside lambdas and effects
    // that run later.
    val uiState = composeMailViewModel.uiState.collectAsState()
    // Navigation callbacks are invoked straight from composition whenever the flag is set, so they
    // run again on each recomposition while it stays true.
    if (uiState.value.navigateToLogin) {
        navigateToLoginScreen()
    }
    if (uiState.value.navigateToMain) {
        navigateToMainScreen()
    }
    val coroutineScope = rememberCoroutineScope()
    val bottomSheetState = rememberModalBottomSheetState()
    val focusManager = LocalFocusManager.current
    // Vertical scroll positions of the to, cc and bcc fields, filled in by ComposeMailForm; the
    // recipientFieldToFocus effect scrolls to these values, so they stay 0 until the form records
    // them.
    val toFieldOffset = remember { mutableFloatStateOf(0f) }
    val ccFieldOffset = remember { mutableFloatStateOf(0f) }
    val bccFieldOffset = remember { mutableFloatStateOf(0f) }
    // The to, cc, bcc, subject and body requesters are wrapped in MutableState so the form and
    // focusField read the same instance; focusField picks one of them by ComposeField.
    val toFocusRequester = remember { mutableStateOf(FocusRequester()) }
    val ccFocusRequester = remember { mutableStateOf(FocusRequester()) }
    val bccFocusRequester = remember { mutableStateOf(FocusRequester()) }
    val subjectFocusRequester = remember { mutableStateOf(FocusRequester()) }
    val bodyFocusRequester = remember { mutableStateOf(FocusRequester()) }
    val contentFocusRequester = rememberFocusRequester()
    val attachmentsFocusRequester = rememberFocusRequester()
    // Contact chosen in a recipient field, shared with the form; filterContacts uses such a
    // contact to list suggestions with the same name.
    val selectedContact = remember { mutableStateOf<ContactEntity?>(null) }
    // When true, the info snackbar below is shown, and its dismiss action resets this flag.
    val infoSnackbarVisible = remember { mutableStateOf(false) }
    // Replies start in the body, new mails in the "to" field
    val focusedField = rememberSaveable {
        // rememberSaveable keeps the focused field across configuration changes; isReply is only
        // consulted when no saved value exists.
        mutableStateOf(if (composeMailViewModel.isReply()) ComposeField.BODY else ComposeField.TO)
    }
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Resolved here in composition because openContactPicker, which shows this text, runs outside
    // composition.
    val contactsPermissionMessage = stringResource(R.string.contacts_permission_required)

    // Keyed on the lifecycle owner, so the observer is removed and re-added if the owner changes
    // and removed when the screen leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                Timber.d("Event triggered: ON RESUME")
                // On every resume the accounts are refreshed, and contacts are reloaded only if
                // READ_CONTACTS is granted; 0 is PackageManager.PERMISSION_GRANTED.
                composeMailViewModel.refreshAccounts()
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS") == 0) {
                    composeMailViewModel.loadContacts()
                }
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                Timber.d("Event triggered: ON PAUSE")
                // Pausing saves silently unless a mail is being sent, the save-draft dialog is
                // open or the screen is closing. The state is read at event time through uiState,
                // not captured when the observer was made.
                if (!uiState.value.isSendingMail && uiState.value.saveDraftDialog == null && !uiState.value.isClosing) {
                    composeMailViewModel.saveDraft(isAutoSave = true, showSnackbar = false)
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Runs whenever the request flag changes. Scrolling by Int.MAX_VALUE is clamped at the
    // maximum, so it ends at the bottom, and onScrolledToBottom is only called after the animation
    // finishes.
    LaunchedEffect(uiState.value.scrollToBottomRequested) {
        if (uiState.value.scrollToBottomRequested) {
            scrollState.animateScrollBy(Int.MAX_VALUE.toFloat())
            composeMailViewModel.onScrolledToBottom()
        }
    }

    // Remembers the previous sheet visibility so the effect below can tell a visible-to-hidden
    // change from the first composition.
    val wasAttachmentSheetVisible = remember { mutableStateOf(uiState.value.isAttachmentSheetVisible) }
    LaunchedEffect(uiState.value.isAttachmentSheetVisible) {
        // Focus is cleared only on the change from shown to hidden; opening the sheet, or starting
        // hidden, leaves focus alone.
        if (wasAttachmentSheetVisible.value && !uiState.value.isAttachmentSheetVisible) {
            focusManager.clearFocus()
        }
        wasAttachmentSheetVisible.value = uiState.value.isAttachmentSheetVisible
    }

    // Periodic auto save while the screen is shown
    LaunchedEffect(Unit) {
        // Each pass waits one second, tries an auto save, then waits another second, so a save is
        // attempted about every two seconds. forceSave = false leaves to saveDraft whether
        // anything is written. The loop stops only when the screen leaves composition.
        while (true) {
            delay(1000L)
            // No save while the save-draft dialog is open or the screen is closing, matching the
            // pause handler.
            if (uiState.value.saveDraftDialog == null && !uiState.value.isClosing) {
                composeMailViewModel.saveDraft(isAutoSave = true, showSnackbar = false, forceSave = false)
            }
            delay(1000L)
        }
    }

    if (infoSnackbarVisible.value) {
        // Called from composition, so the snackbar request is repeated on each recomposition until
        // the dismiss action clears the flag.
        showSnackbar(
            coroutineScope,
            stringResource(R.string.compose_mail_info_snackbar),
            snackBarHostState,
            onDismissAction = { infoSnackbarVisible.value = false },
        )
    }

    // One dialog serves both send and save. Which flag is set decides the confirm label and what
    // runs after the resize setting is applied.
    if (uiState.value.showImageResizeDialogOnSend || uiState.value.showImageResizeDialogOnSave) {
        // The chosen option starts at ORIGINAL. It is remembered only while this branch is
        // composed, so reopening the dialog starts from ORIGINAL again.
        val selectedResizeSetting = remember { mutableIntStateOf(ImageResizeSetting.ORIGINAL.value) }
        val title = stringResource(R.string.image_resize_dialog_title)
        val titleDescription = stringResource(R.string.image_resize_dialog_title)
        val confirmButtonText = if (uiState.value.showImageResizeDialogOnSend) {
            stringResource(R.string.image_resize_dialog_send)
        } else {
            stringResource(R.string.image_resize_dialog_save)
        }
        val dismissButtonText = stringResource(R.string.image_resize_dialog_cancel)
        TelekomDialog(
            modifier = Modifier,
            title = title,
            titleContentDescription = titleDescription,
            text = null,
            textContentDescription = "",
            confirmButtonText = confirmButtonText,
            onConfirm = {
                composeMailViewModel.applyImageResizeSetting(
                    ImageResizeSetting.fromValue(selectedResizeSetting.intValue)
                ) {
                    if (uiState.value.showImageResizeDialogOnSend) {
                        composeMailViewModel.sendMail()
                    } else {
                        composeMailViewModel.saveDraft(showSnackbar = true, closeScreen = true)
                    }
                }
            },
            dismissButtonText = dismissButtonText,
            onDismiss = { composeMailViewModel.dismissImageResizeDialog() },
            content = {
                val sizes = uiState.value.attachmentSizes
                val originalFormat = stringResource(R.string.image_resize_option_original)
                val mediumFormat = stringResource(R.string.image_resize_option_medium)
                val smallFormat = stringResource(R.string.image_resize_option_small)
                val options = listOf(
                    ImageResizeSetting.ORIGINAL.value to ResizeOptionText(
                        originalFormat.format(sizes.formatOriginalFileSize()),
                        originalFormat.format(sizes.formatOriginalFileSize(true)),
                    ),
                    ImageResizeSetting.MEDIUM.value to ResizeOptionText(
                        mediumFormat.format(sizes.formatMediumFileSize()),
                        mediumFormat.format(sizes.formatMediumFileSize(true)),
                    ),
                    ImageResizeSetting.SMALL.value to ResizeOptionText(
                        smallFormat.format(sizes.formatSmallFileSize()),
                        smallFormat.format(sizes.formatSmallFileSize(true)),
                    ),
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surface)
                        .alpha(1f)
                ) {
                    Column {
                        // The description uses the original size, with the true-formatted variant
                        // as its spoken text, like the options below.
                        val descriptionFormat = stringResource(R.string.image_resize_dialog_description)
                        val descriptionSemantics = descriptionFormat.format(sizes.formatOriginalFileSize(true))
                        Text(
                            text = descriptionFormat.format(sizes.formatOriginalFileSize()),
                            modifier = Modifier
                                .padding(top = 9.dp, bottom = 25.dp)
                                .testTag("telekom_dialog_description")
                                .semantics { contentDescription = descriptionSemantics },
                            color = MaterialTheme.colorScheme.onSurface,
                            style = descriptionTextStyle(),
                        )
                        HorizontalDivider(color = if (!isDarkTheme()) AppColors.dividerLight else AppColors.dividerDark)
                        Row {
                            // selectableGroup marks the options as one radio group for
                            // accessibility. Each row and its RadioButton write the same state, so
                            // tapping either selects that option.
                            Column(modifier = Modifier.selectableGroup().fillMaxWidth(1f)) {
                                for (option in options) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(54.dp)
                                            .selectable(
                                                selected = option.first == selectedResizeSetting.intValue,
                                                onClick = { selectedResizeSetting.intValue = option.first },
                                            )
                                            .testTag("telekom_dialog_option"),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        RadioButton(
                                            selected = option.first == selectedResizeSetting.intValue,
                                            onClick = { selectedResizeSetting.intValue = option.first },
                                            modifier = Modifier
                                                .offset(x = (-12).dp)
                                                .testTag("telekom_dialog_option_radiobutton"),
                                            colors = RadioButtonDefaults.colors(selectedColor = AppColors.primary),
                                        )
                                        Text(
                                            text = option.second.displayText,
                                            modifier = Modifier
                                                .offset(x = (-12).dp)
                                                .testTag("telekom_dialog_option_text")
                                                .semantics { contentDescription = option.second.semanticsText },
                                            style = optionTextStyle(),
                                        )
                                    }
                                    HorizontalDivider(
                                        color = if (!isDarkTheme()) AppColors.dividerLight else AppColors.dividerDark
                                    )
                                }
                            }
                        }
                    }
                }
            },
        )
    }

    // Handles the picker's result. The picker-open flag is reset for every result, including a
    // cancelled pick with no data.
    val contactPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data = result.data?.data
        composeMailViewModel.setContactPickerOpen(false)
        if (data != null) {
            // Queries only the "data1" column of the picked row, and use closes the cursor
            // afterwards. An empty cursor returns early; a null cursor leaves email null, so
            // nothing is added.
            context.contentResolver.query(data, arrayOf("data1"), null, null, null).use { cursor ->
                if (cursor != null && cursor.count == 0) {
                    return@use
                }
                cursor?.moveToFirst()
                val email = cursor?.getString(0)
                Timber.d("Contact received: $email")
                if (email != null) {
                    // The recipient goes to whichever field is focused when the result arrives;
                    // with subject or body focused, recipientTypeFor gives null and the address is
                    // dropped.
                    val recipientType = recipientTypeFor(focusedField.value)
                    if (recipientType != null) {
                        // An address that fails EmailValidator is not added and triggers the view
                        // model's invalid-email error instead.
                        if (EmailValidator(email).isValid()) {
                            composeMailViewModel.addRecipient(email, recipientType)
                        } else {
                            composeMailViewModel.showInvalidEmailError()
                        }
                    }
                }
            }
        }
    }

    if (uiState.value.isLoading) {
        // While loading, only the progress indicator is shown in place of the scaffold and its
        // event handling.
        BrandProgressIndicatorKt.BrandProgressIndicator(null, currentComposer, 0, 1)
    } else {
        // Back first closes an open attachment sheet and resets the back flag. Only a back press
        // with no sheet clears events and leaves the screen.
        if (uiState.value.backPressed) {
            if (uiState.value.isAttachmentSheetVisible) {
                composeMailViewModel.hideAttachmentSheet()
                composeMailViewModel.setBackPressed(false)
            } else {
                composeMailViewModel.clearEvents()
                onBackClick()
            }
        }
        if (uiState.value.draftSaved) {
            Timber.d("Showing snackbar that draft message was saved")
            // GlobalScope is used here, unlike the other snackbars, so the snackbar coroutine is
            // not cancelled when this composition's scope goes away, as it does when the screen
            // closes.
            showSnackbar(GlobalScope, stringResource(R.string.draft_saved), snackBarHostState)
            composeMailViewModel.clearEvents()
        }
        if (uiState.value.closeScreen) {
            composeMailViewModel.clearEvents()
            onBackClick()
        }
        // -1 means no message. The message is shown only if canShowErrorMessage allows it, but it
        // is cleared either way, so a refused message is dropped rather than retried.
        if (uiState.value.errorMessageRes != -1) {
            if (composeMailViewModel.canShowErrorMessage()) {
                // Format arguments are spread into stringResource in the order given by
                // errorMessageArgs.
                val args = uiState.value.errorMessageArgs.toTypedArray()
                showSnackbar(
                    coroutineScope,
                    stringResource(uiState.value.errorMessageRes, *args),
                    snackBarHostState,
                )
            }
            composeMailViewModel.clearErrorMessage()
        }
        // Same handling as the error message, using the info fields and canShowInfoMessage.
        if (uiState.value.infoMessageRes != -1) {
            if (composeMailViewModel.canShowInfoMessage()) {
                val args = uiState.value.infoMessageArgs.toTypedArray()
                showSnackbar(
                    coroutineScope,
                    stringResource(uiState.value.infoMessageRes, *args),
                    snackBarHostState,
                )
            }
            composeMailViewModel.clearInfoMessage()
        }

        AnimatedVisibility(visible = uiState.value.isAttachmentSheetVisible) {
            ModalBottomSheet(
                onDismissRequest = { composeMailViewModel.hideAttachmentSheet() },
                sheetState = bottomSheetState,
                shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                containerColor = MaterialTheme.colorScheme.surface,
                dragHandle = { (ComposeMailScreenSingletons.lambda1 as (Composer, Int) -> Unit)(currentComposer, 0) },
            ) {
                AttachmentSheetContent(composeMailViewModel, uiState)
            }
        }

        // Send is the only action outside the overflow menu. Priority and read receipt are
        // overflow entries whose check mark mirrors the current draft, and their clicks toggle the
        // draft through the view model.
        val sendAction = TelekomAppBarAction(
            title = stringResource(R.string.action_send),
            contentDescription = stringResource(R.string.action_send),
            icon = R.drawable.ic_send,
            onClick = composeMailViewModel::sendMail,
            overflow = false,
            testTag = "app_top_bar_action_send_mail",
        )
        val priorityAction = TelekomAppBarAction(
            title = stringResource(R.string.action_priority),
            contentDescription = stringResource(R.string.action_priority),
            onClick = composeMailViewModel::changeMailPriority,
            overflow = true,
            shouldShowCheckBox = true,
            isChecked = uiState.value.mailDraft.priority == MailPriority.HIGH,
            testTag = "app_top_bar_action_set_priority",
        )
        val readReceiptAction = TelekomAppBarAction(
            title = stringResource(R.string.action_read_receipt),
            contentDescription = stringResource(R.string.action_read_receipt),
            onClick = composeMailViewModel::requestReadReceipt,
            overflow = true,
            shouldShowCheckBox = true,
            isChecked = uiState.value.mailDraft.requestReadReceipt,
            testTag = "app_top_bar_action_ask_read_receipt",
        )
        val saveDraftTitle = stringResource(R.string.action_save_draft)
        val actions = mutableListOf(
            sendAction,
            priorityAction,
            readReceiptAction,
            TelekomAppBarAction(
                title = saveDraftTitle,
                contentDescription = saveDraftTitle,
                onClick = {
                    if (!composeMailViewModel.requiresSaveConfirmation()) {
                        composeMailViewModel.saveDraft(showSnackbar = true, closeScreen = true)
                    } else {
                        composeMailViewModel.setSaveDraftDialogVisible(true)
                    }
                },
                overflow = true,
                testTag = "app_top_bar_action_save_draft",
            ),
        )
        // The design toggle is offered only in dark theme when replying or forwarding. Its title
        // and test tag name the design it switches to: in light design it offers dark, and the
        // other way round.
        if (isDarkTheme() && (composeMailViewModel.isReply() || composeMailViewModel.isForward())) {
            val designTitleRes = if (uiState.value.isLightDesign) {
                R.string.action_dark_design
            } else {
                R.string.action_light_design
            }
            val designTestTag = if (uiState.value.isLightDesign) {
                "app_top_bar_action_display_in_dark_design"
            } else {
                "app_top_bar_action_display_in_light_design"
            }
            actions.add(
                TelekomAppBarAction(
                    title = stringResource(designTitleRes),
                    contentDescription = stringResource(designTitleRes),
                    onClick = { onToggleLightDesign() },
                    overflow = true,
                    testTag = designTestTag,
                )
            )
        }
        // Keyed on the freshly built actions list, so the state list is rebuilt whenever the new
        // list is not equal to the previous one.
        val topBarActions = remember(actions) {
            mutableStateListOf<TelekomAppBarAction>().apply { addAll(actions) }
        }

        TelekomMailScaffold(
            topBar = {
                TopAppBar(
                    title = stringResource(R.string.compose_mail_title),
                    subtitle = uiState.value.senderEmail,
                    onBackClick = composeMailViewModel::onBackPressed,
                    onItemSelected = { accountEmail -> composeMailViewModel.changeSenderAccount(accountEmail, true) },
                    items = uiState.value.accountEmails.toMutableStateList(),
                    showDrawer = false,
                    actions = topBarActions,
                )
            },
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
                    .padding(horizontal = if (!isTablet && isLandscape) 70.dp else 0.dp)
                    .background(MaterialTheme.colorScheme.background)
                    .onKeyEvent(composeMailViewModel::onKeyEvent)
            ) {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    ComposeMailForm(
                        scrollState = scrollState,
                        composeMailViewModel = composeMailViewModel,
                        uiState = uiState,
                        focusedField = focusedField,
                        contactPickerLauncher = contactPickerLauncher,
                        coroutineScope = coroutineScope,
                        contactsPermissionMessage = contactsPermissionMessage,
                        snackBarHostState = snackBarHostState,
                        attachmentsFocusRequester = attachmentsFocusRequester,
                        contentFocusRequester = contentFocusRequester,
                        isTablet = isTablet,
                        configuration = configuration,
                        isLandscape = isLandscape,
                        toFieldOffset = toFieldOffset,
                        toFocusRequester = toFocusRequester,
                        selectedContact = selectedContact,
                        ccFocusRequester = ccFocusRequester,
                        bccFocusRequester = bccFocusRequester,
                        subjectFocusRequester = subjectFocusRequester,
                        bodyFocusRequester = bodyFocusRequester,
                        infoSnackbarVisible = infoSnackbarVisible,
                        ccFieldOffset = ccFieldOffset,
                        bccFieldOffset = bccFieldOffset,
                    )
                }
            }
        }
    }

    // Runs when the requested recipient field changes. It moves focusedField to the matching
    // field, which triggers the focus effect below, and animates the scroll to that field's
    // recorded offset. A null request does nothing.
    LaunchedEffect(uiState.value.recipientFieldToFocus) {
        if (uiState.value.recipientFieldToFocus != null) {
            when (uiState.value.recipientFieldToFocus) {
                RecipientType.TO -> {
                    focusedField.value = ComposeField.TO
                    coroutineScope.launch { scrollState.animateScrollTo(toFieldOffset.floatValue.toInt()) }
                }
                RecipientType.CC -> {
                    focusedField.value = ComposeField.CC
                    coroutineScope.launch { scrollState.animateScrollTo(ccFieldOffset.floatValue.toInt()) }
                }
                RecipientType.BCC -> {
                    focusedField.value = ComposeField.BCC
                    coroutineScope.launch { scrollState.animateScrollTo(bccFieldOffset.floatValue.toInt()) }
                }
                else -> Unit
            }
        }
    }

    // Runs on first composition and whenever the focused field changes. The view model is told
    // first, then focus is requested on the requester that matches the field.
    LaunchedEffect(focusedField.value) {
        composeMailViewModel.onFocusFieldChanged()
        focusField(
            focusedField,
            toFocusRequester,
            ccFocusRequester,
            bccFocusRequester,
            subjectFocusRequester,
            bodyFocusRequester,
            focusedField.value,
        )
    }

    // Both confirming and dismissing the discard dialog leave the screen; there is no cancel
    // button.
    if (uiState.value.showDiscardDialog) {
        TelekomDialog(
            title = stringResource(R.string.discard_dialog_title),
            text = stringResource(R.string.discard_dialog_text),
            confirmButtonText = stringResource(R.string.discard_dialog_confirm),
            onConfirm = { onBackClick() },
            showCancelButton = false,
            onDismiss = { onBackClick() },
        )
    }
    if (uiState.value.showExceedingSizeLimitDialog) {
        // Each of these dialogs closes by resetting its own visibility flag in the view model.
        ExceedingSizeLimitDialog(isTablet, { composeMailViewModel.setExceedingSizeLimitDialogVisible(false) }, currentComposer, 0)
    }
    if (uiState.value.showMailMadeInGermanyDialog) {
        MailMadeInGermanyDialog.MailMadeInGermanyDialog({ composeMailViewModel.setMailMadeInGermanyDialogVisible(false) }, currentComposer, 0)
    }
    if (uiState.value.showContactsPermissionDialog) {
        // Both callbacks record whether the permission dialog was seen; the second also opens the
        // app's system settings page.
        ContactsPermissionDialog.ContactsPermissionDialog(
            { seen: Boolean -> composeMailViewModel.setContactsPermissionDialogSeen(seen) },
            { seen: Boolean ->
                composeMailViewModel.setContactsPermissionDialogSeen(seen)
                openAppSettings(context)
            },
            currentComposer, 0,
        )
    }
    if (uiState.value.showReplyForwardProblemDialog) {
        ReplyForwardProblemDialog({ composeMailViewModel.setReplyForwardProblemDialogVisible(false) }, currentComposer, 0)
    }
    if (uiState.value.showCameraConnectError) {
        ShowCameraConnectErrorDialog({ composeMailViewModel.setCameraConnectErrorVisible(false) }, currentComposer, 0)
    }
    if (uiState.value.saveDraftDialog != null) {
        // The dialog reports whether the draft already exists, treated as false if unknown. Its
        // callbacks save and close, discard and then leave, or just hide the dialog.
        val dialogState = uiState.value.saveDraftDialog
        SaveMailAsDraftDialogKt.SaveMailAsDraftDialog(
            dialogState?.isExistingDraft ?: false,
            { composeMailViewModel.saveDraft(showSnackbar = true, closeScreen = true) },
            { composeMailViewModel.discardDraft { onBackClick() } },
            { composeMailViewModel.setSaveDraftDialogVisible(false) },
            currentComposer, 0, 0,
        )
    }
}

/**
 * Fixed 32dp circular avatar showing the contact-group icon on its own background colour, used for
 * group suggestions.
 */
@Composable
fun ContactGroupImage() {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.contact_group_background))
    ) {
        Image(
            painter = painterResource(R.drawable.ic_contact_group),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
        )
    }
}

/**
 * Circular initials avatar. Initials come from the first and last name if both are present, else
 * from whichever one is present, else from displayName. For example "Alpha" and "Beta" give "AB",
 * "Alpha" and "" give "A", and all three empty give an empty string.
 */
@Composable
fun ImageWithInitials(modifier: Modifier, displayName: String, firstName: String, lastName: String) {
    val initials = if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
        firstName.take(1) + lastName.take(1)
    } else if (firstName.isNotEmpty()) {
        firstName.take(1)
    } else if (lastName.isNotEmpty()) {
        lastName.take(1)
    } else {
        displayName.take(1)
    }
    // Background and text colours invert between themes: a secondary-text background with white
    // text in light theme, and a white background with black text in dark theme.
    val backgroundColor = if (!isDarkTheme()) colorResource(R.color.text_secondary) else Color.White
    Box(
        modifier = modifier.background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initials,
            modifier = Modifier.testTag("compose_mail_contact_photo_initials"),
            style = MaterialTheme.typography.titleSmall.copy(
                color = if (!isDarkTheme()) Color.White else Color.Black,
                fontSize = MaterialTheme.dimensions.initialsFontSize,
            ),
        )
    }
}

/**
 * Requests focus on the requester that matches field, going through requestFocusSafely. The when
 * covers all five ComposeField values this file uses.
 */
internal fun focusField(
    focusedField: MutableState<ComposeField>,
    toFocusRequester: MutableState<FocusRequester>,
    ccFocusRequester: MutableState<FocusRequester>,
    bccFocusRequester: MutableState<FocusRequester>,
    subjectFocusRequester: MutableState<FocusRequester>,
    bodyFocusRequester: MutableState<FocusRequester>,
    field: ComposeField,
) {
    Timber.tag("COMPOSE").d("Setting focus to ${focusedField.value}")
    when (field) {
        ComposeField.TO -> requestFocusSafely(toFocusRequester.value)
        ComposeField.CC -> requestFocusSafely(ccFocusRequester.value)
        ComposeField.BCC -> requestFocusSafely(bccFocusRequester.value)
        ComposeField.SUBJECT -> requestFocusSafely(subjectFocusRequester.value)
        ComposeField.BODY -> requestFocusSafely(bodyFocusRequester.value)
    }
}

/**
 * Opens the system contact picker only when the view model reports the permission as Given,
 * marking the picker as open first so that state is set before the result callback resets it.
 * NotGiven shows the permission snackbar, and any other permission state does nothing.
 */
internal fun openContactPicker(
    composeMailViewModel: ComposeMailViewModel,
    contactPickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    coroutineScope: CoroutineScope,
    contactsPermissionMessage: String,
    snackBarHostState: SnackbarHostState,
    recipientType: RecipientType,
) {
    when (composeMailViewModel.contactsPermission()) {
        ComposeMailViewModel.ContactsPermission.Given -> {
            composeMailViewModel.setContactPickerOpen(true)
            launchContactPicker(contactPickerLauncher, recipientType)
        }
        ComposeMailViewModel.ContactsPermission.NotGiven -> {
            showSnackbar(coroutineScope, contactsPermissionMessage, snackBarHostState)
        }
        else -> Unit
    }
}

/**
 * Shows the quoted earlier message beneath the draft with its header and actions hidden and clicks
 * ignored; nothing is shown when the message data has no mail.
 */
@Composable
fun PreviousMessageDetails(
    previousMessageData: PreviousMessageData,
    snackbarHostState: SnackbarHostState,
    isTablet: Boolean,
) {
    val mail = previousMessageData.mail
    if (mail != null) {
        MailDetailBody(
            mail = mail,
            isExpanded = previousMessageData.isExpanded,
            showHeader = false,
            showActions = false,
            snackbarHostState = snackbarHostState,
            onClick = {},
            isTablet = isTablet,
        )
    }
}

/** Suggested contacts with the same name as [contact]; entries with the same address come first. */
internal fun filterContacts(contact: ContactEntity?, uiState: ComposeMailState): List<ContactItem> {
    if (contact != null) {
        val (sameEmail, otherEmail) = uiState.contactSuggestions
            .filter { it is ContactItem.Contact && it.title == contact.name }
            .partition { it.subtitle == contact.primaryMailAddress }
        return sameEmail + otherEmail
    }
    return emptyList()
}

/**
 * Builds the spoken label for a suggestion, parts joined by ", ". A group starts with the group
 * word. The subtitle is added only when it differs from the title, then the cloud word for
 * provider contacts and the address type for Contact entries. A provider Contact with a distinct
 * subtitle and type WORK gives title, subtitle, cloud word, work label.
 */
fun buildContactLabel(context: Context, contact: ContactItem): String {
    val builder = StringBuilder()
    if (contact is ContactItem.ContactGroup) {
        builder.append(context.resources.getString(R.string.contact_group))
        builder.append(" ")
    }
    builder.append(contact.title)
    if (contact.title != contact.subtitle) {
        builder.append(", ")
        builder.append(contact.subtitle)
    }
    if (contact.isProviderContact) {
        builder.append(", ")
        builder.append(context.resources.getString(R.string.contact_cloud))
    }
    if (contact is ContactItem.Contact) {
        val emailType = contact.emailType
        if (emailType != null) {
            builder.append(", ")
            builder.append(
                when (emailType) {
                    EmailType.PRIVATE -> context.resources.getString(R.string.email_type_private)
                    EmailType.WORK -> context.resources.getString(R.string.email_type_work)
                    EmailType.DE_EMAIL -> context.resources.getString(R.string.email_type_de_email)
                }
            )
        }
    }
    return builder.toString()
}

/**
 * Builds a PICK intent over the contacts email table, so the result URI points at an email row,
 * and passes the recipient type's name as the "field" extra.
 */
fun launchContactPicker(launcher: ActivityResultLauncher<Intent>, recipientType: RecipientType) {
    val intent = Intent("android.intent.action.PICK", ContactsContract.CommonDataKinds.Email.CONTENT_URI)
        .putExtra("field", recipientType.toString())
    launcher.launch(intent)
}

/**
 * Maps only the three recipient fields; subject and body give null, which makes the picker
 * callback ignore the picked address.
 */
private fun recipientTypeFor(field: ComposeField): RecipientType? =
    when (field) {
        ComposeField.TO -> RecipientType.TO
        ComposeField.CC -> RecipientType.CC
        ComposeField.BCC -> RecipientType.BCC
        else -> null
    }

/**
 * One row of the contact suggestion list. The whole row is merged into a single accessibility node
 * labelled by buildContactLabel. When selectable, that node is also announced as a checkbox whose
 * checked state follows isSelected.
 */
@Composable
fun ContactAutoCompleteItem(
    modifier: Modifier = Modifier,
    contact: ContactItem,
    isSelected: Boolean = false,
    isSelectable: Boolean = false,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp, end = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val context = LocalContext.current
        val semanticsModifier = if (isSelectable) {
            Modifier.clearAndSetSemantics {
                contentDescription = buildContactLabel(context, contact)
                role = Role.Checkbox
                toggleableState = ToggleableState(isSelected)
            }
        } else {
            Modifier.clearAndSetSemantics {
                contentDescription = buildContactLabel(context, contact)
            }
        }
        Row(
            modifier = semanticsModifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Avatar priority: group icon for groups, then the network photo if a URL is set, then
            // initials for a Contact with a title and a first or last name, and otherwise the
            // theme placeholder image.
            AvatarBox(AvatarDefaults.size, { (ComposeMailScreenSingletons.lambda3 as (Composer, Int) -> Unit)(currentComposer, 0) }) {
                if (contact is ContactItem.ContactGroup) {
                    ContactGroupImage()
                } else if (contact.contactPhoto.isNotEmpty()) {
                    // The same theme placeholder serves as the loading placeholder and, by
                    // resource id, as the error image when the photo fails to load.
                    val errorDrawable = if (!isDarkTheme()) {
                        R.drawable.ic_contact_placeholder
                    } else {
                        R.drawable.ic_contact_placeholder_dark
                    }
                    val placeholder = painterResource(
                        if (!isDarkTheme()) R.drawable.ic_contact_placeholder else R.drawable.ic_contact_placeholder_dark
                    )
                    NetworkImage(
                        url = contact.contactPhoto,
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .testTag("compose_mail_contact_photo"),
                        placeholder = placeholder,
                        errorDrawable = errorDrawable,
                    )
                } else if (contact.title.isNotEmpty() && contact is ContactItem.Contact &&
                    (contact.firstName.isNotEmpty() || contact.lastName.isNotEmpty())
                ) {
                    ImageWithInitials(
                        Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .testTag("compose_mail_contact_photo"),
                        contact.title,
                        contact.firstName,
                        contact.lastName,
                    )
                } else {
                    val imageModifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .testTag("compose_mail_contact_photo")
                    val placeholder = painterResource(
                        if (!isDarkTheme()) R.drawable.ic_contact_placeholder else R.drawable.ic_contact_placeholder_dark
                    )
                    Image(painter = placeholder, contentDescription = null, modifier = imageModifier)
                }
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A check mark precedes the name when selected, and the name's start padding
                    // drops from 10dp to 0dp so the text does not shift further right.
                    if (isSelected) {
                        Image(
                            painter = painterResource(
                                if (!isDarkTheme()) R.drawable.ic_check else R.drawable.ic_check_dark
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 10.dp, end = 4.dp)
                                .testTag("compose_mail_current_selected_contact"),
                        )
                    }
                    // Provider contacts get an inline slot after the name with "[cloud]" as
                    // alternate text. It is filled by the 18sp inlineContent entry whose key
                    // matches "inlineContent".
                    val name = buildAnnotatedString {
                        append(contact.title)
                        if (contact.isProviderContact) {
                            append(" ")
                            appendInlineContent("inlineContent", "[cloud]")
                        }
                    }
                    val inlineContent = mapOf(
                        "inlineContent" to InlineTextContent(
                            Placeholder(18.sp, 18.sp, PlaceholderVerticalAlign.Center),
                            { alternateText -> (ComposeMailScreenSingletons.lambda4 as (String, Composer, Int) -> Unit)(alternateText, currentComposer, 0) },
                        )
                    )
                    Text(
                        text = name,
                        modifier = Modifier
                            .padding(start = if (isSelected) 0.dp else 10.dp)
                            .testTag("compose_mail_contact_name"),
                        inlineContent = inlineContent,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Normal),
                    )
                }
                Text(
                    text = contact.subtitle,
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = if (!isDarkTheme()) colorResource(R.color.text_secondary) else AppColors.secondaryTextDark,
                        fontWeight = FontWeight.Normal,
                    ),
                )
                // Only Contact entries with an email type show the small type label; groups and
                // untyped contacts skip it.
                if (contact is ContactItem.Contact) {
                    val emailType = contact.emailType
                    if (emailType != null) {
                        val typeLabel = when (emailType) {
                            EmailType.PRIVATE -> stringResource(R.string.email_type_private)
                            EmailType.WORK -> stringResource(R.string.email_type_work)
                            EmailType.DE_EMAIL -> stringResource(R.string.email_type_de_email)
                        }
                        Text(
                            text = typeLabel,
                            modifier = Modifier.padding(start = 10.dp, end = 12.dp),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                color = if (!isDarkTheme()) {
                                    colorResource(R.color.text_secondary)
                                } else {
                                    AppColors.secondaryTextDark
                                },
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Light,
                            ),
                        )
                    }
                }
            }
        }
        // Each row ends with a 1dp full-width divider whose colour follows the theme.
        BrandDividerKt.BrandDivider(
            Modifier
                .fillMaxWidth()
                .height(1.dp),
            (if (!isDarkTheme()) colorResource(R.color.divider) else AppColors.dividerDark).value.toLong(),
            1f, currentComposer, 0, 4,
        )
    }
}
