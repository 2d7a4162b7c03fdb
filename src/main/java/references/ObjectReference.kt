package references

import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.notifications.ObjectChange
import io.realm.kotlin.types.BaseRealmObject
import keypath.KeyPathFilter
import kotlinx.coroutines.flow.Flow

/**
 * A managed object's link to its realm, as the object extensions read it: the class metadata, the
 * native object and the notifier of the realm that owns it.
 */
class ObjectReference<T : BaseRealmObject>(val reference: RealmObjectReference<T>) {
    val metadata get() = reference.metadata

    val objectPointer get() = reference.objectPointer

    val owner = Owner()

    /** The realm that owns the object. */
    class Owner internal constructor() {
        val notifier = Notifier()
    }

    /** Turns an object's changes, optionally filtered by key paths, into a flow. */
    class Notifier internal constructor() {
        fun <T : BaseRealmObject> registerObserver(reference: ObjectReference<T>, keyPathFilter: KeyPathFilter?): Flow<ObjectChange<T>> =
            reference.reference.asFlow(keyPathFilter?.keyPaths)
    }
}

/** The reference of a managed object, or null while it is unmanaged. */
@Suppress("UNCHECKED_CAST")
fun <T : BaseRealmObject> T.referenceOf(): ObjectReference<T>? =
    ((this as? RealmObjectInternal)?.io_realm_kotlin_objectReference as RealmObjectReference<T>?)?.let { ObjectReference(it) }

/** Throws when the object's realm can't deliver notifications: it is closed or the object deleted. */
fun <T : BaseRealmObject> ObjectReference<T>.requireObservable() {
    if (reference.owner.isClosed()) {
        throw IllegalStateException("Changes cannot be observed when the Realm has been closed.")
    }
    if (!reference.isValid()) {
        throw IllegalStateException("Changes cannot be observed on objects that have been deleted from the Realm.")
    }
}
