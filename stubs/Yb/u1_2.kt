// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmUtilsKt, whose getRealm
// gives the realm that a managed object (g) or a results list (f) belongs to, or null while it is
// unmanaged. Both hand on to the real functions.
package Yb

import io.realm.kotlin.BaseRealm
import io.realm.kotlin.internal.getRealm
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.TypedRealmObject

object u1_2 {
    fun g(obj: TypedRealmObject): BaseRealm? = obj.getRealm<BaseRealm>()

    fun f(results: RealmResults<*>): BaseRealm? = results.getRealm<BaseRealm>()
}
