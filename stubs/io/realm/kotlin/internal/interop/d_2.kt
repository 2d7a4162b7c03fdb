// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.ClassInfo: d_2.i.a(...)
// hands on to the real ClassInfo.create.
package io.realm.kotlin.internal.interop

class d_2 private constructor() {
    class Factory internal constructor() {
        fun a(name: String, primaryKey: String?, numProperties: Long, isEmbedded: Boolean, isAsymmetric: Boolean): ClassInfo =
            ClassInfo.create(name, primaryKey, numProperties, isEmbedded, isAsymmetric)
    }

    companion object {
        @JvmField
        val i = Factory()
    }
}
