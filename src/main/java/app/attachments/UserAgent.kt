/*
 * Builds a user-agent string from app build and device details, tagging the device as phone or
 * tablet from its screen size at construction.
 */
package app.attachments

import android.content.Context
import java.util.Locale

class UserAgent(
    context: Context,
    private val versionName: String,
    private val versionCode: Int,
    private val buildType: String,
    private val flavor: String,
    private val gitHash: String,
    private val deviceModel: String,
    private val deviceVersion: String,
    private val apiLevel: Int,
) {

    private var deviceType = "aosPhone"

    init {
        // Both dimensions must exceed their limits, and they are read only once here, so later
        // configuration changes leave deviceType as it is.
        if (context.resources.configuration.screenWidthDp > 600 && 
            context.resources.configuration.screenHeightDp > 480) {
            deviceType = "aosTablet"
        }
    }

    fun buildUserAgent(): String {
        return if (buildType == "release") {
            "ExampleApp/$versionName-$versionCode/$deviceType${if (deviceModel.isNotEmpty()) " ($deviceModel)" else ""}/Android $deviceVersion ($apiLevel)"
        } else {
            // Drops everything from the first hyphen on, so "1.2.3-beta" becomes "1.2.3".
            val version = versionName.replace("-.*".toRegex(), "")
            "ExampleApp/$version-$versionCode (${flavor.uppercase(Locale.ROOT)} $gitHash)/$deviceType${if (deviceModel.isNotEmpty()) " ($deviceModel)" else ""}/Android $deviceVersion ($apiLevel)"
        }
    }

    companion object
}
