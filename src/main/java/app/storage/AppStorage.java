/*
 * Gives access to app-private storage through the Application it wraps: named SharedPreferences
 * wrapped in PreferenceStore, the cache and data directories, the package name, and database or
 * arbitrary paths wrapped in FileRef. Each accessor asks the Application again on every call and
 * keeps no result. The Intrinsics checks throw at once if a parameter or a platform return value
 * is null, so no null reaches the caller.
 */
package app.storage;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;

public final class AppStorage {
    public final Application application;

    public AppStorage(Application app) {
        Intrinsics.checkNotNullParameter(app, "app");
        this.application = app;
    }

    public final PreferenceStore sharedPreferences(String sharedPrefsName) {
        Intrinsics.checkNotNullParameter(sharedPrefsName, "sharedPrefsName");
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file belongs to this app only.
        SharedPreferences sharedPreferences = this.application.getApplicationContext().getSharedPreferences(sharedPrefsName, 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return new PreferenceStore(sharedPreferences);
    }

    public final File cacheDirectory() {
        File cacheDir = this.application.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "getCacheDir(...)");
        return cacheDir;
    }

    public final String packageName() {
        String packageName = this.application.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        return packageName;
    }

    public final String dataDirectory() {
        String dataDir = this.application.getApplicationInfo().dataDir;
        Intrinsics.checkNotNullExpressionValue(dataDir, "dataDir");
        return dataDir;
    }

    public final FileRef databaseFile(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The name is resolved to a path inside the app's database directory; no database is
        // opened or created here.
        File databasePath = this.application.getApplicationContext().getDatabasePath(name);
        Intrinsics.checkNotNullExpressionValue(databasePath, "getDatabasePath(...)");
        return new FileRef(databasePath);
    }

    public final FileRef fileAt(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return new FileRef(new File(path));
    }
}
