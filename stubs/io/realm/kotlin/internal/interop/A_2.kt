// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.PropertyKey, as the
// generated model accessors use it: a(key) wraps a key, c(key, other) compares, g() unwraps.
package io.realm.kotlin.internal.interop

class A_2 private constructor(private val key: Long) {
    fun g(): Long = key

    companion object {
        fun a(key: Long): A_2 = A_2(key)

        fun c(key: Long, other: A_2): Boolean = key == other.key
    }
}
