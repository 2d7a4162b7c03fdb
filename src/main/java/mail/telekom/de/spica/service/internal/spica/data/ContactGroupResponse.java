/*
 * Wraps one contact group so Gson can read it from the JSON key contactGroup.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import mail.telekom.de.model.contacts.ContactGroup;

/**
 * Container for a contact group.
 */
public class ContactGroupResponse {

    @SerializedName("contactGroup")
    public ContactGroup contactGroup;

}
