package changes;

import Cc.s_2;

/**
 * Holds one realm reference that stays fixed for this holder's lifetime.
 */
public final class RealmHolder {
    public final Vb.a_2 realm;

    public RealmHolder(Vb.a_2 realm) {
        s_2.g(realm, "realm");
        this.realm = realm;
    }
}
