/*
 * Keeps copies of the intents that opened the main and compose screens and turns them into
 * entry-point answers and page-type strings for IVW and Webtrekk tracking. The main intent is
 * stored twice: one copy serves the IVW queries (isFolderListPI, isMessageListPI), the other
 * serves the Webtrekk page-type methods. Most queries clear their copy once they match, so each
 * entry point is reported once, and later calls fall back to their defaults; the order in which
 * screens call them therefore changes the results. The first-start flag in EmmaPreferences is
 * shared and consumed by whichever first-start check runs first.
 */
package de.meldalio.mail.tracking

import android.content.Context
import android.content.Intent

import de.meldalio.mail.R
import de.meldalio.mail.emma.deeplink.DeepLink
import de.meldalio.mail.emma.deeplink.DeepLinkUtil
import de.meldalio.mail.util.Intents

import mail.telekom.de.model.preferences.EmmaPreferences

/**
 * Intent tracking management class.
 */
class IntentTrackingManager(private val emmaPreferences: EmmaPreferences) {

    /**
     * IVW copy of the main intent; only isFolderListPI and isMessageListPI clear it, and the
     * Webtrekk methods never read it.
     */
    private var ivwTrackingIntent: Intent? = null
    /**
     * Webtrekk copy of the main intent; the determine methods set it to null once they have
     * matched an entry point.
     */
    private var webtrekkTrackingIntent: Intent? = null
    /**
     * Compose copy; nothing in this class clears it, so the compose queries answer from it until
     * the next initComposeTrackingIntent.
     */
    private var webtrekkTrackingIntentCompose: Intent? = null
    @JvmField
    var showPrivacyIntent: Intent? = null

    /**
     * Initializes tracking data (intent) for main.
     *
     * @param intent Intent with data.
     */
    fun initMainTrackingIntent(intent: Intent) {
        // Each slot gets its own Intent copy, so clearing or replacing one slot leaves the other
        // untouched.
        ivwTrackingIntent = Intent(intent)
        webtrekkTrackingIntent = Intent(intent)
    }

    /**
     * Initializes tracking data (intent) for compose.
     *
     * @param intent Intent with data.
     */
    fun initComposeTrackingIntent(intent: Intent) {
        webtrekkTrackingIntentCompose = Intent(intent)
    }

    /**
     * Stores the intent as given, without copying; passing null has the same effect as
     * resetWebtrekkTrackingIntent.
     */
    fun setWebtrekkTrackingIntent(intent: Intent?) {
        webtrekkTrackingIntent = intent
    }

    fun getWebtrekkTrackingIntent() = webtrekkTrackingIntent

    private fun resetIVWTrackingIntent() {
        ivwTrackingIntent = null
    }

    fun resetWebtrekkTrackingIntent() {
        webtrekkTrackingIntent = null
    }

    //region QUERIES
    fun isFolderListPI(context: Context): Boolean {
        // Defaults to true, including when no IVW intent is stored. For example, ACTION_SEND gives
        // false and clears the intent, so a second call returns true.
        var isFolderListPI = true
        val trackingIntent = ivwTrackingIntent ?: return isFolderListPI
        // ACTION_SHOW_INBOX_MESSAGE and a valid ACTION_VIEW deep link give false but keep the
        // intent, so isMessageListPI can still see and consume it.
        when (trackingIntent.action) {
            Intent.ACTION_SEND,
            "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX" -> {
                resetIVWTrackingIntent()
                isFolderListPI = false
            }
            "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX_MESSAGE" -> isFolderListPI = false
            Intent.ACTION_VIEW -> {
                if (DeepLinkUtil.isDeepLinkValid(trackingIntent)) {
                    isFolderListPI = false
                }
            }
            "de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK" ->
                isFolderListPI = context.resources.getBoolean(R.bool.is_tablet)
            else -> {
            }
        }
        return isFolderListPI
    }

