/*
 * Persists app-wide settings as a Realm object: push identifiers, consent, permission and version
 * state, and a design value.
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class AppSetting() : RealmObject {
    /**
     * Every instance defaults to this same key, so settings share one stored row unless id is
     * reassigned.
     */
    @PrimaryKey
    var id: String = "APP_SETTINGS"

    var fcmToken:String?=null

    var notificationDeviceId:String?=null

    var  userConsent:Int?= null

    var hasProcessedPermissions:Boolean = false

    var applicationVersion:String = ""

    var syneRenSeen: Boolean = false

    var design:Int = 0
}
