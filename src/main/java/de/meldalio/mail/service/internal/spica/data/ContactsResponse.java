/*
 * Gson maps a reply's "contacts" array into a list of Contact models; the field stays null when
 * absent.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import mail.telekom.de.model.contacts.Contact;

import java.util.List;

public class ContactsResponse {
    @SerializedName("contacts")
    public List<Contact> contacts;
}
