/*
 * Wraps one Android Intent aimed at a given component class and lets callers attach Serializable
 * extras to it one by one.
 */
package app.intent;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public final class IntentBuilder {
    public final Intent intent;

    public IntentBuilder(Context packageContext, Class<?> cls) {
        Intrinsics.checkNotNullParameter(packageContext, "packageContext");
        Intrinsics.checkNotNullParameter(cls, "cls");
        this.intent = new Intent(packageContext, cls);
    }

    public final Intent getIntent() {
        return this.intent;
    }

    /**
     * Both arguments go through a null check first; the value putExtra returns is also checked
     * non-null, so a null return fails here instead of reaching the caller.
     */
    public final Intent putSerializableExtra(String name, Serializable value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        Intent intentPutExtra = this.intent.putExtra(name, value);
        Intrinsics.checkNotNullExpressionValue(intentPutExtra, "putExtra(...)");
        return intentPutExtra;
    }
}
