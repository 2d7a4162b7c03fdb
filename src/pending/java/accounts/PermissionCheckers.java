/*
 * A factory that converts any context to its application context before building an
 * AndroidPermissionChecker. The checker therefore keeps the application context, not the context
 * passed in.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class PermissionCheckers {
    public static final PermissionChecker create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return new AndroidPermissionChecker(applicationContext);
    }
}
