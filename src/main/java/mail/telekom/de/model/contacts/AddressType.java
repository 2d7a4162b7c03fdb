/*
 * Three address kinds; toString returns each constant's declared name.
 */
package mail.telekom.de.model.contacts;

public enum AddressType {
    PRIVATE,
    BUSINESS,
    UNKNOWN;

    @Override
    public String toString() {
        return name();
    }
}
