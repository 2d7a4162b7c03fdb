/*
 * Stores per-account settings, keyed by accountId, in ten properties that each read and write
 * either a plain backing field or the database, depending on whether a Realm reference is
 * attached. The reference is held in realmReference, returned by f0() and replaced by D(). Every
 * getter and setter calls f0() first and branches on null. Managed reads start from the property's
 * name string, fetch a raw value through D_2.a.g0, turn the null type tag into Kotlin null and
 * convert through M_2.a. Managed writes refuse a property matching the class's primary key, pack
 * the value with a new n_2 and pass it to Y0_2.a.F. The companion object supplies the class
 * metadata: KClass, mode, name, property map, key accessor, a factory for new instances and the
 * schema built in b().
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.D_2
import io.realm.kotlin.internal.interop.M_2
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.m_2
import io.realm.kotlin.internal.interop.n_2
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.v_2
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import ec.e_2
import ec.g_2
import io.realm.kotlin.UpdatePolicy
import Yb.U0_2
import Yb.Y0_2
import Yb.e1_2
import Yb.h1_2
import java.util.LinkedHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Instances start unmanaged with the defaults declared below. After D() attaches a reference, the
 * getters return stored values and the setters write through. From then on the backing fields are
 * neither read nor updated.
 */
class AccountHistory : mc.h_2, e1_2 {

