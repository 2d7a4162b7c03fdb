// Stand-in for Koin Android's component scope lookup (org.koin.android.ext.android
// AndroidKoinScopeExtKt) under the short name its callers use; hands on to the real Koin Android.
package Ue;

import android.content.ComponentCallbacks;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;
import org.koin.core.scope.Scope;

public final class a_2 {
    private a_2() {
    }

    /** The Koin scope of an Android component: its own scope, else the root scope (getKoinScope). */
    public static Scope a(ComponentCallbacks component) {
        return AndroidKoinScopeExtKt.getKoinScope(component);
    }
}
