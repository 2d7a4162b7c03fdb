/*
 * Extensions for Realm objects that check whether an object is managed or valid, and that turn its
 * changes into a Flow. Each one uses referenceOf, which returns null for an unmanaged object.
 */
package app.realm.ext

import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.notifications.ObjectChange
import keypath.KeyPathFilter
import kotlinx.coroutines.flow.Flow
import io.realm.kotlin.types.RealmObject
import references.referenceOf
import references.requireObservable

@Suppress("UNCHECKED_CAST")
fun <T : RealmObject> T.asFlow(keyPaths: List<String>?): Flow<ObjectChange<T>> {
    val reference = referenceOf()
        ?: throw IllegalStateException("Changes cannot be observed on unmanaged objects.")
    reference.requireObservable()
    // When keyPaths is null, no filter is built, so changes to any field are reported.
    val keyPathFilter = keyPaths?.let { KeyPathFilter(reference.metadata.classKey, it) }
    // The notifier's result is cast to the caller's type without a check.
    return reference.owner.notifier.registerObserver(reference, keyPathFilter) as Flow<ObjectChange<T>>
}

fun RealmObject.isManaged(): Boolean = referenceOf() != null

fun RealmObject.isValid(): Boolean {
    val reference = referenceOf()
    if (reference != null) {
        // Because of the short-circuit, the native validity call is skipped once the pointer has
        // been released.
        return !reference.objectPointer.isReleased() && RealmInterop.realm_object_is_valid(reference.objectPointer)
    }
    // Unmanaged objects are always valid.
    return true
}
