package app.mail.ui

import e0.n0_2
import licenses.SourceListType

private class SyncListStateLambda(private val isListView: n0_2<Boolean>) :
    suspend (SourceListType) -> Unit {
    override suspend fun invoke(state: SourceListType) {
        // True only for SourceListType.List; every other list type sets false.
        isListView.value = state == SourceListType.List
    }
}
