/*
 * Fills a lazy list with one row per mail item that isn't hidden, and passes every row setting and
 * callback on to FolderListItemRenderer, which draws a row for each index. The builder is itself a
 * function of LazyListScope: invoke runs populateList, which filters the items, then hands the
 * count, an IndexedItemMapper and the composable renderer to items.
 */
package de.meldalio.mail.ui.mail.folderlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.internal.Lambda
import mailitem.MailItem
import de.meldalio.mail.common.AccountId as MailAccount

/**
 * Holds the row settings and callbacks only to forward them, in the same order, to
 * FolderListItemRenderer.
 */
class FolderListColumnBuilder(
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
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {

    /**
     * Runs when the builder is used as the content lambda of a lazy list.
     */
    override fun invoke(scope: LazyListScope) {
        scope.populateList()
    }

    fun LazyListScope.populateList() {
        val renderedItems = this@FolderListColumnBuilder.items
        // Hidden items are left out of the list
        val filteredItems = renderedItems.filter { !it.isHidden }
        // The count, the mapper and the renderer all take the same filtered list, so every index
        // is valid; for example, three items with one hidden give a count of 2 and indices 0 and
        // 1.
        val count = filteredItems.count()
        val keyTransform = NullFolderCallback
        // With a null key, items are keyed by position, so per-item state follows the slot, not
        // the mail, when the list changes. An empty list emits no rows.
        items(
            count,
            null,
            IndexedItemMapper(keyTransform, filteredItems),
            composableLambdaInstance(
                -632812321,
                true,
                FolderListItemRenderer(
                    filteredItems,
                    isSelectionMode,
                    isBusy,
                    isEnabled,
                    query,
                    onFolderSelected,
                    flags,
                    onMailClick,
                    isFlagged,
                    isStarred,
                    colorIndex,
                    iconRes,
                    onRefresh,
                    showDivider,
                    onSubmit,
                    account
                )
            )
        )
    }
}
