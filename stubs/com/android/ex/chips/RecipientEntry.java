// Stand-in for the recipient chips library's RecipientEntry (com.android.ex.chips), with the
// members the older compose and search screens call.
package com.android.ex.chips;

/**
 * One recipient: display name, destination (mail address), contact and data ids.
 */
public class RecipientEntry {

    private final String displayName;
    private final String destination;
    private final long contactId;
    private final long dataId;
    private final boolean valid;
    private final boolean firstLevel;

    public RecipientEntry(String displayName, String destination, long contactId, long dataId,
                          boolean valid, boolean firstLevel) {
        this.displayName = displayName;
        this.destination = destination;
        this.contactId = contactId;
        this.dataId = dataId;
        this.valid = valid;
        this.firstLevel = firstLevel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDestination() {
        return destination;
    }

    public long getContactId() {
        return contactId;
    }

    public long getDataId() {
        return dataId;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Whether this is the first entry of its contact (the one that shows name and photo).
     */
    public boolean isFirstLevel() {
        return firstLevel;
    }
}
