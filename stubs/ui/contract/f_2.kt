// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.notifications.ResultsChange, the
// element of a query's change flow: b() the results list at that change.
package ui.contract

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.BaseRealmObject

interface f_2<T : BaseRealmObject> {
    fun b(): RealmResults<T>
}
