/*
 * Keeps an account's contact groups as a list, saves them to an app-private file, loads them back,
 * and finds a group by id or name. saveGroups and loadGroups both build the file name with
 * makeFileName from the type and the account's email address, so the same type and account must be
 * passed to both. The saved file is one JSON object whose "groups" array holds each group's toJson
 * output. Loading clears the list first and then rebuilds it through ContactGroup.fromJson.
 * buildReverseMap inverts group membership, and logGroups writes every group and its members to
 * the debug log.
 */
package mail.telekom.de.model.contacts;

import android.content.Context;

import mail.telekom.de.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mail.telekom.de.model.authentication.EmmaAccount;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * holds a List of contactgroups for a account
 */
public class ContactGroups extends ArrayList<ContactGroup> {

    /**
     * Matches with compareTo, so a null argument or a group with a null id throws instead of
     * matching; returns the first match, or null if there is none.
     */
    public ContactGroup findById(String groupId) {
        for (ContactGroup group : this) {
            if (group.getGroupId().compareTo(groupId) == 0) {
                return group;
            }
        }
        return null;
    }

    public ContactGroup findByName(String groupName) {
        for (ContactGroup group : this) {
            if (group.getGroupName().compareTo(groupName) == 0) {
                return group;
            }
        }
        return null;
    }

    public String makeFileName(Context context, EmmaAccount account, String type) {
        String f = type;
        f += "_" + account.getEmailAddress(context);
        // filter for legal characters
        String s = "";
        for (int i = 0; i < f.length(); i++) {
            char c = f.charAt(i);
            if (c >= 'a' && c <= 'z' ||
                    c >= 'A' && c <= 'Z' ||
                    c >= '0' && c <= '9' ||
                    c == '_')
                s += c;
        }
        return s;
    }

    public void saveGroups(Context context, EmmaAccount account, String type) {
        String filename = makeFileName(context, account, type);
        // MODE_PRIVATE replaces any earlier file of this name; any failure while building or
        // writing is only printed.
        try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            JSONObject o = new JSONObject();
            JSONArray groupArray = new JSONArray();
            for (ContactGroup group : this)
                groupArray.put(group.toJson());

            o.put("groups", groupArray);

            String json = o.toString();
            Logger.debug("sync", json);

            fos.write(json.getBytes());
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGroups(EmmaAccount account, Context context, String type) {
        // Clearing first means a missing or unreadable file leaves the list empty rather than
        // holding groups from an earlier load.
        this.clear();
        String filename = makeFileName(context, account, type);
        byte[] data = null;
        FileInputStream fis = null;

        try {
            fis = context.openFileInput(filename);
            if (fis != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] read_buffer = new byte[1024];
                int read;
                // Appends chunks of up to 1024 bytes until read returns -1 at end of file.
                while ((read = fis.read(read_buffer, 0, read_buffer.length)) != -1)
                    buffer.write(read_buffer, 0, read);

                buffer.flush();
                data = buffer.toByteArray();

                String s = new String(data, StandardCharsets.UTF_8);
                JSONObject o = new JSONObject(s);
                // getJSONArray throws if "groups" is absent, and the outer catch then leaves the
                // list empty.
                JSONArray a = o.getJSONArray("groups");
                if (a != null) {
                    for (int i = 0; i < a.length(); i++) {
                        // An element that is not a JSON object throws here, ending the load but
                        // keeping the groups already added.
                        JSONObject group = (JSONObject) a.get(i);
                        ContactGroup contactGroup = new ContactGroup();
                        // A group that fails fromJson is skipped, and the remaining groups still
                        // load.
                        try {
                            contactGroup.fromJson(group);
                            add(contactGroup);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps a contact id to that contact's groups, as group id to group name; TreeMap keeps both
     * levels sorted by id.
     */
    public class ContactReverseMap extends TreeMap<String, Map<String, String>> {
    }


    /**
     * A contact in groups "1" (Family) and "2" (Work) maps to {1=Family, 2=Work}; groups whose
     * member list is null are skipped.
     */
    public ContactGroups.ContactReverseMap buildReverseMap() {
        ContactReverseMap map = new ContactReverseMap();

        for (ContactGroup groupContact : this) {
            List<String> contactIds = groupContact.getContactIds();

            if (groupContact.getContactIds() == null)
                continue;

            for (String contactId : contactIds) {
                Map<String, String> contactsGroup;
                contactsGroup = map.get(contactId);
                if (contactsGroup == null) {
                    contactsGroup = new TreeMap<>();
                    map.put(contactId, contactsGroup);
                }
                contactsGroup.put(groupContact.getGroupId(), groupContact.getGroupName());
            }
        }

        return map;
    }


    /**
     * Looks up each member in contacts to log its name, printing "NULL" for ids it cannot find.
     */
    public void logGroups(ContactList contacts, String label) {
        Logger.debug("csync", " ---- group file " + label + " ----------");
        for (ContactGroup group : this) {
            int nLen = 0;
            if (group.getContactIds() != null)
                nLen = group.getContactIds().size();

            Logger.debug("csync", group.getGroupId() + " " + group.getGroupName() + " " + nLen + " members");

            if (group.getContactIds() != null) {
                for (String c : group.getContactIds()) {
                    Contact contact = contacts.findById(c);
                    String contactLabel = contact != null ? contact.getFirst() + " " + contact.getLast() : "NULL";
                    Logger.debug("csync", " -- " + c + " -> " + contactLabel);
                }
            }
        }
        Logger.debug("csync", "----------------------------------");
    }


}
