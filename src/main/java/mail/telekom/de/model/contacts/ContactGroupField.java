package mail.telekom.de.model.contacts;

/**
 * Names a contact group's parts; toString yields each constant's declared name.
 */
public enum ContactGroupField {
    ID,
    NAME,
    NOTES,
    PICTURE,
    CONTACT_IDS,
    MODIFIED_DATE,
    UNKNOWN;

    @Override
    public String toString() {
        return name();
    }
}
