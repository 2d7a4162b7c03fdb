// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.MemTrackingAllocator,
// which generated model setters use to turn values into native transports (n_2 hands on to the
// real allocator).
package io.realm.kotlin.internal.interop

interface v_2 {
    /** A transport for null. */
    fun i(): realm_value_t

    /** A transport for a string. */
    fun d(value: String): realm_value_t

    /** A transport for a boolean. */
    fun h(value: Boolean): realm_value_t

    /** A transport for a long. */
    fun m(value: Long): realm_value_t

    /** A transport for bytes. */
    fun p(value: ByteArray): realm_value_t

    /** Frees what the transports hold. */
    fun c()
}
