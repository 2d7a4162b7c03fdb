/*
 * Flags for showing a seal or logo in list and detail views, plus an optional icon set. All
 * default to off or null.
 */
package de.meldalio.mail.localstorage.room.model

class TrustedDialog (
        val showListSeal : Boolean = false,
        val showDetailSeal: Boolean = false,
        val showListLogo: Boolean = false,
        val showDetailLogo: Boolean = false,
        val iconSet: IconSet? = null
)
