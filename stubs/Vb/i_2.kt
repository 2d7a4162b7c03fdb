// Stand-in for Realm Kotlin's io.realm.kotlin.Realm under the short name its callers use. It is a
// real Realm: the members that Kotlin callers reach (query, write, copyFromRealm) hand on to the
// short members C, A, f and t, which Java implementations such as a logging wrapper can override
// (Java can't name the real copyFromRealm, whose UInt depth mangles its JVM name). i_2.l.e opens
// the real realm.
package Vb

import io.realm.kotlin.Configuration
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.VersionId
import io.realm.kotlin.notifications.RealmChange
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.schema.RealmSchema
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.TypedRealmObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
interface i_2 : Realm {
    /** Realm.copyFromRealm(obj, depth), with the depth as an Int (-1 for all levels). */
    fun C(obj: TypedRealmObject, depth: Int): TypedRealmObject

    /** Realm.write(block) in continuation-passing form. */
    fun A(function: Function1<*, *>, continuation: Continuation<*>): Any?

    /** Realm.query(clazz, query, args). */
    fun f(clazz: KClass<*>, query: String, vararg args: Any?): RealmQuery<*>

    /** Realm.copyFromRealm(collection, depth), with the depth as an Int (-1 for all levels). */
    fun t(collection: Iterable<*>, depth: Int): List<*>

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> =
        f(clazz, query, *args) as RealmQuery<T>

    override suspend fun <R> write(block: MutableRealm.() -> R): R =
        suspendCoroutineUninterceptedOrReturn { continuation -> A(block, continuation) }

    override fun <T : TypedRealmObject> copyFromRealm(obj: T, depth: UInt): T = C(obj, depth.toInt()) as T

    override fun <T : TypedRealmObject> copyFromRealm(collection: Iterable<T>, depth: UInt): List<T> =
        t(collection, depth.toInt()) as List<T>

    override fun <T : TypedRealmObject> copyFromRealm(dictionary: RealmDictionary<T?>, depth: UInt): Map<String, T?> =
        dictionary.mapValues { (_, value) -> value?.let { C(it, depth.toInt()) as T } }

    // The members below have no short name; a realm that doesn't override them (a wrapper that
    // hands on only the short members) does not offer them.
    override fun <R> writeBlocking(block: MutableRealm.() -> R): R = unsupported("writeBlocking")

    override fun asFlow(): Flow<RealmChange<Realm>> = unsupported("asFlow")

    override fun writeCopyTo(configuration: Configuration): Unit = unsupported("writeCopyTo")

    override val configuration: Configuration get() = unsupported("configuration")

    override fun schema(): RealmSchema = unsupported("schema")

    override fun schemaVersion(): Long = unsupported("schemaVersion")

    override fun getNumberOfActiveVersions(): Long = unsupported("getNumberOfActiveVersions")

    override fun isClosed(): Boolean = unsupported("isClosed")

    override fun version(): VersionId = unsupported("version")

    private fun unsupported(member: String): Nothing =
        throw UnsupportedOperationException("Realm.$member is not handed on by ${this::class.java.name}")

    /** Realm.Companion under its short name. */
    companion object l {
        /** Realm.open(configuration). */
        fun e(configuration: RealmConfiguration): i_2 = OpenedRealm(Realm.open(configuration))
    }
}

/** The realm that i_2.l.e opened: every member hands on to it. */
@Suppress("UNCHECKED_CAST")
private class OpenedRealm(private val realm: Realm) : i_2 {
    override fun C(obj: TypedRealmObject, depth: Int): TypedRealmObject = realm.copyFromRealm(obj, depth.toUInt())

    override fun A(function: Function1<*, *>, continuation: Continuation<*>): Any? {
        val block = function as MutableRealm.() -> Any?
        val write: suspend () -> Any? = { realm.write(block) }
        return write.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
    }

    override fun f(clazz: KClass<*>, query: String, vararg args: Any?): RealmQuery<*> =
        realm.query(clazz as KClass<TypedRealmObject>, query, *args)

    override fun t(collection: Iterable<*>, depth: Int): List<*> =
        realm.copyFromRealm(collection as Iterable<TypedRealmObject>, depth.toUInt())

    override fun <R> writeBlocking(block: MutableRealm.() -> R): R = realm.writeBlocking(block)

    override fun asFlow(): Flow<RealmChange<Realm>> = realm.asFlow()

    override fun writeCopyTo(configuration: Configuration) = realm.writeCopyTo(configuration)

    override val configuration: Configuration get() = realm.configuration

    override fun schema(): RealmSchema = realm.schema()

    override fun schemaVersion(): Long = realm.schemaVersion()

    override fun getNumberOfActiveVersions(): Long = realm.getNumberOfActiveVersions()

    override fun isClosed(): Boolean = realm.isClosed()

    override fun version(): VersionId = realm.version()

    override fun close() = realm.close()
}
