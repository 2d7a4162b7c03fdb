// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.internal.schema.RealmClassImpl, a
// model class's schema entry (class info and property infos).
package ec

typealias g_2 = io.realm.kotlin.internal.schema.RealmClassImpl
