/*
 * Wraps a java.io.File and forwards path, name, existence, creation and deletion calls to it. Its
 * factory copies a named app asset into a directory and returns a FileRef for the copy.
 */
package app.storage

import android.content.res.AssetManager
import java.io.File
import java.io.IOException

class FileRef(val file: File) {
    val path: String
        get() = file.path
    val absolutePath: String
        get() = file.absolutePath
    val name: String
        get() = file.name

    fun isFile(): Boolean {
        return file.isFile
    }

    fun makeDirs(): Boolean {
        return file.mkdirs()
    }

    fun exists(): Boolean {
        return file.exists()
    }

    fun delete(): Boolean {
        return file.delete()
    }

    companion object Factory {
        @Throws(IOException::class)
        fun copyAsset(
            assetManager: AssetManager,
            directory: FileRef,
            imagesDirectory: FileRef,
            fileName: String
        ): FileRef {
            // The asset name is reused as the output name, so fileName "logo.png" with directory
            // dir produces dir/logo.png, even when the asset sits in a subfolder of the assets.
            val file = File(directory.absolutePath, fileName)

            if (!imagesDirectory.exists()) imagesDirectory.makeDirs()
            // The output file is opened before the asset, so it exists even if the asset can't be read.
            file.outputStream().use { output ->
                assetManager.open(fileName).use { input ->
                    input.copyTo(output)
                }
            }

            return FileRef(file)
        }
    }
}
