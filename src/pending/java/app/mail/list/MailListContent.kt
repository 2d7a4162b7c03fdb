/*
 * Builds the mail list content: on each call it makes a modifier chain tagged "email_list",
 * attaches a focus-properties callback that calls h(false), derives padding from wideLayout, and
 * calls b_2.a with a lambda. That lambda hands every constructor value plus its x_2 argument to
 * populateMailList, which adds one entry per element of mailItems, then an offline-message entry
 * and a loader entry when their conditions hold, and a closing entry last. itemKey derives each
 * mail entry's key from its id and sending state.
 */
package app.mail.list

import Cc.N_2
import H.A_2
import H.b_2
import H.x_2
import Z.N0_2
import Z.Y_2
import android.content.Context
import androidx.compose.foundation.layout.w_2
import androidx.compose.ui.d_2
import androidx.compose.ui.focus.h_2
import androidx.compose.ui.focus.j_2
import androidx.compose.ui.focus.k_2
import androidx.compose.ui.platform.i_2
import app.attachments.WorkerAvailability
import app.mail.model.UiModel
import app.util.createStore
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.runtime.support.c_2
import pc.E_2
import pc.v_2

/**
 * Every field is a private val read on each call and only forwarded, so new values need a new
 * instance.
 */
class MailListContent(
    private val pagerStateRef: N_2<*>,
    private val wideLayout: Boolean,
    private val folderPath: String,
    private val isSearching: Boolean,
    private val hasLocalData: Boolean,
    private val mailItems: List<UiModel>,
    private val context: Context,
    private val isSyncing: Boolean,
    private val showLoader: Boolean,
    private val isSelecting: Boolean,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val onItemClick: (UiModel) -> Unit,
    private val onItemLongClick: (UiModel) -> Unit,
    private val onAvatarClick: (UiModel) -> Unit,
    private val isPreviewEnabled: Boolean,
    private val isExpanded: MutableState<*>,
    private val selectedFolderId: String?,
    private val showSelection: Boolean,
    private val onMoreClick: (UiModel) -> Unit,
    private val onSwipeStart: (UiModel) -> Unit,
    private val onSwipeEnd: (UiModel) -> Unit,
    private val showDivider: Boolean,
    private val onActionClick: (Any?, Any?) -> Unit,
    private val showBadges: Boolean,
    private val allowSwipe: Boolean,
    private val showAttachments: Boolean,
    private val focusFirst: k_2?,
    private val focusSecond: k_2?,
    private val focusThird: k_2?,
    private val showIndicator: Boolean,
    private val snackbarHostState: N0_2,
    private val progressDescription: String
) : (Composer, Int) -> Unit {
    /**
     * Lets the class be passed wherever a (Composer, Int) -> Unit is expected; it only delegates.
     */
    override fun invoke(composer: Composer, changed: Int) {
        renderMailList(composer, changed)
    }

    fun renderMailList(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep the previous content.
        if ((changed and 3) == 2 && composer.i()) {
            composer.J()
            return
        }
        // pagerStateRef.a must hold an A_2 here; the cast throws for any other value, null
        // included.
        val pagerState = pagerStateRef.a as A_2
        val modifier = androidx.compose.foundation.a_2.b(
            i_2.a(
                w_2.d(w_2.h(d_2.a_5, 0f, 1, null), 0f, 1, null),
                "email_list"
            ),
            Y_2.a.a(composer, Y_2.b).a(),
            null,
            2,
            null
        )
        // The focus-properties callback is created once and kept in the composition.
        composer.S(-695529486)
        var focusProperties = composer.A()
        // A new lambda is built and passed to q only when A returns the same value as
        // Composer.a.a(); otherwise the value from A is reused as is.
        if (focusProperties == Composer.a.a()) {
            focusProperties = { properties: h_2 -> disableFocus(properties) }
            composer.q(focusProperties)
        }
        composer.M()
        @Suppress("UNCHECKED_CAST")
        val focusModifier = j_2.a(modifier, focusProperties as (h_2) -> Unit)
        // Example: wideLayout true feeds 70f into k1.h_2.l for both the first and third padding
        // values, false feeds 0f; the second value is always 0f and bottomPadding always comes
        // from 16f.
        val horizontalPadding = k1.h_2.l(if (wideLayout) 70f else 0f)
        val bottomPadding = k1.h_2.l(16f)
        val contentPadding = androidx.compose.foundation.layout.s_2.e(
            horizontalPadding,
            0f,
            k1.h_2.l(if (wideLayout) 70f else 0f),
            bottomPadding,
            2,
            null
        )
        // The lambda forwards every field in populateMailList's parameter order with the x_2
        // argument last, so a field added to the class must also be added there to reach the
        // entries.
        b_2.a(
            focusModifier,
            pagerState,
            contentPadding,
            false,
            null,
            null,
            null,
            false,
            { lazyColumn: x_2 ->
                populateMailList(
                    folderPath,
                    isSearching,
                    hasLocalData,
                    mailItems,
                    context,
                    isSyncing,
                    showLoader,
                    isSelecting,
                    scope,
                    onItemClick,
                    onItemLongClick,
                    onAvatarClick,
                    pagerStateRef,
                    isPreviewEnabled,
                    isExpanded,
                    selectedFolderId,
                    showSelection,
                    onMoreClick,
                    onSwipeStart,
                    onSwipeEnd,
                    showDivider,
                    onActionClick,
                    showBadges,
                    allowSwipe,
                    showAttachments,
                    focusFirst,
                    focusSecond,
                    focusThird,
                    showIndicator,
                    snackbarHostState,
                    progressDescription,
                    lazyColumn
                )
            },
            composer,
            0,
            248
        )
    }

    companion object {
        /**
         * Same single call as the FocusDisabler objects; the lambda stored in renderMailList wraps
         * it.
         */
        private fun disableFocus(focusProperties: h_2) {
            focusProperties.h(false)
        }

        /**
         * Calls on lazyColumn come in a fixed order: mail items, the optional offline message, the
         * optional loader, then the closing entry. hasLocalData is used only for
         * shouldShowItemStatus; context, isSyncing, showLoader and progressDescription only for
         * the trailing entries.
         */
        private fun populateMailList(
            folderPath: String,
            isSearching: Boolean,
            hasLocalData: Boolean,
            mailItems: List<UiModel>,
            context: Context,
            isSyncing: Boolean,
            showLoader: Boolean,
            isSelecting: Boolean,
            scope: kotlinx.coroutines.CoroutineScope,
            onItemClick: (UiModel) -> Unit,
            onItemLongClick: (UiModel) -> Unit,
            onAvatarClick: (UiModel) -> Unit,
            pagerStateRef: N_2<*>,
            isPreviewEnabled: Boolean,
            isExpanded: MutableState<*>,
            selectedFolderId: String?,
            showSelection: Boolean,
            onMoreClick: (UiModel) -> Unit,
            onSwipeStart: (UiModel) -> Unit,
            onSwipeEnd: (UiModel) -> Unit,
            showDivider: Boolean,
            onActionClick: (Any?, Any?) -> Unit,
            showBadges: Boolean,
            allowSwipe: Boolean,
            showAttachments: Boolean,
            focusFirst: k_2?,
            focusSecond: k_2?,
            focusThird: k_2?,
            showIndicator: Boolean,
            snackbarHostState: N0_2,
            progressDescription: String,
            lazyColumn: x_2
        ) {
            // Trash and voice box folders never show the item status.
            val shouldShowItemStatus = !v_2.p(
                arrayOf("INBOX/Trash", "INBOX/SprachBox")
            ).contains(folderPath) && !isSearching && !hasLocalData

            // shouldShowItemStatus is also false whenever isSearching or hasLocalData is true,
            // whatever the folder. keyOf and contentTypeOf are each paired with mailItems, the
            // same list that supplies the count.
            val keyOf: (UiModel) -> Any = { item -> itemKey(item) }
            val contentTypeOf = DefaultContentType.instance
            // An empty mailItems gives zero item entries, yet the later calls still run. mailItems
            // goes to LazyMailItemsContent as both mailItems and items.
            lazyColumn.d(
                mailItems.size,
                MailItemKey(keyOf, mailItems),
                MailItemContentType(contentTypeOf, mailItems),
                c_2.c(
                    -632812321,
                    true,
                    LazyMailItemsContent(
                        mailItems = mailItems,
                        items = mailItems,
                        isSelecting = isSelecting,
                        isSearching = isSearching,
                        scope = scope,
                        onClick = onItemClick,
                        onLongClick = onItemLongClick,
                        onAvatarClick = onAvatarClick,
                        pagerStateRef = pagerStateRef,
                        isPreviewEnabled = isPreviewEnabled,
                        isExpanded = isExpanded,
                        folderPath = folderPath,
                        selectedFolderId = selectedFolderId,
                        showSelection = showSelection,
                        onMoreClick = onMoreClick,
                        onSwipeStart = onSwipeStart,
                        onSwipeEnd = onSwipeEnd,
                        showDivider = showDivider,
                        onActionClick = onActionClick,
                        showBadges = showBadges,
                        allowSwipe = allowSwipe,
                        showAttachments = showAttachments,
                        focusFirst = focusFirst,
                        showItemStatus = shouldShowItemStatus,
                        focusSecond = focusSecond,
                        focusThird = focusThird,
                        showIndicator = showIndicator,
                        snackbarHostState = snackbarHostState
                    )
                )
            )

            // && short-circuits: createStore(context) runs only when E_2.e0(mailItems) is true,
            // and a true isSyncing hides this entry whatever the other two give.
            if (E_2.e0(mailItems) &&
                createStore(context) == WorkerAvailability.Unavailable &&
                !isSyncing
            ) {
                // Uses the fixed key "more_mails_remote_offline_message" with lambda1 from
                // MailListComposables.instance as content.
                x_2.b(
                    lazyColumn,
                    "more_mails_remote_offline_message",
                    null,
                    MailListComposables.instance.lambda1,
                    2,
                    null
                )
            }
            // Checked after the offline block, so when both apply the loader follows the offline
            // message.
            if (showLoader) {
                x_2.b(
                    lazyColumn,
                    "LOADER",
                    null,
                    c_2.c(-794930370, true, ProgressItemContent(progressDescription)),
                    2,
                    null
                )
            }
            // No condition guards this call, so a null-keyed entry from lambda2 is added last on
            // every run.
            x_2.b(
                lazyColumn,
                null,
                null,
                MailListComposables.instance.lambda2,
                3,
                null
            )
        }

        // Key of a list entry: its id plus the sending state of mail entries.
        private fun itemKey(item: UiModel): Any {
            val id = item.id
            // A non-mail item gives a null mailItem through the safe cast instead of throwing.
            val mailItem = item as? UiModel.MailUiModel
            // Concatenation writes null as "null": id "7" with sendingInProgress true gives
            // "7-true", while a non-mail item gives "7-null", so the key changes whenever
            // sendingInProgress does.
            return id + "-" + (mailItem?.sendingInProgress)
        }
    }
}