    // Each accessor uses its backing field while unmanaged and goes through the Realm reference once managed.
    var accountId: String = ""
        get() {
            // f0() returns realmReference, so null here means no reference has been attached and
            // the value lives only in the backing field.
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("accountId").f()
                // A stored null comes back as a value of the null type
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    // Only an exact match between the raw value's type tag and the native code of
                    // RLM_TYPE_NULL becomes Kotlin null; any other tag is passed on for
                    // conversion.
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                // The result is cast to non-nullable String, so a stored null reaching this line
                // makes the cast throw instead of returning null; the schema in b() declares
                // accountId without the nullable flag.
                return rawValue?.let { M_2.a(it).f().j() } as String
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                // On the unmanaged path the setter only assigns the backing field; nothing on this
                // path reaches Y0_2.a.F.
                field = value
            } else {
                // In every managed setter, ref.d() runs before the name string is resolved and
                // before any check or write, so a failure there stops the setter before anything
                // is written.
                ref.d()
                val properyKey = ref.y("accountId").f()
                val runtimeClass = ref.l()
                // primaryKey comes from the runtime class; when that class reports no key,
                // primaryKey is null and the guard below is skipped entirely.
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                // When this check matches, the write ends with IllegalArgumentException naming the
                // realm and the property, and nothing is written. The same guard appears in every
                // setter, so adding a property means copying it unchanged.
                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    // The !! expects the runtime class to return a property for the key it just
                    // reported; a null there throws NullPointerException before the intended
                    // message is built.
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: v_2 = n_2()
                    // accountId is non-nullable, so every value is packed with dict.d;
                    // personalSignature needs an extra null branch for the same call.
                    val updateItem: realm_value_t = dict.d(value)
                    // F receives the reference, the property key and the packed value. dict.c()
                    // runs only after F has taken updateItem, which came from this dict, so keep
                    // that order.
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * This default of true applies only while unmanaged; once a reference is attached, the getter
     * returns the stored value and ignores the field.
     */
    var shouldShowAdvertisingAndNews: Boolean = true
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("shouldShowAdvertisingAndNews").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                // Because the result is cast to non-nullable Boolean, a stored null would throw
                // here; b() declares this property without the nullable flag.
                return rawValue?.let { M_2.a(it).f().n() } as Boolean
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                // converted is the Boolean boxed as Any?, so the ByteArray test below does not
                // match and the cast to Boolean in the else branch holds; every call packs with
                // dict.h.
                val converted: Any? = value
                ref.d()
                val properyKey = ref.y("shouldShowAdvertisingAndNews").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else dict.h(converted as Boolean)
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Uses the same read and write path as shouldShowAdvertisingAndNews. Only the name string
     * differs, and it must match the key in propertyTypes and the descriptor in b().
     */
    var isExtendedListViewEnabled: Boolean = true
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("isExtendedListViewEnabled").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                return rawValue?.let { M_2.a(it).f().n() } as Boolean
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                val converted: Any? = value
                ref.d()
                val properyKey = ref.y("isExtendedListViewEnabled").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else dict.h(converted as Boolean)
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Same path as the other Boolean settings, defaulting to true while unmanaged. The name string
     * here, in propertyTypes and in b() must stay identical.
     */
    var isLoadExternalContentEnabled: Boolean = true
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("isLoadExternalContentEnabled").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                return rawValue?.let { M_2.a(it).f().n() } as Boolean
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                val converted: Any? = value
                ref.d()
                val properyKey = ref.y("isLoadExternalContentEnabled").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else dict.h(converted as Boolean)
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Nullable Int defaulting to 6 while unmanaged. Because the getter does not cast, a stored
     * null reads back as null rather than throwing.
     */
    var syncIntervalLimitedToMonths: Int? = 6
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("syncIntervalLimitedToMonths").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                // The raw value is converted by g() and narrowed with toInt(), and null passes
                // straight through both safe calls. Example: a stored 6 reads back as the Int 6,
                // and a stored null as null.
                return rawValue?.let { M_2.a(it).f().g() }?.toInt()
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                // The Int is widened to Long before packing, so 6 becomes 6L and takes the dict.m
                // branch. null stays null, fails both type tests and falls to dict.i().
                val converted: Any? = value?.toLong()
                ref.d()
                val properyKey = ref.y("syncIntervalLimitedToMonths").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else if ((converted is Long)) dict.m(
                            converted
                        ) else dict.i()
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Unlike the other non-nullable Boolean settings, this one defaults to false while unmanaged.
     * Managed reads still throw on a stored null because of the cast below.
     */
    var areNotificationsEnabled: Boolean = false
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("areNotificationsEnabled").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                return rawValue?.let { M_2.a(it).f().n() } as Boolean
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                val converted: Any? = value
                ref.d()
                val properyKey = ref.y("areNotificationsEnabled").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else dict.h(converted as Boolean)
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Nullable Boolean with no default: an unmanaged instance starts at null, and a managed read
     * returns null for a stored null, since the result is not cast.
     */
    var contactSyncEnabled: Boolean? = null
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("contactSyncEnabled").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                // Without the cast used by the non-nullable flags, the null produced by the
                // type-tag check above is returned as is.
                return rawValue?.let { M_2.a(it).f().n() }
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                val converted: Any? = value
                ref.d()
                val properyKey = ref.y("contactSyncEnabled").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    // Three cases: true and false take dict.h; null fails both type tests and
                    // takes dict.i(). Example: assigning null on a managed object packs through
                    // dict.i() instead of writing false.
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else if ((converted is Boolean)) dict.h(
                            converted
                        ) else dict.i()
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Nullable String starting at null. The getter converts with the same j() call as accountId
     * but skips the cast, so null survives a managed read.
     */
    var personalSignature: String? = null
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("personalSignature").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                return rawValue?.let { M_2.a(it).f().j() }
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                ref.d()
                val properyKey = ref.y("personalSignature").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    // A non-null String is packed with dict.d, as in accountId; null fails the
                    // type test and is packed with dict.i().
                    val updateItem: realm_value_t =
                        if ((value is String)) dict.d(value) else dict.i()
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Boolean setting defaulting to true while unmanaged, with the same cast on read as the other
     * non-nullable flags.
     */
    var recallEmailEnabled: Boolean = true
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("recallEmailEnabled").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                return rawValue?.let { M_2.a(it).f().n() } as Boolean
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                val converted: Any? = value
                ref.d()
                val properyKey = ref.y("recallEmailEnabled").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else dict.h(converted as Boolean)
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Nullable Int with no default. It follows the conversions of syncIntervalLimitedToMonths:
     * widened to Long on write, narrowed with toInt() on read.
     */
    var imageResizeSetting: Int? = null
        get() {
            val ref = f0()
            if (ref == null) {
                return field
            } else {
                val table = ref.y("imageResizeSetting").f()
                val rawValue = D_2.a.g0(m_2.a, ref.b(), table).let {
                    when (it.l() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        true -> null
                        false -> it
                    }
                }
                return rawValue?.let { M_2.a(it).f().g() }?.toInt()
            }
        }
        set(value) {
            val ref = f0()
            if (ref == null) {
                field = value
            } else {
                // Example: 2 becomes 2L and is packed with dict.m; null skips the Long branch and
                // is packed with dict.i().
                val converted: Any? = value?.toLong()
                ref.d()
                val properyKey = ref.y("imageResizeSetting").f()
                val runtimeClass = ref.l()
                val primaryKey = runtimeClass.f()?.let { A_2.a(it.f()) }

                if (primaryKey != null && A_2.c(properyKey, primaryKey)) {
                    val name = runtimeClass.d(primaryKey.g())!!.getName()
                    val realmName = ref.j()
                    throw IllegalArgumentException("Cannot update primary key property '$realmName.$name'")
                } else {
                    UpdatePolicy.ERROR
                    val tmpUpdatePolicy: Map<String, realm_value_t> = LinkedHashMap<String, realm_value_t>()
                    val dict: n_2 = n_2()
                    val updateItem: realm_value_t =
                        if ((converted is ByteArray)) dict.p(converted) else if ((converted is Long)) dict.m(
                            converted
                        ) else dict.i()
                    Y0_2.a.F(ref, properyKey, updateItem)
                    dict.c()
                }
            }
        }

    /**
     * Returns whatever D() last stored. Every accessor above calls this first and treats null as
     * unmanaged.
     */
    override fun f0(): h1_2? {
        return realmReference
    }

    /**
     * Replaces the stored reference. Passing null sends the accessors back to their backing
     * fields, which still hold the values they had before the reference was attached, because
     * managed setters never update them.
     */
    override fun D(reference: h1_2?) {
        realmReference = reference
    }

    /**
     * Starts null, so new instances, including those created by the companion's f(), are unmanaged
     * until D() is called.
     */
    private var realmReference: h1_2? = null

    /**
     * Equality, hashing and the text form all delegate to Y0_2.a, and no field comparison happens
     * in this class itself. Change the three together so equals and hashCode stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return Y0_2.a.C(this, other)
    }

    override fun hashCode(): Int {
        return Y0_2.a.D(this)
    }

    override fun toString(): String {
        return Y0_2.a.E(this)
    }

    /**
     * Class-level counterpart of the instance accessors. Its name, property map, key accessor and
     * schema must all use the same strings as the accessors above.
     */
    companion object : U0_2 {

        override fun d(): KClass<AccountHistory> = modelClass

        /**
         * Returns the fixed mode below; only STANDARD is ever returned.
         */
        override fun a(): lc.d_2 = realmMode

        override fun c(): String = className

        override fun e(): Map<String, Pair<KClass<*>, KMutableProperty1<AccountHistory, *>>> = propertyTypes

        override fun g(): KMutableProperty1<AccountHistory, String> = primaryKeyAccessor

        /**
         * Creates an instance that holds the declared defaults and has no reference attached.
         */
        override fun f(): Any = AccountHistory()

        private val modelClass: KClass<AccountHistory> = AccountHistory::class

        private val realmMode: lc.d_2 = lc.d_2.STANDARD

        /**
         * Must match the first argument of ClassInfo.create in b().
         */
        private val className: String = "AccountHistory"

        /**
         * Ten entries, one per accessor, keyed by the same strings the accessors use. Nullable
         * properties are listed by their non-null class, for example Int::class for Int?, so
         * within this file nullability shows only in b()'s flags.
         */
        private val propertyTypes: Map<String, Pair<KClass<*>, KMutableProperty1<AccountHistory, *>>> = mapOf(
            Pair(
                "accountId", Pair(
                    String::class,
                    AccountHistory::accountId
                )
            ),
            Pair(
                "shouldShowAdvertisingAndNews", Pair(
                    Boolean::class,
                    AccountHistory::shouldShowAdvertisingAndNews
                )
            ),
            Pair(
                "isExtendedListViewEnabled", Pair(
                    Boolean::class,
                    AccountHistory::isExtendedListViewEnabled
                )
            ),
            Pair(
                "isLoadExternalContentEnabled", Pair(
                    Boolean::class,
                    AccountHistory::isLoadExternalContentEnabled
                )
            ),
            Pair(
                "syncIntervalLimitedToMonths", Pair(
                    Int::class,
                    AccountHistory::syncIntervalLimitedToMonths
                )
            ),
            Pair(
                "areNotificationsEnabled", Pair(
                    Boolean::class,
                    AccountHistory::areNotificationsEnabled
                )
            ),
            Pair(
                "contactSyncEnabled", Pair(
                    Boolean::class,
                    AccountHistory::contactSyncEnabled
                )
            ),
            Pair(
                "personalSignature", Pair(
                    String::class,
                    AccountHistory::personalSignature
                )
            ),
            Pair(
                "recallEmailEnabled", Pair(
                    Boolean::class,
                    AccountHistory::recallEmailEnabled
                )
            ),
            Pair(
                "imageResizeSetting", Pair(
                    Int::class,
                    AccountHistory::imageResizeSetting
                )
            )
        )

        /**
         * Refers to accountId, the property that b() passes as the second argument of
         * ClassInfo.create. It is also the only descriptor whose second trailing flag is true.
         */
        private val primaryKeyAccessor: KMutableProperty1<AccountHistory, String> = AccountHistory::accountId

        /**
         * Builds the schema: a ClassInfo for AccountHistory with accountId beside the class name,
         * and ten e_2.a descriptors in the order the properties are declared.
         */
        override fun b(): Any {
            // In each descriptor, the first of the four trailing flags is true for exactly the
            // four nullable properties and the second only for accountId. String properties use
            // RLM_PROPERTY_TYPE_STRING, Boolean ones BOOL and Int? ones INT, and none is a
            // collection. A new property needs a matching entry here and in propertyTypes.
            return g_2(
                ClassInfo.create("AccountHistory", "accountId", 10, false, false), listOf(
                    e_2.a(
                        "accountId",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        true,
                        false,
                        false
                    ), e_2.a(
                        "shouldShowAdvertisingAndNews",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_BOOL,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "isExtendedListViewEnabled",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_BOOL,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "isLoadExternalContentEnabled",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_BOOL,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "syncIntervalLimitedToMonths",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_INT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "areNotificationsEnabled",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_BOOL,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "contactSyncEnabled",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_BOOL,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "personalSignature",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_STRING,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "recallEmailEnabled",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_BOOL,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        false,
                        false,
                        false,
                        false
                    ), e_2.a(
                        "imageResizeSetting",
                        "",
                        PropertyType.RLM_PROPERTY_TYPE_INT,
                        CollectionType.RLM_COLLECTION_TYPE_NONE,
                        null,
                        "",
                        true,
                        false,
                        false,
                        false
                    )
                )
            )
        }
    }
}
