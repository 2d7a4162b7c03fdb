/*
 * Builds the key/value maps and strings that tracking events carry: app and device session data,
 * account data with a hashed email address, page types, widget, notification, popup and ad
 * parameters, and a screen area name. The session, account and page methods write into a map the
 * caller passes in and return that same instance, so several of them can fill one map, and a later
 * write replaces an earlier value for the same key. The widget, notification, popup and ad methods
 * start a new HashMap on each call. getTrackArea derives the area from the wrapping fragment's
 * screen state and reads fragment view names only when no wrapping fragment is given. The class
 * holds no state.
 */
package de.meldalio.mail.tracking

import android.content.Context
import android.os.Build
import android.support.v4.app.FragmentManager
import de.meldalio.mail.emma.fragments.ContentWrappingFragment
import de.meldalio.mail.emma.fragments.ContentWrappingFragment.ScreenState
import de.meldalio.mail.util.DeviceUtils
import mail.telekom.de.ui.navigation.BackNavigationListener
import app.mail.core.util.AccountHashing
import app.mail.core.util.OrientationUtils
import mail.telekom.de.model.authentication.EmmaAccount
import mail.telekom.de.model.authentication.TelekomAccount
import mail.telekom.de.model.preferences.EmmaPreferences
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Locale

class TrackingManagerUtil {

    /**
     * Any account that is not a TelekomAccount maps to "thirdparty".
     */
    private fun getAccountType(account: EmmaAccount): String = when (account) {
        is TelekomAccount -> "telekom"
        else -> "thirdparty"
    }

    /**
     * Writes eleven app and device keys into map, replacing any existing values, and returns the
     * same map. Every value is lowercased with the default locale, so a model "Pixel 7" is stored
     * as "pixel 7".
     */
    fun getSessionParameters(context: Context, emmaPreferences: EmmaPreferences, map: MutableMap<String, String>): Map<String, String> {

        map.put("app_version_code", DeviceUtils.appVersionCode(emmaPreferences).lowercase(Locale.getDefault()))
        map.put("app_version", DeviceUtils.appVersion(emmaPreferences).lowercase(Locale.getDefault()))
        map.put("os_version", Build.VERSION.RELEASE.lowercase(Locale.getDefault()))
        // SDK_INT is digits only, so lowercasing leaves it unchanged.
        map.put("os_api_level", Build.VERSION.SDK_INT.toString().lowercase(Locale.getDefault()))

        map.put("device_manufacturer", Build.MANUFACTURER.lowercase(Locale.getDefault()))
        map.put("device_model", Build.MODEL.lowercase(Locale.getDefault()))
        map.put("device_density", OrientationUtils.getDensityName(context).lowercase(Locale.getDefault()))
        map.put("device_type", OrientationUtils.deviceType(context).lowercase(Locale.getDefault()))
        map.put("device_resolution", OrientationUtils.deviceResolution(context).lowercase(Locale.getDefault()))
        map.put("unique_active_device", OrientationUtils.uniqueActiveDeviceHashed(context).lowercase(Locale.getDefault()))
        // The key is spelled "county_code" as written, and its value is the default locale's
        // country.
        map.put("county_code", Locale.getDefault().country.lowercase(Locale.getDefault()))

        return map
    }

    /**
     * A null argument skips its keys, so any values the map already holds for those keys stay as
     * they were.
     */
    fun getSessionParametersForAccounts(context: Context, account: EmmaAccount?, totalAccounts: Int?, map: MutableMap<String, String>): Map<String, String> {

        if (totalAccounts != null) {
            map.put("user_total_accounts", totalAccounts.toString())
        }

        if (account != null) {
            map.put("user_mailbox_account_type", getAccountType(account))
            // The email address goes out only as the AccountHashing digest, not as plain text.
            map.put("user_mailbox_account", AccountHashing.md5hash(account.getEmailAddress(context)))
        }

        return map
    }

    /**
     * Both page types write the same "page_type" key, so when both are non-null the second wins.
     * With firstPageType "inbox" and secondPageType "detail", the map ends up holding "detail".
     */
    fun getPageOrEmailOrAccountTypeParameters(firstPageType: String?, secondPageType: String?, accountType: String?, map: MutableMap<String, String>): Map<String, String> {
        if (firstPageType != null) {
            map.put("page_type", firstPageType)
        }

        if (secondPageType != null) {
            map.put("page_type", secondPageType)
        }

        if (accountType != null) {
            map.put("user_mailbox_account_type", accountType)
        }

        return map
    }

    /**
     * Each flag picks one of two fixed fragments. For example, (true, false, true) yields
     * "[with-attachment, without-subject, with-body]".
     */
    fun getSendMailParameters(withAttachment: Boolean, withSubject: Boolean, withBody: Boolean): String {
        val sb = StringBuilder()

        when {
            withAttachment -> sb.append("[with-attachment, ")
            !withAttachment -> sb.append("[without-attachment, ")
        }

        when {
            withSubject -> sb.append("with-subject, ")
            !withSubject -> sb.append("without-subject, ")
        }

        when {
            withBody -> sb.append("with-body]")
            !withBody -> sb.append("without-body]")
        }

        return sb.toString()
    }

