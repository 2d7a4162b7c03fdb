// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.MemTrackingAllocator,
// which generated model setters use to pass values to the native store. Managed objects only reach
// it; the build has no native store, so the transports are plain values.
package io.realm.kotlin.internal.interop

interface v_2 {
    /** A transport for null. */
    fun i(): Any?

    /** A transport for a string. */
    fun d(value: String): Any?

    /** Frees what the transports hold. */
    fun c()
}
