/*
 * A list of contacts with linear lookups by server id; contacts with a null id never match.
 */
package de.meldalio.mail.model.contacts;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactList extends ArrayList<Contact> {
	
	public Contact getByServerID(String aContactId) {
		Iterator<Contact> it = this.iterator();
		while (it.hasNext()) {
			Contact c  = it.next();
			String id = c.getId();
			if ((id != null) && (id.compareTo(aContactId) == 0)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Scans the whole list without stopping, so the last contact with that id gives the name;
	 * returns the string "NULL" when none matches.
	 */
	public String getName(String aContactId) {
		String name = "NULL";
		Iterator<Contact> it = this.iterator();
		while (it.hasNext()) {
			Contact c  = it.next();
			if ((c.getId() != null) && (c.getId().compareTo(aContactId) == 0)) {
				name = c.getFirstName() + " " + c.getLastName();
			}
		}
		return name;
	}
	
}