    fun isMessageListPI(context: Context): Boolean {
        // Also true when no intent is stored: the safe call yields a null action, which falls to
        // the empty else branch.
        var isMessageListPI = true
        when (ivwTrackingIntent?.action) {
            "de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK" -> {
                resetIVWTrackingIntent()
                isMessageListPI = context.resources.getBoolean(R.bool.is_tablet)
            }
            Intent.ACTION_VIEW -> {
                // Read into a local because the mutable property cannot be smart-cast after the
                // when subject.
                val trackingIntent = ivwTrackingIntent
                isMessageListPI = if (trackingIntent != null && DeepLinkUtil.isDeepLinkValid(trackingIntent)) {
                    //reset IVW tracking intent
                    resetIVWTrackingIntent()
                    // A valid deep link is consumed here, and the result depends on whether it is
                    // a folder-view command. An invalid one gives false and keeps the intent.
                    DeepLink(trackingIntent).isFolderViewCommand
                } else {
                    false
                }
            }
            "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX_MESSAGE" -> {
                isMessageListPI = false
                resetIVWTrackingIntent()
            }
            else -> {
            }
        }
        return isMessageListPI
    }

    fun isStartViewMain(): Boolean {
        // Returns false when no intent is stored. It is true for a null action or any action other
        // than the three listed, and it never clears the intent.
        var isStartViewMain = false
        webtrekkTrackingIntent?.let {
            isStartViewMain = it.action == null
                    || ("de.meldalio.mail.ACTION_MAIN_ACTIVITY_FROM_COMPOSE" != it.action
                    && "de.meldalio.mail.ACTION_MAIN_ACTIVITY_FROM_ATTACHMENT" != it.action
                    && "de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK" != it.action)
        }
        return isStartViewMain
    }

    fun isStartViewCompose(): Boolean {
        // Returns false when there is no compose intent or its action is null. It is true only for
        // an action outside the five compose actions; for example, a shared ACTION_SEND gives
        // true.
        var isStartViewCompose = false
        webtrekkTrackingIntentCompose?.let { trackingIntent ->
            isStartViewCompose = trackingIntent.action != null
                    && "de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW" != trackingIntent.action
                    && "de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY" != trackingIntent.action
                    && "de.meldalio.mail.intent.action.ACTION_COMPOSE_FORWARD" != trackingIntent.action
                    && "de.meldalio.mail.intent.action.ACTION_COMPOSE_OUTBOX" != trackingIntent.action
                    && "de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT" != trackingIntent.action
        }
        return isStartViewCompose
    }
    //endregion

    //region WEBTREKK
    fun determineStartPageTypeForWebtrekk(): String? {
        // First start wins and is consumed here, so the next call takes the intent path; the
        // Webtrekk intent is left untouched either way.
        if (emmaPreferences.isTealiumFirstStart) {
            emmaPreferences.isTealiumFirstStart = false
            return "first-start"
        } else {
            val trackingIntent = webtrekkTrackingIntent
            if (trackingIntent != null) {
                // A widget or notification extra maps to its page type and any other value gives
                // null. The intent is not cleared, so later page-type methods can still read the
                // same extra.
                val entryPageDetermination = trackingIntent.getStringExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT")
                if (entryPageDetermination != null) {
                    when (entryPageDetermination) {
                        "de.meldalio.mail.extra.WIDGET_MAIL_ICON", "de.meldalio.mail.extra.WIDGET_START_NOW", "de.meldalio.mail.extra.WIDGET_MORE_MAILS", "de.meldalio.mail.extra.WIDGET_MAIL_ITEM" -> return "start-via-widget"
                        "de.meldalio.mail.extra.EXTRA_SINGLE_NOTIFICATION", "de.meldalio.mail.extra.MULTIPLE_NOTIFICATIONS" -> return "start-via-notification"
                        else -> {
                        }
                    }
                }
            }
            return null
        }
    }

    /**
     * Detects the entry point for the given trackingIntent
     */
    fun determineFolderPageType(): String? {
        // "start-via-mail-app" is kept when no intent is stored, when the action is null, or when
        // the action is the restart deep-link action.
        var folderPageType: String? = "start-via-mail-app"
        val trackingIntent = webtrekkTrackingIntent
        if (trackingIntent != null) {
            val webtrekkEvent = trackingIntent.getStringExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT")
            if (webtrekkEvent != null && webtrekkEvent == "de.meldalio.mail.extra.WIDGET_MAIL_ICON") {
                folderPageType = "start-via-widget"
                resetWebtrekkTrackingIntent()
            } else {
                val action = trackingIntent.action
                // Any other non-null action clears the intent and returns null. For example, an
                // ACTION_VIEW launch yields null here and also makes the later list and detail
                // methods return null.
                if (action != null && "de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK" != action) {
                    resetWebtrekkTrackingIntent()
                    folderPageType = null
                }
            }
        }
        return folderPageType
    }

