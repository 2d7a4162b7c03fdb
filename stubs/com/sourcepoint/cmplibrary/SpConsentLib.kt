// Stand-in for the consent management SDK's SpConsentLib, SpClient and NativeMessageController
// (com.sourcepoint.cmplibrary): the consent message (while the user has made no choice on this
// device) and the privacy manager are a plain view with accept and reject, handed to the client
// (onUIReady) for it to show (showView); the choice is reported (onAction, onConsentReady,
// onUIFinished, onSpFinished) and kept until clearAllData. A message with nothing due answers at
// once with the consents.
package com.sourcepoint.cmplibrary

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.PMTab
import com.sourcepoint.cmplibrary.model.exposed.ActionType
import com.sourcepoint.cmplibrary.model.exposed.SPConsents

interface NativeMessageController

interface SpClient {
    fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController)

    fun onSpFinished(sPConsents: SPConsents)

    fun onUIFinished(view: View)

    fun onUIReady(view: View)

    fun onConsentReady(consent: SPConsents)

    fun onNoIntentActivitiesFound(url: String)

    fun onAction(view: View, consentAction: ConsentAction): ConsentAction

    fun onError(error: Throwable)
}

class SpConsentLib internal constructor(private val activity: Activity?, private val client: SpClient?) {
    private var disposed = false

    /** The view that this library handed out and that still shows. */
    private var shown: View? = null

    /** The message while the user's choice is due, else the consents at once. */
    fun loadMessage() {
        if (activity != null && store(activity).getString(CHOICE, null) == null) {
            offer("Consent message")
        } else {
            answer()
        }
    }

    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) {
        offer("Privacy manager")
    }

    /** Shows the view over the activity's content, as the library does. */
    fun showView(view: View) {
        if (disposed || view.parent != null) return
        activity?.findViewById<ViewGroup>(android.R.id.content)?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        shown = view
    }

    fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        if (shown === view) shown = null
    }

    fun dispose() {
        disposed = true
        shown?.let { removeView(it) }
    }

    /** Hands the client, on the main thread, a view with the title and accept and reject. */
    private fun offer(title: String) {
        val context = activity ?: return answer()
        Handler(Looper.getMainLooper()).post {
            if (disposed) return@post
            val view = LinearLayout(context)
            view.orientation = LinearLayout.VERTICAL
            view.isClickable = true
            view.addView(TextView(context).apply { text = title })
            for ((label, type) in listOf("Accept all" to ActionType.ACCEPT_ALL, "Reject all" to ActionType.REJECT_ALL)) {
                view.addView(Button(context).apply {
                    text = label
                    setOnClickListener { choose(view, type) }
                })
            }
            client?.onUIReady(view)
        }
    }

    /** The user's choice: told to the client, kept, and the view finished. */
    private fun choose(view: View, type: ActionType) {
        if (disposed) return
        val action = client?.onAction(view, ConsentAction(type)) ?: ConsentAction(type)
        activity?.let { store(it).edit().putString(CHOICE, action.actionType.name).apply() }
        val consents = SPConsents()
        client?.onConsentReady(consents)
        client?.onUIFinished(view)
        client?.onSpFinished(consents)
    }

    private fun answer() {
        if (disposed) return
        val consents = SPConsents()
        client?.onConsentReady(consents)
        client?.onSpFinished(consents)
    }

    internal companion object {
        /** The stored choice's key in the library's preferences. */
        const val CHOICE = "choice"

        /** The library's data on the device. */
        fun store(context: Context) = context.getSharedPreferences("com.sourcepoint.cmplibrary", Context.MODE_PRIVATE)
    }
}
