// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.RealmValue as the
// generated model getters read it: l() is the value's type, M_2.a(value).f() the value, read by
// j() as a string, n() as a boolean, g() as a long. Only managed objects reach it, and the build has
// no native store.
package io.realm.kotlin.internal.interop

class M_2 private constructor(private val value: Any?) {
    fun l(): Int = when (value) {
        null -> ValueType.RLM_TYPE_NULL.nativeValue
        is Boolean -> ValueType.RLM_TYPE_BOOL.nativeValue
        is Long -> ValueType.RLM_TYPE_INT.nativeValue
        else -> ValueType.RLM_TYPE_STRING.nativeValue
    }

    fun f(): M_2 = this

    fun j(): String = value as String

    fun n(): Boolean = value as Boolean

    fun g(): Long = value as Long

    companion object {
        fun a(value: M_2): M_2 = value
    }
}
