/*
 * Gson maps the "contactGroups" array into a list of ContactGroup models; the field stays null
 * when absent.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.contacts.ContactGroup;

import java.util.List;

public class ContactGroupsResponse {
    @SerializedName("contactGroups")
    public List<ContactGroup> contactGroups;
}
