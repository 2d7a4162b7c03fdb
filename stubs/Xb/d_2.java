// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.ext.RealmListExtKt: a(elements)
// makes an unmanaged RealmList of the elements, handing on to the real realmListOf.
package Xb;

import io.realm.kotlin.ext.RealmListExtKt;
import io.realm.kotlin.types.RealmList;

public final class d_2 {
    private d_2() {
    }

    @SafeVarargs
    public static <T> RealmList<T> a(T... elements) {
        return RealmListExtKt.realmListOf(elements);
    }
}
