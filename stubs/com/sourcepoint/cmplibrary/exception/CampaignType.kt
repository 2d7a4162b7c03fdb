// Stand-in for the consent management SDK's CampaignType and Logger
// (com.sourcepoint.cmplibrary.exception).
package com.sourcepoint.cmplibrary.exception

import org.json.JSONObject

enum class CampaignType {
    GDPR,
    CCPA,
}

interface Logger {
    fun error(e: RuntimeException)

    fun pm(tag: String, url: String, type: String, params: String?)

    fun clientEvent(event: String, msg: String, content: String)

    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun req(tag: String, url: String, type: String, body: String)

    fun res(tag: String, msg: String, status: String, body: String)

    fun e(tag: String, msg: String)

    fun flm(tag: String, url: String, type: String, json: JSONObject)

    fun computation(tag: String, msg: String)

    fun webAppAction(tag: String, msg: String, json: JSONObject?)

    fun nativeMessageAction(tag: String, msg: String, json: JSONObject?)
}
