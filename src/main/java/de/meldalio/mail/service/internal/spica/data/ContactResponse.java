/*
 * Gson maps a reply's "contact" object into a single Contact model.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import mail.telekom.de.model.contacts.Contact;

public class ContactResponse {
    @SerializedName("contact")
    public Contact contact;
}
