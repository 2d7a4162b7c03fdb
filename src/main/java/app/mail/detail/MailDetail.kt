/*
 * Compose UI for reading mails. MailDetailContent is the screen entry: it shows a top bar with a
 * page counter and an action menu, then either a progress indicator or MailPagerSearch, plus
 * delete and action confirmation dialogs. MailPagerSearch pages over allMails with a
 * HorizontalPager and renders a page with MailDetailScreen once that page's mail is in
 * loadedMails; MailPager does the same job with a LazyRow driven by a MailDetailActiveMail.
 * MailDetailScreen stacks the sender header (MailSenderAndRecipient with its expandable
 * DisplaySenderDetails), the subject, an optional external-content prompt, the body, the
 * attachments and a reply or edit button. The page index flows down as a parameter and back up
 * through onChangedPage, while flags such as expanded, copied or attachment-message live in
 * remembered state owned by each composable, and most small top-level functions only read, write
 * or toggle such states or forward a callback.
 */
package app.mail.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import app.mail.list2.MailDetailActiveMail
import app.mail.model.MailDetailUiModel
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.resources.ColorTokens
import app.resources.StringIds
import app.util.orFallback
import mail.uicommon.resources.toolbarTextStyle
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.focus.FocusState
import app.loadstate.AccountIds
import app.loadstate.MailAction
import app.uicommon.composable.ConfirmationDialog
import app.uicommon.composable.ProgressIndicator
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.SnackBarMessage
import app.uicommon.composable.TopAppBar
import de.meldalio.mail.common.AccountId
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.combinedClickable
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.platform.testTag
import app.mail.model.MessageAddressUiModel
import app.resources.DrawableIds
import app.ui.modifiers.iconSize
import app.uicommon.composable.ImageLoader
import mail.uicommon.resources.AppColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboardManager
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mail.model2.AttachmentEntity
import mail.model2.AttachmentType
import app.uicommon.composable.ListDivider
import app.uicommon.composable.MailActionButton
import ui.showBrandedSnackbar
import app.uicommon.strings.CommonStrings
import app.ui.modifiers.clickableWithSpace
import app.util.getNetworkState
import app.network.NetworkState
import mail.uicommon.resources.isDarkMode
import search.SearchBarState
import android.content.res.Configuration
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalConfiguration
import app.loadstate.FlagDefaults
import app.resources.IconIds
import app.uicommon.composable.AppBarAction
import app.uicommon.composable.TelekomDimens
import mail.uicommon.resources.isDarkThemeEnabled
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.ui.modifiers.accessibleClick
import app.ui.modifiers.fontScaledSize
import app.uicommon.composable.NetworkImage
import mail.uicommon.resources.defaultTextStyle
import mail.uicommon.resources.isAppInDarkTheme
import search.SearchStatus
import app.mail.model.UiModel
import app.uicommon.composable.ErrorAction
import app.uicommon.composable.ParamsHolder
import android.content.Context
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.semantics.testTagsAsResourceId
import logging.Logger
import feedback.StorageLocationOpener
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.settings.SenderBrandingSetting
import app.uicommon.composable.TrustedDialogRowKt
import app.uicommon.composable.TrustedDialogRowMode
import app.ui.modifiers.scaledIconSize
import app.util.senderBrandingSetting
import app.util.senderBrandingSettingFlow
import mail.uicommon.resources.senderNameTextStyle
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import mail.model2.MailBodyEntity

/**
 * Reads the page index through getIntValue; MailDetailContent adds 1 to it for the title counter,
 * so this value is 0-based.
 */
fun getPageIndex(k0: MutableIntState): Int = getIntValue(k0)

/**
 * Writes straight to floatValue; any composable that read this MutableFloatState is invalidated
 * and recomposes with the new number.
 */
fun setFloatState(j0: MutableFloatState, f1: Float) {
    j0.floatValue = f1
}

/**
 * Delegates to setIntValue. MailDetailContent calls it from the pager's page-change callback so
 * that the title counter follows swipes.
 */
fun setPageIndex(k0: MutableIntState, i: Int) {
    setIntValue(k0, i)
}

/**
 * Plain snapshot read; calling it inside a composable subscribes that composable to later changes
 * of the state.
 */
fun getBooleanState(n0: MutableState<Boolean>): Boolean = n0.value

/**
 * Pure forwarder to setFloatState with no extra logic.
 */
fun updateFloatState(j0: MutableFloatState, f1: Float) {
    setFloatState(j0, f1)
}

/**
 * Writes the boolean into the state; setting the same value again does not change the snapshot, so
 * it causes no recomposition.
 */
fun setBooleanState(n0: MutableState<Boolean>, z1: Boolean) {
    n0.value = z1
}

/**
 * Pure forwarder to setBooleanState.
 */
fun updateBooleanState(n0: MutableState<Boolean>, z1: Boolean) {
    setBooleanState(n0, z1)
}

/**
 * Decides whether the "load external content" prompt starts visible. The result is true only when
 * the model is non-null, isExternalContentLoaded() is false, a body exists and that body reports
 * isHtml(). Examples: a plain-text body gives false; an HTML body whose external content is
 * already loaded gives false; a null model gives false. MailDetailScreen wraps this in
 * rememberSaveable, so the decision is taken once per saved state and is not re-evaluated when the
 * mail argument later changes.
 */
fun createEnabledState(o: MailDetailUiModel?): MutableState<Boolean> {
    var z1: Boolean
    if (o != null && !o.isExternalContentLoaded()) {
        val h = o.getBody()
        if (h != null) {
            // At this point z1 ends up equal to the body's HTML flag: it is set true and then
            // reset when i is false.
            val i = h.isHtml()
            z1 = true
            if (!i) {
                z1 = false
            }
        } else {
            z1 = false
        }
    } else {
        z1 = false
    }
    // A fresh MutableState is returned each call; the caller's remember or rememberSaveable is
    // what keeps it alive across recompositions.
    return mutableStateOf(z1)
}

/**
 * Reads via getFlagValue, which returns the state's value directly.
 */
fun readFlagValue(n0: MutableState<Boolean>): Boolean = getFlagValue(n0)

/**
 * Direct read of the boolean state.
 */
fun getFlagValue(n0: MutableState<Boolean>): Boolean = n0.value

/**
 * Forwards to setFlagValue.
 */
fun updateFlagValue(n0: MutableState<Boolean>, z1: Boolean) {
    setFlagValue(n0, z1)
}

/**
 * Direct write of the boolean state.
 */
fun setFlagValue(n0: MutableState<Boolean>, z1: Boolean) {
    n0.value = z1
}

/**
 * Forwards to setToggleValue.
 */
fun updateToggleValue(n0: MutableState<Boolean>, z1: Boolean) {
    setToggleValue(n0, z1)
}

/**
 * Resets the toggle by writing false through setToggleValue.
 */
fun resetToggleState(n0: MutableState<Boolean>) {
    setToggleValue(n0, false)
}

/**
 * Reads the float through getFloatValue.
 */
fun getFloatState(j0: MutableFloatState): Float = getFloatValue(j0)

/**
 * Writes false through setBooleanState.
 */
fun resetBooleanState(n0: MutableState<Boolean>) {
    setBooleanState(n0, false)
}

/**
 * Reads through getVisibleFlag, which returns the state's value.
 */
fun readVisibleFlag(n0: MutableState<Boolean>): Boolean = getVisibleFlag(n0)

/**
 * Forwards all twenty arguments by position to MailDetailScreen, so the binding follows the
 * callee's parameter order and not these names: z1 becomes isLoading, z2 isExpandedWidth, z3
 * isTwoPane, onSenderSelected navigateToComposeMailOnToRecipientClick, onRecipientSelected
 * onViewAttachment, onRetry onSaveAllAttachments, z4 canEditDrafts, onAttachment onContentLoaded,
 * z5 isScrollEnabled, z6 isDebugRenderingEnabled, snackBarHostState2 snackbarHostState and z7
 * showStorageReminder.
 */
@Composable
fun renderMailPagerContent(
    modifier: Modifier,
    mail: MailDetailUiModel,
    z1: Boolean,
    z2: Boolean,
    z3: Boolean,
    snackBarHostState: SnackbarHostState,
    navigateToComposeMail: (Any?, Any?, Any?) -> Unit,
    onSenderSelected: (Any?) -> Unit,
    onRecipientSelected: (Any?) -> Unit,
    onRetry: () -> Unit,
    z4: Boolean,
    onAttachment: (Any?) -> Unit,
    z5: Boolean,
    onLoadExternalContent: (Any?) -> Unit,
    onDebugRendering: (Any?) -> Unit,
    z6: Boolean,
    onDismissSnackBar: () -> Unit,
    snackBarHostState2: SnackbarHostState,
    onOpenStorageReminderUrl: () -> Unit,
    z7: Boolean,
) {
    // Any reordering of either parameter list changes which flag lands where without a compile
    // error when the types still match.
    MailDetailScreen(
        modifier, mail, z1, z2, z3, snackBarHostState, navigateToComposeMail, onSenderSelected,
        onRecipientSelected, onRetry, z4, onAttachment, z5, onLoadExternalContent, onDebugRendering,
        z6, onDismissSnackBar, snackBarHostState2, onOpenStorageReminderUrl, z7,
    )
}

/**
 * Forwards to setMutableBoolean, which writes the value directly.
 */
fun updateDrawerState(n0: MutableState<Boolean>, z1: Boolean) {
    setMutableBoolean(n0, z1)
}

/**
 * Accepts a boolean and does nothing with it.
 */
fun consumeBoolean(z1: Boolean) {
}

/**
 * Reads through getIndex, which returns intValue.
 */
fun readPageIndex(k0: MutableIntState): Int = getIndex(k0)

/**
 * Direct read of the boolean state.
 */
fun getToggleValue(n0: MutableState<Boolean>): Boolean = n0.value

/**
 * Forwards to setIndex, which writes intValue.
 */
fun updatePageIndex(k0: MutableIntState, i: Int) {
    setIndex(k0, i)
}

/**
 * Direct write of the boolean state.
 */
fun setToggleValue(n0: MutableState<Boolean>, z1: Boolean) {
    n0.value = z1
}

/**
 * Reads through getState, which returns the state's value.
 */
fun readVisibilityState(n0: MutableState<Boolean>): Boolean = getState(n0)

/**
 * Direct read of floatValue.
 */
fun getFloatValue(j0: MutableFloatState): Float = j0.floatValue

/**
 * Forwards to setBooleanState.
 */
fun updateVisibilityState(n0: MutableState<Boolean>, z1: Boolean) {
    setBooleanState(n0, z1)
}

/**
 * LazyRow-based pager over allMails. One effect watches the visible items and hands them to
 * handlePageChange together with the saved index and onChangedPage; a second effect scrolls the
 * row to currentActiveMail.index whenever the active mail changes. Snap flinging makes each swipe
 * settle on an item. User scrolling depends on the remembered flag, which is also handed to every
 * item through buildLazyRow, and on touch exploration being off.
 */
