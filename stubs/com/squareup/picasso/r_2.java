// Stand-in for Picasso's cache-size helpers (com.squareup.picasso.Utils, package-private) under the
// short name its callers use; hands on to the real Utils from the same package.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public final class r_2 {
    private r_2() {
    }

    /** The disk cache size for the folder (Utils.calculateDiskCacheSize). */
    public static long a(File dir) {
        return Utils.calculateDiskCacheSize(dir);
    }

    /** The memory cache size for this device (Utils.calculateMemoryCacheSize). */
    public static int b(Context context) {
        return Utils.calculateMemoryCacheSize(context);
    }

    /** Picasso's default disk cache folder (Utils.createDefaultCacheDir). */
    public static File e(Context context) {
        return Utils.createDefaultCacheDir(context);
    }

    /** The bytes a bitmap takes (Utils.getBitmapBytes). */
    public static int i(Bitmap bitmap) {
        return Utils.getBitmapBytes(bitmap);
    }
}
