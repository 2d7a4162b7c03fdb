/*
 * Holds contacts and finds one by contact id, passing over contacts whose id is null.
 */
package mail.telekom.de.model.contacts;

import java.util.ArrayList;

public class ContactList extends ArrayList<Contact> {
    public Contact findById(String cid) {
        for (Contact c : this) {
            String id = c.getContactId();
            if (id != null && id.compareTo(cid) == 0)
                return c;
        }
        return null;
    }

    /**
     * Scans the whole list, so when ids repeat, the last match gives the label; returns "NULL"
     * when none match.
     */
    public String describeById(String cid) {
        String label = "NULL";
        for (Contact c : this) {

            if (c.getContactId() != null && c.getContactId().compareTo(cid) == 0) {
                label = c.getFirst() + " " + c.getLast();
            }
        }

        return label;
    }
}
