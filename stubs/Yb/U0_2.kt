// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectCompanion, which
// the companions of generated model classes implement: a() kind, b() schema entry, c() class name,
// d() class, e() properties, f() new unmanaged instance, g() primary key property.
package Yb

import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

interface U0_2 {
    fun a(): lc.d_2

    fun b(): Any

    fun c(): String

    fun d(): KClass<*>

    fun e(): Map<*, *>

    fun f(): Any

    fun g(): KMutableProperty1<*, *>?
}
