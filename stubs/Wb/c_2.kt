// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.dynamic.DynamicRealmObject, the
// schema-less read view of an object that dynamic realm object classes implement.
package Wb

typealias c_2 = io.realm.kotlin.dynamic.DynamicRealmObject
