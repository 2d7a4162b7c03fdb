/*
 * Keeps a dynamic object's properties in a plain map rather than in a realm. The set methods write
 * or remove map entries, and the reads cast the stored entry to the requested class. Each
 * collection getter creates an empty collection on first access and stores it, so changes to the
 * returned collection stay in the map. The values and className properties are lateinit and must
 * be assigned before any read or write, or an UninitializedPropertyAccessException is thrown. A
 * reference passed to D is only stored and handed back by f0, and getBacklinks always throws.
 */
package app.realm.dynamic

import io.realm.kotlin.ext.realmListOf
import Yb.e1_2
import Yb.h1_2
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.realmSetOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet
import kotlin.reflect.KClass

internal class DynamicMapRealmObject() : DynamicMutableRealmObject, e1_2 {
    /**
     * Maps each property name to its value and never holds null entries, because set removes a
     * name when it is given null.
     */
    lateinit var values: MutableMap<String, Any>

    /**
     * Returned as type and never checked against the stored properties.
     */
    lateinit var className: String

    override fun <T> set(propertyName: String, value: T): DynamicMutableRealmObject {
        // A null value clears the property, so the map never holds null.
        if (value == null) {
            values.remove(propertyName)
        } else {
            values[propertyName] = value as Any
        }
        return this
    }

    override fun getObjectList(propertyName: String): RealmList<DynamicMutableRealmObject> {
        var list = values[propertyName]
        // An unset list property starts out as an empty list that is stored right away
        if (list == null) {
            // Storing the new list means later calls return this same instance, so elements added
            // by a caller are kept.
            list = realmListOf<DynamicMutableRealmObject>()
            values[propertyName] = list
        }
        @Suppress("UNCHECKED_CAST")
        return list as RealmList<DynamicMutableRealmObject>
    }

    /**
     * Only D and f0 touch this value, and none of the property reads or writes use it.
     */
    private var realmReference: h1_2? = null

    override fun D(realmReference: h1_2?) {
        this.realmReference = realmReference
    }

    override fun f0(): h1_2? {
        return realmReference
    }

    override val type: String
        get() = className

    // An absent property or a value of another class throws here.
    override fun <T : Any> getValue(propertyName: String, clazz: KClass<T>): T =
        clazz.javaObjectType.cast(values.getValue(propertyName))

    /**
     * An absent name gives null, while a stored value of another class still throws a
     * ClassCastException.
     */
    override fun <T : Any> getNullableValue(propertyName: String, clazz: KClass<T>): T? =
        values[propertyName]?.let { clazz.javaObjectType.cast(it) }

    /**
     * Throws a ClassCastException if the stored value is not a DynamicMutableRealmObject, and
     * gives null if the name is absent.
     */
    override fun getObject(propertyName: String): DynamicMutableRealmObject? =
        values[propertyName] as DynamicMutableRealmObject?

    // Unset collection properties start out empty and are stored right away, as in getObjectList.
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValueList(propertyName: String, clazz: KClass<T>): RealmList<T> =
        values.getOrPut(propertyName) { realmListOf<T>() } as RealmList<T>

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getNullableValueList(propertyName: String, clazz: KClass<T>): RealmList<T?> =
        values.getOrPut(propertyName) { realmListOf<T?>() } as RealmList<T?>

    /**
     * For example, getValueSet("tags", String::class) on an unset name stores an empty RealmSet
     * under "tags", and a second call returns that same set. If the name already holds a list, the
     * cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValueSet(propertyName: String, clazz: KClass<T>): RealmSet<T> =
        values.getOrPut(propertyName) { realmSetOf<T>() } as RealmSet<T>

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getNullableValueSet(propertyName: String, clazz: KClass<T>): RealmSet<T?> =
        values.getOrPut(propertyName) { realmSetOf<T?>() } as RealmSet<T?>

    @Suppress("UNCHECKED_CAST")
    override fun getObjectSet(propertyName: String): RealmSet<DynamicMutableRealmObject> =
        values.getOrPut(propertyName) { realmSetOf<DynamicMutableRealmObject>() } as RealmSet<DynamicMutableRealmObject>

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValueDictionary(propertyName: String, clazz: KClass<T>): RealmDictionary<T> =
        values.getOrPut(propertyName) { realmDictionaryOf<T>() } as RealmDictionary<T>

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getNullableValueDictionary(propertyName: String, clazz: KClass<T>): RealmDictionary<T?> =
        values.getOrPut(propertyName) { realmDictionaryOf<T?>() } as RealmDictionary<T?>

    @Suppress("UNCHECKED_CAST")
    override fun getObjectDictionary(propertyName: String): RealmDictionary<DynamicMutableRealmObject?> =
        values.getOrPut(propertyName) { realmDictionaryOf<DynamicMutableRealmObject?>() } as RealmDictionary<DynamicMutableRealmObject?>

    // An object held only in this map is in no realm, so nothing links back to it.
    override fun getBacklinks(propertyName: String): RealmResults<out DynamicRealmObject> =
        throw IllegalStateException("Unmanaged objects have no backlinks.")

    // Sets each pair in turn, as set(name, value) does.
    override fun set(vararg propertyMappings: Pair<String, Any?>): DynamicMutableRealmObject {
        propertyMappings.forEach { set(it.first, it.second) }
        return this
    }
}
