/*
 * Serves a help or privacy-policy HTML page as a file URL, copying the matching asset folder into
 * app-private storage the first time it is needed. The url getter checks for the page, calls the
 * recursive copyAssets when the page is absent, then checks again before answering.
 */
package app.assets

import android.content.Context
import android.content.res.AssetManager
import app.attachments.FileHelper
import logging.Logger as AppLogger
import java.io.File
import java.io.FileOutputStream

class AssetHelpProvider(
    private val context: Context,
    private val fileUtility: FileHelper,
    private val manager: String
) :
    HelpProvider {
    /**
     * This is recomputed on every read. It returns null when the page is still missing after the
     * copy attempt, for example when the asset manager is null or the asset folder lacks the page.
     */
    override val url: String?
        get() {
            // A manager of "PRIVACY_POLICY" gives "data_privacy/privacy_policy.html". Any other
            // value gives "help_info/help.html".
            val path =
                "${if (manager == "PRIVACY_POLICY") "data_privacy" else "help_info"}${File.separator}${if (manager == "PRIVACY_POLICY") "privacy_policy.html" else "help.html"}"
            val helpFile = File(context.filesDir, path)
            // The copy runs only when the page is missing, so an existing copy is never refreshed
            // from the assets.
            if (!fileUtility.exists(helpFile)) {
                val assetManager = context.assets
                if (assetManager != null) {
                    copyAssets(
                        assetManager,
                        if (manager == "PRIVACY_POLICY") "data_privacy" else "help_info",
                        File(
                            context.filesDir,
                            if (manager == "PRIVACY_POLICY") "data_privacy" else "help_info"
                        )
                    )
                }
            }
            return if (fileUtility.exists(helpFile)) {
                "file://" + helpFile.absolutePath
            } else {
                null
            }
        }

    /**
     * AssetManager.list returns an empty array for a plain file, so that case is copied as a file.
     * Anything else is treated as a directory and walked child by child.
     */
    private fun copyAssets(assetManager: AssetManager, path: String, targetRoot: File) {
        val list = assetManager.list(path)
        if (list != null && list.isEmpty()) {
            assetManager.open(path).use { assetsFile ->
                try {
                    // Only the write is inside the try. Its errors are logged and swallowed, and
                    // the caller then learns of the failure through the second exists check.
                    FileOutputStream(targetRoot.absolutePath).use { targetStream ->
                        assetsFile.copyTo(targetStream)
                        targetStream.flush()
                    }
                } catch (e: Exception) {
                    AppLogger.error(e)
                }
            }
        } else {
            // Clearing the target first replaces a stale file or folder before the directory is
            // recreated. When list is null, only the empty directory is left.
            fileUtility.deleteFile(targetRoot)
            fileUtility.makeDirectory(targetRoot)
            if (list != null) {
                for (file in list) {
                    val fullPath = "$path/$file"
                    copyAssets(assetManager, fullPath, File(targetRoot, file))
                }
            }
        }
    }
}
