// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.ValueType: f() is
// the native value of the real constant.
package io.realm.kotlin.internal.interop

enum class Y_2(private val type: ValueType) {
    RLM_TYPE_NULL(ValueType.RLM_TYPE_NULL);

    fun f(): Int = type.nativeValue
}
