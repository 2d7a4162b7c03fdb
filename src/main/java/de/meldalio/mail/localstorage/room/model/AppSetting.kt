/*
 * Stores a named setting with nullable string, integer and boolean value slots.
 */
package de.meldalio.mail.localstorage.room.model

data class AppSetting(
    val name: String = "",
    val stringValue: String? = null,
    val intValue: Int? = null,
    val booleanValue: Boolean? = null
)