@Composable
fun MailPager(
    pagerState: LazyListState? = rememberLazyListState(),
    onChangedPage: (Int) -> Unit,
    allMails: List<UiModel.MailUiModel>,
    currentActiveMail: MailDetailActiveMail,
    isSenderExpanded: Boolean = false,
    isRecipientExpanded: Boolean,
    isAttachmentsExpanded: Boolean,
    navigateToComposeMailWithAction: (Any?, Any?, Any?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (Any?) -> Unit,
    snackBarHostState: SnackbarHostState,
    onViewAttachment: (Any?) -> Unit,
    onCloseMail: () -> Unit = { noOpAction2() },
    onLoadExternalContent: (Any?) -> Unit,
    onDebugRendering: (Any?) -> Unit,
    isPrimaryAccount: Boolean,
    onDismissSnackBar: () -> Unit,
    onOpenStorageReminderUrl: () -> Unit,
    isDebugMode: Boolean,
) {
    // The default argument already remembers a state, so the fallback here only applies when a
    // caller passes null explicitly.
    val pager = pagerState ?: rememberLazyListState()
    val context = LocalContext.current
    // Same object as pager; the first effect is keyed on it and restarts only if a different
    // LazyListState instance arrives.
    val fallbackPager = pager
    // Read once per composition from the system AccessibilityManager; the value is not observed,
    // so a change in accessibility settings shows up only on the next recomposition.
    val touchExploration = context.isTouchExplorationEnabled()
    // Starts true and is passed as the last state argument to buildLazyRow, so items can switch
    // user scrolling of the whole row off and back on.
    val flag = remember { mutableStateOf(true) }
    // Saveable index seeded from the active mail, so it survives configuration changes; later
    // changes of currentActiveMail do not reseed it, only handlePageChange can act on it.
    val indexState = rememberSaveable { initMutableState(currentActiveMail) }
    // Reports page changes whenever the visible items of the pager change
    LaunchedEffect(fallbackPager) {
        // snapshotFlow emits each time the list of visible items changes; collectLatest cancels
        // the previous handling when a newer layout arrives before it finishes.
        snapshotFlow { fallbackPager.layoutInfo.visibleItemsInfo }.collectLatest { pageList ->
            fallbackPager.handlePageChange(pageList, indexState, onChangedPage)
        }
    }
    // Scrolls the pager to the active mail when it changes
    LaunchedEffect(currentActiveMail) {
        // Debug log through Timber under the "pager" tag.
        Timber.tag("pager").d("Pager: active mail index changed to " + currentActiveMail.index + ", ")
        // Nothing to do when the row already starts at that index or the index is negative.
        // Example: index -1 skips; index 3 with firstVisibleItemIndex 3 skips; index 3 with first
        // visible 2 scrolls.
        if (fallbackPager.firstVisibleItemIndex == currentActiveMail.index || currentActiveMail.index < 0) {
            return@LaunchedEffect
        }
        // scrollToItem suspends; the effect is cancelled and restarted if currentActiveMail
        // changes during the scroll.
        try {
            fallbackPager.scrollToItem(currentActiveMail.index)
        } catch (e1: IllegalStateException) {
            // The exception is logged and swallowed, so the effect's coroutine ends normally and
            // the row stays where it was.
            Timber.w(e1, "Failed to scroll to mail index " + currentActiveMail.index + " - offset not initialized")
        }
    }
    // The row spans the full width so each item can occupy one page.
    val pagerModifier = Modifier.fillMaxWidth()
    // Key events that reach the row are handed to HorizontalKeyFilter.
    val keyModifier = pagerModifier.onKeyEvent(HorizontalKeyFilter)
    val alignment = Alignment.Companion.i()
    // Snap fling behaviour bound to this list state: a fling settles on an item boundary instead
    // of stopping part way, which gives the row page-like swipes.
    val pagerSettings = rememberSnapFlingBehavior(pager)
    // User swipes are allowed only while flag is true and touch exploration is off; programmatic
    // scrolls from the effect above still work either way.
    val showPager = getVisibleFlag(flag) && !touchExploration
    LazyRow(
        modifier = keyModifier,
        state = pager,
        verticalAlignment = alignment,
        flingBehavior = pagerSettings,
        userScrollEnabled = showPager,
    ) {
        // Arguments bind to buildLazyRow by position, so for example isSenderExpanded lands in
        // isEnabled, isDebugMode in isExpanded and isPrimaryAccount in isSelected; `this` is the
        // LazyListScope that receives the items.
        buildLazyRow(allMails, isSenderExpanded, currentActiveMail, isDebugMode, isRecipientExpanded,
            isAttachmentsExpanded, snackBarHostState, navigateToComposeMailWithAction,
            navigateToComposeMailOnToRecipientClick, onViewAttachment, onCloseMail, onLoadExternalContent,
            onDebugRendering, isPrimaryAccount, onDismissSnackBar, onOpenStorageReminderUrl, flag, this)
    }
}

/**
 * Forwards to MailSenderAndRecipient: onSenderSelected becomes the address tap handler and
 * onRecipientSelected the long-press handler, while isExpanded is passed as isWideScreen.
 */
@Composable
fun renderMailDetail(
    mail: MailDetailUiModel,
    onSenderSelected: (Any?) -> Unit,
    onRecipientSelected: (Any?) -> Unit,
    isExpanded: Boolean,
    snackBarHostState: SnackbarHostState,
) {
    MailSenderAndRecipient(mail, onSenderSelected, onRecipientSelected, isExpanded, snackBarHostState)
}

/**
 * Empty default for MailPager's onCloseMail.
 */
fun noOpAction2() {
}

/**
 * Forwards to MailSubjectSection; flag controls whether the subject label is drawn before the
 * subject text.
 */
@Composable
fun showMailPagerOverlay(mail: MailDetailUiModel, onClick: () -> Unit, flag: Boolean) {
    MailSubjectSection(mail, onClick, flag)
}

/**
 * Direct read of the boolean state; MailPager uses it to decide whether user scrolling is enabled.
 */
fun getVisibleFlag(n0: MutableState<Boolean>): Boolean = n0.value

/**
 * Returns the width of the widest label so every label column lines up. Each string id is
 * resolved, ":" is appended, each text is measured with textStyle and the largest pixel width is
 * converted to dp with the current density. maxOf throws on an empty list; DisplaySenderDetails
 * always includes StringIds.from, so its list is never empty.
 */
@Composable
private fun rememberLabelMaxWidth(
    labelStringIds: List<Int>,
    textStyle: TextStyle,
): Dp =
    run {
        // The measurer is remembered so its layout cache survives recompositions.
        val textMeasurer = rememberTextMeasurer()

        with(
            LocalDensity.current,
        ) {
            // stringResource is composable, so it cannot run inside the remember block; the labels
            // list is rebuilt each composition but compares equal by content, so remember still
            // hits.
            val labels = labelStringIds.map { stringResource(it) + ":" }

            // Measurement reruns only when the label texts or the style change. Example: labels
            // "From:" and "Cc:" measuring 60 px and 35 px give 60 px.
            val widthInPx =
                remember(labels, textStyle) {
                    labels
                        .maxOf { label ->
                            textMeasurer
                                .measure(
                                    text = AnnotatedString(label),
                                    style = textStyle,
                                ).size.width
                        }
                }
            // toDp divides by the density from the surrounding with-block; at density 2.0 the 60
            // px above become 30 dp.
            widthInPx.toDp()
        }
    }

private fun formatEmailAddress(address: String): String {
    // Turns "Name <address>" into "Name ; address" and drops any other angle brackets
    return address
        .replace(" <", " ; ")
        .replace("<", "")
        .replace(">", "")
}

/**
 * Shown by MailDetailScreen when it gets no mail model.
 */
@Composable
fun EmptyMailState() {
    Text(
        text = stringResource(StringIds.empty_mail_state),
        style = toolbarTextStyle(),
        color = colorResource(ColorTokens.textSecondary),
    )
}

/**
 * Picks the body string and hands it to HtmlAndRichContent. A non-blank plain-text body is escaped
 * and wrapped in HTML; otherwise orFallback chooses between the html field and richText, with an
 * empty string when richText is null. The column can take focus and turns light gray while
 * focused.
 */
@Composable
fun MailBodyContent(
    mailAccount: MailBodyEntity?,
    isHtml: Boolean = false,
    contentHeight: Dp = 0.dp,
    setIsHtml: (Boolean) -> Unit = {},
    mailBodyLoading: Boolean,
    showNotice: Boolean,
    isOutbox: Boolean,
    snackbarHostState: SnackbarHostState,
    onOpenStorageReminderUrl: () -> Unit,
    isTransparent: Boolean,
) {
    // Highlight color drawn by the second background modifier; onFocusChanged below switches it,
    // and the write recomposes this body.
    var backgroundColor by remember { mutableStateOf(Color.Unspecified) }

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .focusProperties {
                    // Sets canFocus on this chain's focus properties so focus changes can reach
                    // onFocusChanged.
                    enableFocus()
                }.background(if (isTransparent) Color.Unspecified else MaterialTheme.colorScheme.background)
                .onFocusChanged {
                    // Modifiers apply in order, so the theme background is drawn first and this
                    // focus color is drawn over it by the later background call.
                    backgroundColor =
                        if (it.isFocused) {
                            Color.LightGray
                        } else {
                            Color.Unspecified
                        }
                }.background(backgroundColor)
                .padding(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // True only when plainText exists and contains a non-space character; a body whose plain
        // text is only blanks falls through to the html or rich branch.
        val hasPlainAccountBody = mailAccount?.plainText?.isNotBlank() == true
        // Plain text bodies are wrapped into a minimal HTML document
        val mailBody =
            when {
                // Escaping happens before "\n" becomes "<br>", otherwise the inserted tags would
                // be escaped too. Example: "a<b\nc" becomes
                // "<html><body>a&lt;b<br>c</body></html>".
                hasPlainAccountBody -> {
                    "<html><body>" + TextUtils.htmlEncode(mailAccount?.plainText.orEmpty()).replace("\n", "<br>") + "</body></html>"
                }

                else ->
                    orFallback(
                        mailAccount?.html,
                        mailAccount?.richText.orEmpty(),
                    )
            }

        // contentHeight.value passes the dp number, not pixels; hasPlainAccountBody tells the
        // renderer that the string came from the plain-text branch.
        HtmlAndRichContentKt.HtmlAndRichContent(
            mailBody,
            isHtml,
            contentHeight.value,
            hasPlainAccountBody,
            setIsHtml,
            mailBodyLoading,
            showNotice,
            isOutbox,
            snackbarHostState,
            onOpenStorageReminderUrl,
            isTransparent,
            currentComposer, 0, 0, 0,
        )
    }
}

/**
 * Renders the attachment section 30 dp below the body and reports its position in the root after
 * every layout pass; MailDetailScreen stores the y value so the subject's attachment button can
 * scroll there.
 */
@Composable
fun MailAttachment(
    attachments: List<AttachmentEntity>,
    onViewAttachment: (AttachmentEntity) -> Unit,
    onGloballyPosition: (Offset) -> Unit,
    onSaveAllAttachments: () -> Unit,
    onViewAttachmentFailed: () -> Unit,
    isInline: Boolean,
) {
    // Every other parameter is passed through unchanged.
    readMailAttachmentSection(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
                .onGloballyPositioned { onGloballyPosition(it.positionInRoot()) },
        attachments = attachments,
        onViewAttachment = onViewAttachment,
        onSaveAllAttachments = onSaveAllAttachments,
        onViewAttachmentFailed = onViewAttachmentFailed,
        isInline = isInline,
    )
}

/**
 * The JvmName keeps this extension apart on the JVM from the top-level
 * enableFocus(FocusProperties) further down, because both would otherwise compile to the same
 * static signature.
 */
@JvmName("enableFocusOnReceiver")
private fun FocusProperties.enableFocus() {
    // Makes the body container focusable
    canFocus = true
}

/**
 * Direct write of the color state.
 */
fun setBorderColor(state: MutableState<Color>, color: Color) {
    state.value = color
}

/**
 * Fresh float state starting at 0.
 */
fun createMutableFloatState(): MutableFloatState {
    return mutableFloatStateOf(0.0f)
}

/**
 * Same effect as the private extension: sets canFocus on the given properties.
 */
fun enableFocus(focusProperties: FocusProperties) {
    focusProperties.canFocus = true
}

// Highlights the border while the element is focused.
fun updateBorderColor(borderColor: MutableState<Color>, focusState: FocusState) {
    // Writes the fixed RGB color when focusState.a() returns true and Transparent otherwise;
    // readers of borderColor recompose on each change.
    setBorderColor(borderColor, if (focusState.a()) Color(34, 56, 223) else Color.Transparent)
}

/**
 * Passes the model's id to the callback.
 */
fun onMailSelected(callback: (String) -> Unit, mail: MailDetailUiModel) {
    callback(mail.id)
}

/**
 * Screen entry for one mail folder. The top bar shows a 1-based "page of count" title and the menu
 * from getMenuList; the content is a progress indicator while loading, otherwise MailPagerSearch.
 * currentPage mirrors the pager so the title follows swipes, and the two dialogs appear while
 * their flags are true. The mail for menus and dialogs is the loaded mail whose index equals
 * mailIndex.
 */
@Composable
fun MailDetailContent(
    folderPath: String,
    snackBarMessage: SnackBarMessage,
    shouldNavigateBack: Boolean,
    showDeleteConfirmationDialog: Boolean,
    showActionConfirmationDialog: Boolean,
    mailCount: Int,
    allMails: List<MailDetailUiModel>,
    loadedMails: List<MailDetailUiModel>,
    mailIndex: Int,
    isLoading: Boolean,
    isError: Boolean,
    isOnline: Boolean,
    onBackClick: () -> Unit,
    navigateToComposeMailWithAction: (String?, MailAction?, String?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (String) -> Unit,
    onMenuAction: (String) -> Unit = { ignoreStringValue(it) },
    onDeleteMail: (String) -> Unit = { ignoreStringAction(it) },
    onConfirmAction: () -> Unit = { noOpAction() },
    snackBarHostState: SnackbarHostState,
    onDismissDeleteConfirmationDialog: () -> Unit,
    onDismissActionDialog: () -> Unit = { emptyUnitAction() },
    onDismissSnackBar: () -> Unit,
    onExtraMenuAction: (() -> Unit)? = null,
    onUpdateMailReadState: (String) -> Unit,
    onChangedPage: (Int) -> Unit,
    onMenuItemClick: () -> Unit = { emptyAction() },
    onViewAttachment: (Int) -> Unit,
    onSaveAllAttachments: () -> Unit,
    onPrintMail: (AccountId, String) -> Unit,
    onListUnsubscribe: (AccountId, String) -> Unit,
    onDebugRendering: (String) -> Unit,
    isDebugRenderingEnabled: Boolean,
    isReadProvider: () -> Boolean,
    isListUnsubscribeProvider: () -> Boolean,
    onLoadExternalContent: (String) -> Unit,
    onOpenStorageReminderUrl: () -> Unit,
    onToggleLightDesign: () -> Unit,
    isLightDesign: Boolean,
) {
    // Needed for getString in the title and for the snackbar shown while loading.
    val context = LocalContext.current
    // Saveable and seeded once; a later mailIndex change does not reseed it, only the pager
    // callback below updates it.
    val currentPage = rememberSaveable { createMutableIntState(mailIndex) }

    // Keyed on the flag, so onBackClick runs once each time the flag changes to true, not on every
    // recomposition while it stays true.
    LaunchedEffect(shouldNavigateBack) {
        if (shouldNavigateBack) {
            // Runs inside the effect's coroutine, after composition has been applied.
            onBackClick()
        }
    }

    // Null when no loaded mail, or more than one, has index mailIndex; the menu then works with an
    // empty message id and no attachments.
    val currentMail = loadedMails.singleOrNull { it.index == mailIndex }

    SinglePaneLayout(
        topBar = {
            // Page counter "current of total", hidden while loading.
            val title = if (isLoading) {
                ""
            } else {
                // The counter is 1-based: page 0 of 12 mails passes 1 and 12 to the format string.
                context.getString(StringIds.mailDetailPageCounter, getPageIndex(currentPage) + 1, mailCount)
            }
            val selectedMessageId = currentMail?.messageId ?: ""
            val hasMultipleRecipients = (currentMail?.recipientCount ?: 0) > 1
            TopAppBar(
                title = title,
                onBackClick = onBackClick,
                actions = getMenuList(
                    selectedMessageId,
                    hasMultipleRecipients,
                    isReadProvider,
                    isListUnsubscribeProvider,
                    !isLoading,
                    isDarkDesignProvider = { isLightDesign },
                    showSaveAll = currentMail?.hasAttachments == true,
                    folderPath = folderPath,
                    onDelete = onMenuAction,
                    onMove = { onExtraMenuAction?.invoke() },
                    onToggleDesign = onToggleLightDesign,
                    onToggleRead = onUpdateMailReadState,
                    onMarkAsSpam = onMenuItemClick,
                    onSaveAllAttachments = onSaveAllAttachments,
                    onReplyToAll = { navigateToComposeMailWithAction(it, MailAction.REPLY_ALL, null) },
                    onForwardMail = { navigateToComposeMailWithAction(it, MailAction.FORWARD, null) },
                    onPrintMail = { messageId ->
                        onPrintMail(currentMail?.account ?: AccountIds.empty(), messageId)
                    },
                    onListUnsubscribe = { messageId ->
                        onListUnsubscribe(currentMail?.account ?: AccountIds.empty(), messageId)
                    },
                ),
            )
        },
        content = {
            if (isLoading) {
                // While loading, only the progress indicator and the snackbar effect are in the
                // content slot.
                ProgressIndicator()
                // Keyed on the message, so each new value is shown once; when loading ends this
                // effect leaves composition and MailPagerSearch's own effect on errorInfo takes
                // over.
                LaunchedEffect(snackBarMessage) {
                    // showMailSnackBar receives the context so it can resolve text from resources.
                    showMailSnackBar(snackBarMessage, context, snackBarHostState, onDismissSnackBar)
                }
            } else {
                // The first five arguments bind by position to onChangedPage, loadedMails,
                // allMails, errorInfo and page; showHeader keeps its default false, so every page
                // gets isExpandedWidth false and, through showFooter, isTwoPane false.
                MailPagerSearch(
                    { page, _ ->
                        onChangedPage(page)
                        // Both the outer callback and the local counter are updated from the same
                        // pager event, so the title and the caller see the same page.
                        setPageIndex(currentPage, page)
                    },
                    loadedMails,
                    allMails,
                    snackBarMessage,
                    mailIndex,
                    showFooter = false,
                    isDebugModeEnabled = isDebugRenderingEnabled,
                    navigateToComposeMailWithAction = navigateToComposeMailWithAction,
                    navigateToComposeMailOnToRecipientClick = navigateToComposeMailOnToRecipientClick,
                    snackBarHostState = snackBarHostState,
                    onDismissSnackBar = onDismissSnackBar,
                    onViewAttachment = onViewAttachment,
                    onSaveAllAttachments = onSaveAllAttachments,
                    onLoadExternalContent = onLoadExternalContent,
                    onDebugRendering = onDebugRendering,
                    showStorageReminder = false,
                    onOpenStorageReminderUrl = onOpenStorageReminderUrl,
                    expandedFlag = true,
                )
            }
        },
    )

    // Body text depends on folderPath: Trash and SPAM paths get their own text, any other folder
    // gets an empty text.
    if (showDeleteConfirmationDialog) {
        // onConfirm goes through onSubjectClicked, which dismisses the dialog first and then
        // passes the current mail's id to onDeleteMail when both exist; the boolean from the
        // dialog is ignored.
        ConfirmationDialog(
            title = stringResource(StringIds.deleteConfirmationTitle),
            text = when (folderPath) {
                "INBOX/Trash" -> stringResource(StringIds.deleteFromTrashText)
                "INBOX/SPAM" -> stringResource(StringIds.deleteFromSpamText)
                else -> ""
            },
            confirmButtonText = stringResource(StringIds.confirmDelete),
            dismissButtonText = stringResource(StringIds.cancel),
            onConfirm = { onSubjectClicked(onDismissDeleteConfirmationDialog, currentMail, onDeleteMail, it) },
            onDismiss = { invokeCallback(onDismissDeleteConfirmationDialog, it) },
        )
    }

    // Both buttons ignore the boolean the dialog passes and call the plain callbacks.
    if (showActionConfirmationDialog) {
        ConfirmationDialog(
            title = stringResource(StringIds.actionDialogTitle),
            text = stringResource(StringIds.actionDialogText),
            confirmButtonText = stringResource(StringIds.actionDialogConfirm),
            dismissButtonText = stringResource(StringIds.actionDialogDismiss),
            onConfirm = { invokeDismissCallback(onConfirmAction, it) },
            onDismiss = { invokeToggleCallback(onDismissActionDialog, it) },
        )
    }
}

// Helpers that invoke callbacks, flip toggle state and set accessibility text,
// plus the subject and recipient rows of the mail detail view.

fun forwardSenderAddress(onSenderEmail: (String) -> Unit, mail: MailDetailUiModel) {
    // Forwards the sender's email address to the callback.
    onSenderEmail(mail.sender.email)
}

/**
 * Default for onMenuAction; the text is ignored.
 */
fun ignoreStringValue(text: String) {
}

/**
 * Sets the accessibility description on the receiver.
 */
fun applyContentDescription(text: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = text
}

/**
 * Fresh int state holding the given value; MailDetailContent seeds its page counter with it.
 */
fun createMutableIntState(value: Int): MutableIntState {
    return mutableIntStateOf(value)
}

/**
 * Flips expanded and sets the arrow angle from the new value: collapsed to expanded gives 180
 * degrees, expanded to collapsed gives 0.
 */
fun toggleArrowRotation(expanded: MutableState<Boolean>, rotation: MutableFloatState) {
    expanded.value = !expanded.value
    // The order matters: the angle is derived from the value just written, not the old one.
    rotation.floatValue = if (expanded.value) 180.0f else 0.0f
}

/**
 * Direct read of intValue.
 */
fun getIntValue(state: MutableIntState): Int {
    return state.intValue
}

/**
 * Expanded announces onText and collapsed announces offText, so the description names what a tap
 * would do next.
 */
fun applyToggleDescription(expanded: MutableState<Boolean>, onText: String, offText: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = if (!expanded.value) offText else onText
}

/**
 * Direct write of intValue.
 */
fun setIntValue(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Same flip-and-rotate rule as toggleArrowRotation: 180 degrees when expanded, 0 when collapsed.
 */
fun toggleChevronRotation(expanded: MutableState<Boolean>, rotation: MutableFloatState) {
    expanded.value = !expanded.value
    rotation.floatValue = if (expanded.value) 180.0f else 0.0f
}

/**
 * onClick always runs first; onSenderSelected follows only when a mail and its id are present. The
 * flag is not used. The delete dialog passes its dismiss callback and onDeleteMail here.
 */
fun onSubjectClicked(onClick: () -> Unit, mail: MailDetailUiModel?, onSenderSelected: (String) -> Unit, flag: Boolean) {
    onClick()
    if (mail != null) {
        val id = mail.id
        if (id != null) {
            onSenderSelected(id)
        }
    }
}

/**
 * Calls the function and ignores the flag.
 */
fun invokeCallback(function: () -> Unit, flag: Boolean) {
    function()
}

/**
 * Subject row: an optional label, the selectable subject, the date below it, then an attachment
 * button and a high-priority icon on the right when the mail has them.
 */
@Composable
fun MailSubjectSection(mail: MailDetailUiModel, onOpenClick: () -> Unit, showLabel: Boolean) {
    // Blank subjects count as missing, so "   " is announced as the no-subject text.
    val subject = mail.subject?.takeIf { it.isNotBlank() }
    // Accessibility text: the formatted subject description, or the no-subject string when the
    // subject is missing.
    val subjectText: String? = if (subject == null) null else stringResource(StringIds.subjectDescription, subject)
    val displayText: String = subjectText ?: stringResource(StringIds.noSubject)

    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.fillMaxHeight().weight(1.0f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row {
                // MailDetailScreen turns the label on only for drafts it may edit.
                if (showLabel) {
                    Text(
                        text = stringResource(StringIds.subjectLabel),
                        modifier = Modifier,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight(250)),
                    )
                }
                // SelectionContainer lets the user select and copy the subject.
                SelectionContainer {
                    // The visible text comes from orFallback, while screen readers hear
                    // displayText from the semantics.
                    Text(
                        text = orFallback(mail.subject, stringResource(StringIds.noSubject)),
                        modifier = Modifier.testTag("email_subject").semantics { contentDescription = displayText },
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight(800)),
                    )
                }
            }
            // Fixed gap between the subject line and the date.
            Spacer(modifier = Modifier.size(4.dp))
            Text(
                text = mail.date,
                modifier = Modifier.testTag("email_date"),
                style = MaterialTheme.typography.bodySmall.copy(fontSize = 16.sp),
            )
        }
        // The spacer is added once when at least one trailing icon follows.
        if (mail.hasAttachments || mail.isHighPriority) {
            Spacer(modifier = Modifier.size(4.dp))
        }
        if (mail.hasAttachments) {
            // onOpenClick is the scroll-to-attachments action in MailDetailScreen.
            IconButton(
                onClick = onOpenClick,
                modifier = Modifier.iconSize(20.dp),
                content = MailDetailComposables.attachmentLambda as @Composable () -> Unit,
            )
        }
        // The tint follows the dark-theme setting.
        if (mail.isHighPriority) {
            Icon(
                painter = painterResource(DrawableIds.highPriority),
                contentDescription = stringResource(StringIds.highPriority),
                modifier = Modifier.align(Alignment.CenterVertically).testTag("mail_detail_high_priority_icon").iconSize(16.dp),
                tint = if (!isDarkThemeEnabled()) AppColors.lightTint else AppColors.darkTint,
            )
        }
    }
}

