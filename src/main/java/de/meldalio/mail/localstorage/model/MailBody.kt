/*
 * Defines an embedded Realm model that holds a message body in three optional string forms: html,
 * richText and plain. The companion publishes the schema: the class name, EMBEDDED mode, a map
 * from names to properties, a factory for blank instances and, from b(), the native class
 * description. Each instance starts with no reference and keeps its values in private fields. Once
 * D stores a reference, every accessor reads and writes through that reference instead. equals and
 * hashCode compare the three property values through the getters, whichever storage those values
 * come from.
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

class MailBody : b_2, e1_2 {
    companion object : U0_2 {
        val modelClass = MailBody::class

        val className: String = "MailBody"

        val embeddingMode: d_2 = d_2.EMBEDDED

        /**
         * Maps each stored property name to its Kotlin type and property reference. The keys are
         * the same strings used in b() and in the accessors' reference.y lookups.
         */
        val properties = mapOf(
            Pair("html", Pair(String::class, MailBody::html)),
            Pair("richText", Pair(String::class, MailBody::richText)),
            Pair("plain", Pair(String::class, MailBody::plain))
        )

        /**
         * Stays null in this class, and g() returns it as is.
         */
        var classInfo: KMutableProperty1<*, *>? = null

        override fun a(): d_2 = embeddingMode

        override fun c(): String = className

        override fun d() = modelClass

        override fun e() = properties

        /**
         * Creates a blank instance with no reference, so all three values start as null.
         */
        override fun f(): Any = MailBody()

        override fun g() = classInfo

        // Builds the native class description with its three nullable string properties.
        override fun b(): Any {
            // The 3 here matches the three property entries built in the list below.
            val nativeSchema = io.realm.kotlin.internal.interop.ClassInfo.create("MailBody", null, 3, true, false)
            val properties = listOf(
                e_2.a(
                    "html",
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
                    "richText",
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
                    "plain",
                    "",
                    PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE,
                    null,
                    "",
                    true,
                    false,
                    false,
                    false
                )
            )
            return g_2(nativeSchema, properties)
        }
    }

    /**
     * Null until D is called. Every accessor chooses its storage by whether this is null.
     */
    var objectReference: h1_2? = null

    override fun D(reference: h1_2?) {
        objectReference = reference
    }

    override fun f0(): h1_2? = objectReference

    /**
     * Compares the exact runtime class first and then the three getters. Two managed objects, or a
     * managed and an unmanaged one, are therefore equal when their stored strings match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MailBody
        if (html != other.html) return false
        if (richText != other.richText) return false
        if (plain != other.plain) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses a 31-multiplier hash with null counted as 0, so field order matters. If only plain
        // is set, with hash h, the result is h. If only html is set, the result is 31*31*h = 961h.
        var result = html?.hashCode() ?: 0
        result = 31 * result + (richText?.hashCode() ?: 0)
        result = 31 * result + (plain?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = Y0_2.a.E(this)

    // Unmanaged objects keep their values locally; managed ones read and write the realm.
    var html: String?
        get() {
            // With no reference the local copy is returned. Otherwise the column key is looked up
            // by the name "html" and the value is read through the reference.
            val reference = f0() ?: return unmanagedHtml
            val key = reference.y("html").f()
            val value = D_2.a.g0(m_2.a, reference.b(), key)
            // A native null value is reported as Kotlin null and is not converted to text.
            if (value.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return M_2.a(value).f().j()
        }
        set(value) {
            val reference = f0()
            // Writes made without a reference update only the local field and never touch storage.
            if (reference == null) {
                unmanagedHtml = value
                return
            }
            reference.d()
            val key = reference.y("html").f()
            val metadata = reference.l()
            val primaryKeyProperty = metadata.f()
            val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
            // If the metadata names a primary-key property and A_2.c matches it against the target
            // key, the write is refused with an IllegalArgumentException that names the class and
            // the property.
            if (primaryKey != null && A_2.c(key, primaryKey)) {
                val propertyName = metadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + propertyName + "'")
            }
            val allocator = n_2()
            // Null is written with allocator.i() and text with allocator.d(value). After either
            // branch, allocator.c() follows the write.
            if (value == null) {
                Y0_2.a.F(reference, key, allocator.i())
            } else {
                Y0_2.a.F(reference, key, allocator.d(value))
            }
            allocator.c()
        }

    var richText: String?
        get() {
            // Same read path as html, keyed by "richText", with native null returned as null.
            val reference = f0() ?: return unmanagedRichText
            val key = reference.y("richText").f()
            val value = D_2.a.g0(m_2.a, reference.b(), key)
            if (value.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return M_2.a(value).f().j()
        }
        set(value) {
            val reference = f0()
            // As with html, a write without a reference only replaces the local richText value.
            if (reference == null) {
                unmanagedRichText = value
                return
            }
            reference.d()
            val key = reference.y("richText").f()
            val metadata = reference.l()
            val primaryKeyProperty = metadata.f()
            val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
            if (primaryKey != null && A_2.c(key, primaryKey)) {
                val propertyName = metadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + propertyName + "'")
            }
            val allocator = n_2()
            if (value == null) {
                Y0_2.a.F(reference, key, allocator.i())
            } else {
                Y0_2.a.F(reference, key, allocator.d(value))
            }
            allocator.c()
        }

    var plain: String?
        get() {
            // Same read path as the other two fields, keyed by "plain".
            val reference = f0() ?: return unmanagedPlain
            val key = reference.y("plain").f()
            val value = D_2.a.g0(m_2.a, reference.b(), key)
            if (value.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                return null
            }
            return M_2.a(value).f().j()
        }
        set(value) {
            val reference = f0()
            if (reference == null) {
                unmanagedPlain = value
                return
            }
            reference.d()
            val key = reference.y("plain").f()
            val metadata = reference.l()
            val primaryKeyProperty = metadata.f()
            val primaryKey = if (primaryKeyProperty != null) A_2.a(primaryKeyProperty.f()) else null
            if (primaryKey != null && A_2.c(key, primaryKey)) {
                val propertyName = metadata.d(primaryKey.g())!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + reference.j() + "." + propertyName + "'")
            }
            val allocator = n_2()
            // The null and non-null branches mirror those of the other two setters.
            if (value == null) {
                Y0_2.a.F(reference, key, allocator.i())
            } else {
                Y0_2.a.F(reference, key, allocator.d(value))
            }
            allocator.c()
        }

    /**
     * These three fields are read and written only while objectReference is null.
     */
    private var unmanagedHtml: String? = null

    private var unmanagedRichText: String? = null

    private var unmanagedPlain: String? = null
}
