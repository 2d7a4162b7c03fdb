// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.types.RealmObject, the marker of
// (non-embedded) model classes.
package mc

interface h_2 : io.realm.kotlin.types.RealmObject
