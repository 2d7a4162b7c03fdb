// Stand-in for Koin Android's Scope extensions (org.koin.android.ext.koin.ModuleExtKt) under the
// short name its callers use; hands on to the real Koin Android.
package Ve;

import android.app.Application;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;

public final class b_2 {
    private b_2() {
    }

    /** The Application declared with androidContext (androidApplication). */
    public static Application a(Scope scope) {
        return ModuleExtKt.androidApplication(scope);
    }
}
