package app.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.settings.SenderBrandingSetting
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The preference that holds the sender branding setting; branding is shown unless it is off. */
private const val SENDER_BRANDING_KEY = "sender_branding"

/** The stored sender branding setting. */
fun senderBrandingSetting(context: Context): SenderBrandingSetting =
    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SENDER_BRANDING_KEY, true)) {
        SenderBrandingSetting.Enabled
    } else {
        SenderBrandingSetting.Disabled
    }

/** The sender branding setting each time it changes. */
fun senderBrandingSettingFlow(context: Context): Flow<SenderBrandingSetting> = callbackFlow {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == SENDER_BRANDING_KEY) trySend(senderBrandingSetting(context))
    }
    preferences.registerOnSharedPreferenceChangeListener(listener)
    awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
}
