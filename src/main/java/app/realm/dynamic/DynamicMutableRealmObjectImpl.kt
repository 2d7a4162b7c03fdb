/*
 * Adds writes to DynamicRealmObjectBase. The set method and the getters for mutable objects pass
 * the reference from f0 to Y0_2 functions, and they pass true as the last flag where the read-only
 * base passes false. Every call needs a reference already stored by D, because f0()!! throws
 * otherwise.
 */
package app.realm.dynamic

import Yb.Y0_2
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet
import kotlin.reflect.KClass

internal class DynamicMutableRealmObjectImpl : DynamicRealmObjectBase(), DynamicMutableRealmObject {
    /**
     * Writes through Y0_2.t to the referenced object and returns this so calls can be chained.
     */
    override fun <T> set(propertyName: String, value: T): DynamicMutableRealmObject {
        Y0_2.t(
            f0()!!,
            propertyName,
            value
        )
        return this
    }

    override fun getObjectList(propertyName: String): RealmList<DynamicMutableRealmObject> {
        // Resolves to the getValueList override below, so object lists also get the last flag set
        // to true.
        return getValueList(propertyName, DynamicMutableRealmObject::class)
    }

    // Reads a list property of the referenced object with elements of the given class
    override fun <T : Any> getValueList(
        propertyName: String,
        clazz: KClass<T>
    ): RealmList<T> {
        @Suppress("UNCHECKED_CAST")
        return Y0_2.o(
            f0()!!,
            propertyName,
            clazz,
            false,
            true
        ) as RealmList<T>
    }

    override fun getObject(propertyName: String): DynamicMutableRealmObject? =
        Y0_2.dynamicGet(f0()!!, propertyName, DynamicMutableRealmObject::class, true, true)

    @Suppress("UNCHECKED_CAST")
    override fun getObjectSet(propertyName: String): RealmSet<DynamicMutableRealmObject> =
        Y0_2.dynamicGetSet(f0()!!, propertyName, DynamicMutableRealmObject::class, false, true) as RealmSet<DynamicMutableRealmObject>

    /**
     * Passes true as the first flag, as the base class's nullable getters do, which matches the
     * nullable value type of the dictionary.
     */
    override fun getObjectDictionary(propertyName: String): RealmDictionary<DynamicMutableRealmObject?> =
        Y0_2.dynamicGetDictionary(f0()!!, propertyName, DynamicMutableRealmObject::class, true, true)

    // Sets each pair in turn, as set(name, value) does.
    override fun set(vararg propertyMappings: Pair<String, Any?>): DynamicMutableRealmObject {
        propertyMappings.forEach { set(it.first, it.second) }
        return this
    }
}
