/*
 * Shows a GDPR consent message or privacy manager through the Sourcepoint consent library and
 * records the user's consent status in the app settings. Both showConsent and loadMessage go
 * through loadPrivacyManager. It reads the stored status, wipes the library's local data when that
 * status differs from the requested one, disposes any earlier library instance and builds a new
 * one configured for premium or standard. Library callbacks reach the inner ConsentEventListener,
 * which attaches and removes the consent views, forwards errors, and on consent saves the status
 * before calling onConsentGiven. TcfLogger routes the library's own log calls to Timber.
 */
package consent.tcf

import android.app.Activity
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.delegate.spConsentLibLazy
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.exception.Logger
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.ActionType
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.util.clearAllData
import app.loadstate.LoadResult as Result
import mail.model2.AccountConsentStatus
import mail.model2.AppSettingEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mail.sync.AppSettingRepository
import org.json.JSONObject
import timber.log.Timber

/**
 * Implements ConsentManager on top of one live consent library instance, which each load call
 * replaces.
 */
class TcfConsentManager(
    private val ioDispatcher: CoroutineDispatcher,
    private val dispatcher: CoroutineDispatcher,
    private val appSettingsRepository: AppSettingRepository,
) : ConsentManager {

    /**
     * Holds the current library instance. The listener's view callbacks read this field, so they
     * always act on whichever instance is current. After dispose they do nothing.
     */
    private var consentLib: SpConsentLib? = null

    /**
     * Starts false and is only ever set to true, by a CUSTOM action in onAction. Nothing here
     * resets it.
     */
    private val consentState: MutableState<Boolean> = mutableStateOf(false)

    override fun getConsentState(): MutableState<Boolean> {
        return consentState
    }

    /**
     * Picks a stored status and a privacy manager id from isPremium, rebuilds the library, then
     * opens the privacy manager on its purposes tab for the GDPR campaign.
     */
    override suspend fun showConsent(
        activity: Activity,
        isPremium: Boolean,
        onConsentGiven: () -> Unit,
        onError: () -> Unit,
    ) {
        Timber.d("TCFManager: loadPrivacyManager")

        val consentStatus = when (isPremium) {
            true -> AccountConsentStatus.NORMAL_USER
            false -> AccountConsentStatus.PREMIUM_USER
        }

        val consentId = when (isPremium) {
            true -> "737090"
            false -> "737091"
        }

        loadPrivacyManager(
            activity,
            consentStatus,
            onConsentGiven,
            onError,
        ).loadPrivacyManager(consentId, PMTab.PURPOSES, CampaignType.GDPR)
    }

    /**
     * A missing stored status counts as NOT_GIVEN, so it returns false. Any other stored status
     * returns true.
     */
    override suspend fun hasGivenConsent(): Boolean {
        val consent = fetchAppSettings().userConsent ?: AccountConsentStatus.NOT_GIVEN
        return consent != AccountConsentStatus.NOT_GIVEN
    }

    /**
     * Clearing the field after disposing makes a second dispose a no-op. Listener calls to
     * showView and removeView are skipped as well.
     */
    override fun dispose() {
        consentLib?.dispose()
        consentLib = null
    }

    /**
     * Same rebuild as showConsent, but it starts the library's own message flow instead of the
     * privacy manager. userConsent is used exactly as given.
     */
    override suspend fun loadMessage(
        activity: Activity,
        userConsent: AccountConsentStatus,
        onConsentGiven: () -> Unit,
        onError: () -> Unit,
    ) {
        Timber.d("TCFManager: loadMessage")

        loadPrivacyManager(
            activity,
            userConsent,
            onConsentGiven,
            onError,
        ).loadMessage()
    }

    /**
     * Returns a lazy holder. loadPrivacyManager reads its value at once, so each call produces a
     * fresh instance.
     */
    private fun buildConsentLib(
        activity: Activity,
        isPremium: Boolean,
        onConsentGiven: () -> Unit,
        onError: () -> Unit,
    ) = spConsentLibLazy {
        this.activity = activity
        // The listener keeps isPremium so that saveConsentAndNotify stores the status matching
        // this configuration. Being an inner class, it also reaches consentLib.
        spClient = ConsentEventListener(isPremium, onConsentGiven, onError)
        config {
            accountId = 375
            // Only the property name varies. The campaign is always GDPR and the message language
            // is always German.
            propertyName = when (isPremium) {
                true -> "android.app.new.example.mail-premium"
                false -> "android.app.new.example.mail-standard"
            }
            +CampaignType.GDPR
            messLanguage = MessageLanguage.GERMAN
            logger = TcfLogger()
        }
    }

    /**
     * Skips every emission until the first Success and suspends until one arrives. If the flow
     * completes without a Success, first throws NoSuchElementException.
     */
    private suspend fun fetchAppSettings(): AppSettingEntity {
        return withContext(dispatcher) {
            (appSettingsRepository.observeAppSettings().first { it is Result.Success } as Result.Success<AppSettingEntity>)
                .data
        }
    }

    private suspend fun loadPrivacyManager(
        activity: Activity,
        userConsent: AccountConsentStatus,
        onConsentGiven: () -> Unit,
        onError: () -> Unit,
    ): SpConsentLib {
        // A null stored status is treated as NOT_GIVEN. Example: stored null with requested
        // NORMAL_USER differs, so data is cleared. Stored PREMIUM_USER with requested PREMIUM_USER
        // keeps the data.
        var previousUserConsent = fetchAppSettings().userConsent

        if (previousUserConsent == null) {
            previousUserConsent = AccountConsentStatus.NOT_GIVEN
        }

        if (previousUserConsent != userConsent) {
            Timber.d("TCFManager: Clearing data because account type changed from ${previousUserConsent.name} to $userConsent.")
            // Wipes the consent library's locally stored data for this activity before the new
            // instance is built.
            clearAllData(activity)
        }

        // Disposes the old instance before building a new one, so only one instance with its
        // listener stays referenced.
        consentLib?.dispose()
        consentLib = null

        // Only PREMIUM_USER builds the premium property. NOT_GIVEN and NORMAL_USER both build the
        // standard one.
        consentLib = buildConsentLib(
            activity,
            userConsent == AccountConsentStatus.PREMIUM_USER,
            onConsentGiven,
            onError,
        ).value

        // The field is nullable, so checkNotNull turns the value just assigned into a non-null
        // return.
        return checkNotNull(consentLib) { "Consent library must be initialized" }
    }

    /**
     * Receives all library callbacks for one built instance and turns them into view changes, the
     * stored status and the caller's callbacks.
     */
    inner class ConsentEventListener(
        private val isPremium: Boolean,
        private val onConsentGiven: () -> Unit,
        private val onError: () -> Unit,
    ) : SpClient {
        override fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController) {
            Timber.d("TCFManager: onNativeMessageReady")
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            Timber.d("TCFManager: onSpFinished $sPConsents")
        }

        override fun onUIFinished(view: View) {
            Timber.d("TCFManager: onUIFinished")
            consentLib?.removeView(view)
        }

        /**
         * Adds the library's view through the current instance. onUIFinished removes it the same
         * way.
         */
        override fun onUIReady(view: View) {
            Timber.d("TCFManager: onUIReady")
            consentLib?.showView(view)
        }

        /**
         * Logs each vendor's grant and purpose grants. It then saves the status in a coroutine,
         * because this callback cannot suspend.
         */
        override fun onConsentReady(consent: SPConsents) {
            Timber.d("TCFManager: onConsentReady")
            val purposes = consent.gdpr?.consent?.grants
            if (purposes != null) {
                for (key in purposes.keys) {
                    val status = purposes[key]?.granted
                    val p = purposes[key]?.purposeGrants
                    Timber.v("vendor: $key - granted: $status - purposes: $p")
                }
            }
            CoroutineScope(ioDispatcher).launch {
                saveConsentAndNotify()
            }
        }

        override fun onNoIntentActivitiesFound(url: String) {
            Timber.d("TCFManager: onNoIntentActivitiesFound")
        }

        /**
         * Returns the action unchanged. Only CUSTOM changes state here, by setting consentState to
         * true. Every other type is only logged.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            Timber.d("TCFManager: onAction ${consentAction.actionType}")
            val actionType = consentAction.actionType
            when (actionType) {
                ActionType.ACCEPT_ALL, ActionType.REJECT_ALL, ActionType.SAVE_AND_EXIT -> {
                    Timber.d("Permissions TCF by user set. ${consentAction.actionType}")
                }

                ActionType.CUSTOM -> {
                    getConsentState().value = true
                }

                else -> Timber.w("Opening TCFManager, it was closed but not accepted")
            }
            return consentAction
        }

        /**
         * The Throwable is not passed on. The caller only learns that some error happened.
         */
        override fun onError(error: Throwable) {
            Timber.e("TCFManager: onError")
            onError.invoke()
        }

        /**
         * The stored status depends only on isPremium: true stores PREMIUM_USER and false stores
         * NORMAL_USER. onConsentGiven runs after the update completes and on ioDispatcher, so
         * callers that touch the UI must switch threads themselves.
         */
        suspend fun saveConsentAndNotify() {
            withContext(ioDispatcher) {
                var userConsent = AccountConsentStatus.NORMAL_USER

                if (isPremium) {
                    userConsent = AccountConsentStatus.PREMIUM_USER
                }

                appSettingsRepository.updateAppSettings(userConsent)
                Timber.d("TCFManager: User gave consent with consentGiven to ${userConsent.name}.")

                onConsentGiven.invoke()
            }
        }
    }

    /**
     * Maps each library log call to a Timber level. error and e log as errors. pm, req, res,
     * webAppAction and nativeMessageAction log as verbose. i logs as info, and the rest log as
     * debug.
     */
    inner class TcfLogger : Logger {
        override fun error(e: RuntimeException) {
            Timber.e(e, "TCFManager: error => ${e.message}")
        }

        override fun pm(tag: String, url: String, type: String, params: String?) {
            Timber.v("TCFManager: pm => tag: $tag, url: $url, type: $type, params: $params")
        }

        override fun clientEvent(event: String, msg: String, content: String) {
            Timber.d("TCFManager: clientEvent => event: $event, msg: $msg, content: $content")
        }

        override fun d(tag: String, msg: String) {
            Timber.d("TCFManager: d => tag: $tag, msg: $msg")
        }

        override fun i(tag: String, msg: String) {
            Timber.i("TCFManager: i => tag: $tag, msg: $msg")
        }

        override fun req(tag: String, url: String, type: String, body: String) {
            Timber.v("TCFManager: req => tag: $tag, url: $url, type: $type, body: $body")
        }

        override fun res(tag: String, msg: String, status: String, body: String) {
            Timber.v("TCFManager: res => tag: $tag, msg: $msg, status: $status, body: $body")
        }

        override fun e(tag: String, msg: String) {
            Timber.e("TCFManager: e => tag: $tag, msg: $msg")
        }

        override fun flm(tag: String, url: String, type: String, json: JSONObject) {
            Timber.d("TCFManager: flm => tag: $tag, url: $url, type: $type, json: $json")
        }

        override fun computation(tag: String, msg: String) {
            Timber.d("TCFManager: computation => tag: $tag, msg: $msg")
        }

        override fun webAppAction(tag: String, msg: String, json: JSONObject?) {
            Timber.v("TCFManager: webAppAction => tag: $tag, msg: $msg, json: $json")
        }

        override fun nativeMessageAction(tag: String, msg: String, json: JSONObject?) {
            Timber.v("TCFManager: nativeMessageAction => tag: $tag, msg: $msg, json: $json")
        }
    }
}