/**
 * Calls the function and ignores the flag.
 */
fun invokeDismissCallback(function: () -> Unit, flag: Boolean) {
    function()
}

/**
 * Calls the function and ignores the flag.
 */
fun invokeToggleCallback(function: () -> Unit, flag: Boolean) {
    function()
}

/**
 * One recipient chip: a tap calls navigateToComposeMail and a long press calls onLongClicked, both
 * with the email address. A small round photo is shown when a photo URL exists and showPhoto is
 * true, and the name follows with a trailing comma unless it is the last one.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecipientItem(
    modifier: Modifier = Modifier,
    recipient: MessageAddressUiModel,
    isLast: Boolean,
    navigateToComposeMail: (String) -> Unit,
    onLongClicked: (String) -> Unit,
    showPhoto: Boolean,
) {
    // Tap and long press share one combinedClickable so both gestures are recognised on the same
    // row.
    val rowModifier = modifier.combinedClickable(
        onClick = { navigateToComposeMail(recipient.email) },
        onLongClick = { onLongClicked(recipient.email) },
    )
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both conditions are needed: an empty URL or showPhoto false skips the image and its
        // spacer.
        if (recipient.photo.length > 0 && showPhoto) {
            // The id and the painter repeat the same theme choice: the id is used when loading
            // fails, the painter while loading.
            val placeholderId = if (!isDarkThemeEnabled()) DrawableIds.avatarPlaceholderLight else DrawableIds.avatarPlaceholderDark
            val placeholderPainter = painterResource(
                if (!isDarkThemeEnabled()) DrawableIds.avatarPlaceholderLight else DrawableIds.avatarPlaceholderDark
            )
            NetworkImage(
                url = recipient.photo,
                contentDescription = null,
                modifier = Modifier.size(20.dp).clip(CircleShape).testTag("email_recipient_photo"),
                placeholder = placeholderPainter,
                errorDrawable = placeholderId,
            )
            Spacer(modifier = Modifier.size(4.dp))
        }
        // Example: recipients Ann and Bob render as "Ann, " and "Bob".
        val text = recipient.displayName + (if (!isLast) ", " else "")
        // Single line with ellipsis; weight(1f, false) lets the text shrink in a narrow row
        // without forcing it to fill the row.
        Text(
            text = text,
            modifier = Modifier.padding(top = 2.dp).alignByBaseline().weight(1.0f, false).testTag("email_recipient"),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Passes the recipient's email address.
 */
