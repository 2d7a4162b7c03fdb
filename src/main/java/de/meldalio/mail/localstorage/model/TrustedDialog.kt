/*
 * Realm embedded data holding four seal and logo display flags plus an optional nested set of URL
 * strings.
 */
package de.meldalio.mail.localstorage.model

import io.realm.kotlin.types.EmbeddedRealmObject

class TrustedDialog : EmbeddedRealmObject {
    var showListSeal: Boolean = false
    var showDetailSeal: Boolean = false
    var showListLogo: Boolean = false
    var showDetailLogo: Boolean = false
    /**
     * Null when no URLs are stored; as an embedded object, an IconSet exists only inside its
     * owner.
     */
    var iconSet: TrustedDialog.IconSet? = null

    class IconSet : EmbeddedRealmObject {
        var listLogoUrl: String = ""
        var detailLogoUrl: String = ""
        var emailSealUrl: String = ""
        var emailSealUrlDark: String = ""
    }
}
