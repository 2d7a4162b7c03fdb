// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.JvmMemAllocator, the
// shared allocator that generated model getters pass to the value reads (m_2.a).
package io.realm.kotlin.internal.interop

class m_2 private constructor(internal val allocator: MemAllocator) {
    companion object {
        @JvmField
        val a = m_2(JvmMemAllocator)
    }
}