fun onRecipientLongClicked(function: (String) -> Unit, recipient: MessageAddressUiModel) {
    function(recipient.email)
}

/**
 * Passes the recipient's email address.
 */
fun onRecipientClicked(function: (String) -> Unit, recipient: MessageAddressUiModel) {
    function(recipient.email)
}

/**
 * Empty default for onConfirmAction.
 */
fun noOpAction() {
}

/**
 * Empty default for onDeleteMail.
 */
fun ignoreStringAction(text: String) {
}

/**
 * Empty default for onDismissActionDialog.
 */
fun emptyUnitAction() {
}

/**
 * Writes flag into expanded via setState.
 */
fun toggleDetailsState(expanded: MutableState<Boolean>, flag: Boolean) {
    setState(expanded, flag)
}

/**
 * Empty default for onMenuItemClick.
 */
fun emptyAction() {
}

/**
 * Delegates to formatEmailAddress.
 */
fun resolveDisplayText(text: String): String {
    return formatEmailAddress(text)
}

/**
 * Renders one mail: header, subject, optional external-content prompt, body and attachments in a
 * vertical scroll, with a floating reply or edit button. Two snackbar flags drive one-shot
 * messages, attachmentsOffset connects MailAttachment's reported position with the subject's
 * attachment button, and showLoadExternalContent decides whether the prompt is shown and what the
 * body receives as its loading flag.
 */
