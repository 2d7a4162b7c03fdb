// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.interop.PropertyType.
package io.realm.kotlin.internal.interop

typealias B_2 = PropertyType
