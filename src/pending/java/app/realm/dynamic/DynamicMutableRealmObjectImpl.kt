package app.realm.dynamic

import Yb.Y0_2
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmList
import kotlin.reflect.KClass

internal class DynamicMutableRealmObjectImpl : DynamicRealmObjectBase(), DynamicMutableRealmObject {
    override fun P(propertyName: String, value: Any?): DynamicMutableRealmObject {
        // Requires D to have stored a reference first; otherwise f0()!! throws.
        Y0_2.t(
            f0()!!,
            propertyName,
            value
        )
        // Returns itself so property writes can be chained.
        return this
    }

    override fun S(propertyName: String): RealmList<DynamicMutableRealmObject> {
        return getValueList(propertyName, DynamicMutableRealmObject::class)
    }

    // Reads a list property of the referenced object with elements of the given class
    fun <T : Any> getValueList(
        propertyName: String,
        clazz: KClass<T>
    ): RealmList<T> {
        // Erasure leaves T unchecked here, so a wrong clazz only fails when elements are used.
        @Suppress("UNCHECKED_CAST")
        return Y0_2.o(
            f0()!!,
            propertyName,
            clazz,
            false,
            true
        ) as RealmList<T>
    }
}
