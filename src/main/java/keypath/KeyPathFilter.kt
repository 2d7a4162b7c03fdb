package keypath

import io.realm.kotlin.internal.interop.ClassKey

/**
 * The fields of one model class whose changes an object observer reports.
 */
class KeyPathFilter(val classKey: ClassKey, val keyPaths: List<String>)
