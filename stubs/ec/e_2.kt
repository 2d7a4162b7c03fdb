// Stand-in for a short name of Realm Kotlin's PropertyInfo factory: a(...) hands on to the real
// io.realm.kotlin.internal.interop.PropertyInfo.create.
package ec

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.interop.PropertyType

object e_2 {
    fun a(
        name: String,
        publicName: String,
        type: PropertyType,
        collectionType: CollectionType,
        linkTarget: String?,
        linkOriginPropertyName: String,
        isNullable: Boolean,
        isPrimaryKey: Boolean,
        isIndexed: Boolean,
        isFullTextIndexed: Boolean,
    ): PropertyInfo = PropertyInfo.create(
        name, publicName, type, collectionType, linkTarget, linkOriginPropertyName,
        isNullable, isPrimaryKey, isIndexed, isFullTextIndexed,
    )
}
