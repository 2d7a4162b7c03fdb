/*
 * Checks through PermissionUtils whether the stored application context holds the platform's
 * GET_ACCOUNTS permission.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import contacts.PermissionUtils;

import android.content.Context;

public final class AndroidPermissionChecker implements PermissionChecker {
    /**
     * PermissionCheckers passes the result of getApplicationContext() here.
     */
    public final Context applicationContext;

    public AndroidPermissionChecker(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        this.applicationContext = applicationContext;
    }

    @Override
    public boolean hasAccountsPermission() {
        return PermissionUtils.hasPermission(applicationContext, "android.permission.GET_ACCOUNTS");
    }
}
