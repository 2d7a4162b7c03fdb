package app.attachments;

import android.content.Context;

public final class PackageInfo2 {
    public final String packageName;

    public PackageInfo2(Context context) {
        // Read once at construction; the final field never changes afterwards.
        this.packageName = context.getPackageName();
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
