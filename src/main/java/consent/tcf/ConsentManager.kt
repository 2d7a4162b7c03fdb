package consent.tcf

import android.app.Activity
import androidx.compose.runtime.MutableState
import mail.model2.AccountConsentStatus

/**
 * The consent (TCF) manager as the activity and the Koin modules use it; TcfConsentManager is the
 * implementation.
 */
interface ConsentManager {
    fun getConsentState(): MutableState<Boolean>

    suspend fun showConsent(activity: Activity, isPremium: Boolean, onConsentGiven: () -> Unit, onError: () -> Unit)

    suspend fun hasGivenConsent(): Boolean

    fun dispose()

    suspend fun loadMessage(activity: Activity, userConsent: AccountConsentStatus, onConsentGiven: () -> Unit, onError: () -> Unit)
}
