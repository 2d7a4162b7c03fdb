/*
 * Represents a named group of contacts by id, with a modification date, and converts it to and
 * from JSON. Contact ids collect in a list created on the first add, either one by one or while
 * fromJson reads the ids array. toJson always writes a modificationTime, which fromJson requires.
 * Identity rests on groupId alone.
 */
package mail.telekom.de.model.contacts;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactGroup {
    public String groupId;
    public String groupName;
    public Date modificationDate;
    /**
     * Stays null until the first id is added; ids are appended in order and duplicates are kept.
     */
    public List<String> contactIds = null;

    /**
     * The source id of the device's group, which the contacts sync writes there.
     */
    private String sourceId;

    /**
     * @return the groupId
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the contactIds
     */
    public List<String> getContactIds() {
        return contactIds;
    }

    public void addContact(Contact contact) {
        // Rejects a null contact, or one without an id, with IllegalArgumentException; the message
        // includes the contact's toString when there is a contact.
        if (contact == null || contact.getContactId() == null)
            throw new IllegalArgumentException("You must give a contact with an id: " + (contact != null ? contact.toString() : null));
        addContactId(contact.getContactId());
    }

    /**
     * Unlike addContact, this accepts a null id.
     */
    public final void addContactId(String contactId) {
        if (contactIds == null)
            contactIds = new ArrayList<String>();
        contactIds.add(contactId);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * @return the modificationDate
     */
    public Date getModificationDate() {
        return modificationDate;
    }

    /**
     * @param modificationDate the modificationDate to set
     */
    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    // Intentionally does nothing.
    public void onChanged(String s) {

    }

    public JSONObject toJson() {
        JSONObject contact = new JSONObject();
        try {
            // Android's JSONObject.put drops the key when the value is null, so a group without an
            // id or a name yields no id or name key.
            contact.put("id", getGroupId());
            contact.put("name", getGroupName());

            // Falls back to the current time when no date is set, so every output carries
            // modificationTime as epoch milliseconds.
            if (getModificationDate() != null) {
                contact.put("modificationTime", getModificationDate().getTime());
            } else {
                Date date = new Date();
                contact.put("modificationTime", date.getTime());
            }
            // With no ids the key is left out, and fromJson on such output stops at getJSONArray
            // after setting the id, the name and the date.
            if (contactIds != null) {
                JSONArray ids = new JSONArray();
                for (String id : contactIds)
                    ids.put(id);
                contact.put("ids", ids);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contact;
    }

    /**
     * Everything is in one try, so the first malformed key or missing modificationTime stops the rest. Fields read
     * before that point stay set.
     */
    public void fromJson(JSONObject contact) {
        try {
            // optString with a null fallback returns null for an absent key.
            setGroupId(contact.optString("id", null));
            setGroupName(contact.optString("name", null));
            long l = contact.getLong("modificationTime");
            Date date = new Date();
            date.setTime(l);
            setModificationDate(date);

            JSONArray jsonContactIdsArray = contact.getJSONArray("ids");
            if (jsonContactIdsArray != null)
                for (int u = 0; u < jsonContactIdsArray.length(); u++) {
                    // addContactId appends, so calling fromJson on a group that already holds ids
                    // adds to them rather than replacing them.
                    addContactId(jsonContactIdsArray.getString(u));
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int hash = 1;
        // Hashes groupId only, consistent with equals.
        hash = prime * hash + ((groupId == null) ? 0 : groupId.hashCode());
        return hash;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactGroup other = (ContactGroup) obj;
        // Groups compare by exact class and groupId; two groups without an id are equal.
        return groupId == null ? other.groupId == null : groupId
                .equals(other.groupId);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "{groupId="
			+ groupId
			+ ", modifiedDate="
			+ modificationDate
			+ "}";
    }
    
}
