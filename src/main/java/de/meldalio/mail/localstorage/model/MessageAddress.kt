/*
 * Defines an embedded Realm model for one message address: an optional display name and a required
 * address string. The companion supplies the class name, EMBEDDED mode, the property map, a
 * factory for blank instances and, from b(), the native class description. Instances keep their
 * values in private fields until D stores a reference, after which the accessors go through that
 * reference. Unlike name, address is non-null in Kotlin, so its unmanaged default is an empty
 * string and a null read from storage fails.
 */
package de.meldalio.mail.localstorage.model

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
import kotlin.reflect.KMutableProperty1
import lc.d_2
import mc.b_2

class MessageAddress : b_2, e1_2 {
    companion object : U0_2 {
        val modelClass = MessageAddress::class

        val className: String = "MessageAddress"

        val embeddingMode: d_2 = d_2.EMBEDDED

        /**
         * Both entries map to String::class, even though only address is non-null on the Kotlin
         * side.
         */
        val properties = mapOf(
            Pair("name", Pair(String::class, MessageAddress::name)),
            Pair("address", Pair(String::class, MessageAddress::address))
        )

        var classInfo: KMutableProperty1<*, *>? = null

        override fun a(): d_2 = embeddingMode

        override fun c(): String = className

        override fun d() = modelClass

        override fun e() = properties

        /**
         * A fresh instance has name null and address empty until they are set.
         */
        override fun f(): Any = MessageAddress()

        override fun g() = classInfo

        // Builds the native class description; only "name" is nullable.
        override fun b(): Any {
            // The 2 here matches the two property entries built in the list below.
            val nativeSchema = io.realm.kotlin.internal.interop.ClassInfo.create("MessageAddress", null, 2, true, false)
            val properties = listOf(
                e_2.a(
                    "name",
                    "",
                    PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE,
                    null,
                    "",
                    true,
                    false,
                    false,
                    false
                ),
                e_2.a(
                    "address",
                    "",
                    PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE,
                    null,
                    "",
                    false,
                    false,
                    false,
                    false
                )
            )
            return g_2(nativeSchema, properties)
        }
    }

    /**
     * Null until D is called. The accessors use the private fields while it stays null.
     */
    var objectReference: h1_2? = null

    override fun D(reference: h1_2?) {
        objectReference = reference
    }

    override fun f0(): h1_2? = objectReference

    /**
     * Equality, hashing and text form are left to Y0_2.a. No fields are compared directly in this
     * class.
     */
    override fun equals(other: Any?): Boolean = Y0_2.a.C(this, other)

    override fun hashCode(): Int = Y0_2.a.D(this)

    override fun toString(): String = Y0_2.a.E(this)

    // Unmanaged objects keep their values locally; managed ones read and write the realm.
    var name: String?
        get() {
            // Without a reference the local copy is returned. Otherwise a native null becomes
            // Kotlin null and any other value is read as text.
            val reference = f0() ?: return unmanagedName
            val key = reference.y("name").f()
            val value = D_2.a.g0(m_2.a, reference.b(), key)
            if (value.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return M_2.a(value).f().j()
        }
        set(value) {
            val reference = f0()
            if (reference == null) {
                unmanagedName = value
                return
            }
            reference.d()
            val key = reference.y("name").f()
            val metadata = reference.l()
            val primaryKeyProperty = metadata.f()
            val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
            // A write is refused with an IllegalArgumentException if A_2.c matches the target key
            // with the primary-key property named by the metadata.
            if (primaryKey != null && A_2.c(key, primaryKey)) {
                val propertyName = metadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + propertyName + "'")
            }
            val allocator = n_2()
            // A null name is written through allocator.i() and text through allocator.d(value),
            // and then allocator.c() is called.
            if (value == null) {
                Y0_2.a.F(reference, key, allocator.i())
            } else {
                Y0_2.a.F(reference, key, allocator.d(value))
            }
            allocator.c()
        }

    var address: String
        get() {
            val reference = f0() ?: return unmanagedAddress
            val key = reference.y("address").f()
            val value = D_2.a.g0(m_2.a, reference.b(), key)
            // A native null becomes null here, and the !! then throws a NullPointerException. A
            // missing stored address therefore surfaces as an exception, not as an empty string.
            val text: String? = if (value.l() == ValueType.RLM_TYPE_NULL.nativeValue) null else M_2.a(value).f().j()
            return text!!
        }
        set(value) {
            val reference = f0()
            if (reference == null) {
                unmanagedAddress = value
                return
            }
            reference.d()
            val key = reference.y("address").f()
            val metadata = reference.l()
            val primaryKeyProperty = metadata.f()
            val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
            if (primaryKey != null && A_2.c(key, primaryKey)) {
                val propertyName = metadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + propertyName + "'")
            }
            val allocator = n_2()
            // No null branch is needed because value is a non-null String, so allocator.d(value)
            // is used every time.
            Y0_2.a.F(reference, key, allocator.d(value))
            allocator.c()
        }

    private var unmanagedName: String? = null

    /**
     * Starts as an empty string because the property is non-null. It is used only while no
     * reference is set.
     */
    private var unmanagedAddress: String = ""
}
