// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectReference, the
// link of a managed model object to the native store, as the generated accessors use it. The build
// has no native store, so no reference is ever made.
package Yb

class h1_2 private constructor() {
    /** The class metadata (see PropertyMetadata): f() the primary key property, d(key) the property of a key. */
    class Metadata internal constructor() {
        fun f(): PropertyMetadata? = null

        fun d(key: Long): PropertyMetadata? = null
    }

    fun y(name: String): PropertyMetadata = throw UnsupportedOperationException("no native Realm store")

    fun b(): Any = throw UnsupportedOperationException("no native Realm store")

    fun d() {
        throw UnsupportedOperationException("no native Realm store")
    }

    fun l(): Metadata = throw UnsupportedOperationException("no native Realm store")

    fun j(): String = throw UnsupportedOperationException("no native Realm store")
}
