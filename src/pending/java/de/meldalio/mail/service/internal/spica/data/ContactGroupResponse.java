/*
 * Gson maps a reply's "contactGroup" object into a single ContactGroup model.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.contacts.ContactGroup;

public class ContactGroupResponse {
    @SerializedName("contactGroup")
    public ContactGroup contactGroup;
}
