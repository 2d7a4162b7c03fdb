// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.RealmInterop, as the
// generated model getters call it (D_2.a.g0: read a property of a managed object, handing on to the
// real realm_get_value).
package io.realm.kotlin.internal.interop

class D_2 private constructor() {
    fun g0(allocator: m_2, obj: NativePointer<RealmObjectT>, key: Long): M_2 =
        M_2(with(RealmInterop) { allocator.allocator.realm_get_value(obj, PropertyKey(key)) })

    companion object {
        @JvmField
        val a = D_2()
    }
}
