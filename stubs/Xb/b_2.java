// Stand-in for a short name of Realm Kotlin's io.realm.kotlin.ext.IterableExtKt: c(iterable)
// copies the values into an unmanaged RealmList, handing on to the real toRealmList.
package Xb;

import io.realm.kotlin.ext.IterableExtKt;
import io.realm.kotlin.types.RealmList;

public final class b_2 {
    private b_2() {
    }

    public static <T> RealmList<T> c(Iterable<? extends T> iterable) {
        return IterableExtKt.toRealmList(iterable);
    }
}
