package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/**
 * Contact group
 */
data class ContactGroup(
    /**
     * Contact group ID
     */
    @SerializedName("id")
    val id: String?,

    /**
     * Contact group name
     */
    @SerializedName("name")
    val name: String?,

    /**
     * Contact group notes.
     */
    @SerializedName("notes")
    val notes: String?,

    /**
     * Modified date
     */
    @SerializedName("modifiedDate")
    val modifiedDate: String?,

    /**
     * IDs of all contacts in this contact group.
     */
    @SerializedName("contactIds")
    val contactIds: List<String>?
)
