/*
 * Produces links for the feedback screen to open: a store listing page, or a feedback form whose
 * query string carries device, display, accessibility and account details. Each open call writes
 * its link into one state flow as externalUri, and the screen reads it through state;
 * clearExternalUri sets it back to null. The form link is built on the given dispatcher once the
 * account list has finished loading, while the store link is set at once on the calling thread.
 */
package app.feedback

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.loadstate.AccountState
import app.loadstate.DeviceIdProvider
import app.loadstate.LoadResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mail.sync.AccountRepository

internal class FeedbackViewModel(
    private val accountRepository: AccountRepository,
    private val countlyDeviceIdProvider: DeviceIdProvider,
    private val consentManager: AccountState,
    private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Only this class writes the state; outside code sees just the read-only view exposed as
     * state.
     */
    private val uiState = MutableStateFlow(FeedbackUIState())
    val state = uiState.asStateFlow()

    fun openStoreListing(packageName: String) {
        // For packageName "com.a.b" the result is the details page with ?id=com.a.b; the builder
        // encodes the query value.
        val playStoreUri = Uri.parse("https://play.google.com/store/apps/details").buildUpon()
            .appendQueryParameter("id", packageName)
        uiState.update { it.copy(externalUri = playStoreUri.build()) }
    }

    /** Builds the feedback form link carrying device, display and account details. */
    fun openFeedbackForm(context: Context, isTablet: Boolean, appVersion: String) {
        viewModelScope.launch(dispatcher) {
            // Suspends until the account flow emits something other than Loading and takes only
            // that one value, so later account changes do not rebuild the link.
            val result = accountRepository.observeAccountList().first { it !is LoadResult.Loading }
            // Any result that is not Success leaves the state as it was, so no form link is
            // produced.
            if (result is LoadResult.Success) {
                // Examples of the fields: below Android 12 bold is -1 because fontWeightAdjustment
                // needs API 31; two accounts with extended list view on and off give
                // accountcount=2 and extdlv=Y-N, while no accounts give 0 and an empty extdlv; the
                // device id is sent only when isAccountDeleted() returns true, otherwise countlyid
                // is empty.
                uiState.update { state ->
                    state.copy(
                        externalUri = Uri.parse("https://survey.example/to/FORM_ID")
                            .buildUpon()
                            .appendQueryParameter("manufacturer", Build.MANUFACTURER)
                            .appendQueryParameter("model", Build.MODEL)
                            .appendQueryParameter("osversion", Build.VERSION.RELEASE)
                            .appendQueryParameter("appversion", appVersion)
                            .appendQueryParameter("apilevel", Build.VERSION.SDK_INT.toString())
                            .appendQueryParameter("devicetype", if (isTablet) "Tablet" else "Phone")
                            .appendQueryParameter("density", densityBucket())
                            .appendQueryParameter("accountcount", result.data.size.toString())
                            .appendQueryParameter("fontscale", fontScale())
                            .appendQueryParameter("bold", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) fontWeight() else (-1).toString())
                            .appendQueryParameter("highcontrast", highContrast(context))
                            .appendQueryParameter("webview", webViewVersion())
                            .appendQueryParameter("battery", batteryLevel(context))
                            .appendQueryParameter("extdlv", result.data.map { if (it.isExtendedListViewEnabled) "Y" else "N" }.joinToString("-"))
                            .appendQueryParameter("countlyid", if (consentManager.isAccountDeleted()) countlyDeviceIdProvider.getDeviceId() else "")
                            .build()
                    )
                }
            }
        }
    }

    /**
     * Returns the charge percentage as text, or "-1" when the battery service is not a
     * BatteryManager.
     */
    private fun batteryLevel(context: Context): String =
        ((context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager)
            ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            ?: -1).toString()

    /**
     * Reads the system-wide display density rather than the context's; listed values map to bucket
     * names, e.g. 320 gives XHDPI, and any unlisted value, e.g. 420, gives "420 DPI".
     */
    private fun densityBucket(): String = when (val dpi = Resources.getSystem().displayMetrics.densityDpi) {
        DisplayMetrics.DENSITY_LOW -> "LDPI"
        DisplayMetrics.DENSITY_MEDIUM -> "MDPI"
        DisplayMetrics.DENSITY_TV -> "DENSITY_TV"
        DisplayMetrics.DENSITY_HIGH -> "HDPI"
        DisplayMetrics.DENSITY_XHIGH -> "XHDPI"
        DisplayMetrics.DENSITY_400 -> "DENSITY_400"
        DisplayMetrics.DENSITY_XXHIGH -> "XXHDPI"
        DisplayMetrics.DENSITY_XXXHIGH -> "XXXHDPI"
        else -> "$dpi DPI"
    }

    /**
     * Both read the system resources' configuration rather than the app context's.
     */
    private fun fontScale(): String = Resources.getSystem().configuration.fontScale.toString()
    private fun fontWeight(): String = Resources.getSystem().configuration.fontWeightAdjustment.toString()
    /**
     * Reads the secure setting with a default of 0, so a missing setting reports false; only the
     * value 1 reports true.
     */
    private fun highContrast(context: Context): String =
        (Settings.Secure.getInt(context.contentResolver, "high_text_contrast_enabled", 0) == 1).toString()

    /**
     * Reports the current WebView package's versionName, or "unknown" when no package or no
     * version name comes back.
     */
    private fun webViewVersion(): String =
        WebView.getCurrentWebViewPackage()?.versionName ?: "unknown"

    /**
     * Sets externalUri to null so a collector sees no pending link until the next open call.
     */
    fun clearExternalUri() {
        uiState.update { it.copy(externalUri = null) }
    }
}
