package app.realm.dynamic

import Xb.d_2
import Yb.e1_2
import Yb.h1_2
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.types.RealmList

/**
 * Property values live in the values map; values must be assigned before P or S, or lateinit
 * access throws.
 */
internal class DynamicMapRealmObject() : DynamicMutableRealmObject, e1_2 {
    lateinit var values: MutableMap<String, Any>

    lateinit var className: String

    override fun P(propertyName: String, value: Any?): DynamicMutableRealmObject {
        // A null value fails this cast and throws, so the map never holds null.
        values[propertyName] = value as Any
        return this
    }

    override fun S(propertyName: String): RealmList<DynamicMutableRealmObject> {
        var list = values[propertyName]
        // An unset list property starts out as an empty list that is stored right away
        if (list == null) {
            list = d_2.a<DynamicMutableRealmObject>()
            values[propertyName] = list
        }
        // A non-list value already stored under this name makes this cast throw.
        @Suppress("UNCHECKED_CAST")
        return list as RealmList<DynamicMutableRealmObject>
    }

    private var realmReference: h1_2<*>? = null

    override fun D(realmReference: h1_2<*>?) {
        this.realmReference = realmReference
    }

    override fun f0(): h1_2<*>? {
        return realmReference
    }
}
