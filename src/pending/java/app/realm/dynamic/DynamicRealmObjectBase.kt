package app.realm.dynamic

import Wb.c_2
import Yb.e1_2
import Yb.h1_2

public open class DynamicRealmObjectBase : c_2, e1_2 {
    /**
     * Null until D is called; f0 returns whatever D stored last.
     */
    private var realmObject: h1_2<*>? = null

    override fun D(realmReference: h1_2<*>?) {
        this.realmObject = realmReference
    }

    override fun f0(): h1_2<*>? {
        return realmObject
    }
}
