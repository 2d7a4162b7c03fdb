/*
 * Gson reads the contacts JSON array into this list, which stays null when the key is absent.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mail.telekom.de.model.contacts.Contact;

/**
 * Container for contacts.
 */
public class ContactsResponse {

    @SerializedName("contacts")
    public List<Contact> contacts;

}
