package de.meldalio.mail.emma.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.android.volley.toolbox.RequestFuture;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.contacts.Contact;
import mail.telekom.de.model.contacts.ContactGroup;
import mail.telekom.de.model.contacts.ContactGroups;
import mail.telekom.de.model.contacts.ContactList;
import mail.telekom.de.model.contacts.PictureSize;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.service.api.contacts.ContactsApiError;
import mail.telekom.de.spica.service.api.contacts.ContactsApiService;
import mail.telekom.de.spica.service.api.contacts.GetContactRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Synchronizes local contacts of an {@code EmmaAccount} with the MTAG (via Spica).
 */
public class ContactSyncAdapter extends AbstractThreadedSyncAdapter implements Injectable {
    public Context mContext;
    public static final String TAG = ContactSyncAdapter.class.getSimpleName();
    public static final String GET_CONTACT_REQUEST_TAG = "getContactsRequestTag";
    public OnContactSyncErrorListener onContactSyncErrorListener;
    public OnSyncMessageListener onSyncMessageListener;
    public final boolean LOG = false;
    public interface OnSyncMessageListener {
        void onStartSyncMessage(String message);
        void onErrorSyncMessage(Account account);
    }
    public final long FULL_SYNC_AFTER = -1;
    public final long FULL_GRUP_SYNC_AFTER = -1;

    /**
     * The class to facilitate com.android.volley request calls.
     */
    @Inject
    public ContactsApiService contactsApi;

    /**
     * The class to communicate with Spica.
     */
    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    /**
     * The class to manage accounts.
     */
    @Inject
    public TelekomAccountManager telekomAccountManager;

    /**
     * The class to get/set emma account contacts
     */
    @Inject
    public ContactManager contactManager;

    /**
     * Listener to notify when the sync fails.
     */
    @FunctionalInterface
    public interface OnContactSyncErrorListener {

        void onContactSyncError();
    }

