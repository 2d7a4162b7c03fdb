/*
 * Builds the body of the compose screen from one ComposeMailState snapshot and sends every edit
 * back to ComposeMailViewModel, whose new state then recomposes the form. RecipientRow binds the
 * generic recipient field to one RecipientType, so typing, taking an address, removing a chip and
 * opening the address book all reach the view model tagged with that row's type. focusedField is
 * the shared marker that the fields write when they gain focus, and the form reads it back to
 * decide which row's typed text drives the contact suggestions. The recipient rows and the body
 * write it only on gaining focus.
 */
package app.compose.mail

import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.compose.ComposeMailViewModel
import app.compose.ContactItem
import app.compose.RecipientType
import app.compose2.ComposeMailAttachmentsKt
import app.compose2.ComposeMailBodySection
import app.compose2.ComposeMailRecipientField
import app.compose2.SubjectSection
import app.resources.StringIds
import kotlinx.coroutines.CoroutineScope
import mail.model2.ContactEntity
import mail.model2.MailPriority

/**
 * The fields of the compose screen: the to row (and the cc and bcc rows once opened), contact
 * suggestions for the recipient being typed, the subject and the body, then the quoted mail of a
 * reply or forward. Each field reports its focus to focusedField; an address is taken into its
 * row on the keyboard's next or done action.
 */
@Composable
fun ComposeMailForm(
    scrollState: ScrollState,
    composeMailViewModel: ComposeMailViewModel,
    uiState: State<ComposeMailState>,
    focusedField: MutableState<ComposeField>,
    contactPickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    coroutineScope: CoroutineScope,
    contactsPermissionMessage: String,
    snackBarHostState: SnackbarHostState,
    attachmentsFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    isTablet: Boolean,
    configuration: Configuration,
    isLandscape: Boolean,
    toFieldOffset: MutableFloatState,
    toFocusRequester: MutableState<FocusRequester>,
    selectedContact: MutableState<ContactEntity?>,
    ccFocusRequester: MutableState<FocusRequester>,
    bccFocusRequester: MutableState<FocusRequester>,
    subjectFocusRequester: MutableState<FocusRequester>,
    bodyFocusRequester: MutableState<FocusRequester>,
    infoSnackbarVisible: MutableState<Boolean>,
    ccFieldOffset: MutableFloatState,
    bccFieldOffset: MutableFloatState,
) {
    // Reading uiState.value here subscribes the form to the state, so any change to
    // ComposeMailState recomposes it. Every row below reads this one snapshot, so all rows show
    // the same state within a pass.
    val state = uiState.value
    // All three rows share this lambda. Each row calls it with its own RecipientType, which is
    // passed to openContactPicker together with the launcher, the scope and the permission
    // snackbar inputs.
    val onPickContact = { type: RecipientType ->
        openContactPicker(
            composeMailViewModel,
            contactPickerLauncher,
            coroutineScope,
            contactsPermissionMessage,
            snackBarHostState,
            type,
        )
    }
    // contentFocusRequester is attached to the whole column, so a request on it targets the form
    // as one block rather than a single field.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(contentFocusRequester),
    ) {
        // The to row is always present. Its cc/bcc toggle shows only while cc and bcc are
        // collapsed, and the cc and bcc rows pass false, so once they are expanded no row of this
        // form shows the toggle.
        RecipientRow(
            label = stringResource(StringIds.toLabel),
            type = RecipientType.TO,
            recipients = state.toRecipients,
            query = state.toQuery,
            focusRequester = toFocusRequester.value,
            composeMailViewModel = composeMailViewModel,
            onFocus = { focusedField.value = ComposeField.TO },
            onPickContact = onPickContact,
            showCcBccToggle = !state.isCcBccExpanded,
            testTag = "compose_mail_to_section",
        )
        // The cc and bcc rows appear and disappear together on the single isCcBccExpanded flag.
        if (state.isCcBccExpanded) {
            RecipientRow(
                label = stringResource(StringIds.ccLabel),
                type = RecipientType.CC,
                recipients = state.ccRecipients,
                query = state.ccQuery,
                focusRequester = ccFocusRequester.value,
                composeMailViewModel = composeMailViewModel,
                onFocus = { focusedField.value = ComposeField.CC },
                onPickContact = onPickContact,
                showCcBccToggle = false,
                testTag = "compose_mail_cc_section",
            )
            RecipientRow(
                label = stringResource(StringIds.bccLabel),
                type = RecipientType.BCC,
                recipients = state.bccRecipients,
                query = state.bccQuery,
                focusRequester = bccFocusRequester.value,
                composeMailViewModel = composeMailViewModel,
                onFocus = { focusedField.value = ComposeField.BCC },
                onPickContact = onPickContact,
                showCcBccToggle = false,
                testTag = "compose_mail_bcc_section",
            )
        }

        // Suggestions for the recipient row that holds the focus, matched on what is typed there.
        val suggestionType = when (focusedField.value) {
            // SUBJECT and BODY fall to the else branch and give null, which hides the suggestions
            // while those fields hold the focus marker.
            ComposeField.TO -> RecipientType.TO
            ComposeField.CC -> RecipientType.CC
            ComposeField.BCC -> RecipientType.BCC
            else -> null
        }
        // Picks the typed text of the marked row. For example, with the marker on CC and ccQuery
        // holding "an", query is "an" and the suggestions serve the cc row. The null case gives an
        // empty string, which the check below rejects.
        val query = when (suggestionType) {
            RecipientType.TO -> state.toQuery.text
            RecipientType.CC -> state.ccQuery.text
            RecipientType.BCC -> state.bccQuery.text
            null -> ""
        }
        // A blank query such as three spaces shows nothing. Only ContactItem.Contact entries pass,
        // each matched with its test function against the query. A tap adds the contact's
        // primaryMailAddress to the row of suggestionType, the type captured in this composition.
        if (suggestionType != null && query.isNotBlank()) {
            state.contactSuggestions
                .filterIsInstance<ContactItem.Contact>()
                .filter { it.test(query) }
                .forEach { contact ->
                    ContactAutoCompleteItem(
                        modifier = Modifier
                            .testTag("compose_mail_contact_suggestion")
                            .clickable { composeMailViewModel.addRecipient(contact.primaryMailAddress, suggestionType) },
                        contact = contact,
                    )
                }
        }

        HorizontalDivider()
        // The high-priority mark compares the draft's priority with MailPriority.HIGH, so any
        // other priority shows as not high. onNext only moves the focus marker to BODY; no focus
        // request is made here.
        SubjectSection(
            updateSubjectValue = { composeMailViewModel.setSubject(it) },
            isHighPriorityByUser = state.mailDraft.priority == MailPriority.HIGH,
            addReadReceipt = state.mailDraft.requestReadReceipt,
            onAttachmentsClick = { composeMailViewModel.onAttachmentClick() },
            focusRequester = subjectFocusRequester.value,
            onFocus = { focusedField.value = ComposeField.SUBJECT },
            onNext = { focusedField.value = ComposeField.BODY },
            value = state.subject,
        )
        HorizontalDivider()
        // The draft's attachments, once it has some: a tap selects one, a second tap on it removes it.
        if (state.mailDraft.attachments.isNotEmpty()) {
            // The list is passed as a lambda over this composition's snapshot. Removal goes by
            // index, so the index refers to the order of mailDraft.attachments.
            ComposeMailAttachmentsKt.AttachmentSection(
                Modifier,
                0,
                { composeMailViewModel.onAttachmentClick() },
                { index: Int -> composeMailViewModel.removeAttachment(index) },
                { state.mailDraft.attachments },
                currentComposer, 0, 0,
            )
        }
        // The body records only a gain of focus. After the body loses focus, the marker stays on
        // BODY until another field claims it.
        ComposeMailBodySection.ComposeMailMessageSection(
            Modifier,
            state.body,
            { body: TextFieldValue -> composeMailViewModel.setBodyPlainText(body) },
            bodyFocusRequester.value,
            { focused: Boolean -> if (focused) focusedField.value = ComposeField.BODY },
            currentComposer, 0, 0,
        )

        // Shown only when previousMessageData is set. Its mail may still be null while it loads,
        // and PreviousMessageDetails receives it as is.
        state.previousMessageData?.let { previous ->
            PreviousMessageDetails(previous, snackBarHostState, isTablet)
        }
    }
}

