package de.d360.android.sdk.v2.backup;

import android.app.backup.RestoreObserver;

import com.zenleren.sdk.utils.D360Logger;

/**
 * Follows the restore of the app's backup that the SDK requests after registering, and logs how
 * it ended.
 */
public class SdkRestoreObserver extends RestoreObserver {

    @Override
    public void restoreStarting(int numPackages) {
        D360Logger.i("(SdkRestoreObserver#restoreStarting()) Restoring " + numPackages + " package(s)");
    }

    @Override
    public void restoreFinished(int error) {
        if (error == 0) {
            D360Logger.i("(SdkRestoreObserver#restoreFinished()) Restore finished");
        } else {
            D360Logger.w("(SdkRestoreObserver#restoreFinished()) Restore failed with error " + error);
        }
    }
}
