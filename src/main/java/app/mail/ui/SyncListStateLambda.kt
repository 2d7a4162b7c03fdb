/*
 * Mirrors each SourceListType into a Compose state, where isListView becomes true only for
 * SourceListType.List and false otherwise.
 */
package app.mail.ui

import androidx.compose.runtime.MutableState
import licenses.SourceListType

private class SyncListStateLambda(private val isListView: MutableState<Boolean>) :
    suspend (SourceListType) -> Unit {
    override suspend fun invoke(state: SourceListType) {
        isListView.value = state == SourceListType.List
    }
}