/**
 * One recipient row, the first commit's recipient field: its label, the addresses taken so far
 * (a tap removes one, a long press takes it back into the input for editing), the input for the
 * next address (taken on the keyboard's done, next, enter or tab key or the check mark), the
 * address book button and, on the to row, the cc/bcc toggle.
 */
@Composable
private fun RecipientRow(
    label: String,
    type: RecipientType,
    recipients: Set<String>,
    query: TextFieldValue,
    focusRequester: FocusRequester,
    composeMailViewModel: ComposeMailViewModel,
    onFocus: () -> Unit,
    onPickContact: (RecipientType) -> Unit,
    showCcBccToggle: Boolean,
    testTag: String,
) {
    // The done, next, enter or escape, tab and check mark paths share this one action, so they all
    // behave alike. It sends query.text as it stood in this composition, blank or not, and leaves
    // any checking to addRecipient.
    val takeQuery = { composeMailViewModel.addRecipient(query.text, type) }
    ComposeMailRecipientField(
        modifier = Modifier,
        textFieldName = label,
        showCcBcc = showCcBccToggle,
        selectedContacts = recipients.toList(),
        focusRequester = focusRequester,
        value = query,
        enabled = true,
        onToggleCcBccSection = { composeMailViewModel.toggleCcBcc() },
        onAddEmail = takeQuery,
        onValueChange = { composeMailViewModel.setRecipientQuery(it, type) },
        onChipRemove = { composeMailViewModel.removeRecipientItem(it, type) },
        onCheckmark = takeQuery,
        onChipSinglePress = { composeMailViewModel.removeRecipientItem(it, type) },
        onChipLongPress = { address ->
            composeMailViewModel.removeRecipientItem(address, type)
            composeMailViewModel.setRecipientQuery(TextFieldValue(address), type)
        },
        onFocus = { focused -> if (focused) onFocus() },
        onPickContactFromAddressBook = { onPickContact(type) },
        composeMailTestTag = testTag,
        showAddressBookIcon = true,
        onNext = takeQuery,
        onEmailSuggestionEscOrEnterPressed = takeQuery,
        onDownArrowPressed = {},
        onTabPressed = takeQuery,
    )
}
