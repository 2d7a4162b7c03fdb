package app.mail.detail

import androidx.compose.foundation.layout.fillMaxWidth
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

fun getPageIndex(k0: MutableIntState): Int = getIntValue(k0)

fun setFloatState(j0: MutableFloatState, f1: Float) {
    j0.floatValue = f1
}

fun setPageIndex(k0: MutableIntState, i: Int) {
    setIntValue(k0, i)
}

fun getBooleanState(n0: MutableState<Boolean>): Boolean = n0.value

fun updateFloatState(j0: MutableFloatState, f1: Float) {
    setFloatState(j0, f1)
}

fun setBooleanState(n0: MutableState<Boolean>, z1: Boolean) {
    n0.value = z1
}

fun updateBooleanState(n0: MutableState<Boolean>, z1: Boolean) {
    setBooleanState(n0, z1)
}

/**
 * Enabled only when the mail exists, its external content is not yet loaded, and it has a body
 * that is HTML. A null mail, a null body, a plain-text body or already-loaded external content all
 * give false.
 */
fun createEnabledState(o: MailDetailUiModel?): MutableState<Boolean> {
    var z1: Boolean
    if (o != null && !o.isExternalContentLoaded()) {
        val h = o.getBody()
        if (h != null) {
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
    return mutableStateOf(z1)
}

fun readFlagValue(n0: MutableState<Boolean>): Boolean = getFlagValue(n0)

fun getFlagValue(n0: MutableState<Boolean>): Boolean = n0.value

fun updateFlagValue(n0: MutableState<Boolean>, z1: Boolean) {
    setFlagValue(n0, z1)
}

fun setFlagValue(n0: MutableState<Boolean>, z1: Boolean) {
    n0.value = z1
}

fun updateToggleValue(n0: MutableState<Boolean>, z1: Boolean) {
    setToggleValue(n0, z1)
}

fun resetToggleState(n0: MutableState<Boolean>) {
    setToggleValue(n0, false)
}

fun getFloatState(j0: MutableFloatState): Float = getFloatValue(j0)

fun resetBooleanState(n0: MutableState<Boolean>) {
    setBooleanState(n0, false)
}

fun readVisibleFlag(n0: MutableState<Boolean>): Boolean = getVisibleFlag(n0)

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
    MailDetailScreen(
        modifier, mail, z1, z2, z3, snackBarHostState, navigateToComposeMail, onSenderSelected,
        onRecipientSelected, onRetry, z4, onAttachment, z5, onLoadExternalContent, onDebugRendering,
        z6, onDismissSnackBar, snackBarHostState2, onOpenStorageReminderUrl, z7,
    )
}

fun updateDrawerState(n0: MutableState<Boolean>, z1: Boolean) {
    setMutableBoolean(n0, z1)
}

fun consumeBoolean(z1: Boolean) {
}

fun readPageIndex(k0: MutableIntState): Int = getIndex(k0)

fun getToggleValue(n0: MutableState<Boolean>): Boolean = n0.value

fun updatePageIndex(k0: MutableIntState, i: Int) {
    setIndex(k0, i)
}

fun setToggleValue(n0: MutableState<Boolean>, z1: Boolean) {
    n0.value = z1
}

fun readVisibilityState(n0: MutableState<Boolean>): Boolean = isStateTrue(n0)

fun getFloatValue(j0: MutableFloatState): Float = j0.floatValue

fun updateVisibilityState(n0: MutableState<Boolean>, z1: Boolean) {
    setBooleanState2(n0, z1)
}

/**
 * Shows the mails as a horizontal LazyRow. Page changes go to onChangedPage, and the row follows
 * currentActiveMail.index when it changes.
 */
@Composable
fun MailPager(
    pagerState: LazyListState? = rememberLazyListState(),
    onChangedPage: (Int) -> Unit,
    allMails: List<MailDetailUiModel>,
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
    // A caller may pass null for pagerState. A remembered state is used then, so the LazyRow
    // always has a state to drive.
    val pager = pagerState ?: rememberLazyListState()
    val context = LocalContext.current
    val fallbackPager = pager
    val touchExploration = isTouchExplorationEnabled(context)
    val flag = remember { mutableStateOf(true) }
    // Kept with rememberSaveable, so the last reported index survives configuration changes and is
    // not reported again as a new page.
    val indexState = rememberSaveable { stateOfValue(currentActiveMail) }
    // Reports page changes whenever the visible items of the pager change
    LaunchedEffect(fallbackPager) {
        // collectLatest cancels handling of the previous visible-item list when a new one arrives.
        // Only the latest layout reports a page change.
        snapshotFlow { fallbackPager.layoutInfo.visibleItemsInfo }.collectLatest { pageList ->
            PageChangeCoroutine(fallbackPager, onChangedPage, indexState, pageList)
        }
    }
    // Scrolls the pager to the active mail when it changes
    LaunchedEffect(currentActiveMail) {
        Timber.tag("pager").a("Pager: active mail index changed to " + currentActiveMail.index + ", ")
        // A negative index, or a pager whose first visible item already matches, skips the scroll.
        // This keeps the effect from fighting a page the user just swiped to.
        if (fallbackPager.firstVisibleItemIndex == currentActiveMail.index || currentActiveMail.index < 0) {
            return@LaunchedEffect
        }
        // An IllegalStateException here is logged and swallowed so the effect ends quietly. There
        // is no retry until currentActiveMail changes again.
        try {
            fallbackPager.J(currentActiveMail.index)
        } catch (e1: IllegalStateException) {
            Timber.j(e1, "Failed to scroll to mail index " + currentActiveMail.index + " - offset not initialized")
        }
    }
    val pagerModifier = Modifier.fillMaxWidth()
    // Key events pass through HorizontalKeyFilter.isHorizontalKey before the row sees them.
    val keyModifier = pagerModifier.onKeyEvent(HorizontalKeyFilter::isHorizontalKey)
    val alignment = Alignment.Companion.i()
    // Fling behavior is built from the same pager state the LazyRow uses, so both always refer to
    // one list state.
    val pagerSettings = rememberMailPagerFlingBehavior(pager)
    // Swiping is off while touch exploration is enabled, or while the flag handed to buildLazyRow
    // is false. The flag starts true.
    val showPager = getVisibleFlag(flag) && !touchExploration
    LazyRow(
        modifier = keyModifier,
        state = pager,
        verticalAlignment = alignment,
        flingBehavior = pagerSettings,
        userScrollEnabled = showPager,
    ) {
        buildLazyRow(allMails, isSenderExpanded, currentActiveMail, isDebugMode, isRecipientExpanded,
            isAttachmentsExpanded, snackBarHostState, navigateToComposeMailWithAction,
            navigateToComposeMailOnToRecipientClick, onViewAttachment, onCloseMail, onLoadExternalContent,
            onDebugRendering, isPrimaryAccount, onDismissSnackBar, onOpenStorageReminderUrl, flag, this)
    }
}

@Composable
fun renderMailDetail(
    mail: MailDetailUiModel,
    onSenderSelected: (Any?) -> Unit,
    onRecipientSelected: (Any?) -> Unit,
    isExpanded: Boolean,
    snackBarHostState: SnackbarHostState,
) {
    renderSenderAndRecipient(mail, onSenderSelected, onRecipientSelected, isExpanded, snackBarHostState)
}

/**
 * Default for onCloseMail, so closing does nothing unless a handler is supplied.
 */
fun noOpAction2() {
}

@Composable
fun showMailPagerOverlay(mail: MailDetailUiModel, onClick: () -> Unit, flag: Boolean) {
    MailSubjectSection(mail, onClick, flag)
}

fun getVisibleFlag(n0: MutableState<Boolean>): Boolean = n0.value
