package changes;

import Cc.s_2;

import io.realm.kotlin.BaseRealm;

/**
 * Holds one realm reference that stays fixed for this holder's lifetime.
 */
public final class RealmHolder {
    public final BaseRealm realm;

    public RealmHolder(BaseRealm realm) {
        s_2.g(realm, "realm");
        this.realm = realm;
    }
}
