/*
 * Gson reads the contactGroups JSON array into this list, which stays null when the key is absent.
 */
package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import mail.telekom.de.model.contacts.ContactGroup;

/**
 * Container for contact groups.
 */
public class ContactGroupsResponse {

    @SerializedName("contactGroups")
    public List<ContactGroup> contactGroups;

}