@OptIn(DelicateCoroutinesApi::class)
@Composable
fun MailDetailScreen(
    modifier: Modifier = Modifier,
    mail: MailDetailUiModel?,
    isLoading: Boolean,
    isExpandedWidth: Boolean,
    isTwoPane: Boolean,
    snackBarHostState: SnackbarHostState,
    navigateToComposeMailWithAction: (String?, MailAction?, String?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (String) -> Unit,
    onViewAttachment: (AttachmentEntity) -> Unit,
    onSaveAllAttachments: () -> Unit,
    canEditDrafts: Boolean = true,
    onContentLoaded: (Boolean) -> Unit = {},
    isScrollEnabled: Boolean,
    onLoadExternalContent: (String) -> Unit,
    onDebugRendering: (String) -> Unit,
    isDebugRenderingEnabled: Boolean,
    onDismissSnackBar: () -> Unit,
    snackbarHostState: SnackbarHostState,
    onOpenStorageReminderUrl: () -> Unit,
    showStorageReminder: Boolean,
) {
    // Needed for the network check and string lookup inside click handlers.
    val context = LocalContext.current
    // Owned here and shared by the vertical scroll and the animated scroll to attachments.
    val scrollState = rememberScrollState()
    // Scope for the snackbar calls and the animated scroll; it is cancelled when this composable
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Used by the header's long-press handler.
    val clipboardManager = LocalClipboardManager.current

    // Set by the header's long-press handler; cleared only by the snackbar's dismiss action.
    var showCopiedToClipboard by remember { mutableStateOf(false) }
    // Root y position in pixels of the attachment section, updated by MailAttachment on each
    // layout; 0 until the section is laid out or when there are no attachments.
    var attachmentsOffset by remember { mutableFloatStateOf(0f) }
    // Set when opening an attachment fails; cleared by the snackbar's dismiss action.
    var showAttachmentMessage by remember { mutableStateOf(false) }
    // Seeded from createEnabledState(mail) once per saved state; each pager page has its own
    // composition and therefore its own copy.
    var showLoadExternalContent by rememberSaveable { createEnabledState(mail) }

    // The snackbar request is issued once each time the flag becomes true. The flag stays
    // true until onDismiss resets it.
    if (showCopiedToClipboard) {
        // Resolved in composition because stringResource cannot be called inside the effect.
        val copiedText = stringResource(StringIds.textCopied)
        // Keyed on Unit: the effect starts when this branch enters composition and is cancelled
        // when the flag turns false; the next true starts it again.
        LaunchedEffect(Unit) {
            showBrandedSnackbar(
                coroutineScope,
                copiedText,
                snackBarHostState,
                onDismissAction = { showCopiedToClipboard = false }
            )
        }
    }

    if (showAttachmentMessage) {
        // Resolved in composition for the same reason as the copied text.
        val attachmentText = stringResource(StringIds.attachmentMessage)
        // Same one-shot pattern as the copied message.
        LaunchedEffect(Unit) {
            showBrandedSnackbar(
                coroutineScope,
                attachmentText,
                snackBarHostState,
                onDismissAction = { showAttachmentMessage = false }
            )
        }
    }

    // A loading screen shows only the progress indicator, with no button.
    if (isLoading) {
        ProgressIndicator()
    } else {
        // BoxWithConstraints exposes the available height for the body.
        BoxWithConstraints(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Handed to MailBodyContent as contentHeight.
            val maxContentHeight = maxHeight
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (mail != null) {
                    // 70 dp side padding only on expanded width without two panes. Example:
                    // expanded and not two-pane gives 70 dp; two-pane gives 0.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(PaddingValues(horizontal = if (isExpandedWidth && !isTwoPane) 70.dp else 0.dp))
                            .verticalScroll(scrollState, enabled = isScrollEnabled)
                    ) {
                        // Small top gap before the header.
                        Spacer(modifier = Modifier.height(8.dp))
                        // Address taps go to the composer; a long press copies the address and
                        // raises the copied flag. isTwoPane is passed as isWideScreen.
                        MailSenderAndRecipient(
                            mail,
                            navigateToComposeMailOnToRecipientClick,
                            { text: String ->
                                showCopiedToClipboard = true
                                // The flag and the clipboard write happen in the same event, so
                                // the snackbar shows on the next recomposition together with the
                                // copied text.
                                clipboardManager.setText(AnnotatedString(text))
                            },
                            isTwoPane,
                            snackBarHostState
                        )
                        // Divider between the header and the subject.
                        ListDivider()
                        // The button scrolls to the stored offset; the label appears only for
                        // drafts when canEditDrafts is true.
                        MailSubjectSection(
                            mail,
                            { coroutineScope.launch { scrollState.animateScrollTo(attachmentsOffset.toInt()) } },
                            canEditDrafts && mail.folder == "INBOX/Drafts"
                        )
                        // Divider between the subject and the body section.
                        ListDivider()
                        // The prompt stays until a successful tap hides it.
                        if (showLoadExternalContent) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Online, the prompt hides itself (the flag was true to be
                                        // shown) and asks the caller to load content for this mail
                                        // id. Offline, a no-network snackbar is shown and the flag
                                        // is untouched, so the prompt stays.
                                        if (getNetworkState(context) == NetworkState.Connected) {
                                            showLoadExternalContent = !showLoadExternalContent
                                            onLoadExternalContent(mail.id)
                                        } else {
                                            showBrandedSnackbar(
                                                GlobalScope,
                                                context.getString(StringIds.noNetworkConnection),
                                                snackBarHostState,
                                                onDismissAction = { onDismissSnackBar() }
                                            )
                                        }
                                    }
                                    .clickableWithSpace {
                                        // The same rule for a space-key activation through
                                        // clickableWithSpace.
                                        if (getNetworkState(context) == NetworkState.Connected) {
                                            showLoadExternalContent = !showLoadExternalContent
                                            onLoadExternalContent(mail.id)
                                        } else {
                                            showBrandedSnackbar(
                                                GlobalScope,
                                                context.getString(StringIds.noNetworkConnection),
                                                snackBarHostState,
                                                onDismissAction = { onDismissSnackBar() }
                                            )
                                        }
                                    }
                            ) {
                                // The color follows isDarkMode: primary in light mode, the dark
                                // primary otherwise.
                                Text(
                                    text = stringResource(StringIds.loadExternalContent),
                                    modifier = Modifier
                                        .padding(vertical = 20.dp)
                                        .align(Alignment.Center)
                                        .testTag("mail_detail_load_external_content"),
                                    color = if (!isDarkMode()) MaterialTheme.colorScheme.primary else AppColors.primaryDark
                                )
                            }
                        }
                        // Bound by position: isHtml is true when any attachment is inline,
                        // setIsHtml is onContentLoaded, mailBodyLoading is the inverse of the
                        // prompt flag, showNotice is isDebugRenderingEnabled, isOutbox is true and
                        // isTransparent is showStorageReminder.
                        MailBodyContent(
                            mail.body,
                            mail.attachments.any { it.isInline },
                            maxContentHeight,
                            onContentLoaded,
                            !showLoadExternalContent,
                            isDebugRenderingEnabled,
                            true,
                            snackbarHostState,
                            onOpenStorageReminderUrl,
                            showStorageReminder
                        )
                        // Inline images already rendered in the body are not listed again as attachments.
                        val attachments = if (mail.body?.isHtml() == true) {
                            // For HTML bodies inline images are dropped from the list. Example: an
                            // inline image plus a PDF lists only the PDF; the same mail with a
                            // plain body lists both.
                            mail.attachments.filterNot { it.isInline && it.type == AttachmentType.IMAGE }
                        } else {
                            mail.attachments
                        }
                        // The section is omitted when the filtered list is empty, so
                        // attachmentsOffset then keeps its last value.
                        if (attachments.any()) {
                            // The last argument binds isTwoPane to MailAttachment's isInline.
                            MailAttachment(
                                attachments,
                                onViewAttachment,
                                { offset: Offset -> attachmentsOffset = offset.y },
                                onSaveAllAttachments,
                                { showAttachmentMessage = true },
                                isTwoPane
                            )
                        }
                        // Bottom padding equal to the navigation bar inset, so the last content
                        // can scroll clear of the system bar.
                        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                    }
                } else {
                    // Shown when no mail model is available.
                    EmptyMailState()
                }
            }

            // Drafts are opened in the composer for editing, other mails are answered.
            val isDraft = canEditDrafts && mail?.folder == "INBOX/Drafts"
            // The button is skipped only for one specific folder path; with no mail the comparison
            // is null against a string, so the button still appears and passes a null id.
            if (mail?.folder != "INBOX/SprachBox") {
                // Drafts get the edit icon and a small offset, other mails the reply icon with no
                // extra padding.
                val icon = if (isDraft) DrawableIds.edit else DrawableIds.reply
                val buttonPadding = if (isDraft) PaddingValues(start = 5.dp, top = 2.dp) else PaddingValues()
                // The label follows the same draft rule as the icon.
                val text = if (isDraft) {
                    stringResource(CommonStrings.edit)
                } else {
                    stringResource(CommonStrings.reply)
                }
                // The click repeats the draft check at click time: drafts open the composer with
                // no action, everything else with REPLY.
                MailActionButton(
                    padding = buttonPadding,
                    icon = icon,
                    onClick = {
                        if (canEditDrafts && mail?.folder == "INBOX/Drafts") {
                            navigateToComposeMailWithAction(mail?.id, null, null)
                        } else {
                            navigateToComposeMailWithAction(mail?.id, MailAction.REPLY, null)
                        }
                    },
                    isExtended = false,
                    text = text
                )
            }
        }
    }
}

/**
 * Builds the top bar actions in display order: search, forward, move, delete, then overflow
 * entries for reply-all, spam, read state, save-all, print, unsubscribe, design toggle and folder
 * editing, each only when its condition holds. Actions capture messageId so callbacks receive the
 * id of the mail the menu was built for. The list is copied into a remembered SnapshotStateList.
 */
@Composable
fun getMenuList(
    messageId: String,
    showReplyAll: Boolean,
    isReadProvider: () -> Boolean,
    isListUnsubscribeProvider: () -> Boolean,
    enabled: Boolean = true,
    showEditFolder: Boolean = false,
    isDarkDesignProvider: () -> Boolean = { alwaysFalse() },

    showSaveAll: Boolean,
    folderPath: String,
    onEditFolder: () -> Unit = { noOpUnit() },
    onDelete: (String) -> Unit = {},
    onMove: (() -> Unit)? = null,
    onToggleDesign: (() -> Unit)? = null,
    onToggleRead: ((String) -> Unit)? = null,
    onMarkAsSpam: () -> Unit = {},
    onSaveAllAttachments: () -> Unit = {},
    onReplyToAll: (String) -> Unit,
    onForwardMail: (String) -> Unit,
    onPrintMail: (String) -> Unit,
    onListUnsubscribe: (String) -> Unit,
    options: SearchBarState = SearchBarState(),

): SnapshotStateList<AppBarAction> {
    // Order of insertion is the order shown; the inline entries come first so the overflow flag,
    // not list position, decides where each ends up.
    val menuItems = buildList {
        // Search needs both the options flag and FlagDefaults.sixthFallback; the default
        // SearchBarState decides the first of them.
        if (options.isSearchEnabled && FlagDefaults.sixthFallback) {
            this += AppBarAction(
                title = stringResource(StringIds.search),
                contentDescription = stringResource(StringIds.search),
                icon = IconIds.iconSearch,
                onClick = { onOpenClick(options) },
                overflow = false,
                enabled = enabled,
                testTag = "app_top_bar_action_search",
            )
        }
        // Read from the current configuration, so a rotation recomposes and re-evaluates the
        // overflow rule.
        val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
        // Compared against the default font-scale threshold from the dimension constants.
        val isFontScaleDefaultOrHigher = LocalDensity.current.fontScale >= TelekomDimens.FontScaleDefault
        // Forward is always present and always inline.
        add(
            AppBarAction(
                title = stringResource(StringIds.forward),
                contentDescription = stringResource(StringIds.forward),
                icon = IconIds.iconForward,
                onClick = { onForwardMail(messageId) },
                overflow = false,
                enabled = enabled,
                testTag = "app_top_bar_action_forward",
            ),
        )
        // Move and delete go into the overflow menu in portrait with a large font scale
        add(
            AppBarAction(
                title = stringResource(StringIds.move),
                contentDescription = stringResource(StringIds.moveContentDescription),
                icon = IconIds.iconMove,
                onClick = { onMove?.invoke() },
                overflow = isFontScaleDefaultOrHigher && !showEditFolder && isPortrait,
                enabled = enabled,
                testTag = "app_top_bar_action_move",
            ),
        )
        // Same overflow rule as move. Example: portrait, font scale at or above the default and no
        // edit-folder entry puts both into the overflow; landscape keeps both inline.
        add(
            AppBarAction(
                title = stringResource(StringIds.delete),
                contentDescription = stringResource(StringIds.delete),
                icon = IconIds.iconDelete,
                onClick = { onDelete(messageId) },
                overflow = isFontScaleDefaultOrHigher && !showEditFolder && isPortrait,
                enabled = enabled,
                testTag = "app_top_bar_action_delete",
            ),
        )
        // MailDetailContent passes true only when the mail has more than one recipient.
        if (showReplyAll) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.replyAll),
                    contentDescription = stringResource(StringIds.replyAll),
                    onClick = { onReplyToAll(messageId) },
                    overflow = true,
                    enabled = enabled,
                    testTag = "app_top_bar_action_reply_all",
                ),
            )
        }
        // Folders in which a mail can't be marked as spam
        if (folderPath !in listOf("INBOX/Drafts", "INBOX/Sent", "INBOX/SPAM", "INBOX/OUTBOX", "INBOX/SprachBox")) {
            // The spam entry calls onMarkAsSpam without the message id.
            add(
                AppBarAction(
                    title = stringResource(StringIds.markAsSpam),
                    contentDescription = stringResource(StringIds.markAsSpam),
                    onClick = onMarkAsSpam,
                    overflow = true,
                    enabled = enabled,
                    testTag = "app_top_bar_action_mark_as_spam",
                ),
            )
        }
        // The label names the opposite of the current state: a read mail offers "mark as unread".
        // The provider is called twice, so both values come from the same composition.
        val readLabelRes = if (isReadProvider()) StringIds.markAsUnread else StringIds.markAsRead
        val readActionTag = if (isReadProvider()) {
            "app_top_bar_action_mark_as_unread"
        } else {
            "app_top_bar_action_mark_as_read"
        }
        // onToggleRead is nullable; with null the entry does nothing.
        add(
            AppBarAction(
                title = stringResource(readLabelRes),
                contentDescription = stringResource(readLabelRes),
                onClick = { onToggleRead?.invoke(messageId) },
                overflow = true,
                enabled = enabled,
                testTag = readActionTag,
            ),
        )
        // This entry and the two after it use enabled = true instead of the enabled parameter, so
        // they stay active while loading.
        if (showSaveAll ) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.saveAllAttachments),
                    contentDescription = stringResource(StringIds.saveAllAttachments),
                    icon = IconIds.iconForward,
                    onClick = onSaveAllAttachments,
                    overflow = true,
                    enabled = true,
                    testTag = "app_top_bar_action_save_all_attachments",
                ),
            )
        }
        // Print is always added.
        add(
            AppBarAction(
                title = stringResource(StringIds.print),
                contentDescription = stringResource(StringIds.print),
                onClick = { onPrintMail(messageId) },
                overflow = true,
                enabled = true,
                testTag = "app_top_bar_action_print",
            ),
        )
        // Provider is evaluated once per composition.
        if (isListUnsubscribeProvider()) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.listUnsubscribe),
                    contentDescription = stringResource(StringIds.listUnsubscribe),
                    onClick = { onListUnsubscribe(messageId) },
                    overflow = true,
                    enabled = true,
                    testTag = "app_top_bar_action_list_unsubscribe",
                ),
            )
        }
        // The design toggle exists only while the dark theme is on; its label comes from
        // isDarkDesignProvider.
        if (isDarkThemeEnabled()) {
            val darkThemeLabelRes = if (isDarkDesignProvider()) StringIds.displayInDarkDesign else StringIds.displayInLightDesign
            val darkThemeActionTag = if (isDarkDesignProvider()) {
                "app_top_bar_action_display_in_dark_design"
            } else {
                "app_top_bar_action_display_in_light_design"
            }
            add(
                AppBarAction(
                    title = stringResource(darkThemeLabelRes),
                    contentDescription = stringResource(darkThemeLabelRes),
                    onClick = { onToggleDesign?.invoke() },
                    overflow = true,
                    enabled = enabled,
                    testTag = darkThemeActionTag,
                ),
            )
        }
        // Edit-folder comes last and is drawn with a divider above it.
        if (showEditFolder) {
            add(
                AppBarAction(
                    title = stringResource(StringIds.editFolder),
                    contentDescription = stringResource(StringIds.editFolder),
                    onClick = { onEditFolder() },
                    overflow = true,
                    enabled = enabled,
                    shouldShowTopDivider = true,
                    testTag = "app_top_bar_action_edit_folder",
                ),
            )
        }
    }
    // Keyed on menuItems, so the state list is rebuilt whenever the new list is not equal to the
    // previous one; otherwise the earlier list is returned.
    val menuList = remember(menuItems) {
        mutableStateListOf<AppBarAction>().apply {
            addAll(menuItems)
        }
    }
    return menuList
}

