// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectReference, the
// link of a managed model object to the native store, as the generated accessors use it. The build
// has no native store, so no reference is ever made.
package Yb

class h1_2 private constructor() {
    /** A property of the model class: f() is its key. */
    class Property internal constructor(private val key: Long, val name: String) {
        fun f(): Long = key
    }

    /** The class metadata: f() the primary key property, d(key) the property of a key. */
    class Metadata internal constructor() {
        fun f(): Property? = null

        fun d(key: Long): Property? = null
    }

    fun y(name: String): Property = throw UnsupportedOperationException("no native Realm store")

    fun b(): Any = throw UnsupportedOperationException("no native Realm store")

    fun d() {
        throw UnsupportedOperationException("no native Realm store")
    }

    fun l(): Metadata = throw UnsupportedOperationException("no native Realm store")

    fun j(): String = throw UnsupportedOperationException("no native Realm store")
}
