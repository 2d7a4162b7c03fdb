/*
 * Holds four image URLs: list and detail logos, an email seal and its dark variant.
 */
package de.meldalio.mail.localstorage.room.model

class IconSet(
    val listLogoUrl: String = "",
    val detailLogoUrl: String = "",
    val emailSealUrl: String = "",
    val emailSealUrlDark: String = ""
)
