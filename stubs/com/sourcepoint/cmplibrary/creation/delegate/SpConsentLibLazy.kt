// Stand-in for the consent management SDK's builder (com.sourcepoint.cmplibrary.creation.delegate):
// the settings are taken and kept, and the library is built on first read.
package com.sourcepoint.cmplibrary.creation.delegate

import android.app.Activity
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.exception.Logger
import com.sourcepoint.cmplibrary.model.MessageLanguage

class SpConfigBuilder {
    var accountId: Int = 0
    var propertyName: String = ""
    var messLanguage: MessageLanguage = MessageLanguage.ENGLISH
    var logger: Logger? = null
    val campaigns = mutableListOf<CampaignType>()

    operator fun CampaignType.unaryPlus() {
        campaigns.add(this)
    }
}

class SpConsentLibBuilder {
    var activity: Activity? = null
    var spClient: SpClient? = null
    val spConfig = SpConfigBuilder()

    fun config(block: SpConfigBuilder.() -> Unit) {
        spConfig.block()
    }
}

fun spConsentLibLazy(block: SpConsentLibBuilder.() -> Unit): Lazy<SpConsentLib> = lazy {
    val builder = SpConsentLibBuilder().apply(block)
    // Only the activity and client reach the library here; the config block's settings are
    // dropped, unlike the real builder, which builds the library from them.
    SpConsentLib(builder.activity, builder.spClient)
}
