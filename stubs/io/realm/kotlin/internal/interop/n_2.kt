// Stand-in for a short name of Realm Kotlin's scoped allocator (see v_2): it hands on to the real
// JvmMemTrackingAllocator, whose free releases what its transports hold.
package io.realm.kotlin.internal.interop

class n_2 : v_2 {
    private val allocator = JvmMemTrackingAllocator()

    override fun i(): realm_value_t = allocator.nullTransport().value

    override fun d(value: String): realm_value_t = allocator.stringTransport(value).value

    override fun h(value: Boolean): realm_value_t = allocator.booleanTransport(value).value

    override fun m(value: Long): realm_value_t = allocator.longTransport(value).value

    override fun p(value: ByteArray): realm_value_t = allocator.byteArrayTransport(value).value

    override fun c() {
        allocator.free()
    }
}
