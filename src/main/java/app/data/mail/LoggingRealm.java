/*
 * Wraps another i_2 and forwards the five overridden calls to it. A alone first logs a debug
 * "Write" line through Timber, naming the caller that getCallerName finds. f passes a copy of its
 * varargs array.
 */
package app.data.mail;

import Vb.i_2;

import java.util.Arrays;
import java.util.List;

import io.realm.kotlin.query.RealmQuery;
import io.realm.kotlin.types.TypedRealmObject;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import timber.log.Timber;

public final class LoggingRealm implements i_2 {

    public final i_2 realm;

    public LoggingRealm(i_2 realm) {
        this.realm = realm;
    }

    @Override
    public TypedRealmObject C(TypedRealmObject obj, int depth) {
        return realm.C(obj, depth);
    }

    @Override
    public Object A(Function1 function, kotlin.coroutines.Continuation continuation) {
        Timber.d("Realm: (" + getCallerName() + ") Write");
        return realm.A(function, continuation);
    }

    public final String getCallerName() {
        // The fixed index assumes a constant number of frames between getStackTrace and the real
        // caller, so adding or removing a wrapper method in that chain logs the wrong name.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4]; // Indices depend on usage
        return element.getClassName() + "." + element.getMethodName();
    }

    @Override
    public void close() {
        realm.close();
    }

    @Override
    public RealmQuery f(KClass clazz, String query, Object... args) {
        // Arrays.copyOf makes a new array of the same length, so the wrapped f never shares the
        // caller's varargs array.
        return realm.f(clazz, query, Arrays.copyOf(args, args.length));
    }

    @Override
    public List t(Iterable collection, int depth) {
        return realm.t(collection, depth);
    }
}
