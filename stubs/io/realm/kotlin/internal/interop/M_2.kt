// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.RealmValue as the
// generated model getters read it: l() is the value's type, M_2.a(value).f() the value, read by
// j() as a string, n() as a boolean, g() as a long. It holds the real value that the store gave.
package io.realm.kotlin.internal.interop

class M_2 internal constructor(private val value: RealmValue) {
    fun l(): Int = value.getType().nativeValue

    fun f(): M_2 = this

    fun j(): String = value.getString()

    fun n(): Boolean = value.getBoolean()

    fun g(): Long = value.getLong()

    companion object {
        fun a(value: M_2): M_2 = value
    }
}
