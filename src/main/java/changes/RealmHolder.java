/*
 * Wraps one BaseRealm in a final public field and rejects a null realm at construction.
 */
package changes;

import kotlin.jvm.internal.Intrinsics;

import io.realm.kotlin.BaseRealm;

public final class RealmHolder {
    public final BaseRealm realm;

    public RealmHolder(BaseRealm realm) {
        Intrinsics.checkNotNullParameter(realm, "realm");
        this.realm = realm;
    }
}
