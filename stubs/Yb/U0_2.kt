// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectCompanion, which
// the companions of generated model classes implement: a() kind, b() schema entry, c() class name,
// d() class, e() properties, f() new unmanaged instance, g() primary key property. The real
// companion's members, which Realm's runtime reads, hand on to them.
package Yb

import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1

interface U0_2 : RealmObjectCompanion {
    fun a(): lc.d_2

    fun b(): Any

    fun c(): String

    fun d(): KClass<*>

    fun e(): Map<*, *>

    fun f(): Any

    fun g(): KMutableProperty1<*, *>?

    @Suppress("UNCHECKED_CAST")
    override val io_realm_kotlin_class: KClass<out TypedRealmObject>
        get() = d() as KClass<out TypedRealmObject>

    override val io_realm_kotlin_className: String
        get() = c()

    @Suppress("UNCHECKED_CAST")
    override val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KProperty1<BaseRealmObject, Any?>>>
        get() = e() as Map<String, Pair<KClass<*>, KProperty1<BaseRealmObject, Any?>>>

    override val io_realm_kotlin_primaryKey: KMutableProperty1<*, *>?
        get() = g()

    override val io_realm_kotlin_classKind: RealmClassKind
        get() = a()

    override fun io_realm_kotlin_schema(): RealmClassImpl = b() as RealmClassImpl

    override fun io_realm_kotlin_newInstance(): Any = f()
}
