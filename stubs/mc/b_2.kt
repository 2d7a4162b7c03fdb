// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.types.EmbeddedRealmObject, the marker
// of embedded model classes.
package mc

interface b_2 : io.realm.kotlin.types.EmbeddedRealmObject
