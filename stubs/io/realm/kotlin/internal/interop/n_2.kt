// Stand-in for a short name of Realm Kotlin's scoped allocator (see v_2).
package io.realm.kotlin.internal.interop

class n_2 : v_2 {
    override fun i(): Any? = null

    override fun d(value: String): Any? = value

    override fun c() {
    }
}
