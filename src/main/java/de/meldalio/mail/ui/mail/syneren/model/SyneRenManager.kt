/*
 * Reads the pages config from bundled assets with Gson, then rebuilds each page so its light and
 * dark image asset URIs become the absolute paths of the files returned by FileRef.copyAsset.
 */
package de.meldalio.mail.ui.mail.syneren.model

import android.content.res.AssetManager
import app.storage.FileRef
import com.google.gson.Gson
import java.io.InputStreamReader

class SyneRenManager(
    private val assets: AssetManager,
    private val cacheDir: FileRef,
    private val imagesDirectory: FileRef
) {
    private fun loadImagePath(uri: String): String {
        return FileRef.copyAsset(assets, cacheDir, imagesDirectory, uri).absolutePath
    }

    fun loadConfig(): SyneRenConfig {
        val configStream = assets.open("syneren/config.json")
        // The use block closes the reader, and with it the asset stream, once parsing ends.
        val config = InputStreamReader(configStream).use { Gson().fromJson(it, SyneRenConfig::class.java) }
        return with(config) {
            copy(
                pages = pages.map { page ->
                    page.copy(image = page.image.copy(
                        light = loadImagePath(page.image.light),
                        dark = loadImagePath(page.image.dark)))
                })
        }
    }
}
