package de.meldalio.mail.thirdparty;

import android.accounts.Account;
import android.content.Context;

import de.meldalio.mail.thirdparty.impl.ImapFolderPath;
import de.meldalio.mail.thirdparty.sync.SyncFrequency;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;

/**
 * Account API to retrieve information about a user account
 * 
 */
public interface ThirdPartyAccountApi {

    public final static ImapFolderPath INBOX_FOLDER_PATH = new ImapFolderPath("INBOX");
    /**
     * Shared identifier in INBOX with both numeric values 0, used by every caller of this
     * interface.
     */
    public final static MessageIdentifier UNKNOWN = new MessageIdentifier(INBOX_FOLDER_PATH, 0L, 0L);

    /**
     * @return Account.
     */
    public Account getAccount();

    /**
     * @return the storage settings to use for setting up the connection.
     */
    public StoragePreferences getStoragePreferences();

    public TransportPreferences getTransportPreferences();

    public boolean isInboxSyncPossible();

    /**
     * Paired with getInboxState, which reads back the identifier stored here.
     */
    public void setInboxState(Context c, MessageIdentifier mi);

    public SyncFrequency getSyncFrequency(Context c);

    public void setSyncFrequency(Context c, SyncFrequency frequency);

    /**
     * Internal Helper
     */
    public MessageIdentifier getInboxState(Context c);

    public boolean isGmailOauth();

}