    /**
     * Create a new {@code ContactSyncAdapter}.
     *
     * @param context        Activity context to work in.
     * @param autoInitialize Whether to handle automatic initialization of the account.
     */
    public ContactSyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, autoInitialize);
        // Injection happens only when the context provides an object graph. Otherwise contactsApi,
        // spicaModuleAPI, telekomAccountManager and contactManager stay null, and the first sync
        // fails at telekomAccountManager.
        if (context instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        }
        this.mContext = context;
    }

    /**
     * onPerformSync and syncContactGroups call this listener without a null check, so it has to be
     * set before a sync runs.
     */
    public void setOnSyncMessageListener(OnSyncMessageListener listener) {
        this.onSyncMessageListener = listener;
    }

    /**
     * Set a {@code OnContactSyncErrorListener} to listen on sync errors.
     *
     * @param onContactSyncErrorListener The listener to set.
     */
    public void setOnContactSyncErrorListener(final OnContactSyncErrorListener onContactSyncErrorListener) {
        // This listener is optional: onNetworkException skips the call when none is set.
        this.onContactSyncErrorListener = onContactSyncErrorListener;
    }

    /**
     * Runs one contact and group sync for the account, in this order: delete on the server what
     * was deleted on the device, upload dirty contacts, delete locally what vanished from the
     * server since the saved list, fetch new or changed server contacts, save the server list,
     * then sync groups. Accounts unknown to telekomAccountManager are skipped.
     */
    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // The app version and the per-account dates and counters all live in the private
        // "tpns.settings" preferences.
        SharedPreferences settings = getContext().getSharedPreferences("tpns.settings", Context.MODE_PRIVATE);
        TelekomAccount emmaAccount = telekomAccountManager.getTelekomAccountByAccountName(account.name);

        if (emmaAccount == null) {
            return;
        }

        // This key is built from the e-mail address, unlike the MD5-hash keys below. It holds the
        // server date of the last completed sync.
        String lastSaveDateName = (emmaAccount.getEmailAddress(getContext())) + "_LastSyncDate";
        PackageInfo pInfo = null;
        String appVersion = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The value is "" when never written, and that blocks the sync on the no-dirty-contacts
        // path below.
        String storedAppVersion = settings.getString("version", "");

        ContactList localList;
        localList = getLocalList(emmaAccount);

        // With local edits pending, none of the three checks below applies, so dirty contacts are
        // always uploaded.
        if (contactManager.queryDirtyRawContacts(emmaAccount).size() == 0) {
            if (!ContactSyncManager.getInstance().isSyncToBePerformed(mContext, account.name)) {
                onSyncMessageListener.onStartSyncMessage("(Sync not started for " + account.name + ") because need pause between sync");
                return;
            }
            if (storedAppVersion.length() == 0) {
                onSyncMessageListener.onStartSyncMessage("(Sync not started for " + account.name + ") because storedAppVersion is null");
                return;
            }
            // A stored version that differs from the installed versionName stops the sync. When
            // versionName could not be read it is null and this check is skipped.
            if (storedAppVersion.length() > 0 && appVersion != null && storedAppVersion.compareTo(appVersion) != 0) {
                onSyncMessageListener.onStartSyncMessage("(Sync not started for " + account.name + ") because storedAppVersion do not match");
                return;
            }
        }

        try {
            String lastDate = null;
            ContactList dirtyList = null;

            dirtyList = contactManager.queryDirtyRawContacts(emmaAccount);

            // First get the last sync date from server
            if (dirtyList.size() == 0) {
                try {
                    // The server date is only fetched when nothing is dirty. With dirty contacts,
                    // lastDate stays null.
                    lastDate = getLastSyncDate(emmaAccount);

                    String compareDate = settings.getString(lastSaveDateName, null);
                    // Equal dates mean neither side changed since the last completed sync. A
                    // failed date request leaves lastDate null, which never matches, so the full
                    // sync runs.
                    if (compareDate != null && lastDate != null && lastDate.compareTo(compareDate) == 0) {
                        onSyncMessageListener.onStartSyncMessage("(Sync not started for " + account.name + ") because server and local have no modifications");
                        return;
                    }
                    Logger.debug("DEBUG", "Last Sync Date = " + lastDate);
                } catch (SpicaModuleAPIError e) {
                    e.printStackTrace();
                }
            }

            long lastSyncMS;
            long lastSyncCount;
            SharedPreferences.Editor edit;
            String lastSaveName;
            String lastSaveCountName;

            // These keys use the account's MD5 hash. lastSaveName holds the time of the last sync
            // that processed contacts.
            lastSaveName = (emmaAccount.getMd5Hash()) + "LastSync";
            lastSaveCountName = (emmaAccount.getMd5Hash()) + "LastSyncCount";
            lastSyncMS = settings.getLong(lastSaveName, -1);
            lastSyncCount = settings.getLong(lastSaveCountName, -1);

            Date ctime = new Date();

            // Decrement the stored sync counter if a previous sync was recorded
            if (lastSyncMS != -1 ) {
                Date lastSync = new Date();
                lastSync.setTime(lastSyncMS);

                // The value is clamped, then decremented: a stored -1 or 0 becomes -1, and 5
                // becomes 4. So the stored count never drops below -1.
                if (lastSyncCount < 0 ) lastSyncCount = 0;
                lastSyncCount--;
                edit = settings.edit();
                edit.putLong(lastSaveCountName, lastSyncCount);
                edit.commit();
            }

            // If local list is not visible, make it visible
            boolean visible = contactManager.areContactsOfAccountVisible(emmaAccount);
            // The account's contacts are made visible on every run that gets this far.
            if (!visible) {
                contactManager.setContactsOfAccountVisible(emmaAccount, true);
            }

            // The date argument is null here. getSavedServerList returns the list written by
            // saveServerList on the previous run, or an empty list on a first run or when the file
            // cannot be read.
            ContactList serverList = getServerList(emmaAccount, null);
            ContactList savedServerList = getSavedServerList(emmaAccount);
            // Keys are server ids. A contact never uploaded is keyed "new:" plus its Android id,
            // so several new contacts do not collide.
            TreeMap<String, Contact> dirtyMap = createMap(dirtyList, "dirty", true);
            if (emmaAccount == null) {
                onSyncMessageListener.onErrorSyncMessage(account);
                ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, false);
                return;
            } else {
                onSyncMessageListener.onStartSyncMessage("(Sync started for " + account.name + ") local: " + dirtyList.size() + " server: " + serverList.size());
            }

            // With an empty server list and no dirty contacts, nothing is read, deleted or saved.
            // The saved list and lastSaveName stay as they were.
            if (serverList.size() > 0 || dirtyList.size() > 0) {
                ArrayList<Contact> deletionList = contactManager.queryDeletedRawContacts(emmaAccount);

                TreeMap<String, Contact> localMap = createMap(localList, "local list");
                TreeMap<String, Contact> serverMap = createMap(serverList, "server list");
                TreeMap<String, Contact> savedServerMap = createMap(savedServerList, "old server list");
                String deletedId;

                // Device-side deletions go first, so the later passes neither upload nor fetch
                // back these contacts. A failure is logged and the next deleted contact is
                // processed.
                for (int i = 0; i < deletionList.size(); i++) {
                    Contact contact = deletionList.get(i);
                    deletedId = contact.getContactId();
                    contactManager.updateDirtyFlag(contact, emmaAccount, false);

                    // A deleted contact without a server id was never uploaded, so only its dirty
                    // flag is cleared.
                    if (null != deletedId) {
                        try {
                            Contact compareContact;

                            compareContact = serverMap.get(deletedId);
                            // The contact is deleted on the server only if the server still lists
                            // it. It is dropped from all four maps either way.
                            if (null != compareContact) {
                                deleteServerContact(contact, emmaAccount);
                            }
                            localMap.remove(deletedId);
                            serverMap.remove(deletedId);
                            savedServerMap.remove(deletedId);
                            dirtyMap.remove(deletedId);
                        } catch (Exception e) {
                            Logger.debug("csync", "Exception " + e);
                        }
                    }
                }

                Iterator it;

                // Each dirty contact is re-read from the device by Android id and uploaded. An
                // exception skips only that contact.
                if (dirtyMap.size() > 0) {
                    it = dirtyMap.entrySet().iterator();
                    while (it.hasNext()) {
                        long androidId;

                        Map.Entry entry = (Map.Entry) it.next();
                        Contact dirtyContact = (Contact) (entry.getValue());
                        try {
                            androidId = dirtyContact.getRawContactId();
                            Logger.debug("csync", "contact " + androidId + " modified locally, upload to server");

                            contactManager.updateDirtyFlag(dirtyContact, emmaAccount, false);
                            Contact c = contactManager.queryContactById(dirtyContact.getRawContactId());
                            // The re-read contact gets the Android id, so updateContact inside
                            // putServerContact writes to the same raw contact.
                            c.setRawContactId(androidId);

                            putServerContact(c, serverMap, savedServerMap, emmaAccount);
                            // The flag is cleared again after the upload, since putServerContact
                            // has written the contact back through updateContact.
                            contactManager.updateDirtyFlag(c, emmaAccount, false);
                        } catch (Exception e) {
                            Logger.debug("csync", "Exception " + e);
                            contactManager.updateDirtyFlag(dirtyContact, emmaAccount, true);
                            continue;
                        }

                    }
                }

                ContactList removeList = new ContactList();
                // This runs after the uploads, which add their contacts to both maps, so a contact
                // just created on the server is not taken as deleted there. On a first run the
                // saved map is empty and nothing is removed.
                it = savedServerMap.entrySet().iterator();

                // First collect a list of all deletions

                // A contact has been deleted If it is in the saved server List (e.g. saved from last server request)
                // and it is NOT in the actual server list

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Contact contact = (Contact) entry.getValue();
                    String key = contact.getContactId();

                    if (key == null) continue;

                    Contact compareContact = (Contact) serverMap.get(key);
                    if (compareContact == null) {
                        // contact residual, delete it from local list
                        Contact localContact = (Contact) localMap.get(contact.getContactId());
                        if (localContact != null) {
                            removeList.add(localContact);
                        }
                    }
                }

                contactManager.deleteContacts(removeList, emmaAccount);
                Logger.debug("csync", "deleted contacts: " + removeList.size());
                Logger.debug("csync", "Dirty contacts now " + contactManager.queryDirtyRawContacts(emmaAccount).size());

                // update local list
                localMap = createMap(getLocalList(emmaAccount), "local list");

                // iterate server list
                it = serverMap.entrySet().iterator();

                // For each server contact: if it is absent from the saved map, it is fetched and
                // inserted, or updated when a local row has its id. If it is present there, it is
                // fetched only when its modification time differs; the local row is updated if one
                // exists and inserted otherwise. Contacts
                // uploaded earlier in this run carry the server's new modification time in both
                // maps, so they are not fetched back.
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Contact contact = (Contact) entry.getValue();

                    String key = contact.getContactId();
                    boolean alreadyInTable;
                    boolean updateNecessary;

                    alreadyInTable = false;

                    Contact oldContact = (Contact) savedServerMap.get(contact.getContactId());
                    Contact compareContact = (Contact) localMap.get(key);

                    updateNecessary = true;

                    if (oldContact != null) {
                        // Any difference counts, older or newer, because the times are compared
                        // for equality only.
                        updateNecessary = (oldContact.getModifiedDate().compareTo(contact.getModifiedDate())) != 0;
                        compareContact = (Contact) localMap.get(key);
                        if (null != compareContact) {
                            alreadyInTable = true;
                        } else {
                            // Contact was server-sided added but was also deleted on the device
                            updateNecessary = true;
                        }
                    } else if (null != compareContact) {
                        // Contact is already on the device but missing from the saved list
                        alreadyInTable = true;
                    }
                    // A fetch error other than invalidContactId is rethrown and ends the whole
                    // sync here, before saveServerList and the timestamps are written.
                    if (updateNecessary) {
                        // Add or update contact on device
                        updateOrInsertContactInformation(emmaAccount, contact, compareContact, alreadyInTable);
                    }
                }

                deletionList = contactManager.queryDirtyRawContacts(emmaAccount);

                // The list is written only after all updates, as the baseline for the next run's
                // deletion check. It includes the contacts uploaded in this run.
                saveServerList(serverMap, emmaAccount);

                edit = settings.edit();
                // ctime was taken before any server request of this run.
                edit.putLong(lastSaveName, ctime.getTime());
                edit.commit();
            } else {
                Logger.debug("logsync", "nothing to do");
            }

            // Group sync runs even when the contact pass had nothing to do. dirtyMap still holds
            // the contacts uploaded above.
            syncContactGroups(emmaAccount, dirtyMap);

            // Store the last date only after the sync is complete

            edit = settings.edit();
            // This is reached only when no exception left the sync early, so a failed run keeps
            // the old date and the next idle run is not skipped. With dirty contacts lastDate is
            // null, and putString with null removes the key, so the next idle run always syncs.
            edit.putString(lastSaveDateName, lastDate);
            edit.commit();
        } catch (SQLiteException e) {
            // The sync framework treats numParseExceptions as a hard error and numIoExceptions as
            // a soft error that it may retry.
            syncResult.stats.numParseExceptions++;
            Logger.error(TAG, "SQLiteException", e);
        } catch (RemoteException e) {
            syncResult.stats.numParseExceptions++;
            Logger.error(TAG, "RemoteException", e);
            return;
        } catch (OperationApplicationException e) {
            syncResult.stats.numParseExceptions++;
            Logger.error(TAG, "OperationApplicationException", e);
            return;
        } catch (InterruptedException e) {
            // Interruption and module API errors are recorded as soft errors.
            syncResult.stats.numIoExceptions++;
            Logger.error(TAG, "InterruptedException", e);
            return;
        } catch (ExecutionException e) {
            // Network failures also notify onContactSyncErrorListener.
            syncResult.stats.numParseExceptions++;
            onNetworkException();
            Logger.error(TAG, "ExecutionException", e);
            return;
        } catch (SpicaModuleAPIError e) {
            syncResult.stats.numIoExceptions++;
            Logger.error(TAG, "SpicaModuleAPIError", e);
            return;
        } catch (Exception e) {
            // Other exceptions are only logged. syncResult stays unchanged, so the framework sees
            // no error.
            Logger.debug("csync", "Exception " + e);
            return;
        }
        return;

    }

    private String getLastSyncDate(EmmaAccount emmaAccount) throws SpicaModuleAPIError {
        String date = spicaModuleAPI.getLastContactSyncDate(EmmaAccountWrapper.get(emmaAccount));
        return date;
    }

    private TreeMap<String, Contact> createMap(ContactList list, String str) {
        return createMap(list, str, false);
    }

    /**
     * A later contact with the same server id replaces the earlier one in the map.
     */
    private TreeMap<String, Contact> createMap(ContactList list, String str, boolean convert) {
        String key;
        TreeMap<String, Contact> map = new TreeMap<>();

        for (int i = 0; i < list.size(); i++) {
            Contact c = list.get(i);
            key = c.getContactId();
            if (key != null) {
                map.put(key, c);
            } else {
                // Contact has no Id so it has not
                // been uploaded to the server, use a fake helper key for map
                map.put("new:" + c.getRawContactId(), c);
            }
        }
        return map;
    }

    /**
     * Reads the contacts information from the local and the remote (MTAG) location and checks if a
     * contact must be either updated or inserted. If the update must happen the remote template will
     * be used.
     *
     * @param emmaAccount  The current emmaAccount whose contacts get synced.
     * @param remoteTemplate The initial contact information from the remote location.
     * @param localTemplate  The initial contact information from the local location.
     * @param update       {@code true} if the data needs to be updated, {@code false} otherwise.
     * @return {@code true} if the server reported the contact id as invalid, {@code false} otherwise.
     * @throws OperationApplicationException
     * @throws InterruptedException
     * @throws RemoteException
     * @throws ExecutionException
     */
    private boolean updateOrInsertContactInformation(EmmaAccount emmaAccount, Contact remoteTemplate, Contact localTemplate, boolean update) throws OperationApplicationException, RemoteException, InterruptedException, ExecutionException {
        try {
            Contact contact;

            // The contact is always re-fetched by server id with its original-size picture.
            // remoteTemplate supplies only the id.
            contact = getServerContact(emmaAccount, remoteTemplate.getContactId());

            // Nothing is written while the account is logged off, but the fetch above still runs
            // and false is returned.
            if (!telekomAccountManager.isAccountLoggedOff(emmaAccount)) {
                // update is true only when the caller found a local contact, so localTemplate is
                // non-null here. Its Android id selects the row to overwrite.
                if (update) {
                    contact.setRawContactId(localTemplate.getRawContactId());
                    contactManager.updateContact(contact, emmaAccount);
                    Logger.info("csync","updated contacts: " + contact.getContactId());
                } else {
                    contactManager.insertContact(contact, emmaAccount);
                    Logger.info("csync","inserted contacts: " + contact.getContactId());
                }
            }
        } catch (ExecutionException e) {
            Logger.debug("sync", "Error " + e.toString());
            // An invalidContactId error returns true without rethrowing, so the sync goes on with
            // the next contact. Other ContactsApiError causes are rethrown without notifying the
            // listener. Any other cause is treated as a network failure.
            if (e.getCause() != null && e.getCause() instanceof ContactsApiError) {
                if ("trouble.request.zab.invalidContactId".equals(((ContactsApiError) e.getCause()).getErrorId())) {
                    return true;
                }
            } else {
                onNetworkException();
            }
            throw e;
        }
        return false;
    }

    /**
     * Executes all registered {@code OnContactSyncErrorListener} when a network exception is occurred.
     */
    private void onNetworkException() {
        if (onContactSyncErrorListener != null) {
            onContactSyncErrorListener.onContactSyncError();
        }
    }

    /**
     * Fetches a contact from MTAG.
     * <p>
     * <b>Note</b> The request runs in a worker thread and this method waits for the result. This means
     * the Android framework must not have started the sync adapters sync task on the main thread or
     * a {@code android.os.NetworkOnMainThreadException} could occur.
     * </p>
     *
     * @param emmaAccount  An instance of an {@code EmmaAccount}.
     * @param externalUUID The external (MTAG) UUID of the contact.
     * @return An instance of {@code Contact}.
     * @throws InterruptedException
     * @throws ExecutionException
     */
    private Contact getServerContact(EmmaAccount emmaAccount, String externalUUID) throws InterruptedException, ExecutionException {
        RequestFuture<Contact> future = RequestFuture.newFuture();
        GetContactRequest request = new GetContactRequest(externalUUID, future, future);
        request.setPictureSize(PictureSize.ORIGINAL);
        // The shared tag lets onSyncCanceled cancel this request together with uploads and server
        // deletions.
        request.setTag(GET_CONTACT_REQUEST_TAG);
        // Linking the request lets a cancel on the future cancel the request as well.
        future.setRequest(request);
        contactsApi.prepareAndSubmit(EmmaAccountWrapper.get(emmaAccount), request);

        // This blocks without a timeout until a response or an error arrives. An error comes back
        // as ExecutionException.
        return future.get();
    }

    /**
     * Returns the contacts file name of the local contacts file name.
     *
     * @param emmaAccount A current {@code TPDEmmaAccount}.
     * @return The Filename of the contacts file name of a given account
     */
    public String getSaveFilename(EmmaAccount emmaAccount) {
        // The name is "contacts_" plus the address, keeping only ASCII letters, digits and '_'.
        // Characters like '.', '@' and '-' vanish, so "x.y" and "xy" give the same file name.
        String mFileName = "contacts_" + emmaAccount.getEmailAddress(getContext());
        String mFileName2 = "";
        for (int i=0;i<mFileName.length();i++) {
            char ac = mFileName.charAt(i);
            if ( (ac >= 'a' && ac <= 'z') || (ac >= 'A' && ac <= 'Z') || (ac>='0' && ac<='9') || ac == '_') {
                mFileName2 += ac;
            }
        }
        return mFileName2;
    }

    /**
     * Get the recent contacts from the local storage.
     *
     * @param emmaAccount A current {@code EmmaAccount}.
     * @return A {@code ContactList} of the recent contacts.
     */
    private ContactList getSavedServerList(EmmaAccount emmaAccount) {
        ContactList list = new ContactList();

        String filename = getSaveFilename(emmaAccount);
        FileInputStream fis = null;

        try {
            // openFileInput throws FileNotFoundException when nothing was saved yet. That is
            // caught below and an empty list is returned.
            fis = getContext().openFileInput(filename);
            if (null != fis) { // Read data
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                byte mBuffer[] = new byte[1024];
                int len;
                while ((len = fis.read(mBuffer, 0, mBuffer.length)) != -1) {
                    bo.write(mBuffer, 0, len);
                }
                bo.flush();
                byte mResult[] = bo.toByteArray();
                String jsonResponse = new String(mResult, StandardCharsets.UTF_8);
                JSONObject jsonObject = new JSONObject(jsonResponse);

                JSONArray jsonArray = jsonObject.getJSONArray("contacts");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        Contact contact = new Contact();

                        contact.fromJson(obj);
                        list.add(contact);
                    }
                }
            }
            fis.close();
        } catch (Exception e) {
            // A read or parse failure is only logged. The list keeps the contacts parsed before
            // the failure.
            Logger.debug("csync", "Exception " + e);
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return list;
    }

    /**
     * Save the recent contacts from MTAG to a local file.
     *
     * @param list         The contact list to save.
     * @param emmaAccount A current (@code EmmaAccount}.
     */
    private void saveServerList(Map<String, Contact> list, EmmaAccount emmaAccount) {
        String filename = getSaveFilename(emmaAccount);

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces the previous file, so the whole map is written each time.
            fos = getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Iterator it = list.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, Contact> pair = (Map.Entry<String, Contact>) it.next();
                JSONObject obj = pair.getValue().toJson(true);
                jsonArray.put(obj);
            }
            jsonObject.put("contacts", jsonArray);
            String strResult = jsonObject.toString();
            Logger.debug("csync", strResult);
            fos.write(strResult.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // A failed write is only logged and the sync carries on.
            Logger.debug("csync", "Exception " + e);
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * This method determines what must be added, deleted or updated on the device for all contact
     * groups that belong to an account.

     * The principle used for this algorithm is the following:

     * (1) We retrieve the most recent contact Groups in a Groups List ("serverGroups") directly
     *     from the MTAG
     * (2) This Groups List is then compared against the Groups saved after the previous run of
     *     the Groupsync. Groups new on the server are created locally, renamed groups are renamed
     *     and groups deleted on the server are deleted locally.
     * (3) For each server group, all contacts that are in the saved group but no longer in the
     *     server group ("deletions") are removed from the local phone group
     * (4) remaining contacts ("insertions") are added to the local phone group

     */
    private void syncContactGroups(EmmaAccount emmaAccount, TreeMap<String, Contact> dirtyMap) {
        ContactList localList = null;
        ContactGroups localGroups = null;
        ContactGroups serverGroups = null;
        ContactList contactList = null;
        TreeMap<String, ContactGroup> serverMap;
        TreeMap<String, ContactGroup> savedMap;

        try {
            serverMap = new TreeMap<String, ContactGroup>();
            savedMap = new TreeMap<String, ContactGroup>();

            // Names of groups that were created locally because they are new on the server
            TreeMap<String, String> createdGroups = new TreeMap<String, String>();

            SharedPreferences settings = getContext().getSharedPreferences("tpns.settings", Context.MODE_PRIVATE);
            // These keys use the account's MD5 hash, separate from the contact-sync keys.
            String strLastSyncDate = emmaAccount.getMd5Hash() + "LastSyncGroups";
            String strLastSyncTime = emmaAccount.getMd5Hash() + "LastSyncGroupsCount";

            long lastSyncMSGroups;
            long lastSyncCount;
            Date actDate;
            Date lastSyncDate;

            lastSyncMSGroups = settings.getLong(strLastSyncDate, -1);
            lastSyncCount = settings.getLong(strLastSyncTime, -1);

            actDate = new Date();

            // Decrement the stored group sync counter if a previous group sync was recorded
            if (lastSyncMSGroups != -1) {
                lastSyncDate = new Date();
                lastSyncDate.setTime(lastSyncMSGroups);

                // This is the same clamp as in onPerformSync: the stored count never drops below
                // -1.
                if (lastSyncCount < 0) lastSyncCount = 0;
                lastSyncCount--;
                SharedPreferences.Editor edit;
                edit = settings.edit();
                edit.putLong(strLastSyncTime, lastSyncCount);
                edit.commit();
            }

            localList = getLocalList(emmaAccount);
            Logger.debug("csync", "************ GROUP SYNC *****************");
            Logger.debug("csync", "=========================================");

            String emailAddress = emmaAccount.getEmailAddress(getContext());
            // A failed group request throws out of the try. No group is changed, and the finally
            // block saves nothing because both group lists are still null.
            serverGroups = getServerGroups(emmaAccount, null);
            onSyncMessageListener.onStartSyncMessage("Sync Groups server:" + serverGroups.size());

            // This runs when contacts were uploaded in this run or the server has groups. With
            // neither, no group is touched and the group timestamp stays as it was.
            if (dirtyMap.size() > 0 || serverGroups.size() > 0) {
                localGroups = getLocalGroups(emmaAccount, localList);

                ContactGroup serverGroup;
                ContactGroup savedGroup;
                ContactGroups saveServerGroups;
                ContactGroups saveLocalGroups;

                saveServerGroups = new ContactGroups();
                saveLocalGroups = new ContactGroups();

                // Both are the baselines saved in the finally block of the previous run. The
                // server one decides what is new, renamed or deleted.
                saveServerGroups.loadGroups(emmaAccount, getContext(), "serverGroups");
                saveLocalGroups.loadGroups(emmaAccount, getContext(), "localGroups");

                // Maps a contact's server id to its local groups, as group id to group name.
                TreeMap localGroupsList = localGroups.buildReverseMap();

                contactList = contactManager.queryContacts((TelekomAccount) emmaAccount);

                localGroups.logGroups(contactList, "local contact groups before sync");
                saveServerGroups.logGroups(contactList, "Old server groups");
                serverGroups.logGroups(contactList, "server groups");

                Logger.debug("csync", "======== Sync Operations =======");

                // First part of sync: create new groups and rename changed groups
                Iterator it = serverGroups.iterator();
                while (it.hasNext()) {
                    serverGroup = (ContactGroup) it.next();
                    savedGroup = saveServerGroups.findById(serverGroup.getGroupId());
                    if (savedGroup == null) {
                        Logger.debug("csync", "new group on server: " + serverGroup.getGroupId() + " " + serverGroup.getGroupName());
                        // Local groups are matched by name, not by server id. A server group whose
                        // name already exists locally is adopted without creating a second one.
                        if (localGroups.findByName(serverGroup.getGroupName()) == null) {
                            contactManager.insertGroup(serverGroup.getGroupName(), emailAddress);
                            localGroups.add(serverGroup);
                            createdGroups.put(serverGroup.getGroupName(), "");
                        } else {
                            Logger.debug("csync", "Group not created, already existed local");
                        }
                    } else if (serverGroup.getGroupName().compareTo(savedGroup.getGroupName()) != 0) {
                        Logger.debug("csync", "group " + savedGroup.getGroupName() + " changed name to " + serverGroup.getGroupName());
                        // The local group is found by its previous name. If no local group has
                        // that name, the rename is skipped.
                        ContactGroup renamedGroup = localGroups.findByName(savedGroup.getGroupName());
                        if (renamedGroup != null) {
                            contactManager.renameGroup(renamedGroup.getGroupId(), serverGroup.getGroupName(), emailAddress);
                        }
                    }
                }

                // Second part of sync: delete groups that no longer exist on the server
                it = saveServerGroups.iterator();
                // For a saved group missing from the server, its members are removed from the
                // local group with the same name, then the group is deleted.
                while (it.hasNext()) {
                    ContactGroup deletedGroup = (ContactGroup) it.next();
                    if (serverGroups.findById(deletedGroup.getGroupId()) != null) {
                        continue;
                    }
                    Iterator contactIt = localGroupsList.entrySet().iterator();
                    while (contactIt.hasNext()) {
                        Map.Entry entry = (Map.Entry) contactIt.next();
                        String surrogateId = (String) entry.getKey();
                        Contact contact = localList.findById(surrogateId);
                        Iterator groupIt = ((Map) entry.getValue()).entrySet().iterator();
                        while (groupIt.hasNext()) {
                            Map.Entry groupEntry = (Map.Entry) groupIt.next();
                            String groupId = (String) groupEntry.getKey();
                            String groupName = (String) groupEntry.getValue();
                            if (groupName.compareTo(deletedGroup.getGroupName()) == 0) {
                                ContactGroup group = localGroups.findByName((String) groupEntry.getValue());
                                Logger.debug("csync", "Contact " + surrogateId + " " + contactList.describeById(surrogateId) + " will be removed from Group " + groupId + " " + groupName + " because group is deleted");
                                if (contact != null && group != null) {
                                    contactManager.removeContactFromGroup(contact.getRawContactId(), group.getGroupId());
                                    contactManager.updateDirtyFlag(contact, emmaAccount, false);
                                } else {
                                    Logger.debug("csync", "can not remove either contact or group is null");
                                }
                            }
                        }
                    }
                    Logger.debug("csync", "Group " + deletedGroup.getGroupId() + " " + deletedGroup.getGroupName() + " is deleted");
                    contactManager.deleteGroup(deletedGroup.getGroupId());
                }

                // The groups are re-read so the member pass sees the groups created, renamed or
                // deleted above.
                localGroups = getLocalGroups(emmaAccount, localList);

                // Third part of sync: iterate all groups on server and update their members
                it = serverGroups.iterator();
                while (it.hasNext()) {
                    serverGroup = (ContactGroup) it.next();
                    try {
                        Logger.debug("csync", "Gruppe " + serverGroup.getGroupName());

                        ContactGroup foundGroup;
                        foundGroup = localGroups.findByName(serverGroup.getGroupName());

                        // A server group without a local counterpart, such as one skipped above,
                        // is created here. The local groups are then re-read to get its id.
                        if (foundGroup == null) {
                            Logger.debug("csync", "Local Group " + serverGroup.getGroupName() + " is null, creating group on the fly");
                            contactManager.insertGroup(serverGroup.getGroupName(), emailAddress);
                            localGroups = getLocalGroups(emmaAccount, localList);
                            foundGroup = localGroups.findByName(serverGroup.getGroupName());
                        }

                        savedGroup = saveServerGroups.findById(serverGroup.getGroupId());

                        // Without a saved baseline, every server member that exists on the device
                        // is added.
                        if (savedGroup == null) {
                            Logger.debug("csync", "Group " + serverGroup.getGroupName() + " is null, adding all contacts");

                            if (serverGroup.getContactIds() != null) {
                                Iterator it2 = serverGroup.getContactIds().iterator();

                                // Check for all contacts on server whether the contact also exists on Client
                                // If yes, add it to group, otherwise do nothing

                                while (it2.hasNext()) {
                                    String surrogateId = (String) it2.next();

                                    Contact contact = getLocalContact(localList, surrogateId);

                                    if (contact != null) {
                                        Logger.debug("csync", "Contact " + surrogateId + " -> " + contact.getRawContactId() + ": " + contactList.describeById(surrogateId) + " added to group " + serverGroup.getGroupName());
                                        contactManager.addContactToGroup(contact.getRawContactId(), foundGroup.getGroupId());
                                        contactManager.updateDirtyFlag(contact, emmaAccount, false);
                                    }
                                    else {
                                        Logger.debug("csync", "ERROR: Contact " + surrogateId + " not found (adding all contacts to group)");
                                    }
                                }
                            }
                        }
                        else {
                            // Three-way comparison: members found in the local, saved and server
                            // group are dropped from both lists. Example: saved {A, B}, server {B,
                            // C}, local {A, B} leaves deletions {A} and insertions {C}. A is
                            // removed from the phone group, C is added, and B is untouched.
                            List<String> insertions;
                            List<String> deletions;

                            deletions = savedGroup.getContactIds();
                            insertions = serverGroup.getContactIds();

                            savedGroup = localGroups.findByName(savedGroup.getGroupName());
                            // Without the local group or either member list, no members are
                            // dropped from the lists. A null list makes this group fail and the
                            // loop continues with the next group.
                            if (savedGroup != null && insertions != null && deletions != null) {
                                if (savedGroup.getContactIds() != null) {
                                    // create a list of surrogate key Ids unchanged by client and server
                                    for (String surrogateId : savedGroup.getContactIds()) {
                                        String surrogateIdFound = null;
                                        Iterator it3;

                                        // search for equal "nochange" in newlist
                                        it3 = insertions.iterator();
                                        while (it3.hasNext()) {
                                            String tmpSurrogateId = (String) it3.next();
                                            if (tmpSurrogateId.compareTo(surrogateId) == 0) {
                                                surrogateIdFound = tmpSurrogateId;
                                                break;
                                            }
                                        }

                                        // search for equal "nochange" in deletion list
                                        String deleteId = null;
                                        it3 = deletions.iterator();
                                        while (it3.hasNext()) {
                                            String tmpSurrogateId = (String) it3.next();
                                            if (tmpSurrogateId.compareTo(surrogateId) == 0) {
                                                deleteId = tmpSurrogateId;
                                                break;
                                            }
                                        }

                                        if (surrogateIdFound != null && deleteId != null) {
                                            insertions.remove(surrogateIdFound);
                                            deletions.remove(deleteId);
                                        }
                                    }

                                }
                            }

                            Logger.debug("csync", "--- insertions: " + insertions.size() + " deletions " + deletions.size());

                            // Deletions are applied before insertions. A member missing on the
                            // device is logged and skipped.
                            Iterator it2 = deletions.iterator();
                            while (it2.hasNext()) {
                                String surrogateId = (String) it2.next();
                                Contact contact = getLocalContact(localList, surrogateId);
                                if (contact == null) {
                                    Logger.debug("csync", "ERROR: Contact " + surrogateId + " not found (removing contact from group)");
                                    continue;
                                }
                                Logger.debug("csync", "Contact " + surrogateId + " -> " + contact.getRawContactId() + ": " + contactList.describeById(surrogateId) + " removed from group " + serverGroup.getGroupName());
                                contactManager.removeContactFromGroup(contact.getRawContactId(), foundGroup.getGroupId());
                                contactManager.updateDirtyFlag(contact, emmaAccount, false);
                            }

                            it2 = insertions.iterator();
                            while (it2.hasNext()) {
                                String surrogateId = (String) it2.next();
                                Contact contact = getLocalContact(localList, surrogateId);
                                if (contact != null) {
                                    Logger.debug("csync", "Contact " + surrogateId + " -> " + contact.getRawContactId() + ": " + contactList.describeById(surrogateId) + " added to group " + serverGroup.getGroupName());
                                    contactManager.addContactToGroup(contact.getRawContactId(), foundGroup.getGroupId());
                                    contactManager.updateDirtyFlag(contact, emmaAccount, false);
                                } else {
                                    Logger.debug("csync", "ERROR: Contact " + surrogateId + " not found (adding contact to group)");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure in one group is logged and the remaining groups are still
                        // processed.
                        Logger.debug("csync", "Exception " + e.toString());
                    }
                }

                SharedPreferences.Editor edit = settings.edit();
                // This is stored only when the group pass ran to its end.
                edit.putLong(strLastSyncDate, actDate.getTime());
                edit.apply();
                edit.commit();
            }

        } catch (Exception e) {
            Logger.debug("csync", "Exception " + e.toString());
        } finally {
            Logger.debug("csync", "============================");
            // The finally block runs even after a failure, so the server groups fetched in this
            // run become the next baseline, even if their changes were not all applied.
            if (serverGroups != null) {
                serverGroups.saveGroups(getContext(), emmaAccount, "serverGroups");
            }
            if (localGroups != null) {
                localGroups.saveGroups(getContext(), emmaAccount, "localGroups");
                ContactGroups light = getLocalGroups(emmaAccount, localList);
                light.logGroups(contactList, "local contact groups after sync");
            }
         }
    }

    /**
     * Gets all contacts groups for an e-mail address
     * @param emmaAccount .
     * @return  All contact groups as {@link ContactGroups} for <code>emmaAccount</code> from
     * @throws SpicaModuleAPIError if request errors occur.
     */
    private ContactGroups getServerGroups(EmmaAccount emmaAccount, Date lastSyncDate) throws SpicaModuleAPIError {
        ContactGroups list = null;
        // The only caller passes null for lastSyncDate.
        if (lastSyncDate != null) {
            list = spicaModuleAPI.getServerContactGroups(EmmaAccountWrapper.get(emmaAccount), lastSyncDate);
        }
        else {
            list = spicaModuleAPI.getServerContactGroups(EmmaAccountWrapper.get(emmaAccount), (Date) null);
        }
        return list;
    }

    /**
     * Gets all contacts of an account from the MTAG.
     *
     * @param emmaAccount .
     * @return  All recently modified contacts of an account fetched from the MTAG.
     * @throws SpicaModuleAPIError if request errors occur.
     */
    private ContactList getServerList(EmmaAccount emmaAccount, Date lastDate) throws  SpicaModuleAPIError {
        ContactList list = spicaModuleAPI.getContactListFromServer(EmmaAccountWrapper.get(emmaAccount), (Date) lastDate);
        return list;
    }

  private void putServerContact(Contact contact, Map<String, Contact> serverMap, Map<String, Contact> savedServerMap, EmmaAccount emmaAccount) {
        try {
            Contact newContact = null;
            String url;
            String contactId = contact.getContactId();
            int action;
            // Without a server id the collection URL is used. With one, the id is put into the
            // URL. The action code follows from the same test.
            if (contactId == null) {
                action = 2;

                url = "https://api.service.example/spica/rest/contacts/v1";
            } else {
                action = 1;

                url = "https://api.service.example/spica/rest/contacts/v1/{{contactId}}";
                url = url.replace("{{contactId}}", contactId);
            }
            newContact = spicaModuleAPI.putContactOnServer(EmmaAccountWrapper.get(emmaAccount), action,  url, contact,
                                                                      serverMap, savedServerMap,
                                                                      GET_CONTACT_REQUEST_TAG);
            // When putContactOnServer returns null, neither the contact nor the maps change.
            if (newContact != null) {
                Logger.debug("csync", "Modification time of sent contact is " + newContact.getModifiedDate().getTime());
                // update local database
                String newUUID = ((Contact) newContact).getContactId();
                String oldUUID = contact.getContactId();
                // A new contact has no id yet. Using "" lets the comparison below pick up the id
                // returned by the server.
                if (oldUUID == null) {
                    oldUUID = "";
                }
                if (oldUUID.compareTo(newUUID) != 0) // Change UUID to new UUID
                {
                    contact.setContactId(newUUID);
                }
                Logger.debug("csync", "old id = " + oldUUID + " new id " + newUUID);
                contactManager.updateContact(contact, emmaAccount);
                // Both maps get the server's modification time, so the pass over the server list
                // later in onPerformSync sees no change and does not fetch this contact back.
                Contact checkExists = ((Contact) serverMap.get(newUUID));
                if (checkExists != null) {

                    Logger.debug("csync", "Setting new modification time to server list");
                    checkExists.setModifiedDate(((Contact) newContact).getModifiedDate());
                } else { // Add contact to server list
                    serverMap.put(newUUID, newContact);
                }
                // Add contact to saved list
                checkExists = ((Contact) savedServerMap.get(newUUID));
                if (checkExists != null) {
                    Logger.debug("csync", "Setting new modification time to server list");
                    checkExists.setModifiedDate(((Contact) newContact).getModifiedDate());
                } else { // Add contact to server list
                    savedServerMap.put(newUUID, newContact);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and passed on, and the contact is not sent in this run.
            Logger.debug("csync", e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the specified contact from the local Database.
     *
     * @param list       The list of local contacts.
     * @param externalID The external id of the contact.
     * @return The contact if found otherwise null.
     */
    private Contact getLocalContact(ContactList list, String externalID) {
        Contact contact = list.findById(externalID);
        if (contact == null) {
            Logger.debug("csync", "Contact with Server ID " + externalID + " not found");
        }
        return contact;
    }

    /**
     * Deletes the contact from MTAG.
     *
     * @param contact         The contact to delete from the server.
     * @param emmaAccount The corresponding account of the contact.
     */
    private void deleteServerContact(Contact contact, EmmaAccount emmaAccount) {
        {
            try {
                // A failed deletion is only logged. onPerformSync has already cleared the dirty
                // flag and drops the contact from its maps.
                spicaModuleAPI.deleteServerContact(
                        EmmaAccountWrapper.get(emmaAccount), contact, GET_CONTACT_REQUEST_TAG);
            } catch (Exception e) {
                Logger.debug("csync", "Exception " + e);
            }
        }

    }

    /**
     * Get the raw contacts of the account from the device.
     *
     * @param emmaAccount An instance of {@link EmmaAccount}.
     * @return A {@code ContactList} with the raw contacts of the account on the device.
     */

    private ContactList getLocalList(EmmaAccount emmaAccount) {
        ContactList localList = null;
        localList = contactManager.queryRawContacts(emmaAccount);

        return localList;
    }

    /**
     * Get the contact groups of the account from the device.
     *
     * @param emmaAccount An instance of {@link EmmaAccount}.
     * @param contactList The list of contacts (not used).
     * @return The {@link ContactGroups} of <code>emmaAccount</code>
     */
    private ContactGroups getLocalGroups(EmmaAccount emmaAccount, ContactList contactList) {
        ContactGroups localGroups = null;
        localGroups = contactManager.queryRawContactGroups(emmaAccount);

        return localGroups;
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        // This cancels every request tagged GET_CONTACT_REQUEST_TAG, which covers contact fetches,
        // uploads and server deletions.
        contactsApi.cancel(GET_CONTACT_REQUEST_TAG);
        contactsApi.clearCache();
    }
}