    /**
     * link_track_type is written only for a non-null account, for example "widget-telekom" for a
     * TelekomAccount, while link_track_theme is always written.
     */
    fun getWidgetParameters(account: EmmaAccount?, usePulsTheme: Boolean): Map<String, String> {
        val parameters = HashMap<String, String>()

        if (account != null) {
            parameters.put("link_track_type", "widget-" + getAccountType(account))
        }

        when {
            usePulsTheme -> parameters.put("link_track_theme", "widgettype-puls")
            !usePulsTheme -> parameters.put("link_track_theme", "widgettype-standard")
        }

        return parameters
    }

    fun getNotificationParameters(account: EmmaAccount?): Map<String, String> {
        val parameters = HashMap<String, String>()

        if (account != null) {
            parameters.put("link_track_type", getAccountType(account))
        }

        return parameters
    }

    fun getPopupParameters(area: String, popupType: String, position: String, theme: String): Map<String, String> {
        val parameters = HashMap<String, String>()

        parameters.put("link_track_area", area)
        parameters.put("link_track_type", popupType)
        parameters.put("link_track_position", position)
        parameters.put("link_track_theme", theme)

        return parameters
    }

    /**
     * The theme comes from the name of the adsAccountType enum constant in the account's user
     * preferences, and the area is always the inbox.
     */
    fun getAdvertisingInformation(context: Context, emmaAccount: EmmaAccount, title: String, link: String?, adId: String, subHeadLine: String, type: String, position: Int):Map<String, String>{
        val parameters = HashMap<String, String>()
        val userPreferences = emmaAccount.getUserPreferences(context)
        val themeString = userPreferences.adsAccountType.name

        parameters.put("link_track_theme", themeString)
        parameters.put("link_track_area", "mail-app.mailbox.inbox")
        parameters.put("link_track_target", adId)
        // A null or empty link falls back to the title, so link_track_link is always present.
        parameters.put("link_track_link", if(link != null && link.isNotEmpty()) link else title)
        parameters.put("link_track_subtitle", subHeadLine)
        parameters.put("link_track_position", position.toString())
        parameters.put("link_track_type", type)

        return parameters
    }

    /**
     * When several fragments implement BackNavigationListener, the last one in the list wins. A
     * null manager or no matching fragment returns null.
     */
    private fun getFragmentViewNameForPhone(fragmentManager: FragmentManager?): String? {
        var viewName: String? = null
        if (fragmentManager != null) {
            for (fragment in fragmentManager.fragments) {
                if (fragment is BackNavigationListener) {
                    // Keeps the text after the first dot, so "mail.inbox" becomes "inbox". A name
                    // with no dot gives indexOf -1, so substring(0) keeps the whole name.
                    viewName = fragment.viewName.substring(fragment.viewName.indexOf(".") + 1)
                }
            }
        }
        return viewName
    }

    fun getTrackArea(contentWrappingFragment: ContentWrappingFragment?, fragmentManager: FragmentManager?): String? {
        if (contentWrappingFragment != null) {
            // A null screen state returns null at once and does not fall back to the fragment
            // manager.
            val currentScreen = contentWrappingFragment.determineScreenState(true) ?: return null
            when (currentScreen) {
                ScreenState.PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW, ScreenState.LANDSCAPE_EMPTY_VIEW_VISIBLE -> return "mailbox"

                ScreenState.PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED -> return "draft"

                ScreenState.PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED -> return "outbox"

                ScreenState.PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED -> return "sent"

                ScreenState.PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED, ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED -> return "trash"

                ScreenState.PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED, ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED -> return "spam"

                ScreenState.PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED, ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC -> return "custom-folder"

                // Every mail detail view, in landscape or portrait, reports the same "detail-mail"
                // area.
                ScreenState.LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW, ScreenState.LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW, ScreenState.LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW, ScreenState.LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW, ScreenState.LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW, ScreenState.LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW, ScreenState.PORTRAIT_MESSAGE_DETAIL -> return "detail-mail"

                ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST, ScreenState.PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS -> return "search"
                else -> return null
            }

        } else {
            // This path is reached only without a wrapping fragment, so it covers layouts that
            // have none.
            return getFragmentViewNameForPhone(fragmentManager)
        }
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun md5hash(accountName: String): String {
        // toByteArray encodes as UTF-8. Each digest byte is formatted as two lowercase hex digits,
        // with a negative byte such as -1 giving "ff", so the 16-byte MD5 digest becomes 32
        // characters.
        val bytes = MessageDigest.getInstance("MD5").digest(accountName.toByteArray())
        return bytes.joinToString("") {
            String.format("%02x", it)
        }
    }

}
