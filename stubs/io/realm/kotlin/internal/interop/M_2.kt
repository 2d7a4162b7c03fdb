// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.RealmValue as the
// generated model getters read it: l() is the value's type, M_2.a(value).f().j() its string. Only
// managed objects reach it, and the build has no native store.
package io.realm.kotlin.internal.interop

class M_2 private constructor(private val value: Any?) {
    fun l(): Int = if (value == null) ValueType.RLM_TYPE_NULL.nativeValue else ValueType.RLM_TYPE_STRING.nativeValue

    fun f(): M_2 = this

    fun j(): String = value as String

    companion object {
        fun a(value: M_2): M_2 = value
    }
}
