/*
 * Wraps one contact so Gson can read it from the JSON key contact.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import mail.telekom.de.model.contacts.Contact;

/**
 * Container for a single contact.
 */
public class ContactResponse {

    @SerializedName("contact")
    public Contact contact;

}
