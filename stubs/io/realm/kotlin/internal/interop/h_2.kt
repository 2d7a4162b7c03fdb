// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.CollectionType.
package io.realm.kotlin.internal.interop

typealias h_2 = CollectionType
