/*
 * Draws one entry of a lazy mail list as the per-index content lambda that Compose calls with the
 * item scope, index, composer and change bits. It first records whether scope and index changed.
 * It skips the body when the combined bits match the unchanged pattern and the composer is
 * skipping. Otherwise it looks up the item, keeps a folder-selection callback remembered until
 * onFolderSelected changes, and bundles the click values into a new MailClickAction. All of these
 * go to MailItemRow with change bits built from flags and iconRes.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import mailitem.MailItem
import de.meldalio.mail.common.AccountId as MailAccount

class FolderListItemRenderer(
    private val items: List<MailItem>,
    private val isSelectionMode: Boolean,
    private val isBusy: Boolean,
    private val isEnabled: Boolean,
    private val query: String,
    private val onFolderSelected: (String) -> Unit,
    private val flags: Int,
    private val onMailClick: (String) -> Unit,
    private val isFlagged: Boolean,
    private val isStarred: Boolean,
    private val colorIndex: Int,
    private val iconRes: Int,
    private val onRefresh: () -> Unit,
    private val showDivider: Boolean,
    private val onSubmit: (MailAccount, String) -> Unit,
    private val account: MailAccount
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val itemIndex = index
        var outerFlags = changed

        // If the caller left the bits under 0xE unset, the composer is asked whether scope
        // changed: 4 is recorded if it did, 2 if not, so changed = 0 with an unchanged scope gives
        // 2.
        if (changed and 0xE == 0) {
            outerFlags = changed or (if (composer.changed(scope)) 4 else 2)
        }

        // The same is done for the index under 0x70, using 32 or 16, so changed = 0 with neither
        // value changed ends at 0x12.
        if (changed and 0x70 == 0) {
            outerFlags = outerFlags or (if (composer.changed(itemIndex)) 32 else 16)
        }

        // Skip recomposition when nothing relevant changed
        if (!(outerFlags and 0x2DB == 0x92 && composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    outerFlags,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)"
                )
            }

            // An index outside items throws IndexOutOfBoundsException.
            val item = this.items[itemIndex]
            val row = outerFlags and 0xE
            // Rows are selectable only in selection mode and only while not busy.
            val selectable = isSelectionMode && !isBusy

            run {
                val callbackKey = 1157296644
                composer.startReplaceableGroup(callbackKey)

                val dispatchChanged = composer.changed(onFolderSelected)
                var displayedAtLabel = composer.rememberedValue()

                // The callback is rebuilt only when onFolderSelected changed or nothing was stored
                // yet, so one TargetFolderCallback instance is reused across recompositions.
                if (dispatchChanged || displayedAtLabel == Composer.Empty) {
                    displayedAtLabel = TargetFolderCallback(onFolderSelected)
                    composer.updateRememberedValue(displayedAtLabel)
                }

                displayedAtLabel = displayedAtLabel as (String) -> Unit
                composer.endReplaceableGroup()

                val resolvedDate = item
                val resolvedFolder = isEnabled
                // Unlike the remembered folder callback, a new MailClickAction is created every
                // time this body runs.
                val resolvedCallback = MailClickAction(
                    isFlagged,
                    isStarred,
                    resolvedDate,
                    colorIndex,
                    onRefresh,
                    onMailClick,
                    showDivider,
                    onSubmit,
                    account
                )
                val tapCallback = onMailClick
                val selectedFlag = isFlagged
                val swipedFlag = isStarred
                val savedIndex = colorIndex
                val targetFolder = displayedAtLabel
                val selectionModeFlag = selectable
                val queryValue = query
                val iconRef = iconRes
                val selectionFlag = isBusy

                // The trailing change bits are built by shifting and masking flags, iconRes and
                // the scope bits held in row. The final 0 is passed as is.
                MailItemRow(
                    resolvedDate,
                    resolvedFolder,
                    resolvedCallback,
                    queryValue,
                    selectionModeFlag,
                    selectionFlag,
                    targetFolder,
                    tapCallback,
                    selectedFlag,
                    swipedFlag,
                    savedIndex,
                    composer,
                    (0x70000000 and (flags shl 9)) or (row shr 3 and 0xE) or (iconRef shr 15 and 0x70) or (iconRef shr 15 and 0x1C00) or (flags shl 15 and 0x70000) or (flags shl 15 and 0x1C00000) or (flags shl 9 and 0xE000000),
                    flags shr 21 and 0xE,
                    0
                )
            }

            // This closes the trace section only when tracing is active, matching the start call
            // above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }

        // This is reached only when the skip check held, so the composer moves past this item's
        // group without running it again.
        composer.skipToGroupEnd()
    }
}
