/*
 * Stores a nullable path and status either in two plain fields or, after D has stored a reference,
 * through that reference. Each getter and setter first asks f0 for the reference: with none it
 * uses unmanagedPath or unmanagedStatus, otherwise it looks up the property by name and reads or
 * writes it there. equals and hashCode are built on the getters, so they compare whichever storage
 * is current. The companion describes the class through U0_2: its name, the two String properties
 * with their reference objects, the EMBEDDED object type, and a schema built in b().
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
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import lc.d_2
import mc.b_2

open class AttachmentContent : b_2, e1_2 {
    /**
     * Used only while realmObject is null; once D stores a reference, getPath and setPath ignore
     * this field.
     */
    @JvmField
    var unmanagedPath: String? = null

    @JvmField
    var unmanagedStatus: String? = null

    /**
     * Set by D and returned by f0. While it is null, all four accessors work on the two unmanaged
     * fields.
     */
    @JvmField
    var realmObject: h1_2? = null

    override fun D(reference: h1_2?) {
        realmObject = reference
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing runtime classes instead of using an is check means an instance of a subclass
        // of this open class is never equal to a plain AttachmentContent.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as AttachmentContent
        // Comparison goes through the getters, so an object with a reference and one without
        // compare equal when their path and status match.
        if (getPath() != other.getPath()) {
            return false
        }
        if (getStatus() != other.getStatus()) {
            return false
        }
        return true
    }

    override fun f0(): h1_2? {
        return realmObject
    }

    fun getPath(): String? {
        // With no reference, the unmanaged field is returned as is; otherwise the value is read
        // under the property name "path".
        val reference = f0() ?: return unmanagedPath
        val realmObjectOps = Y0_2.a
        val allocator = m_2.a
        val propertyKey = reference.y("path").f()
        val realmValue = D_2.a.g0(allocator, reference.b(), propertyKey)
        // A value of the null type means the property is not set.
        val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
        if (storedValue != null) {
            return M_2.a(storedValue).f().j()
        }
        return null
    }

    fun getStatus(): String? {
        // Same steps as getPath, keyed by "status".
        val reference = f0() ?: return unmanagedStatus
        val realmObjectOps = Y0_2.a
        val allocator = m_2.a
        val propertyKey = reference.y("status").f()
        val realmValue = D_2.a.g0(allocator, reference.b(), propertyKey)
        // A value of the null type means the property is not set.
        val storedValue = if (realmValue.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else realmValue
        if (storedValue != null) {
            return M_2.a(storedValue).f().j()
        }
        return null
    }

    override fun hashCode(): Int {
        val path = getPath()
        // Hash is path hash times 31 plus status hash, with null counting as 0. For example, path
        // null and status "x" give 0 * 31 + 120 = 120. It uses the same getters as equals, so
        // equal objects get equal hashes.
        val result = (path?.hashCode() ?: 0) * 31
        val status = getStatus()
        return result + (status?.hashCode() ?: 0)
    }

    fun setPath(path: String?) {
        val reference = f0()
        if (reference == null) {
            unmanagedPath = path
            return
        }
        val realmObjectOps = Y0_2.a
        reference.d()
        val propertyKey = reference.y("path").f()
        val metadata = reference.l()
        val primaryKeyProperty = metadata.f()
        // If the schema has a primary key and it is the "path" property, the write is refused with
        // IllegalArgumentException before any value is stored.
        val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
        // The primary key of a managed object must not be changed.
        if (primaryKey != null && A_2.c(propertyKey, primaryKey)) {
            val property = metadata.d(primaryKey.g())!!
            val name = property.name
            throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + name + "'")
        }
        val error = UpdatePolicy.ERROR
        LinkedHashMap<Any?, Any?>()
        val allocator = n_2()
        // A null path is written through allocator.i() and any other path through
        // allocator.d(path); in both cases c() is called on the allocator after the write.
        if (path == null) {
            Y0_2.a.F(reference, propertyKey, allocator.i())
        } else {
            Y0_2.a.F(reference, propertyKey, allocator.d(path))
        }
        allocator.c()
    }

    fun setStatus(status: String?) {
        // Same steps as setPath, keyed by "status": plain field when there is no reference,
        // primary-key check, then the write and allocator.c().
        val reference = f0()
        if (reference == null) {
            unmanagedStatus = status
            return
        }
        val realmObjectOps = Y0_2.a
        reference.d()
        val propertyKey = reference.y("status").f()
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
        val allocator = n_2()
        if (status == null) {
            Y0_2.a.F(reference, propertyKey, allocator.i())
        } else {
            Y0_2.a.F(reference, propertyKey, allocator.d(status))
        }
        allocator.c()
    }

    override fun toString(): String {
        return Y0_2.a.E(this)
    }

    companion object : U0_2 {
        @JvmField
        var objectInfo: KMutableProperty1<*, *>? = null

        @JvmField
        var modelClass: KClass<AttachmentContent> = AttachmentContent::class

        @JvmField
        var className: String = "AttachmentContent"

        /**
         * The keys are the same strings used in the accessor lookups and in the schema from b().
         * Each key maps to String::class and to the reference object that calls the matching
         * getter and setter.
         */
        @JvmField
        var propertyMap: Map<String, Pair<KClass<*>, KMutableProperty1<*, *>>> = mapOf(
            "path" to Pair(String::class, PathProperty.INSTANCE),
            "status" to Pair(String::class, StatusProperty.INSTANCE)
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
         * Returns a new instance with no reference, so its accessors use the unmanaged fields.
         */
        override fun f(): Any {
            return AttachmentContent()
        }

        override fun g(): KMutableProperty1<*, *>? {
            return objectInfo
        }

        override fun b(): Any {
            // Both property descriptors share the STRING property type and the NONE collection
            // type; they differ only in name.
            val classInfo = io.realm.kotlin.internal.interop.ClassInfo.create("AttachmentContent", null, 2L, true, false)
            val propertyType = PropertyType.RLM_PROPERTY_TYPE_STRING
            val collectionType = CollectionType.RLM_COLLECTION_TYPE_NONE
            val properties = listOf(
                e_2.a("path", "", propertyType, collectionType, null, "", true, false, false, false),
                e_2.a("status", "", propertyType, collectionType, null, "", true, false, false, false)
            )
            return g_2(classInfo, properties)
        }
    }
}
