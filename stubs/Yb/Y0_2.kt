// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectHelper, as the
// generated model classes call it (Y0_2.a): C equals, D hashCode, E toString, F sets a property of a
// managed object. Unmanaged objects compare by identity, as Realm's helper does.
package Yb

class Y0_2 private constructor() {
    fun C(obj: Any, other: Any?): Boolean = obj === other

    fun D(obj: Any): Int = System.identityHashCode(obj)

    fun E(obj: Any): String = obj.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(obj))

    fun F(reference: h1_2, key: Long, value: Any?) {
        throw UnsupportedOperationException("no native Realm store")
    }

    companion object {
        @JvmField
        val a = Y0_2()
    }
}
