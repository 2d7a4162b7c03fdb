package feedback

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Opens the folder that saved attachments go to (the device's downloads) in the app that shows it.
 */
class StorageLocationOpener(private val context: Context) {
    /** Returns false when no app could open the location. */
    fun open(): Boolean {
        val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
