// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectInternal, which
// generated model classes implement: D(reference) attaches the managed reference, f0() reads it
// (null while the object is unmanaged).
package Yb

interface e1_2 {
    fun D(reference: h1_2?)

    fun f0(): h1_2?
}
