// Stand-in for the consent management SDK's SpConsentLib, SpClient and NativeMessageController
// (com.sourcepoint.cmplibrary): no consent message is fetched or shown; every load answers at once
// as a load with nothing to show does, with empty consents.
package com.sourcepoint.cmplibrary

import android.view.View
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.PMTab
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

class SpConsentLib internal constructor(private val client: SpClient?) {
    private var disposed = false

    /** No message to show: the client gets the (empty) consents and the end of the flow. */
    fun loadMessage() {
        answer()
    }

    fun loadPrivacyManager(pmId: String, pmTab: PMTab, campaignType: CampaignType) {
        answer()
    }

    fun showView(view: View) {}

    fun removeView(view: View) {}

    fun dispose() {
        disposed = true
    }

    private fun answer() {
        if (disposed) return
        val consents = SPConsents()
        client?.onConsentReady(consents)
        client?.onSpFinished(consents)
    }
}
