package de.meldalio.mail.spica.model.api

import com.google.gson.annotations.SerializedName

/// JSON contact groups server response for all contact groups request
data class ContactGroupResponse(
        /// List of all contact groups in the account.
        @SerializedName("contactGroups")
        val contactGroups: List<ContactGroup>?,

        /// Error object if it occurred.
        @SerializedName("error")
        val errorDescription: ErrorDescription?
)
