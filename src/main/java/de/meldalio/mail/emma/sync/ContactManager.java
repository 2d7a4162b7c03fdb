/*
 * Reads and writes the Android contacts provider for a sync account: raw contacts, their data
 * rows, contact groups, group memberships and the per-account setting for showing ungrouped
 * contacts. Writes that belong to syncing go through URIs carrying the sync-adapter query
 * parameter and are collected as ContentProviderOperation lists, then sent in one applyBatch call.
 * A new contact's data rows find their raw contact through a back reference to the insert earlier
 * in the same batch, while updates address a known raw contact id directly. Reads copy each cursor
 * row into ContentValues and pass it to one shared ContactMapper, which fills the Contact and
 * ContactGroup models. Group and membership edits catch the checked exceptions of applyBatch
 * instead of throwing them, whereas contact insert, update and dirty-flag writes pass those
 * failures on to the caller.
 */
package de.meldalio.mail.emma.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import mail.telekom.de.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.ContactGroup;
import mail.telekom.de.model.contacts.ContactGroups;
import mail.telekom.de.model.contacts.ContactList;
import mail.telekom.de.model.contacts.DeMailAddress;
import mail.telekom.de.model.contacts.Homepage;
import mail.telekom.de.model.contacts.IMAddress;
import mail.telekom.de.model.contacts.MailAddress;
import mail.telekom.de.model.contacts.PostalAddress;
import mail.telekom.de.model.contacts.TelephoneNumber;

/**
 * Manages the sync and batch operations for the contact and data table.
 */
public class ContactManager {
    /**
     * Logging tag, used when deleteAllContactsSilently reports a swallowed SecurityException.
     */
    public static final String TAG = "ContactManager";
    
    /**
     * Kept for obtaining the content resolver and for resolving the account's email address in
     * queryRawContactGroups.
     */
    public final Context context;
    
    /**
     * Resolver used for every query and batch; taken once from the context in the constructor.
     */
    public final ContentResolver contentResolver;
    /**
     * One mapper instance serves all reads and writes of this manager, converting between model
     * objects and provider ContentValues in both directions.
     */
    public final ContactMapper contactMapper = new ContactMapper();
    