/**
 * Direct write of the boolean state.
 */
fun setMutableBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Default for isDarkDesignProvider.
 */
fun alwaysFalse() = false

/**
 * Seeds MailPager's saved index with the active mail's index.
 */
fun initMutableState(mail: MailDetailActiveMail): MutableIntState =
    mutableIntStateOf(mail.index)

/**
 * Default for onEditFolder.
 */
fun noOpUnit() = Unit

/**
 * Expanded details panel under the header: From, optional Reply-To, To, Cc and, for sent mails,
 * Bcc rows, each with a label of shared width. Address texts show "name <address>" with a coloured
 * address; a tap opens a new mail to the address inside this app and a long press copies it and
 * raises one shared copied flag, which the recipient rows receive as the same MutableState.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun DisplaySenderDetails(
    mailDetailModel: MailDetailUiModel,
    isExpanded: Boolean,
    showContactImages: Boolean,
    snackbarHostState: SnackbarHostState,
) {
    // Needed to start the mailto activity.
    val context = LocalContext.current
    // Scope for the copied snackbar.
    val coroutineScope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // The state object is kept so it can be handed to the recipient row helpers, while the
    // delegate below is used locally.
    val copiedSnackbarState = remember { mutableStateOf(false) }
    var showCopiedSnackbar by copiedSnackbarState
    // Same one-shot snackbar pattern as in MailDetailScreen: the effect runs while the flag is
    // true and the dismiss action clears it.
    if (showCopiedSnackbar) {
        val message = stringResource(StringIds.copiedToClipboard)
        LaunchedEffect(Unit) {
            showBrandedSnackbar(coroutineScope, message, snackbarHostState, onDismissAction = { showCopiedSnackbar = false })
        }
    }

    // "Name <address>" when a display name is present, otherwise only the coloured address
    val senderText = buildAnnotatedString {
        if (mailDetailModel.sender.name.isNonBlankAndDifferent(mailDetailModel.sender.email)) {
            append(mailDetailModel.sender.name + " <")
        }
        // The address span color follows isAppInDarkTheme.
        withStyle(SpanStyle(color = if (!isAppInDarkTheme()) AppColors.addressLight else AppColors.addressDark)) {
            append(mailDetailModel.sender.email)
        }
        if (mailDetailModel.sender.name.isNonBlankAndDifferent(mailDetailModel.sender.email)) {
            append(">")
        }
    }

    // Built the same way from replyTo; the row that shows it only exists when showReplyTo is true.
    val replyToText = buildAnnotatedString {
        if (mailDetailModel.replyTo?.name.isNonBlankAndDifferent(mailDetailModel.replyTo?.address)) {
            append(mailDetailModel.replyTo?.name + " <")
        }
        withStyle(SpanStyle(color = if (!isAppInDarkTheme()) AppColors.addressLight else AppColors.addressDark)) {
            append(mailDetailModel.replyTo?.address)
        }
        if (mailDetailModel.replyTo?.name.isNonBlankAndDifferent(mailDetailModel.replyTo?.address)) {
            append(">")
        }
    }

    // Each list becomes one styled entry per address; isAppInDarkTheme() is passed as the
    // highlighted flag, which selects highlightedEmailColor.
    val toRecipients = formatTypeArguments(mailDetailModel.recipientsTo, isAppInDarkTheme())
    val ccRecipients = formatTypeArguments(mailDetailModel.recipientsCc, isAppInDarkTheme())
    val bccRecipients = formatTypeArguments(mailDetailModel.recipientsBcc, isAppInDarkTheme())

    val showReplyTo = mailDetailModel.sender.email != mailDetailModel.replyTo?.address &&
        !mailDetailModel.replyTo?.address.isNullOrEmpty()

    // All labels share the width of the widest visible one
    val labelWidth = rememberLabelMaxWidth(
        listOfNotNull(
            StringIds.from,
            if (showReplyTo) StringIds.replyTo else null,
            if (toRecipients.isNotEmpty()) StringIds.to else null,
            if (ccRecipients.isNotEmpty()) StringIds.cc else null,
            if (bccRecipients.isNotEmpty() && mailDetailModel.folder == "INBOX/Sent") StringIds.bcc else null,
        ),
        defaultTextStyle(),
    )

    // The panel animates in and out with the expanded flag from the header.
    AnimatedVisibility(visible = isExpanded) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .border(1.dp, if (!isAppInDarkTheme()) Color.White else Color.Gray, RoundedCornerShape(8.dp))
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .testTag("mail_detail_sender_details"),
        ) {
            // 12 dp below the From row when any To, Cc or Bcc list is non-empty; the Reply-To row
            // is not part of this check.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = if (bccRecipients.isEmpty() && ccRecipients.isEmpty() && toRecipients.isEmpty()) 0.dp else 12.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // labelWidth from rememberLabelMaxWidth keeps every label the same width, so the
                // addresses start in one column.
                Text(
                    stringResource(StringIds.from) + ":",
                    modifier = Modifier
                        .width(labelWidth)
                        .padding(top = 4.dp)
                        .testTag("sender_details_from_label"),
                    style = defaultTextStyle().copy(
                        color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                    ),
                )
                Spacer(modifier = Modifier.size(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The photo appears only when a URL exists and contact images are enabled.
                    if (mailDetailModel.sender.photo.isNotEmpty() && showContactImages) {
                        NetworkImage(
                            url = mailDetailModel.sender.photo,
                            errorDrawable = if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                            placeholder = painterResource(
                                if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .clip(CircleShape)
                                .fontScaledSize(20.dp)
                                .testTag("email_recipient_photo"),
                        )
                        Spacer(modifier = Modifier.size(4.dp))
                    }
                    // Tap opens a new mail to the address, long press copies it
                    Text(
                        senderText,
                        style = defaultTextStyle(),
                        modifier = Modifier
                            .testTag("sender_details_from_address")
                            .padding(top = 4.dp)
                            .semantics { contentDescription = formatEmailAddress(senderText.text) }
                            .accessibleClick {
                                // The intent is restricted to this app's own package via
                                // setPackage, and it carries the IS_INTERNAL_LINK extra. The
                                // address is percent-encoded into the mailto query. If no
                                // activity in this package handles the intent, startActivity
                                // throws.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + Uri.encode(mailDetailModel.sender.email)))
                                intent.setPackage(context.packageName)
                                intent.putExtra("IS_INTERNAL_LINK", true)
                                context.startActivity(intent)
                            }
                            .combinedClickable(
                                onLongClick = {
                                    clipboardManager.setText(AnnotatedString(mailDetailModel.sender.email))
                                    showCopiedSnackbar = true
                                },
                                onClick = {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + Uri.encode(mailDetailModel.sender.email)))
                                    intent.setPackage(context.packageName)
                                    intent.putExtra("IS_INTERNAL_LINK", true)
                                    context.startActivity(intent)
                                },
                            ),
                    )
                }
            }

            // The bottom gap depends only on whether a To row follows.
            if (showReplyTo) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (toRecipients.isNotEmpty()) 12.dp else 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.replyTo) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_replyto_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (!mailDetailModel.replyTo?.photo.isNullOrEmpty() && showContactImages) {
                            NetworkImage(
                                url = mailDetailModel.replyTo?.photo.orEmpty(),
                                errorDrawable = if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                                placeholder = painterResource(
                                    if (!isAppInDarkTheme()) DrawableIds.avatarPlaceholder else DrawableIds.avatarPlaceholderDark,
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .fontScaledSize(20.dp)
                                    .testTag("email_recipient_photo"),
                            )
                            Spacer(modifier = Modifier.size(4.dp))
                        }
                        Text(
                            replyToText,
                            style = defaultTextStyle(),
                            modifier = Modifier
                                .testTag("sender_details_replyto_address")
                                .padding(top = 4.dp)
                                .semantics { contentDescription = formatEmailAddress(replyToText.text) }
                                .accessibleClick {
                                    // orEmpty keeps a null address from reaching Uri.encode.
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + Uri.encode(mailDetailModel.replyTo?.address.orEmpty())))
                                    intent.setPackage(context.packageName)
                                    intent.putExtra("IS_INTERNAL_LINK", true)
                                    context.startActivity(intent)
                                }
                                .combinedClickable(
                                    onLongClick = {
                                        clipboardManager.setText(AnnotatedString(mailDetailModel.replyTo?.address ?: ""))
                                        showCopiedSnackbar = true
                                    },
                                    onClick = {
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto://?to=" + Uri.encode(mailDetailModel.replyTo?.address.orEmpty())))
                                        intent.setPackage(context.packageName)
                                        intent.putExtra("IS_INTERNAL_LINK", true)
                                        context.startActivity(intent)
                                    },
                                ),
                        )
                    }
                }
            }

            // The bottom gap is 12 dp when a Cc or Bcc list is non-empty.
            if (toRecipients.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (ccRecipients.isEmpty() && bccRecipients.isEmpty()) 0.dp else 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.to) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_to_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // Every row shares the single showCopiedSnackbar flag, so
                        // copies from any row feed the same snackbar.
                        RecipientsToContent(toRecipients, mailDetailModel, showContactImages, context, clipboardManager, copiedSnackbarState)(this)
                    }
                }
            }

            // The bottom gap is 12 dp when a Bcc list is non-empty.
            if (ccRecipients.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = if (bccRecipients.isNotEmpty()) 12.dp else 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.cc) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_cc_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // Same pattern as the To row, with the Cc entries.
                        RecipientsCcContent(ccRecipients, mailDetailModel, showContactImages, context, clipboardManager, copiedSnackbarState)(this)
                    }
                }
            }

            // Bcc recipients are only shown for sent mails
            if (bccRecipients.isNotEmpty() && mailDetailModel.folder == "INBOX/Sent") {
                // This last row has no bottom padding.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(StringIds.bcc) + ":",
                        modifier = Modifier
                            .width(labelWidth)
                            .padding(top = 4.dp)
                            .testTag("sender_details_bcc_label"),
                        style = defaultTextStyle().copy(
                            color = if (!isAppInDarkTheme()) AppColors.labelLight else AppColors.labelDark,
                        ),
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                    ) {
                        // Same pattern with the Bcc entries.
                        RecipientListContent(bccRecipients, mailDetailModel, showContactImages, context, clipboardManager, copiedSnackbarState)(this)
                    }
                }
            }
        }
    }
}

/**
 * Direct read of intValue.
 */
