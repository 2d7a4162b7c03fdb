// Stand-in for a short name of Realm Kotlin's scoped allocator (see v_2). Freeing holds nothing.
package io.realm.kotlin.internal.interop

class n_2 : v_2 {
    override fun i(): realm_value_t = throw UnsupportedOperationException("no native Realm store")

    override fun d(value: String): realm_value_t = throw UnsupportedOperationException("no native Realm store")

    override fun h(value: Boolean): realm_value_t = throw UnsupportedOperationException("no native Realm store")

    override fun m(value: Long): realm_value_t = throw UnsupportedOperationException("no native Realm store")

    override fun p(value: ByteArray): realm_value_t = throw UnsupportedOperationException("no native Realm store")

    override fun c() {
    }
}
