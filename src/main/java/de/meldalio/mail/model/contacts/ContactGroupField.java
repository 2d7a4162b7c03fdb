/*
 * Constants matching the properties of ContactGroup, plus UNKNOWN; toString returns each
 * constant's name.
 */
package de.meldalio.mail.model.contacts;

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