fun getIndex(state: MutableIntState): Int = state.intValue;

/**
 * Ignores the text.
 */
fun noopString(text: String) = Unit;

// One styled entry per address: optional "name <", the colored email, a closing ">" and a separating comma.
fun formatTypeArguments(list: List<MessageAddressUiModel>, highlighted: Boolean) = list.mapIndexed { i, address ->
    val builder = AnnotatedString.Builder()
    // Adds "name <" only when the name check passes.
    if (address.name.isNonBlankAndDifferent(address.email)) builder.append("${address.name} <")
    // pushStyle returns an index, and pop in finally closes exactly that style even if append
    // throws; without the pop the color would also cover ">" and ",".
    val styleIndex = builder.pushStyle(SpanStyle(color = if (!highlighted) AppColors.emailColor() else AppColors.highlightedEmailColor()))
    try {
        builder.append(address.email)
    } finally {
        builder.pop(styleIndex)
    }
    if (address.name.isNonBlankAndDifferent(address.email)) builder.append(">")
    // Every entry but the last gets a comma with no space. Example: three addresses give "a@x,",
    // "b@x," and "c@x".
    if (i < list.size - 1) builder.append(",")
    // One AnnotatedString per address, so isEmpty on the result counts addresses.
    builder.toAnnotatedString()
};

/**
 * Direct write of intValue.
 */
fun setIndex(state: MutableIntState, i: Int) {
    state.intValue = i
};

/**
 * Returns Unit and does nothing.
 */
fun noopUnit() = Unit;

/**
 * Direct read of the boolean state.
 */
fun getState(state: MutableState<Boolean>): Boolean = state.value;

/**
 * Adds one lazy item per mail. The key lambda returns the mail's id, so item state stays attached
 * to its mail when the list changes, and LazyList requires these keys to be unique. The content
 * type is null for every item. Each item is drawn by renderItem with the whole list, its index and
 * all the callbacks and flags, including the shared state that controls user scrolling.
 */
fun buildLazyRow(
    list: List<UiModel.MailUiModel>,
    isEnabled: Boolean,
    detail: MailDetailActiveMail,
    isExpanded: Boolean,
    isVisible: Boolean,
    isLoading: Boolean,
    snackbar: SnackbarHostState,
    onResize: (String?, MailAction?, String?) -> Unit,
    onLinkClick: (String) -> Unit,
    onCopy: (AttachmentEntity) -> Unit,
    onDismiss: Function0<Unit>,
    onExpandChange: (String) -> Unit,
    onToggle: (String) -> Unit,
    isSelected: Boolean,
    onNext: Function0<Unit>,
    onPrevious: Function0<Unit>,
    state: MutableState<Boolean>,
    lazyRow: LazyListScope
) = lazyRow.items(
    list.size,
    { index -> itemContent(index, list[index]) },
    { index -> null },
    { index ->
        renderItem(
            index,
            list,
            isEnabled,
            detail,
            isExpanded,
            isVisible,
            isLoading,
            snackbar,
            onResize,
            onLinkClick,
            onCopy,
            onDismiss,
            onExpandChange,
            onToggle,
            isSelected,
            onNext,
            onPrevious,
            state
        )
    }
);

/**
 * Returns Unit and does nothing.
 */
fun noopUnit2() = Unit;

/**
 * Direct write of the boolean state.
 */
fun setState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
};

/**
 * Returns the mail's id; buildLazyRow uses it as the item key.
 */
fun itemContent(i: Int, item: UiModel.MailUiModel) = item.id;

/**
 * Reports SearchStatus.Open through the controller's searchStatusChanged callback.
 */
fun onOpenClick(controller: SearchBarState) = controller.searchStatusChanged.invoke(SearchStatus.Open);

/**
 * Writes false through setState.
 */
fun resetState(state: MutableState<Boolean>) = setState(state, false);

/**
 * Forwards by position to MailPager: onLinkClick becomes onChangedPage, isEnabled
 * isSenderExpanded, isExpanded isRecipientExpanded, isVisible isAttachmentsExpanded, onResize
 * navigateToComposeMailWithAction, onCopy navigateToComposeMailOnToRecipientClick, onExpandChange
 * onViewAttachment, onDismiss onCloseMail, onToggle onLoadExternalContent, onShare
 * onDebugRendering, isSelected isPrimaryAccount, onNext onDismissSnackBar, onPrevious
 * onOpenStorageReminderUrl and isLoading isDebugMode.
 */
@Composable
fun renderContent(
    pager: LazyListState?,
    onLinkClick: (Int) -> Unit,
    list: List<UiModel.MailUiModel>,
    detail: MailDetailActiveMail,
    isEnabled: Boolean,
    isExpanded: Boolean,
    isVisible: Boolean,
    onResize: (Any?, Any?, Any?) -> Unit,
    onCopy: (Any?) -> Unit,
    snackbar: SnackbarHostState,
    onExpandChange: (Any?) -> Unit,
    onDismiss: Function0<Unit>,
    onToggle: (Any?) -> Unit,
    onShare: (Any?) -> Unit,
    isSelected: Boolean,
    onNext: Function0<Unit>,
    onPrevious: Function0<Unit>,
    isLoading: Boolean
) = MailPager(
    pager,
    onLinkClick,
    list,
    detail,
    isEnabled,
    isExpanded,
    isVisible,
    onResize,
    onCopy,
    snackbar,
    onExpandChange,
    onDismiss,
    onToggle,
    onShare,
    isSelected,
    onNext,
    onPrevious,
    isLoading
);

/**
 * Calls the callback with the text.
 */
fun invokeWith(callback: Function1<String, Unit>, text: String) {
    callback.invoke(text)
};

/**
 * Forwards to DisplaySenderDetails, with isWide passed as showContactImages.
 */
@Composable
fun renderSenderDetails(
    detail: MailDetailUiModel,
    isExpanded: Boolean,
    isWide: Boolean,
    snackbar: SnackbarHostState
) = DisplaySenderDetails(detail, isExpanded, isWide, snackbar);

