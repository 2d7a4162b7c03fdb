/*
 * Wraps File existence checks, directory creation and file deletion.
 */
package app.attachments;

import android.content.Context;

import java.io.File;

public final class FileHelper {
    public final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    public final boolean exists(File file) {
        return file.exists();
    }

    public final boolean makeDirectory(File file) {
        // Null or an existing directory gives false. Otherwise mkdir creates only the last path
        // level, so a missing parent also gives false.
        if (file == null || !file.isDirectory()) {
            if (file != null) {
                return file.mkdir();
            }
            return false;
        }
        return false;
    }

    public final boolean deleteFile(File file) {
        // Only a regular file is deleted; directories, missing paths and null give false.
        if (file == null || !file.isFile()) {
            return false;
        }
        return file.delete();
    }
}
