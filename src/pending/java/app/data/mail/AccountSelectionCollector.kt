package app.data.mail

import app.loadstate.LoadResult
import app.util.AccountsDataSource
import de.meldalio.mail.common.exceptions.NoSelectedAccountException
import kotlinx.coroutines.flow.FlowCollector

class AccountSelectionCollector(private val downstream: FlowCollector<Any?>, private val store: AccountStore) : FlowCollector<Any?> {
    // Emits the mapped account when it is selected, or an error when there is no account at all.
    override suspend fun emit(obj: Any?): Unit {
        // Any other upstream value type throws ClassCastException here.
        obj as AccountsDataSource
        // A null source also enters this branch, since its isSelected result is not true.
        if (obj.getDetailsSource()?.isSelected() != true) {
            if (obj.getDetailsSource() == null) {
                downstream.emit(LoadResult.Error(NoSelectedAccountException()))
                return
            }
            // Present but unselected: nothing is emitted for this value.
            return
        }
        obj.getDetailsSource()?.let { downstream.emit(LoadResult.Success(store.mapper.map(it))) }
    }
}
