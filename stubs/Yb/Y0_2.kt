// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectHelper, as the
// generated model classes call it (Y0_2.a): C equals, D hashCode, E toString, F sets a property of a
// managed object (handing on to the real realm_set_value). Objects compare by identity; Realm's own
// comparison of managed objects is internal to it. The dynamic objects
// call the companion: t sets a property by name, o reads a list property, and the dynamicGet family
// reads values, sets, dictionaries and backlinks of a managed object.
package Yb

import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet
import kotlin.reflect.KClass

class Y0_2 private constructor() {
    fun C(obj: Any, other: Any?): Boolean = obj === other

    fun D(obj: Any): Int = System.identityHashCode(obj)

    fun E(obj: Any): String = obj.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(obj))

    fun F(reference: h1_2, key: Long, value: realm_value_t) {
        RealmInterop.realm_set_value(reference.b(), PropertyKey(key), RealmValue(value), false)
    }

    companion object {
        @JvmField
        val a = Y0_2()

        fun t(reference: h1_2, propertyName: String, value: Any?) {
            throw UnsupportedOperationException("no native Realm store")
        }

        fun <T : Any> o(reference: h1_2, propertyName: String, clazz: KClass<T>, nullable: Boolean, issueDynamicMutableObject: Boolean): RealmList<T?> =
            throw UnsupportedOperationException("no native Realm store")

        fun <T : Any> dynamicGet(reference: h1_2, propertyName: String, clazz: KClass<T>, nullable: Boolean, issueDynamicMutableObject: Boolean): T? =
            throw UnsupportedOperationException("no native Realm store")

        fun <T : Any> dynamicGetSet(reference: h1_2, propertyName: String, clazz: KClass<T>, nullable: Boolean, issueDynamicMutableObject: Boolean): RealmSet<T?> =
            throw UnsupportedOperationException("no native Realm store")

        fun <T : Any> dynamicGetDictionary(reference: h1_2, propertyName: String, clazz: KClass<T>, nullable: Boolean, issueDynamicMutableObject: Boolean): RealmDictionary<T?> =
            throw UnsupportedOperationException("no native Realm store")

        fun dynamicGetBacklinks(reference: h1_2, propertyName: String): RealmResults<out DynamicRealmObject> =
            throw UnsupportedOperationException("no native Realm store")
    }
}
