/*
 * Names the parts of a contact, mostly mirroring Contact's fields, plus FLAGS, UNKNOWN and BUILD;
 * toString returns each constant's declared name.
 */
package mail.telekom.de.model.contacts;

public enum ContactField {
    CONTACT_ID,
    PREFIX,
    TITLE,
    FIRST,
    LAST,
    COMPANY,
    JOB_TITLE,
    BIRTHDAY,
    ANNIVERSARY,
    PICTURE,
    NOTES,
    MODIFIED_DATE,
    VERSION,
    FLAGS,
    ADDRESSES,
    TELEPHONE_NUMBERS,
    EMAILS,
    HOMEPAGES,
    INSTANT_MESSAGINGS,
    COMMUNITIES,
    DE_MAILS,
    UNKNOWN,
    BUILD;

    @Override
    public String toString() {
        return name();
    }
}
