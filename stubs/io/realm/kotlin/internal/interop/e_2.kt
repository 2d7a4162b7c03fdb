// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.ClassKey: a(key)
// gives the class key as the key-path filter takes it.
package io.realm.kotlin.internal.interop

object e_2 {
    fun a(key: ClassKey): ClassKey = key
}
