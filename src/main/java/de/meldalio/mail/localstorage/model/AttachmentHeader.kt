/*
 * Keeps a key and a value as Strings, stored in unmanagedKey and unmanagedValue until D stores a
 * reference, and read or written by property name through that reference afterwards. Each accessor
 * checks f0 first to pick the storage. Unlike AttachmentContent, the setters take non-null
 * Strings, the unmanaged fields start non-null, and equals, hashCode and toString all delegate to
 * Y0_2.a. The companion registers the class name, the two properties with KeyProperty and
 * ValueProperty, the EMBEDDED object type and a schema from b().
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.UpdatePolicy
import Yb.U0_2
import Yb.Y0_2
import Yb.e1_2
import Yb.h1_2
import ec.e_2
import ec.g_2
import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.D_2
import io.realm.kotlin.internal.interop.M_2
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import io.realm.kotlin.internal.interop.v_2
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import lc.d_2
import mc.b_2

open class AttachmentHeader : b_2, e1_2 {
    /**
     * Set by D and returned by f0; null means the accessors use the two unmanaged fields.
     */
    @JvmField
    var realmObject: h1_2? = null

    /**
     * Initialized and non-null, so getKey on an object without a reference never returns null.
     * With a reference, getKey returns null when the stored value has the null type.
     */
    @JvmField
    var unmanagedKey: String = ""

    @JvmField
    var unmanagedValue: String = ""

    override fun D(reference: h1_2?) {
        realmObject = reference
    }

    override fun equals(other: Any?): Boolean {
        // Unlike AttachmentContent, no fields are compared here; the whole decision is delegated,
        // together with hashCode.
        return Y0_2.a.C(this, other)
    }

    override fun f0(): h1_2? {
        return realmObject
    }

    fun getKey(): String? {
        // With no reference, the unmanaged field is returned; otherwise the value is read under
        // the property name "key".
        val reference = f0() ?: return unmanagedKey
        val realmObjectOps = Y0_2.a
        val allocator = m_2.a
        val propertyKey = reference.y("key").f()
        val realmValue = D_2.a.g0(allocator, reference.b(), propertyKey)
        // A value of the null type means the property is not set.
        val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
        if (storedValue != null) {
            return M_2.a(storedValue).f().j()
        }
        return null
    }

    fun getValue(): String? {
        // Same steps as getKey, keyed by "value".
        val reference = f0() ?: return unmanagedValue
        val realmObjectOps = Y0_2.a
        val allocator = m_2.a
        val propertyKey = reference.y("value").f()
        val realmValue = D_2.a.g0(allocator, reference.b(), propertyKey)
        // A value of the null type means the property is not set.
        val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
        if (storedValue != null) {
            return M_2.a(storedValue).f().j()
        }
        return null
    }

    override fun hashCode(): Int {
        // Delegates to the same helper object as equals, so the two stay paired.
        return Y0_2.a.D(this)
    }

    /**
     * The parameter is non-null, so unlike AttachmentContent's setters there is no null branch:
     * the value always goes through allocator.d before allocator.c().
     */
    fun setKey(key: String) {
        val reference = f0()
        if (reference == null) {
            unmanagedKey = key
            return
        }
        val realmObjectOps = Y0_2.a
        reference.d()
        val propertyKey = reference.y("key").f()
        val metadata = reference.l()
        val primaryKeyProperty = metadata.f()
        val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
        // The primary key of a managed object must not be changed.
        if (primaryKey != null && A_2.c(propertyKey, primaryKey)) {
            val property = metadata.d(primaryKey.g())!!
            val name = property.name
            throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + name + "'")
        }
        val error = UpdatePolicy.ERROR
        LinkedHashMap<Any?, Any?>()
        val allocator: v_2 = n_2()
        Y0_2.a.F(reference, propertyKey, allocator.d(key))
        allocator.c()
    }

    fun setValue(value: String) {
        // Same steps as setKey, keyed by "value".
        val reference = f0()
        if (reference == null) {
            unmanagedValue = value
            return
        }
        val realmObjectOps = Y0_2.a
        reference.d()
        val propertyKey = reference.y("value").f()
        val metadata = reference.l()
        val primaryKeyProperty = metadata.f()
        val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
        // The primary key of a managed object must not be changed.
        if (primaryKey != null && A_2.c(propertyKey, primaryKey)) {
            val property = metadata.d(primaryKey.g())!!
            val name = property.name
            throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + name + "'")
        }
        val error = UpdatePolicy.ERROR
        LinkedHashMap<Any?, Any?>()
        val allocator: v_2 = n_2()
        Y0_2.a.F(reference, propertyKey, allocator.d(value))
        allocator.c()
    }

    override fun toString(): String {
        return Y0_2.a.E(this)
    }

    companion object : U0_2 {
        @JvmField
        var objectInfo: KMutableProperty1<*, *>? = null

        @JvmField
        var modelClass: KClass<AttachmentHeader> = AttachmentHeader::class

        @JvmField
        var className: String = "AttachmentHeader"

        /**
         * The keys must match the names used by the accessors and in b(). Each key maps to
         * String::class and to KeyProperty or ValueProperty, which forward to the getters and
         * setters above.
         */
        @JvmField
        var propertyMap: Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> = mapOf(
            "key" to Pair(String::class, KeyProperty.INSTANCE),
            "value" to Pair(String::class, ValueProperty.INSTANCE)
        )

        @JvmField
        var objectType: d_2 = d_2.EMBEDDED

        override fun a(): d_2 {
            return objectType
        }

        override fun c(): String {
            return className
        }

        override fun d(): KClass<*> {
            return modelClass
        }

        override fun e(): Map<*, *> {
            return propertyMap
        }

        /**
         * Returns a new instance with no reference and non-null unmanaged fields.
         */
        override fun f(): Any {
            return AttachmentHeader()
        }

        override fun g(): KMutableProperty1<*, *>? {
            return objectInfo
        }

        override fun b(): Any {
            // Same shape as AttachmentContent's schema, except that the seventh argument of each
            // property descriptor is false rather than true.
            val classInfo = io.realm.kotlin.internal.interop.ClassInfo.create("AttachmentHeader", null, 2L, true, false)
            val propertyType = PropertyType.RLM_PROPERTY_TYPE_STRING
            val collectionType = CollectionType.RLM_COLLECTION_TYPE_NONE
            val properties = listOf(
                e_2.a("key", "", propertyType, collectionType, null, "", false, false, false, false),
                e_2.a("value", "", propertyType, collectionType, null, "", false, false, false, false)
            )
            return g_2(classInfo, properties)
        }
    }
}