    /**
     * Plain URI for reads; queries need no sync-adapter marker.
     */
    public static final Uri RAW_CONTACTS_QUERY_URI = RawContacts.CONTENT_URI;
    /**
     * The CALLER_IS_SYNCADAPTER=true parameter tells the contacts provider the change comes from a
     * sync adapter. The provider then does not set DIRTY on the affected raw contact, and a delete
     * through such a URI removes the row instead of only setting DELETED.
     */
    public static final Uri RAW_CONTACTS_INSERT_URI = RAW_CONTACTS_QUERY_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
            "true").build();
    /**
     * Same sync-adapter marker as the insert URI; the update reaches the provider without the raw
     * contact being flagged dirty again.
     */
    public static final Uri RAW_CONTACTS_UPDATE_URI = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
            "true").build();
    /**
     * Deleting through this URI removes raw contacts outright, so they do not show up later in
     * queryDeletedRawContacts.
     */
    public static final Uri RAW_CONTACTS_DELETE_URI = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER,
            "true").build();
    /**
     * Plain data-table URI for reads of a contact's detail rows.
     */
    public static final Uri DATA_QUERY_URI = Data.CONTENT_URI;
    /**
     * Inserts of data rows carry the sync-adapter marker, so adding details does not mark the raw
     * contact dirty.
     */
    public static final Uri DATA_INSERT_URI = DATA_QUERY_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    /**
     * Used by deleteRawContactData to clear a raw contact's data rows before they are inserted
     * again.
     */
    public static final Uri DATA_DELETE_URI = Data.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    
    /**
     * Needs a context that can hand out a ContentResolver; nothing else is set up here.
     */
    public ContactManager(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }
    
    /**
     * Maps every row of a raw-contacts cursor to a ContactGroup through the mapper. A null cursor
     * yields the immutable empty list; otherwise the cursor is closed in the finally block whether
     * mapping succeeds or throws.
     */
    private List<ContactGroup> cursorToRawContactGroupList(Cursor cursor) {
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return Collections.emptyList();
        }
        
        try {
            // Capacity is taken from the cursor's row count, so the list does not grow while
            // filling.
            List<ContactGroup> result = new ArrayList<ContactGroup>(cursor.getCount());
            // A single ContentValues is reused for every row instead of allocating one per row.
            ContentValues cachedValues = new ContentValues();
            
            while (cursor.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(cursor, cachedValues);
                result.add(contactMapper.contactGroupFromRawContact(new ContactGroup(), cachedValues));
            }
            
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Same row-by-row mapping as the group variant, but producing Contact objects in a
     * ContactList. A null cursor gives a new empty ContactList rather than an exception, so
     * callers can iterate the result without a null check.
     */
    private ContactList cursorToRawContactList(Cursor cursor) {
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return new ContactList();
        }
        
        try {
            ContactList result = new ContactList();
            ContentValues cachedValues = new ContentValues();
            
            while (cursor.moveToNext()) {
                DatabaseUtils.cursorRowToContentValues(cursor, cachedValues);
                
                // Each row gets a fresh Contact, so values from one raw contact cannot carry over
                // into the next.
                result.add(contactMapper.contactFromRawContact(new Contact(), cachedValues));
            }
            
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Queues a single delete that removes every data row of the raw contact, whatever its MIME
     * type. The raw contact id must be positive; otherwise IllegalArgumentException is thrown
     * before anything is added to the list.
     */
    private void deleteRawContactData(Contact product, List<ContentProviderOperation> operationList) {
        if (product.getRawContactId() <= 0) {
            throw new IllegalArgumentException("Need a raw contact id to delete its data");
        }
        
        // The id goes in as a selection argument instead of being concatenated into the where
        // clause.
        final String[] whereArgs = new String[] {String.valueOf(product.getRawContactId())};
        operationList.add(ContentProviderOperation.newDelete(DATA_DELETE_URI).withSelection(Data.RAW_CONTACT_ID + "=?", whereArgs).build());
    }
    
    /**
     * Back-reference form used while inserting a new contact: RAW_CONTACT_ID is filled in when the
     * batch runs, from the result of the operation at rawContactIdIndex. For example, if the raw
     * insert at index 0 yields the row with id 57, this anniversary row is stored with
     * raw_contact_id 57.
     */
    private void insertAnniversary(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.anniversaryToValues(product, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Direct-id form used by updateContact: the raw contact already exists, so its id is written
     * into the values after the mapper has filled them, and no back reference is needed.
     */
    private void insertAnniversaryForRawContactId(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.anniversaryToValues(product, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference variant for the birthday row; the date content comes from the mapper.
     */
    private void insertBirthday(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.birthdayToValues(product, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id variant of the birthday insert, used during updateContact.
     */
    private void insertBirthdayForRawContactId(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.birthdayToValues(product, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * The back reference names Email.RAW_CONTACT_ID, which is the same raw_contact_id column that
     * Data.RAW_CONTACT_ID names, so the row is linked exactly as in the other insert helpers.
     */
    private void insertDeMailAddress(DeMailAddress mailAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            int rawContactIdIndex) {
        contactMapper.deMailToValues(mailAddress, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id variant; adds one data row per address passed in.
     */
    private void insertDeMailAddressForRawContactId(DeMailAddress mailAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.deMailToValues(mailAddress, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of one homepage row.
     */
    private void insertHomepage(Homepage homepage, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.homepageToValues(homepage, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of one homepage row.
     */
    private void insertHomepageForRawContactId(Homepage homepage, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.homepageToValues(homepage, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of one instant messaging address row.
     */
    private void insertIMAddress(IMAddress imAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.imAddressToValues(imAddress, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of one instant messaging address row.
     */
    private void insertIMAddressForRawContactId(IMAddress imAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.imAddressToValues(imAddress, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of one email address row; the MIME type and columns come from the
     * mapper.
     */
    private void insertMailAddress(MailAddress mailAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            int rawContactIdIndex) {
        contactMapper.mailAddressToValues(mailAddress, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of one email address row.
     */
    private void insertMailAddressForRawContactId(MailAddress mailAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.mailAddressToValues(mailAddress, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of the notes row; insertContact calls it only when the contact has
     * notes.
     */
    private void insertNotes(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.noteToValues(product, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of the notes row, called only when notes are non-null.
     */
    private void insertNotesForRawContactId(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.noteToValues(product, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of one organization row, built from the contact's job title and
     * company.
     */
    private void insertOrganization(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.organizationToValues(product, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of the organization row.
     */
    private void insertOrganizationForRawContactId(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.organizationToValues(product, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of the photo row; the mapper turns the bitmap into the stored column
     * values.
     */
    private void insertPhoto(Bitmap bitmap, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.photoToValues(bitmap, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of the photo row.
     */
    private void insertPhotoForRawContactId(Bitmap bitmap, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.photoToValues(bitmap, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of one postal address row; the Email.RAW_CONTACT_ID name again refers
     * to the shared raw_contact_id column.
     */
    private void insertPostalAddress(PostalAddress postalAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            int rawContactIdIndex) {
        contactMapper.postalAddressToValues(postalAddress, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of one postal address row.
     */
    private void insertPostalAddressForRawContactId(PostalAddress postalAddress, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.postalAddressToValues(postalAddress, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Adds the raw contact insert and returns the operation itself, so the caller can look up its
     * position in the list and hand that index to the back-reference helpers. Yield is allowed,
     * which lets the provider commit the work before this operation and release its transaction
     * when many contacts are inserted in a row.
     */
    private ContentProviderOperation insertRawContact(Contact product, EmmaAccount account, ContentValues cachedValues,
            List<ContentProviderOperation> operationList) {
        contactMapper.contactToRawContact(product, account, cachedValues);
        ContentProviderOperation result = ContentProviderOperation.newInsert(RAW_CONTACTS_INSERT_URI).withValues(cachedValues).withYieldAllowed(true)
                .build();
        operationList.add(result);
        return result;
    }
    
    /**
     * Back-reference insert of the structured name row; insertContact always calls it, with no
     * null check.
     */
    private void insertStructuredName(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList, int rawContactIdIndex) {
        contactMapper.nameToValues(product, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of the structured name row, always called by updateContact.
     */
    private void insertStructuredNameForRawContactId(Contact product, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            long rawContactId) {
        contactMapper.nameToValues(product, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Back-reference insert of one phone number row; Phone.RAW_CONTACT_ID is the same
     * raw_contact_id column.
     */
    private void insertTelephoneNumber(TelephoneNumber telephoneNumber, ContentValues cachedValues, List<ContentProviderOperation> operationList,
            int rawContactIdIndex) {
        contactMapper.telephoneNumberToValues(telephoneNumber, cachedValues);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactIdIndex).build());
    }
    
    /**
     * Known-id insert of one phone number row.
     */
    private void insertTelephoneNumberForRawContactId(TelephoneNumber telephoneNumber, ContentValues cachedValues,
            List<ContentProviderOperation> operationList, long rawContactId) {
        contactMapper.telephoneNumberToValues(telephoneNumber, cachedValues);
        cachedValues.put(Data.RAW_CONTACT_ID, rawContactId);
        operationList.add(ContentProviderOperation.newInsert(DATA_INSERT_URI).withValues(cachedValues).build());
    }
    
    /**
     * Feeds every remaining row of a data cursor into the mapper, which adds each detail to the
     * given contact. A row whose mapping throws is skipped and the loop goes on. The cursor must
     * not be null and is always closed here, so callers must not use it afterwards.
     */
    private void setContactAttributes(ContentValues cachedValues, Contact product, Cursor c) {
        try {
            // moveToNext starts from the position the cursor already has; a freshly queried cursor
            // sits before the first row, so every row is visited.
            while (c.moveToNext()) {
                // Cleared per row so columns of an earlier row, perhaps of another MIME type,
                // cannot reach the mapper together with the current one.
                cachedValues.clear();
                
                try {
                    DatabaseUtils.cursorRowToContentValues(c, cachedValues);
                    contactMapper.contactAttributesFromDataValues(product, cachedValues);
                } catch (Exception ex) {
                    // rows that cannot be mapped are ignored; continue with the next one
                }
            }
        } finally {
            c.close();
        }
    }
    
    /**
     * Unlike setContactAttributes, this reads the current row before moving on. The cursor must
     * therefore already point at a valid row, for example after moveToFirst returned true;
     * failures are not caught per row, so the first one ends the loop and propagates after the
     * cursor is closed.
     */
    private void setContactAttributes2(ContentValues cachedValues, Contact product, Cursor c) {
        try {
            do {
                cachedValues.clear();
                DatabaseUtils.cursorRowToContentValues(c, cachedValues);
                contactMapper.contactAttributesFromDataValues(product, cachedValues);
            } while (c.moveToNext());
        } finally {
            c.close();
        }
    }
    
    /**
     * Queues an update of the raw contact row with freshly mapped values. With a positive raw id
     * the row is matched by _ID; otherwise it is matched by account name, account type and the
     * contact's id stored in SOURCE_ID.
     */
    private void updateRawContact(Contact product, EmmaAccount account, ContentValues cachedValues,
            List<ContentProviderOperation> operationList) {
        final String whereClause;
        final String[] whereArgs;
        
        if (product.getRawContactId() > 0) {
            whereArgs = new String[] { String.valueOf(product.getRawContactId()) };
            whereClause = RawContacts._ID + "=?";
        } else {
            // The argument order must follow the placeholders of the clause below: name, type,
            // then source id.
            whereArgs = new String[] { account.name, account.type, product.getContactId() };
            whereClause = RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.SOURCE_ID + "=?";
        }
        
        // The mapper writes the raw-contact columns into cachedValues; the same values object is
        // later reused by the data-row helpers.
        contactMapper.contactToRawContact(product, account, cachedValues);
        //update dirty flag
        cachedValues.put(RawContacts.DIRTY, false);
        operationList.add(ContentProviderOperation.newUpdate(RAW_CONTACTS_UPDATE_URI).withSelection(whereClause, whereArgs).withValues(cachedValues)
                .withYieldAllowed(true).build());
    }
    
    /**
     * Same row selection as updateRawContact, but nothing is mapped: only the values the caller
     * already placed in cachedValues are written. updateDirtyFlag relies on this to change only
     * DIRTY.
     */
    private void updateRawContact2(Contact product, EmmaAccount account, ContentValues cachedValues,
            List<ContentProviderOperation> operationList) {
        final String whereClause;
        final String[] whereArgs;
        
        if (product.getRawContactId() > 0) {
            whereArgs = new String[] { String.valueOf(product.getRawContactId()) };
            whereClause = RawContacts._ID + "=?";
        } else {
            whereArgs = new String[] { account.name, account.type, product.getContactId() };
            whereClause = RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.SOURCE_ID + "=?";
        }
        
        operationList.add(ContentProviderOperation.newUpdate(RAW_CONTACTS_UPDATE_URI).withSelection(whereClause, whereArgs).withValues(cachedValues)
                .withYieldAllowed(true).build());
    }
    
    /**
     * The value is written into RAW_CONTACT_ID, so aContactId must be a raw contact id, and
     * groupId must be a group row id. The URI carries no sync-adapter marker, so the provider
     * handles this as an ordinary change to the raw contact.
     */
    public void addContactToGroup(long aContactId, String groupId) {
        Logger.log("groups", "Add Contact " + aContactId + " to group " + groupId);
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        
        operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
                aContactId)
                .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                .build());
        
        // A RemoteException is dropped silently and an OperationApplicationException is only
        // printed; in both cases the method returns normally and the caller cannot see that the
        // membership was not added.
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (android.os.RemoteException ex) {
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @param account
     * @return true if contacts, which do not belong to any group, are visible
     */
    public boolean areContactsOfAccountVisible(EmmaAccount account) {
        // Stays false when the account has no settings row or the query returns null.
        boolean isVisibilityGranted = false;
        String[] projection = new String[] {ContactsContract.Settings.UNGROUPED_VISIBLE};
        String selection = ContactsContract.Settings.ACCOUNT_NAME + "=? AND " + ContactsContract.Settings.ACCOUNT_TYPE + "=?";
        String[] selectionArgs = new String[] {account.name, account.type};
        
        // Try-with-resources closes the cursor and skips the close when query returned null.
        try (Cursor cursor = contentResolver.query(ContactsContract.Settings.CONTENT_URI, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Any positive UNGROUPED_VISIBLE value counts as visible; only the first matching
                // settings row is read.
                isVisibilityGranted = cursor.getLong(0) > 0;
            }
        }
        
        return isVisibilityGranted;
    }
    
    /**
     * Removes every raw contact of the account in one delete. Because the URI is flagged as a
     * sync-adapter call, the rows are removed instead of being marked DELETED.
     */
    public void deleteAllContacts(TelekomAccount account) {
        contentResolver.delete(RAW_CONTACTS_DELETE_URI, RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.ACCOUNT_TYPE + "=?",
                new String[] {account.name, account.type});
    }

    /**
     * Static convenience that builds its own manager from the context. Only SecurityException is
     * caught and logged; any other runtime exception from the delete still reaches the caller.
     */
    public static void deleteAllContactsSilently(Context context, TelekomAccount account) {
        ContactManager contactManager = new ContactManager(context);
        try {
            contactManager.deleteAllContacts(account);
        } catch (SecurityException e) {
            Logger.logError(TAG, "Failed to delete all contacts. Probably permissions not given? Error caught and ignored", e);
        }
    }
    
    /**
     * Builds one delete per contact, matching account type, account name and the contact's id in
     * SOURCE_ID, and adds it to a BatchOperation constructed with 50. An empty list adds nothing.
     */
    public void deleteContacts(List<Contact> localDeletedContacts, EmmaAccount account) throws OperationApplicationException, RemoteException {
        BatchOperation batchOperation = new BatchOperation(contentResolver, ContactsContract.AUTHORITY, 50);
        
        for (Contact product : localDeletedContacts) {
            batchOperation.add(ContentProviderOperation
                    .newDelete(RAW_CONTACTS_DELETE_URI)
                    .withSelection(RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.SOURCE_ID + "=?",
                            new String[] {account.type, account.name, product.getContactId()}).withYieldAllowed(true).build());
        }
    }
    
    /**
     * aKey must be the group's numeric row id. Long.parseLong runs before the try block, so a
     * non-numeric key throws NumberFormatException to the caller, while failures of the batch are
     * only printed.
     */
    public void deleteGroup(String aKey) {
        Logger.log("csync", "Delete group " + aKey);
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        String[] selection_value = new String[1];
        selection_value[0] = aKey;
        Uri group_uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, Long.parseLong(aKey));
        // The sync-adapter marker is added to the per-group URI so the provider removes the group
        // row instead of only flagging it deleted.
        group_uri = group_uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        
        operationList.add(ContentProviderOperation.newDelete(group_uri).build());
        
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Matches groups by account name alone, so groups of every account type that share this name
     * are deleted. Failures are printed and not thrown.
     */
    public void deleteGroupForAccount(String accountName) {
        Logger.log("groups", "Delete group for account " + accountName);
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        String selection = ContactsContract.Groups.ACCOUNT_NAME + "=?";
        String[] selection_value = {accountName};
        
        operationList.add(ContentProviderOperation.newDelete(ContactsContract.Groups.CONTENT_URI).withSelection(selection, selection_value).build());
        
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Builds one batch for a new contact: the raw contact insert comes first, then every data row
     * refers back to it by index. Optional details are added only when their getter returns
     * non-null. The batch is applied once, and its checked exceptions reach the caller.
     */
    public void insertContact(Contact product, EmmaAccount account) throws OperationApplicationException, RemoteException {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        ContentValues cachedValues = new ContentValues();
        
        // The list is still empty, so the raw insert lands at index 0 and indexOf returns 0;
        // indexOf finds it because the helper returns the very instance it added.
        final int rawContactIndex = operationList.indexOf(insertRawContact(product, account, cachedValues, operationList));
        
        // The name row is queued unconditionally; whatever the mapper produces for missing name
        // parts is stored.
        insertStructuredName(product, cachedValues, operationList, rawContactIndex);
        
        if (product.getNotes() != null) {
            insertNotes(product, cachedValues, operationList, rawContactIndex);
        }
        
        // One organization row is enough for either field; for example a contact with a company
        // but no job title still gets it.
        if (product.getJobTitle() != null || product.getCompany() != null) {
            insertOrganization(product, cachedValues, operationList, rawContactIndex);
        }
        
        if (product.getPicture() != null) {
            insertPhoto(product.getPicture(), cachedValues, operationList, rawContactIndex);
        }
        
        if (product.getAnniversary() != null) {
            insertAnniversary(product, cachedValues, operationList, rawContactIndex);
        }
        
        if (product.getBirthday() != null) {
            insertBirthday(product, cachedValues, operationList, rawContactIndex);
        }
        
        // Each list element becomes its own data row; a null list is skipped and an empty one adds
        // nothing.
        if (product.getEmails() != null) {
            for (MailAddress mailAddress : product.getEmails()) {
                insertMailAddress(mailAddress, cachedValues, operationList, rawContactIndex);
            }
        }
        
        if (product.getTelephoneNumbers() != null) {
            for (TelephoneNumber telephoneNumber : product.getTelephoneNumbers()) {
                insertTelephoneNumber(telephoneNumber, cachedValues, operationList, rawContactIndex);
            }
        }
        
        if (product.getHomepages() != null) {
            for (Homepage homepage : product.getHomepages()) {
                insertHomepage(homepage, cachedValues, operationList, rawContactIndex);
            }
        }
        
        if (product.getAddresses() != null) {
            for (PostalAddress address : product.getAddresses()) {
                insertPostalAddress(address, cachedValues, operationList, rawContactIndex);
            }
        }
        
        if (product.getInstantMessagings() != null) {
            for (IMAddress imAddress : product.getInstantMessagings()) {
                insertIMAddress(imAddress, cachedValues, operationList, rawContactIndex);
            }
        }
        
        if (product.getDeMails() != null) {
            for (DeMailAddress mailAddress : product.getDeMails()) {
                insertDeMailAddress(mailAddress, cachedValues, operationList, rawContactIndex);
            }
        }
        
        try {
            // All rows are sent in one applyBatch call, so a new raw contact and its data rows
            // reach the provider together.
            ContentProviderResult[] contentProviderResults = contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
            Logger.log("sync", contentProviderResults.toString());
        } finally {
            // The list is cleared even when applyBatch throws; the exception itself is not caught.
            operationList.clear();
        }
    }
    
    /**
     * Inserts one visible group owned by the given account name, with the account type fixed to
     * the literal below. A failed batch is printed and not thrown.
     */
    public void insertGroup(String aDisplayName, String aAccountName) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        
        // Create Groups row
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Groups.CONTENT_URI)
                .withValue(ContactsContract.Groups.TITLE, aDisplayName).withValue(ContactsContract.Groups.GROUP_VISIBLE, true)
                .withValue(ContactsContract.Groups.ACCOUNT_NAME, aAccountName).withValue(ContactsContract.Groups.ACCOUNT_TYPE, "DTAGMail");
        
        operationList.add(builder.build());
        
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * aId is used as an id of the aggregated Contacts table, not of a raw contact. Returns null
     * when the provider has no photo stream; BitmapFactory.decodeStream also returns null for data
     * it cannot decode.
     */
    public Bitmap loadContactPhoto(long aId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, aId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);
        if (input == null) {
            Logger.log("csync", "bitmap from contact " + aId + " is null");
            return null;
        }
        
        Bitmap bm = BitmapFactory.decodeStream(input);
        return bm;
        
    }
    
    /**
     * aContactId is used as a raw contact id. The mapper first receives empty values, so no
     * raw-contact columns such as SOURCE_ID come from the provider; only the data rows fill the
     * result.
     */
    public Contact queryContact(TelekomAccount account, long aContactId) {
        Contact result = new Contact();
        
        try {
            ContentValues cachedValues = new ContentValues();
            cachedValues.clear();
            contactMapper.contactFromRawContact(result, cachedValues);
            
            // aContactId is used as a raw contact id here. Any exception, including one caused by
            // a null cursor, is rethrown unchecked to the caller.
            setContactAttributes(cachedValues, result, contentResolver.query(DATA_QUERY_URI,
                    new String[] {Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6,
                            Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15},
                    Data.RAW_CONTACT_ID + "=?", new String[] {String.valueOf(aContactId)}, null));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        
        return result;
    }
    
    /**
     * Loads a complete contact by raw contact id: the raw contact row supplies its identifying
     * columns, and each data row is added as a detail. Returns null when no raw contact has that
     * id.
     */
    public Contact queryContactById(long aRawContactId) {
        Cursor contactCursor = contentResolver.query(RAW_CONTACTS_QUERY_URI, new String[] {RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.SYNC1,
                RawContacts.SYNC2}, RawContacts._ID + "=?", new String[] {String.valueOf(aRawContactId)}, null);
        
        Cursor dataCursor = contentResolver.query(DATA_QUERY_URI,
                new String[] {Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6,
                        Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15},
                Data.RAW_CONTACT_ID + "=?", new String[] {String.valueOf(aRawContactId)}, null);
        
        try {
            Contact result = new Contact();
            ContentValues cachedValues = new ContentValues();
            // No raw contact with that id: returns null, and the finally block still closes both
            // cursors.
            if (!contactCursor.moveToFirst()) {
                return null;
            }
            cachedValues.clear();
            DatabaseUtils.cursorRowToContentValues(contactCursor, cachedValues);
            contactMapper.contactFromRawContact(result, cachedValues);
            
            // Column indexes are looked up once before the loop instead of once per row.
            int index_mimetype = dataCursor.getColumnIndex(Data.MIMETYPE);
            // Photo.PHOTO is the DATA15 column, which is part of the projection above, so the
            // index is valid for every row.
            int index_photo = dataCursor.getColumnIndex(Photo.PHOTO);
            
            while (dataCursor.moveToNext()) {
                try {
                    String mimeType = dataCursor.getString(index_mimetype);
                    
                    // Photo rows are decoded into a bitmap here instead of being passed to the
                    // mapper.
                    if (mimeType.compareTo(Photo.CONTENT_ITEM_TYPE) == 0) {
                        byte[] rawImage = dataCursor.getBlob(index_photo);
                        // A photo row with a null blob throws on rawImage.length; the catch below
                        // prints it, skips the row and continues with the next one.
                        result.setPicture(BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length));
                    } else {
                        cachedValues.clear();
                        DatabaseUtils.cursorRowToContentValues(dataCursor, cachedValues);
                        contactMapper.contactAttributesFromDataValues(result, cachedValues);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            return result;
        } finally {
            // Both cursors are closed here, on the normal return as well as the early null return.
            contactCursor.close();
            dataCursor.close();
        }
    }
    
    /**
     * Lists every raw contact of the account with all its details. Each raw contact triggers its
     * own data query, so a list of 200 contacts runs 201 queries. If anything throws, the
     * exception is printed and the contacts read so far are returned.
     */
    public ContactList queryContacts(TelekomAccount account) {
        ContactList list = new ContactList();
        
        try {
            String selection = RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=?";
            String[] selectionValues = new String[] {account.type, account.name};
            
            try (Cursor contactCursor = contentResolver.query(RAW_CONTACTS_QUERY_URI,
                    new String[] {RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.SYNC1, RawContacts.SYNC2}, selection, selectionValues, null)) {
                ContentValues cachedValues = new ContentValues();
                
                while (contactCursor.moveToNext()) {
                    // Column 0 is _ID, the raw contact id used below to select this contact's data
                    // rows.
                    long rawContactId = contactCursor.getLong(0);
                    
                    Contact product = new Contact();
                    // Column 1 is SOURCE_ID, which becomes the contact id of the model.
                    product.setContactId(contactCursor.getString(1));
                    
                    cachedValues.clear();
                    // The mapper gets empty values here, so apart from the contact id set above
                    // only data rows fill the contact.
                    contactMapper.contactFromRawContact(product, cachedValues);
                    
                    setContactAttributes(cachedValues, product, contentResolver.query(DATA_QUERY_URI,
                            new String[] {Data._ID, Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5,
                                    Data.DATA6, Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14,
                                    Data.DATA15}, Data.RAW_CONTACT_ID + "=?", new String[] {String.valueOf(rawContactId)}, null));
                    
                    list.add(product);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return list;
    }
    
    /**
     * Returns raw contacts of the account whose DELETED flag is 1; these remain in the table after
     * a deletion made without the sync-adapter marker until they are deleted through the
     * sync-adapter URI.
     */
    public ContactList queryDeletedRawContacts(TelekomAccount account) {
        String selection = RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=?";
        // DELETED=1 is written straight into the clause, while the account values stay selection
        // arguments.
        selection += " AND " + RawContacts.DELETED + "=1";
        
        String[] selectionValues = new String[] {account.type, account.name};
        
        return cursorToRawContactList(contentResolver.query(RAW_CONTACTS_QUERY_URI,
                new String[] {RawContacts._ID, RawContacts.CONTACT_ID, RawContacts.SOURCE_ID, RawContacts.SYNC1, RawContacts.SYNC2}, selection,
                selectionValues, null));
    }
    
    /**
     * Returns raw contacts of the account with DIRTY set to 1, which the provider sets for changes
     * made without the sync-adapter marker. Rows written by updateRawContact have DIRTY set back
     * to false.
     */
    public ContactList queryDirtyRawContacts(TelekomAccount account) {
        String selection = RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=?";
        selection += " AND " + RawContacts.DIRTY + "=1";
        
        String[] selectionValues = new String[] {account.type, account.name};
        
        return cursorToRawContactList(contentResolver.query(RAW_CONTACTS_QUERY_URI,
                new String[] {RawContacts._ID, RawContacts.CONTACT_ID, RawContacts.SOURCE_ID, RawContacts.SYNC1, RawContacts.SYNC2}, selection,
                selectionValues, null));
    }
    
    /**
     * Builds the account's groups with their members in two steps: first every group row whose
     * account name equals the account's email address goes into a map keyed by group id, then
     * every group-membership data row is attached to its group. Both cursors are closed in the
     * finally block even when a step throws.
     */
    public ContactGroups queryRawContactGroups(EmmaAccount aAccount) {
        Cursor cursor = null;
        Cursor cursor2 = null;
        
        try {
            // The account's email address is used as the account name when matching group rows.
            String accountName = aAccount.getEmailAddress(context);
            // get all group memberships
            cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[] {RawContacts.SOURCE_ID,
                    ContactsContract.Data.DATA1, ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME},
                    ContactsContract.Data.MIMETYPE + "=?", new String[] {GroupMembership.CONTENT_ITEM_TYPE}, null);
            
            // initialize groups
            cursor2 = contentResolver.query(ContactsContract.Groups.CONTENT_URI, new String[] {ContactsContract.Groups._ID,
                    ContactsContract.Groups.TITLE, ContactsContract.Groups.ACCOUNT_NAME}, null, null, null);
            // Keys are group _ID values read as strings, which lets them match the DATA1 group id
            // of the membership rows, also read as strings.
            Map<String, ContactGroup> groupMap = new HashMap<>();
            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    String currentaccountName = cursor2.getString(2);
                    
                    // Filtering happens here in Java, by account name only; a group with a null
                    // account name is skipped.
                    if (currentaccountName != null && currentaccountName.compareTo(accountName) == 0) {
                        String groupName = cursor2.getString(1);
                        String groupId = cursor2.getString(0);
                        ContactGroup group = new ContactGroup();
                        group.setGroupName(groupName);
                        group.onChanged(currentaccountName);
                        group.setGroupId(groupId);
                        groupMap.put(groupId, group);
                    }
                }
            }
            
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // SOURCE_ID of the member's raw contact, read through the data table; it
                    // becomes the member's contact id and may be null for a raw contact without
                    // one.
                    String counterpartyId = cursor.getString(0);
                    String groupId = cursor.getString(1);
                    
                    ContactGroup group = groupMap.get(groupId);
                    
                    // Memberships that point to a group missing from the map, for example a group
                    // of another account, are ignored.
                    if (group != null) {
                        Contact product2 = new Contact();
                        product2.setContactId(counterpartyId);
                        group.addContact(product2);
                    }
                }
            }
            
            ContactGroups groups = new ContactGroups();
            
            // The groups come out in HashMap order, which is unspecified, so callers must not rely
            // on any sorting.
            for (Map.Entry<String, ContactGroup> entry : groupMap.entrySet()) {
                groups.add(entry.getValue());
            }
            
            return groups;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (cursor2 != null) {
                cursor2.close();
            }
        }
    }
    
    /**
     * Finds the raw contact id for a contact id stored in SOURCE_ID within the given account.
     * Returns 0 when nothing matches or the query returns null; with several matches, the first
     * row's id is returned.
     */
    public long queryRawContactId(String aContactId, TelekomAccount account) {
        final String whereClause = RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=? AND " + RawContacts.SOURCE_ID + "=?";
        final String[] whereArgs = new String[] { account.type, account.name, aContactId };
        
        try (Cursor cursor = contentResolver.query(RAW_CONTACTS_QUERY_URI, new String[] {RawContacts._ID, RawContacts.CONTACT_ID}, whereClause, whereArgs,
                null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }
    
    /**
     * Lists the account's raw contacts without their data rows. DIRTY is part of the projection,
     * so the mapper can see which rows carry local changes.
     */
    public ContactList queryRawContacts(EmmaAccount account) {
        String selection = RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=?";
        String[] selectionValues = new String[] {account.type, account.name};
        
        return cursorToRawContactList(contentResolver.query(RAW_CONTACTS_QUERY_URI, new String[] {RawContacts._ID, RawContacts.SOURCE_ID, RawContacts.SYNC1,
                RawContacts.SYNC2, RawContacts.DIRTY}, selection, selectionValues, null));
    }
    
    /**
     * Deletes the membership data rows linking this raw contact id to the group row id; if none
     * match, nothing happens and no error is raised. A RemoteException is ignored silently, and
     * other failures are logged and printed.
     */
    public void removeContactFromGroup(long counterpartyId, String groupId) {
        Logger.log("groups", "Remove Contact " + counterpartyId + " From group " + groupId);
        
        String sCounterpartyId = Long.toString(counterpartyId);
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        
        String selection = GroupMembership.RAW_CONTACT_ID + "=? AND " + GroupMembership.GROUP_ROW_ID + "=?";
        String[] selectionValues = new String[] {sCounterpartyId, groupId};
        
        operationList.add(ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(selection, selectionValues).build());
        
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (android.os.RemoteException ex) {
        } catch (Exception e) {
            Logger.log("groups", e.toString());
            e.printStackTrace();
        }
        
    }
    
    /**
     * Renames a group only when its id, account name and the fixed account type all match;
     * otherwise the update touches zero rows and the method returns without an error.
     */
    public void renameGroup(String aKey, String name, String accountName) {
        Logger.log("csync", "Rename Group " + aKey + " " + name);
        
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        
        String selection = ContactsContract.Groups._ID + " =? AND " + ContactsContract.Groups.ACCOUNT_NAME + " = ? AND "
                + ContactsContract.Groups.ACCOUNT_TYPE + " = ?";
        String[] selection_value = new String[3];
        selection_value[0] = aKey;
        selection_value[1] = accountName;
        selection_value[2] = "DTAGMail";
        
        operationList.add(
                ContentProviderOperation.newUpdate(ContactsContract.Groups.CONTENT_URI).withSelection(selection, selection_value).withValue(
                        ContactsContract.Groups.TITLE, name).build());
        
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Inserts a settings row for the account with UNGROUPED_VISIBLE 1 or 0, which
     * areContactsOfAccountVisible reads back.
     */
    public void setContactsOfAccountVisible(EmmaAccount account, boolean isVisibilityGranted) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Settings.ACCOUNT_NAME, account.name);
        values.put(ContactsContract.Settings.ACCOUNT_TYPE, account.type);
        values.put(ContactsContract.Settings.UNGROUPED_VISIBLE, isVisibilityGranted ? 1 : 0);
        
        contentResolver.insert(ContactsContract.Settings.CONTENT_URI, values);
    }
    
    /**
     * Rewrites an existing raw contact: it updates the raw row with DIRTY cleared, deletes all of
     * its data rows, then inserts the current details again, all in one batch. A missing raw
     * contact id is rejected with IllegalArgumentException before anything is queued.
     */
    public void updateContact(Contact product, EmmaAccount account) throws OperationApplicationException, RemoteException {
        final long rawContactId = product.getRawContactId();
        
        if (rawContactId <= 0) {
            throw new IllegalArgumentException("The Contact MUST have a rawContactId; given: " + product.getRawContactId());
        }
        
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        ContentValues cachedValues = new ContentValues();
        
        // Order matters: the data delete is queued before the inserts, so the rows inserted
        // afterwards are not removed by it.
        updateRawContact(product, account, cachedValues, operationList);
        
        deleteRawContactData(product, operationList);
        
        // The raw id is known, so every data row carries it directly and no back references are
        // needed.
        insertStructuredNameForRawContactId(product, cachedValues, operationList, rawContactId);
        
        if (product.getNotes() != null) {
            insertNotesForRawContactId(product, cachedValues, operationList, rawContactId);
        }
        
        if (product.getJobTitle() != null || product.getCompany() != null) {
            insertOrganizationForRawContactId(product, cachedValues, operationList, rawContactId);
        }
        
        if (product.getPicture() != null) {
            insertPhotoForRawContactId(product.getPicture(), cachedValues, operationList, rawContactId);
        }
        
        if (product.getAnniversary() != null) {
            insertAnniversaryForRawContactId(product, cachedValues, operationList, rawContactId);
        }
        
        if (product.getBirthday() != null) {
            insertBirthdayForRawContactId(product, cachedValues, operationList, rawContactId);
        }
        
        if (product.getEmails() != null) {
            for (MailAddress mailAddress : product.getEmails()) {
                insertMailAddressForRawContactId(mailAddress, cachedValues, operationList, rawContactId);
            }
        }
        
        if (product.getTelephoneNumbers() != null) {
            for (TelephoneNumber telephoneNumber : product.getTelephoneNumbers()) {
                insertTelephoneNumberForRawContactId(telephoneNumber, cachedValues, operationList, rawContactId);
            }
        }
        
        if (product.getHomepages() != null) {
            for (Homepage homepage : product.getHomepages()) {
                insertHomepageForRawContactId(homepage, cachedValues, operationList, rawContactId);
            }
        }
        
        if (product.getAddresses() != null) {
            for (PostalAddress address : product.getAddresses()) {
                insertPostalAddressForRawContactId(address, cachedValues, operationList, rawContactId);
            }
        }
        
        if (product.getInstantMessagings() != null) {
            for (IMAddress imAddress : product.getInstantMessagings()) {
                insertIMAddressForRawContactId(imAddress, cachedValues, operationList, rawContactId);
            }
        }
        
        if (product.getDeMails() != null) {
            for (DeMailAddress mailAddress : product.getDeMails()) {
                insertDeMailAddressForRawContactId(mailAddress, cachedValues, operationList, rawContactId);
            }
        }
        
        try {
            // One applyBatch call sends the raw update, the delete and every insert together.
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (OperationApplicationException ex) {
            operationList.clear();
            // The OperationApplicationException reaches the caller after the list is cleared;
            // RemoteException also propagates.
            throw ex;
        } finally {
            operationList.clear();
        }
    }
    
    /**
     * The difference to updateContact()
     * - updateContact() removes obsolete entries and inserts new data
     * - updateDirtyFlag works with already existing database values and only sets the dirty flag
     */
    public void updateDirtyFlag(Contact product, EmmaAccount account, boolean isDirty) throws OperationApplicationException, RemoteException {
        // Writes only DIRTY, leaving all other columns of the raw contact as they are.
        ContentValues cachedValues = new ContentValues();
        
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        
        // isDirty is stored as a boolean; false clears the flag and true marks the raw contact as
        // changed again.
        cachedValues.put(RawContacts.DIRTY, isDirty);
        
        // Without a positive raw contact id the row is matched by account and SOURCE_ID, so a
        // contact known only by its contact id can still be flagged.
        updateRawContact2(product, account, cachedValues, operationList);
        
        try {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (OperationApplicationException ex) {
            operationList.clear();
            throw ex;
        } finally {
            operationList.clear();
        }
    }
}
