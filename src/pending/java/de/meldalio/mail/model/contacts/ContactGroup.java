/*
 * Holds one contact group: its server id, name, notes, picture, modification date and the ids of
 * its member contacts, plus a linked local group, a numeric groupId and an account name. Members
 * are kept only as id strings, added and removed through Contact objects that must carry an id.
 * toJson and fromJson map the id, name, modification time in milliseconds and member ids to and
 * from a JSON object. findDeletions and findInsertions compare the member ids of two groups, each
 * using the lookup map that index() rebuilds on the group it runs on.
 */
package de.meldalio.mail.model.contacts;

import android.graphics.Bitmap;

import de.meldalio.login.util.LogWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactGroup {

	private String id;
	private String name;
	private String notes;
	private Bitmap picture;
	private Date modifiedDate;
	/**
	 * Stays null until set or first added to; a null list means no members, and findDeletions
	 * treats it as its own case.
	 */
	private List<String> contactIds = null;
	private ContactGroup localgroup;

	private long groupId;
	private String account;
	
	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}
	
	public void setLocalGroup(ContactGroup localgroup) {
		this.localgroup = localgroup;
	}
	
	public ContactGroup getLocalGroup() {
		return localgroup;
	}
	
	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long aGroupId) {
		groupId = aGroupId;
	}
	
	public String getId() {
		return id;
	}

	public void setId(final String aId) {
		id = aId;
	}

	public String getName() {
		return name;
	}

	public void setName(final String aName) {
		name = aName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(final String aNotes) {
		notes = aNotes;
	}

	public Bitmap getPicture() {
		return picture;
	}

	public void setPicture(final Bitmap aPicture) {
		picture = aPicture;
	}

	/**
	 * @return the modifiedDate
	 */
	public Date getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param aModifiedDate the modifiedDate to set
	 */
	public void setModifiedDate(final Date aModifiedDate) {
		modifiedDate = aModifiedDate;
	}


	public List<String> getContactIds() {
		return contactIds;
	}

	/**
	 * aContactIds must not be null, as its iterator is taken at once; each id is logged, then the
	 * list object itself is stored, so later changes to the caller's list show up in this group.
	 */
	public void setContactIds(final List<String> aContactIds) {
		Iterator<String> it = aContactIds.iterator();
		while (it.hasNext()) {
			LogWrapper.d("servergroup", "contact " + it.next());
		}
		contactIds = aContactIds;
	}

	public boolean containsContactId(final String aContactId) {
		return ((contactIds != null) && contactIds.contains(aContactId));
	}
	
	/**
	 * Throws IllegalArgumentException for a null contact or one without an id, rather than
	 * returning false.
	 */
	public boolean containsContact(final Contact aContact) {
		if ((aContact == null) || (aContact.getId() == null)) {
			throw new IllegalArgumentException("You must give a Contact with an id: " + ((aContact != null) ? aContact.toString() : null));
		}
		return containsContactId(aContact.getId());
	}
	
	/**
	 * Creates the list on first use; duplicates are not checked, so adding the same id twice
	 * stores it twice.
	 */
	private void addContactId(final String aContactId) {
		if (contactIds == null) {
			contactIds = new ArrayList<String>();
		}
		contactIds.add(aContactId);
	}
	
	public void addContact(final Contact aContact) {
		if ((aContact == null) || (aContact.getId() == null)) {
			throw new IllegalArgumentException("You must give a contact with an id: " + ((aContact != null) ? aContact.toString() : null));
		}
		addContactId(aContact.getId());
	}
	
	/**
	 * Returns false when there is no list or the id is absent; List.remove drops only the first
	 * occurrence, so an id added twice stays once.
	 */
	private boolean removeContactId(final String aContactId) {
		if (contactIds == null) {
			return false;
		}
		return (contactIds.remove(aContactId));
	}
	
	public boolean removeContact(final Contact aContact) {
		if ((aContact == null) || (aContact.getId() == null)) {
			throw new IllegalArgumentException("You must give a contact with an id: " + ((aContact != null) ? aContact.toString() : null));
		}
		return removeContactId(aContact.getId());
		
	}
	
	@Override
	public String toString() {
		return "{groupId=" + id + ", modifiedDate=" + modifiedDate + "}";
	}

	/**
	 * Hash and equality use only id: two groups with the same id are equal whatever their names or
	 * members, and two groups with null ids are equal too.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ContactGroup other = (ContactGroup) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	
	
	/**
	 * A missing modifiedDate is written as the current time, so each call can give a different
	 * value; the ids array is left out when contactIds is null. Any exception is printed and the
	 * object built so far is returned.
	 */
	public JSONObject toJson() {
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("id", getId());
			obj.put("name", getName());
			if (getModifiedDate() != null)
				obj.put("modificationTime", getModifiedDate().getTime());
			else
				obj.put("modificationTime", new Date().getTime());

			if (contactIds != null) {
				JSONArray contactArray = new JSONArray();
				Iterator<String> it = contactIds.iterator();
				while (it.hasNext()) {
					String contactId = it.next();
					contactArray.put(contactId);
				}
				obj.put("ids", contactArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}

	
	
	/**
	 * Reads the keys in the order id, name, modificationTime, ids; a missing or mistyped key
	 * throws, is printed, and leaves the fields already set. Member ids are appended to any
	 * existing contactIds rather than replacing them.
	 */
	public void fromJson(JSONObject obj) {
		try {
			setId(obj.getString("id"));
			setName(obj.getString("name"));
			long timeLong = obj.getLong("modificationTime");
			Date date = new Date();
			date.setTime(timeLong);
			setModifiedDate(date);
			
			JSONArray contactIds = obj.getJSONArray("ids");
			if (contactIds != null) {
				for (int i=0; i<contactIds.length(); i++) {
					String contactId = contactIds.getString(i);
					addContactId(contactId);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Lookup copy of contactIds keyed and valued by id, rebuilt by each call to index().
	 */
	private Map<String, String> mapContactIds = null;
	
	/**
	 * Rebuilds the map from contactIds; when contactIds is null it leaves mapContactIds as it was.
	 */
	private void index() {
		if (contactIds != null) {
			mapContactIds = new TreeMap<String, String>();
			Iterator<String> it = contactIds.iterator();
			while (it.hasNext()) {
				String id = it.next();
				mapContactIds.put(id, id);
			}
		}
	}
	
	
	/**
	 * Returns the ids in newGroup that this group lacks. Example: this {a, b} and newGroup {b, c}
	 * give [c]. When this group has no list, newGroup's own list object is returned, not a copy;
	 * when newGroup has none, an empty list.
	 */
	public List<String> findDeletions(ContactGroup newGroup) {
		List<String> deletions = new ArrayList<String>();
		if (this.contactIds == null) {
			List<String> newContactIds = newGroup.getContactIds();
			if (newContactIds != null) {
				deletions = newContactIds;
			}
		} else {
			index();
			List<String> newContactIds = newGroup.getContactIds();
			if (newContactIds != null) {
				Iterator<String> it = newContactIds.iterator();
				while (it.hasNext()) {
					String id = it.next();
					String found = mapContactIds.get(id);
					if (found == null) {
						deletions.add(id);
					}
				}
			}
		}
		return deletions;
	}

	
	/**
	 * Swaps the roles, giving the ids this group has that newGroup lacks: with this {a, b} and
	 * newGroup {b, c} the result is [a]. It rebuilds newGroup's lookup map as a side effect.
	 */
	public List<String> findInsertions(ContactGroup newGroup) {
		return newGroup.findDeletions(this);
	}

}
