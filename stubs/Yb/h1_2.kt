// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.RealmObjectReference, the
// link of a managed model object to the native store, as the generated accessors use it. It holds
// the real reference and hands each short member on to it.
package Yb

import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmObjectT
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.types.BaseRealmObject

class h1_2(val reference: RealmObjectReference<out BaseRealmObject>) {
    /** The class metadata (see PropertyMetadata): f() the primary key property, d(key) the property of a key. */
    class Metadata internal constructor(private val metadata: ClassMetadata) {
        fun f(): PropertyMetadata? = metadata.primaryKeyProperty?.let { PropertyMetadata(it.key.key, it.name) }

        fun d(key: Long): PropertyMetadata? = metadata[PropertyKey(key)]?.let { PropertyMetadata(it.key.key, it.name) }
    }

    /** The property of that name; throws when the class has none. */
    fun y(name: String): PropertyMetadata =
        reference.propertyInfoOrThrow(name).let { PropertyMetadata(it.key.key, it.name) }

    fun b(): NativePointer<RealmObjectT> = reference.objectPointer

    /** Throws when the object was deleted or its realm closed, as Realm's own setters do. */
    fun d() {
        if (!reference.isValid()) throw IllegalStateException(RealmObjectReference.INVALID_OBJECT_MSG)
    }

    fun l(): Metadata = Metadata(reference.metadata)

    fun j(): String = reference.className
}
