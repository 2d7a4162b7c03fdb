/*
 * Immutable snapshot of the storage screen: usage progress, formatted sizes, donut chart segments,
 * load state and the deleted-messages dialog flag.
 */
package storage

import app.uicommon.composable.DonutChartData

data class StorageSpaceUIState(
    val errorMessage: String? = null,
    val shouldNavigateBack: Boolean = false,
    val progress: Float = 0f,
    val used: String = "",
    val totalStorage: String = "",
    val state: StorageState = StorageState.Loading,
    val storageParts: List<DonutChartData> = emptyList(),
    val totalUsedStorage: Long = 0L,
    val showDeletedMessagesDialog: Boolean = false,
)
