// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.schema.RealmClassKind, the kind of a
// model class (standard, embedded, asymmetric) that generated model companions report.
package lc

typealias d_2 = io.realm.kotlin.schema.RealmClassKind
