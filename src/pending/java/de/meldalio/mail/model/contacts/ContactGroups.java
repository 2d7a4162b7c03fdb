/*
 * Keeps a list of contact groups and stores it in an app-private file as a JSON object whose
 * "groups" array holds each group's toJson output. The file name comes from a caller-given name
 * and the account's email address, so load and save must get the same pair to use the same file.
 * Besides lookups by id and name, it builds a reverse map from each contact id to the groups
 * holding it and can log the groups or that map for debugging.
 */
package de.meldalio.mail.model.contacts;

import android.content.Context;
import android.util.Log;

import de.meldalio.mail.model.authentication.EmmaAccount;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactGroups extends ArrayList<ContactGroup> {
	
	public void load(EmmaAccount account, Context context, String aName) {
		
		// Clearing first means a missing or unreadable file leaves the list empty, and a failure
		// midway leaves only the groups read so far.
		this.clear();
		
		String dbName = getSaveFilename(account, aName);
		
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(dbName);
			if (fis != null) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				// Copies the file in 1024-byte chunks until read returns -1, so the whole file is
				// in memory before UTF-8 decoding.
				while (true) {
					int n = fis.read(buf, 0, buf.length);
					if (n != -1) {
						os.write(buf, 0, n);
					} else {
						break;
					}
				}
				os.flush();
				byte[] b = os.toByteArray();
				String s = new String(b, "UTF-8");
				
				JSONObject rootObject = new JSONObject(s);
				if (rootObject != null) {
				
					JSONArray contactGroupObjects = rootObject.getJSONArray("groups");
					if (contactGroupObjects != null) {
						for (int i=0; i<contactGroupObjects.length(); i++) {
							JSONObject contactGroupObject = (JSONObject)contactGroupObjects.get(i);
							ContactGroup contactGroup = new ContactGroup();
							// fromJson prints its own errors, so a group with bad data is still
							// added with whatever fields were read.
							try {
								contactGroup.fromJson(contactGroupObject);
								add(contactGroup);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fis = null;
		}
	

	}
	
	/**
	 * Takes context before account, the reverse of load. Replaces the file's content with every
	 * group; errors are printed, not thrown, so the caller cannot tell whether the save worked.
	 */
	public void save(Context context, EmmaAccount account, String aName) {
		
		String dbName = getSaveFilename(account, aName);
		
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(dbName, Context.MODE_PRIVATE);
			JSONObject rootObject = new JSONObject();
			JSONArray contactGroupObjects = new JSONArray();
			Iterator<ContactGroup> it = this.iterator();
			while (it.hasNext()) {
				ContactGroup contactGroup = it.next();
				contactGroupObjects.put(contactGroup.toJson());
			}
			rootObject.put("groups", contactGroupObjects);
			
			String s = rootObject.toString();
			Log.d("sync", s);
			fos.write(s.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	String getSaveFilename(EmmaAccount account, String aName) {
		String accountPrefixName = aName + "_" + account.getEmailAddress();
		String saveFilename = new String();
		// keep only characters that are safe in a file name
		for (int i=0; i<accountPrefixName.length(); i++) {
			char c = accountPrefixName.charAt(i);
			if (
					((c >= 'a') && (c <= 'z')) || 
					((c >= 'A') && (c <= 'Z')) ||
					((c >= '0') && (c <= '9')) ||
					(c == '_')
				) {
				saveFilename = saveFilename + c;
			} 
		}
		return saveFilename;
	}
	
	
	/**
	 * Returns the first group whose id equals id, or null; every group up to the match must have a
	 * non-null id, as compareTo is called on it.
	 */
	public ContactGroup getGroup(String id) {
		Iterator<ContactGroup> it = iterator();
		while (it.hasNext()) {
			ContactGroup g = it.next();
			if (g.getId().compareTo(id) == 0) {
				return g;
			}
		}
		return null;
	}

	
	/**
	 * Same linear search by name; the first match wins, and group names must be non-null up to the
	 * match.
	 */
	public ContactGroup getGroupByName(String name) {
		Iterator<ContactGroup> it = iterator();
		while (it.hasNext()) {
			ContactGroup g = it.next();
			if (g.getName().compareTo(name) == 0) {
				return g;
			}
		}
		return null;
	}

	
	
	/**
	 * Maps each contact id to a sorted map from group id to group name; as an inner class each
	 * instance keeps a reference to the ContactGroups that created it.
	 */
	public class ContactReverseMap extends TreeMap<String, Map<String, String>> {
		
		public Map<String, String> getGroupMap(String aContactId) {
			return get(aContactId);
		}
		
		/**
		 * Returns the keys of map1 for which map2 gives null, in map1's order. Example: map1 {g1,
		 * g2} and map2 {g2, g3} give [g1]. A key that map2 holds with a null value counts as
		 * missing.
		 */
		public List<String> getInsertions(Map<String, String> map1, Map<String, String> map2) {
			List<String> changes = new ArrayList<String>();
			Set<Map.Entry<String, String>> s = map1.entrySet();
			Iterator<Map.Entry<String, String>> it = s.iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> e = it.next();
				String id = e.getKey();
				String found = map2.get(id);
				if (found == null) {
					changes.add(id);
				}
			}
			return changes;
		}
		
		/**
		 * Swaps the arguments: with the same maps the result is [g3].
		 */
		public List<String> getDeletions(Map<String, String> map1, Map<String, String> map2) {
			return getInsertions(map2, map1);
		}
		
	}
	
	/**
	 * Inverts the group lists. Example: g1 "Friends" holding c1 and c2, and g2 "Work" holding c1,
	 * give c1 -> {g1: Friends, g2: Work} and c2 -> {g1: Friends}. Groups without a list add
	 * nothing, and a contact in no group gets no entry.
	 */
	public ContactReverseMap createReverseMap() {
		ContactReverseMap map = new ContactReverseMap();
		Iterator<ContactGroup> it = iterator();
		while (it.hasNext()) {
			ContactGroup g = it.next();
			if (g.getContactIds() != null) {
				Iterator<String> it2 = g.getContactIds().iterator();
				while (it2.hasNext()) {
					String cid = it2.next();
					Map<String, String> m = map.get(cid);
					if (m == null) {
						m = new TreeMap<String, String>();
						map.put(cid, m);
					}
					m.put(g.getId(), g.getName());
				}
			}
		}
		return map;
	}
	
	
	/**
	 * Logs each contact id with its name from aContactList, or NULL when not found, followed by
	 * each group id and name it maps to.
	 */
	public void DebugPrintReverseMap(final ContactReverseMap aMap, ContactList aContactList, String aTitle) {
		
		Log.d("csync", "   ---- " + aTitle + " ---");
		
		Set<Map.Entry<String, Map<String, String>>> es = aMap.entrySet();
		Iterator<Map.Entry<String, Map<String, String>>> it = es.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Map<String, String>> e = it.next();
			String contactId = e.getKey();
			Contact contact = aContactList.getByServerID(contactId);
			if (contact != null) {
				Log.d("csync", "contact " + contactId + " ("
						+ contact.getFirstName() + " " + contact.getLastName() + ")");
			} else {
				Log.d("csync", "contact " + contactId + " (NULL)");
			}
						
			Set<Map.Entry<String, String>> es2 = e.getValue().entrySet();
			Iterator<Map.Entry<String, String>> it2 = es2.iterator();
			while (it2.hasNext()) {
				Map.Entry<String, String> e2 = it2.next();
				Log.d("csync", "   " + e2.getKey() + " -> " + e2.getValue());
			}
		}		
		
		
	}
	
	/**
	 * Logs each group's id, name and member count, then each member id with the matching contact's
	 * name or NULL.
	 */
	public void DebugPrint(ContactList aContactList, String aTitle) {
		Log.d("csync", " ---- group file " + aTitle + " ----------");
		Iterator<ContactGroup> it = iterator();
		while (it.hasNext()) {
			ContactGroup cg = it.next();
			int num = 0;
			if (cg.getContactIds() != null) {
				num = cg.getContactIds().size();
			}
			Log.d("csync", cg.getId() + " " + cg.getName() + " " + num + " members");
			if (cg.getContactIds() != null) {
				Iterator<String> it2 = cg.getContactIds().iterator();
				while (it2.hasNext()) {
					String cid = it2.next();
					Contact contact = aContactList.getByServerID(cid);
					Log.d("csync", " -- " + cid + " -> " +
							((contact == null) ? "NULL" : contact.getFirstName() + " " + contact.getLastName()));
				}
			}
		}
		Log.d("csync", "----------------------------------");
	}
	
	/**
	 * Returns the name of the first group with that id, or the string "NULL" when none matches;
	 * group ids must be non-null up to the match.
	 */
	public String getName(String aGroupId) {
		String name = "NULL";
		Iterator<ContactGroup> it = this.iterator();
		while (it.hasNext()) {
			ContactGroup cg  = it.next();
			if (cg.getId().compareTo(aGroupId) == 0) {
				name = cg.getName();
				break;
			}
		}
		return name;
	}
	
}