/**
 * HorizontalPager with one page per entry in allMails; a page shows MailDetailScreen once the mail
 * with that index is in loadedMails and a progress indicator before that. Three effects report
 * page changes upward, scroll to a new page parameter, and turn errorInfo into snackbars.
 * Snackbars here are launched in GlobalScope, so they are not tied to this composable's lifetime.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MailPagerSearch(
    onChangedPage: (Int, List<MailDetailUiModel>) -> Unit,
    loadedMails: List<MailDetailUiModel>,
    allMails: List<MailDetailUiModel>,
    errorInfo: SnackBarMessage?,
    page: Int,
    showHeader: Boolean = false,
    showFooter: Boolean,
    isDebugModeEnabled: Boolean,
    navigateToComposeMailWithAction: (String?, MailAction?, String?) -> Unit,
    navigateToComposeMailOnToRecipientClick: (String) -> Unit,
    snackBarHostState: SnackbarHostState,
    onDismissSnackBar: () -> Unit,
    onViewAttachment: (Int) -> Unit,
    onSaveAllAttachments: () -> Unit,
    onOpenStorageReminderUrlDefault: () -> Unit = {},
    onLoadExternalContent: (String) -> Unit,
    onDebugRendering: (String) -> Unit,
    showStorageReminder: Boolean,
    onOpenStorageReminderUrl: () -> Unit,
    expandedFlag: Boolean,
) {

    val context = LocalContext.current
    // The initial page is clamped, so page -1 starts at 0; pageCount is a lambda, so the pager
    // sees allMails grow without a new state.
    val pagerState = rememberPagerState(initialPage = page.coerceAtLeast(0), pageCount = { allMails.size })

    // Report page changes of the pager
    LaunchedEffect(pagerState) {
        // Reports each settled current page together with allMails; a programmatic scroll from the
        // next effect is reported the same way.
        snapshotFlow { pagerState.currentPage }.collectLatest { currentPage ->
            onChangedPage(currentPage, allMails)
        }
    }

    // Scrolls without animation when the page parameter changes, skipping negative values and the
    // page already shown.
    LaunchedEffect(page) {
        if (pagerState.currentPage != page && page >= 0) {
            Logger.log("Pager: scrolling to page $page.")
            // scrollToPage suspends; a newer page value cancels the running scroll and starts
            // over.
            pagerState.scrollToPage(page = page)
        }
    }

    // Keyed on errorInfo, so each distinct message is shown once; a null value shows nothing.
    LaunchedEffect(errorInfo) {
        if (errorInfo != null) {
            // Only the storage-location error gets an action button; every other message takes the
            // plain branch.
            if (errorInfo.details != null && errorInfo.details?.action == ErrorAction.NavigateToAttachmentStorageLocation) {
                // formatArgs are spread into String.format. Example: a template "%1$s saved" with
                // args ["a.pdf"] yields "a.pdf saved".
                val message = String.format(context.getString(errorInfo.messageResId), *errorInfo.formatArgs)
                val actionLabel = context.getString(StringIds.showStorageLocation)
                showBrandedSnackbar(
                    GlobalScope,
                    message = message,
                    hostState = snackBarHostState,
                    onActionPerformed = {
                        // Tell the user when the storage location could not be opened
                        if (!StorageLocationOpener(context).open()) {
                            // A second snackbar reports that the storage location could not be
                            // opened; it dismisses through the same callback.
                            showBrandedSnackbar(
                                GlobalScope,
                                message = context.getString(StringIds.storageLocationOpenFailed),
                                hostState = snackBarHostState,
                                onDismissAction = { onDismissSnackBar() }
                            )
                        }
                    },
                    actionTitle = actionLabel,
                    onDismissAction = { onDismissSnackBar() }
                )
            } else {
                // Same formatting without an action button.
                val message = String.format(context.getString(errorInfo.messageResId), *errorInfo.formatArgs)
                showBrandedSnackbar(
                    GlobalScope,
                    message = message,
                    hostState = snackBarHostState,
                    onDismissAction = { onDismissSnackBar() }
                )
            }
        }
    }
    // Starts true and is not reassigned in this function, so userScrollEnabled here follows touch
    // exploration.
    var isExpanded by remember { mutableStateOf(true) }

    // Read from the system service at composition time.
    val isTouchExplorationEnabled = context.isTouchExplorationEnabled()
    // With touch exploration on, the user cannot swipe between pages; programmatic scrolls still
    // work.
    val userScrollEnabled = isExpanded && !isTouchExplorationEnabled

    // testTagsAsResourceId exposes test tags as resource ids to UI test tools. One page beyond
    // each side of the viewport stays composed, and the key is the mail's messageId, or "0" when
    // the index has no mail. Each page gets isExpandedWidth from showHeader and isTwoPane from
    // showFooter, and scroll is enabled only on the page equal to page while expandedFlag is true,
    // so the neighbouring pages kept composed do not take vertical scroll.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .semantics {
                testTagsAsResourceId = true
            }
            .testTag("pager")
            .onPreviewKeyEvent(DpadKeyFilter),
        beyondViewportPageCount = 1,
        userScrollEnabled = userScrollEnabled,
        key = { allMails.getOrNull(it)?.messageId ?: "0" }
    ) { pageIndex ->
        loadedMails.singleOrNull { it.index == pageIndex }?.let { mailDetailUiMode ->
            MailDetailScreen(
                mail = mailDetailUiMode,
                isLoading = false,
                isExpandedWidth = showHeader,
                isTwoPane = showFooter,
                isDebugRenderingEnabled = isDebugModeEnabled,
                snackBarHostState = snackBarHostState,
                navigateToComposeMailWithAction = navigateToComposeMailWithAction,
                navigateToComposeMailOnToRecipientClick = navigateToComposeMailOnToRecipientClick,
                onViewAttachment = { onViewAttachment(it.attachmentIndex) },
                onSaveAllAttachments = onSaveAllAttachments,
                onLoadExternalContent = onLoadExternalContent,
                onDebugRendering = onDebugRendering,
                showStorageReminder = showStorageReminder,
                onDismissSnackBar = onDismissSnackBar,
                snackbarHostState = snackBarHostState,
                onOpenStorageReminderUrl = onOpenStorageReminderUrl,
                isScrollEnabled = mailDetailUiMode.index == page && expandedFlag,
            )
        } ?: run {
            // Shown while the mail of this page is not loaded yet
            ProgressIndicator()
        }
    }

}

/**
 * Header of the mail: sender photo, the sender name wrapped in TrustedDialogRow, the first To
 * recipient with a "+N" count for the rest, and an expand arrow. The expand state and arrow angle
 * are saveable and feed DisplaySenderDetails below. Taps and long presses on names call
 * onAddressClick and onAddressLongClick with the email address.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun MailSenderAndRecipient(
    mail: MailDetailUiModel,
    onAddressClick: (String) -> Unit,
    onAddressLongClick: (String) -> Unit,
    isWideScreen: Boolean,
    snackbarHostState: SnackbarHostState
) {
    val context = LocalContext.current
    // Saveable so the details panel keeps its open state across configuration changes.
    val expanded = rememberSaveable { mutableStateOf(false) }
    // Kept alongside expanded; both are written together on every toggle, so the arrow angle
    // always matches the flag.
    val arrowRotation = rememberSaveable { mutableFloatStateOf(0f) }
    // Seeded from the stored setting; the assignment below replaces the value on every
    // composition.
    var brandingEnabled by remember {
        mutableStateOf(senderBrandingSetting(context) == SenderBrandingSetting.Enabled)
    }
    // collectAsState starts from the current setting and then follows the flow, so changing the
    // setting elsewhere updates the header while it is shown.
    brandingEnabled = senderBrandingSettingFlow(context)
        .collectAsState(senderBrandingSetting(context)).value == SenderBrandingSetting.Enabled
    // Re-evaluated when the configuration changes.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // Large fonts on a narrow portrait screen leave no room for the sender photo
    val hideSenderPhoto = LocalDensity.current.fontScale >= TelekomDimens.FontScaleMedium &&
        !isWideScreen && isPortrait

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 4.dp)
        ) {
            // The 40 dp round photo is left out when large fonts meet a narrow portrait layout.
            if (!hideSenderPhoto) {
                NetworkImage(
                    url = mail.sender.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .testTag("email_sender_photo"),
                    errorDrawable = if (!isDarkMode()) R.drawable.sender_placeholder_light else R.drawable.sender_placeholder_dark,
                    placeholder = painterResource(
                        if (!isDarkMode()) R.drawable.sender_placeholder_light else R.drawable.sender_placeholder_dark
                    )
                )
            }
            // This column takes the remaining width between the photo and the arrow.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(horizontal = 8.dp)
            ) {
                // Sender branding is never shown for mails in the SPAM folder, even when the
                // setting is enabled.
                val showBranding = mail.folder != "INBOX/SPAM" && brandingEnabled
                // Null when the mail has no branding: the seal for the current theme, and the logo.
                val sealUrl = if (!isDarkMode()) {
                    mail.trustedDialogResult?.iconSet?.emailSealUrl
                } else {
                    mail.trustedDialogResult?.iconSet?.emailSealUrlDark
                }
                // The logo URL does not depend on the theme.
                val logoUrl = mail.trustedDialogResult?.iconSet?.detailLogoUrl
                // Both flags come from the same result and are null when the mail has none.
                val isVerified = mail.trustedDialogResult?.showDetailSeal
                val isTrusted = mail.trustedDialogResult?.showDetailLogo
                // The plain sender name with its own click handlers and accessibility text;
                // TrustedDialogRow receives it as its content.
                val senderContent: @Composable () -> Unit = {
                    val senderDescription = stringResource(R.string.sender_content_description, mail.sender.name)
                    Text(
                        text = mail.sender.name,
                        style = senderNameTextStyle().copy(fontWeight = FontWeight(700)),
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .combinedClickable(
                                onLongClick = { onAddressLongClick(mail.sender.email) },
                                onClick = { onAddressClick(mail.sender.email) }
                            )
                            .testTag("email_sender")
                            .accessibleClick { onAddressClick(mail.sender.email) }
                            .semantics { contentDescription = senderDescription },
                        maxLines = 1
                    )
                }
                // Arguments are passed by position, with the sender callbacks given again so the
                // row can react to the same gestures.
                @Suppress("UNCHECKED_CAST")
                TrustedDialogRowKt.TrustedDialogRow(
                    Modifier, showBranding, sealUrl, logoUrl, isVerified, isTrusted, mail.sender.name,
                    TrustedDialogRowMode.MailDetailMode,
                    { onAddressLongClick(mail.sender.email) },
                    { onAddressClick(mail.sender.email) },
                    senderContent as (Composer, Int) -> Unit,
                    currentComposer, 0, 0, 0,
                )
                // Small gap between the sender line and the To line.
                Spacer(Modifier.size(2.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Resolved once and used both as visible text and as its description.
                    val toLabel = stringResource(R.string.to_label)
                    Text(
                        text = "$toLabel: ",
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .align(Alignment.Top)
                            .testTag("email_to_label")
                            .semantics { contentDescription = toLabel },
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    // Only the first To recipient is drawn; isLast is true when the list has
                    // exactly one entry, so a longer list shows a trailing comma after the first
                    // name.
                    FlowRow(modifier = Modifier.weight(1f, fill = false)) {
                        if (mail.recipientsTo.size > 0) {
                            RecipientItem(
                                Modifier.padding(horizontal = 0.dp),
                                mail.recipientsTo[0],
                                mail.recipientsTo.size - 1 == 0,
                                onAddressClick,
                                { onAddressLongClick(it) },
                                !hideSenderPhoto
                            )
                        }
                    }
                    // Example: a recipient count of 4 shows "+ 3" followed by the more-recipients
                    // text.
                    if (mail.recipientCount > 1) {
                        Spacer(Modifier.size(2.dp))
                        Text(
                            text = "+ ${mail.recipientCount - 1} ${stringResource(R.string.more_recipients)}",
                            modifier = Modifier
                                .padding(start = 2.dp, end = 2.dp)
                                .testTag("email_more_label"),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }
            }
            // Resolved before the click lambdas, since stringResource cannot be called inside
            // them.
            val showDetails = stringResource(R.string.show_details)
            val hideDetails = stringResource(R.string.hide_details)
            // Tap and accessibility click run the same flip-and-rotate steps: expanded sets the
            // arrow to 180 degrees and collapsed back to 0.
            IconButton(
                onClick = {
                    expanded.value = !expanded.value
                    arrowRotation.floatValue = if (expanded.value) 180f else 0f
                },
                modifier = Modifier
                    .size(25.dp)
                    .testTag("mail_detail_expand_view_icon")
                    .semantics { contentDescription = if (expanded.value) hideDetails else showDetails }
                    .accessibleClick {
                        expanded.value = !expanded.value
                        arrowRotation.floatValue = if (expanded.value) 180f else 0f
                    }
            ) {
                // The arrow is drawn rotated by the saved angle, so it points the other way while
                // the details are open.
                Icon(
                    painterResource(R.drawable.ic_expand_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(arrowRotation.floatValue)
                        .scaledIconSize(24.dp)
                )
            }
        }
        // The details panel below receives the expand flag and shows contact images under the same
        // condition as the sender photo.
        DisplaySenderDetails(mail, expanded.value, !hideSenderPhoto, snackbarHostState)
    }
}

/**
 * The safe cast yields null when the service is missing or of another type, and the result is then
 * false.
 */
fun Context.isTouchExplorationEnabled(): Boolean {
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return manager != null && manager.isTouchExplorationEnabled
}

// Callback that ignores the toggled value
fun ignoreToggle(checked: Boolean) = Unit

/**
 * True only for a non-empty expDate that differs from today by exact string comparison. Examples:
 * null gives false; "x" against "x" gives false; "y" against "x" gives true.
 */
fun hasDifferentValue(expDate: String?, today: String): Boolean {
    return (!expDate.isNullOrEmpty() && expDate != today)
}
