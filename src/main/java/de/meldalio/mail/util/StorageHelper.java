package de.meldalio.mail.util;

import android.os.Environment;

public class StorageHelper {

    private StorageHelper() {
    };
    
    /** 
     * Checks state of storage.
     * 
     * @return true if storage is mounted and can be used read-write, 
     * otherwise false
     */
    public static boolean isExternalStorageAvailableAndWritable() {
        boolean isAvailable = false;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. MEDIA_MOUNTED_READ_ONLY and every other state return false.
        switch (state) {
        case Environment.MEDIA_MOUNTED:
            isAvailable = true;
            break;
        }
        return (isAvailable);
    }
}
