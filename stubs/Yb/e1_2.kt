// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectInternal, which
// generated model classes implement: D(reference) attaches the managed reference, f0() reads it
// (null while the object is unmanaged). Realm's runtime links and reads an object through the real
// interface's reference property, which hands on to D and f0.
package Yb

import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.types.BaseRealmObject

interface e1_2 : RealmObjectInternal {
    fun D(reference: h1_2?)

    fun f0(): h1_2?

    override var io_realm_kotlin_objectReference: RealmObjectReference<out BaseRealmObject>?
        get() = f0()?.reference
        set(value) = D(value?.let { h1_2(it) })
}
