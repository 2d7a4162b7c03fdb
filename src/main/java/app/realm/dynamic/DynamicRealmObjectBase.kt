/*
 * Reads properties of a realm-backed dynamic object by passing the reference stored with D, as
 * returned by f0, to Y0_2 functions. Each kind of getter has a nullable variant: the plain one
 * passes false as the first flag and the nullable one passes true. The last flag is false in every
 * call here, and DynamicMutableRealmObjectImpl overrides several getters to pass true. The object
 * getters reuse the value getters with DynamicRealmObject::class.
 */
package app.realm.dynamic

import Yb.Y0_2
import Yb.e1_2
import Yb.h1_2
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet
import kotlin.reflect.KClass

public open class DynamicRealmObjectBase : DynamicRealmObject, e1_2 {
    /**
     * Stays null until D is called.
     */
    private var realmObject: h1_2? = null

    override fun D(realmReference: h1_2?) {
        this.realmObject = realmReference
    }

    override fun f0(): h1_2? {
        return realmObject
    }

    // The reads below need a reference stored by D; otherwise f0()!! throws.
    override val type: String
        get() = f0()!!.j()

    override fun <T : Any> getValue(propertyName: String, clazz: KClass<T>): T =
        Y0_2.dynamicGet(f0()!!, propertyName, clazz, false, false)!!

    override fun <T : Any> getNullableValue(propertyName: String, clazz: KClass<T>): T? =
        Y0_2.dynamicGet(f0()!!, propertyName, clazz, true, false)

    override fun getObject(propertyName: String): DynamicRealmObject? =
        Y0_2.dynamicGet(f0()!!, propertyName, DynamicRealmObject::class, true, false)

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValueList(propertyName: String, clazz: KClass<T>): RealmList<T> =
        Y0_2.o(f0()!!, propertyName, clazz, false, false) as RealmList<T>

    override fun <T : Any> getNullableValueList(propertyName: String, clazz: KClass<T>): RealmList<T?> =
        Y0_2.o(f0()!!, propertyName, clazz, true, false)

    /**
     * Dispatches through getValueList, so a subclass that overrides getValueList also changes the
     * result of this method.
     */
    override fun getObjectList(propertyName: String): RealmList<out DynamicRealmObject> =
        getValueList(propertyName, DynamicRealmObject::class)

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValueSet(propertyName: String, clazz: KClass<T>): RealmSet<T> =
        Y0_2.dynamicGetSet(f0()!!, propertyName, clazz, false, false) as RealmSet<T>

    override fun <T : Any> getNullableValueSet(propertyName: String, clazz: KClass<T>): RealmSet<T?> =
        Y0_2.dynamicGetSet(f0()!!, propertyName, clazz, true, false)

    /**
     * Goes through getValueSet, so it passes false as the first flag.
     */
    override fun getObjectSet(propertyName: String): RealmSet<out DynamicRealmObject> =
        getValueSet(propertyName, DynamicRealmObject::class)

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getValueDictionary(propertyName: String, clazz: KClass<T>): RealmDictionary<T> =
        Y0_2.dynamicGetDictionary(f0()!!, propertyName, clazz, false, false) as RealmDictionary<T>

    override fun <T : Any> getNullableValueDictionary(propertyName: String, clazz: KClass<T>): RealmDictionary<T?> =
        Y0_2.dynamicGetDictionary(f0()!!, propertyName, clazz, true, false)

    /**
     * Uses the nullable variant because the dictionary's values are typed as DynamicRealmObject?.
     */
    override fun getObjectDictionary(propertyName: String): RealmDictionary<out DynamicRealmObject?> =
        getNullableValueDictionary(propertyName, DynamicRealmObject::class)

    /**
     * Looks up the objects that link to this one through the referenced object, and needs D to
     * have been called first.
     */
    override fun getBacklinks(propertyName: String): RealmResults<out DynamicRealmObject> =
        Y0_2.dynamicGetBacklinks(f0()!!, propertyName)
}