    /**
     * Detects the entry point for the given trackingIntent
     */
    fun determineEmailListPageType(): String? {
        var messageListPageType: String? = null
        webtrekkTrackingIntent?.let { trackingIntent ->
            val webtrekk_event = trackingIntent.getStringExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT")
            if (webtrekk_event != null) {
                // These returns leave the whole function from inside let. Any other extra value
                // falls through to the deep-link check below.
                when (webtrekk_event) {
                    "de.meldalio.mail.extra.MULTIPLE_NOTIFICATIONS" -> {
                        resetWebtrekkTrackingIntent()
                        return  "start-via-notification"
                    }
                    "de.meldalio.mail.extra.WIDGET_MORE_MAILS" -> {
                        resetWebtrekkTrackingIntent()
                        return  "start-via-widget"
                    }
                }
            }
            // All three conditions must hold before the launch counts as a deep link into the
            // inbox.
            if (DeepLinkUtil.isDeepLink(trackingIntent) && DeepLinkUtil.isValidContentType(trackingIntent)
                    && Intents.isShowInbox(trackingIntent)) {
                resetWebtrekkTrackingIntent()
                messageListPageType = "start-via-deeplink"
            } else {
                when (trackingIntent.action) {
                    "de.meldalio.mail.ACTION_MAIN_ACTIVITY_FROM_ATTACHMENT" -> {
                        resetWebtrekkTrackingIntent()
                        messageListPageType = "unknown"
                    }
                }
            }
        }
        return messageListPageType
    }

    /**
     * Detects the entry point for the given trackingIntent
     */
    fun determineEmailDetailPageType(): String? {
        var emailDetailPageType: String? = null
        webtrekkTrackingIntent?.let { trackingIntent ->
            val webtrekkEvent =
                trackingIntent.getStringExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT")

            // Unlike determineEmailListPageType, the deep-link check is reached only when no extra
            // is present. An unmatched extra such as WIDGET_MORE_MAILS returns null even for a
            // valid deep link.
            if (webtrekkEvent != null) {
                when (webtrekkEvent) {
                    "de.meldalio.mail.extra.WIDGET_MAIL_ITEM" -> {
                        resetWebtrekkTrackingIntent()
                        return "start-via-widget"
                    }
                    "de.meldalio.mail.extra.EXTRA_SINGLE_NOTIFICATION" -> {
                        resetWebtrekkTrackingIntent()
                        return "start-via-notification"
                    }
                }
            } else if (DeepLinkUtil.isDeepLink(trackingIntent) && DeepLinkUtil.isValidContentType(trackingIntent)
                    && Intents.isShowInbox(trackingIntent)) {
                resetWebtrekkTrackingIntent()
                emailDetailPageType = "start-via-deeplink"
            }
        }
        return emailDetailPageType
    }

    fun determineNewMailMessageType(): String {
        // A missing compose intent, a null action or any action other than reply or forward all
        // give "messagetype-new"; nothing is cleared.
        var infos: String? = null
        webtrekkTrackingIntentCompose?.let { trackingIntent ->
            infos = trackingIntent.action
        }
        return when (infos) {
            "de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY" -> "messagetype-reply"
            "de.meldalio.mail.intent.action.ACTION_COMPOSE_FORWARD" -> "messagetype-forward"
            else -> "messagetype-new"
        }
    }

    /**
     * Detects the entry point for the given trackingIntent
     */
    fun determineNewMailPageType(): String? {
        var newMailPageType: String? = null
        // First Start
        if (emmaPreferences.isTealiumFirstStart) {
            emmaPreferences.isTealiumFirstStart = false
            newMailPageType = "first-start"
            return newMailPageType
        } else {
            val trackingIntent = webtrekkTrackingIntentCompose
            if (trackingIntent != null) {
                // Webtrekk
                when (trackingIntent.action) {
                    "de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT" -> newMailPageType =
                        null
                    "de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW" -> newMailPageType =
                        null
                    "de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY" -> newMailPageType =
                        null
                    "de.meldalio.mail.intent.action.ACTION_COMPOSE_FORWARD" -> newMailPageType =
                        null
                    "de.meldalio.mail.intent.action.ACTION_COMPOSE_OUTBOX" -> newMailPageType =
                        null
                    else -> if (trackingIntent.action != null) newMailPageType = "start-via-share"
                }
            }
        }
        return newMailPageType
    }
    //endregion
}
