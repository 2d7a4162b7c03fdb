/*
 * Reads the application package name once from the Context at construction and returns that stored
 * value.
 */
package app.attachments;

import android.content.Context;

public final class PackageNameProvider {
    public final String packageName;

    public PackageNameProvider(Context context) {
        this.packageName = context.getPackageName();
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
