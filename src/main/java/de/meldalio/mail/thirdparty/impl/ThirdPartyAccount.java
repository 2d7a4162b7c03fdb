/*
 * Represents a third-party mail account whose account name serves as both its e-mail address and
 * its display name. The sync interval is kept in user preferences, while whether sync runs is read
 * from and written to the platform sync framework. MANUAL is therefore never stored, only derived
 * whenever sync is off. The last processed INBOX message is stored in preferences as a
 * concatenated identifier string. Transport and storage preferences come in a Gmail variant when
 * AccountUtils reports a Gmail account.
 */
package de.meldalio.mail.thirdparty.impl;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.thirdparty.StoragePreferences;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.TransportPreferences;
import de.meldalio.mail.thirdparty.impl.preferences.GmailStorageAccountPreferences;
import de.meldalio.mail.thirdparty.impl.preferences.GmailTransportAccountPreferences;
import de.meldalio.mail.thirdparty.impl.preferences.StorageAccountPreferences;
import de.meldalio.mail.thirdparty.impl.preferences.TransportAccountPreferences;
import de.meldalio.mail.thirdparty.sync.SyncFrequency;
import de.meldalio.mail.thirdparty.util.MessageIdentifier;
import de.meldalio.mail.util.ResourceUtils;

import mail.telekom.de.util.Logger;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.Settings;
import mail.telekom.de.model.preferences.UserPreferences;

/**
 * An account backed by an Android Account. Its sync state is kept by ContentResolver under the
 * "de.meldalio.mail.provider" authority, and its settings in UserPreferences.
 */
public class ThirdPartyAccount extends EmmaAccount implements ThirdPartyAccountApi {
    public static final String TAG = ThirdPartyAccount.class.getSimpleName();

    /**
     * Created with Integer.MAX_VALUE and marked transient, so Java serialization skips it.
     */
    public final transient Settings settings = new Settings(Integer.MAX_VALUE);

    /**
     * Starts as true until setDataToBeRemoved changes it.
     */
    public boolean isDataToBeRemoved=true;

    /**
     * Accounts read back from a Parcel go through the private constructor, which leaves reading
     * the fields to EmmaAccount.
     */
    public static final Parcelable.Creator<ThirdPartyAccount> CREATOR = new Parcelable.Creator<ThirdPartyAccount>() {
        @Override
        public ThirdPartyAccount createFromParcel(Parcel in) {
            return new ThirdPartyAccount(in);
        }

        @Override
        public ThirdPartyAccount[] newArray(int size) {
            return new ThirdPartyAccount[size];
        }
    };

	public ThirdPartyAccount(Account acc) {
		super(acc.name, acc.type);
	}

    private ThirdPartyAccount(Parcel in) {
        super(in);
    }

	/**
	 * The context is unused; the account name is the address.
	 */
	@Override
	public String getEmailAddress(Context ctx) {
		return name;
	}

    @Override
    public String getAccountDisplayName() {
        return name; //inherited from EmmaAccount
    }

    /**
     * Requires global auto-sync plus the account being marked syncable for the provider authority.
     * getIsSyncable returns a positive value for syncable, 0 for not syncable and a negative value
     * for unknown, so only positive values count.
     */
    @Override
	public boolean isInboxSyncPossible() {
		Account account = getAccount();
		boolean masterSyncIsEnabled = ContentResolver.getMasterSyncAutomatically();
        int isSyncable = ContentResolver.getIsSyncable(account,
                "de.meldalio.mail.provider");
		boolean thirdPartyAccountSyncable = isSyncable > 0;
		return masterSyncIsEnabled && thirdPartyAccountSyncable;
	}

    /**
     * Additionally requires the per-account automatic sync switch for the same authority.
     */
    private boolean isInboxSyncEnabled(){
        Account account = getAccount();
        boolean inboxSyncPossible=this.isInboxSyncPossible();
        boolean syncEnabled = ContentResolver.getSyncAutomatically(account,
                "de.meldalio.mail.provider");
        return (inboxSyncPossible && syncEnabled);
    }

	/**
	 * Falls back to UNKNOWN's concatenated ids when nothing has been saved yet, and always
	 * rebuilds the identifier under INBOX_FOLDER_PATH.
	 */
	@Override
	public MessageIdentifier getInboxState(Context ctx) {
		UserPreferences userPreferences = getUserPreferences(ctx);
		String latestMessageIdKey = ResourceUtils.getString(R.string.KEY_USER_INBOX_LATEST_MESSAGE_ID);
		String latestMessageId = userPreferences.getString(latestMessageIdKey, UNKNOWN.getConcatenatedIds());
		MessageIdentifier identifier = MessageIdentifier.fromPathAndId(INBOX_FOLDER_PATH, latestMessageId);
		return identifier;
	}

	/**
	 * Only the concatenated ids are stored; the folder path is not saved because getInboxState
	 * assumes INBOX.
	 */
	@Override
	public void setInboxState(Context ctx, MessageIdentifier latestProcessedMessageIdentifier) {
		UserPreferences userPreferences = getUserPreferences(ctx);
		String latestMessageIdKey = ResourceUtils.getString(R.string.KEY_USER_INBOX_LATEST_MESSAGE_ID);
		userPreferences.edit()
				.putString(latestMessageIdKey, latestProcessedMessageIdentifier.getConcatenatedIds())
				.apply();
	}

	/**
	 * A new UserPreferences wrapper is created on every call.
	 */
	@Override
	public UserPreferences getUserPreferences(Context ctx) {
		return new UserPreferences(ctx, this);
	}

	/**
	 * Writes the defaults from the given profile resource before handing out the preferences.
	 */
	@Override
	public UserPreferences initUserPreferences(Context ctx, int accountProfileResourceId) {
		UserPreferences.applyDefaultValues(ctx, this, accountProfileResourceId);
		return new UserPreferences(ctx, this);
	}

    @Override
    public boolean isGmailOauth() {
        return AccountUtils.isGmailAccount(getAccount());
    }

    /**
     * Gmail accounts get Gmail-specific transport settings and all others the generic ones;
     * getStoragePreferences makes the same choice.
     */
    @Override
	public TransportPreferences getTransportPreferences() {
		if (isGmailOauth()) {
			return new GmailTransportAccountPreferences(getAccount());
		}
		return new TransportAccountPreferences(getAccount());
	}

	@Override
	public StoragePreferences getStoragePreferences() {
		if (isGmailOauth()) {
			return new GmailStorageAccountPreferences(getAccount());
		}
		return new StorageAccountPreferences(getAccount());
	}

    @Override
    public Settings getSettings() {
        return settings;
    }

    /**
     * Reports MANUAL whenever sync is not effectively enabled, whatever interval is stored, so the
     * stored interval survives turning sync off and on again.
     */
    @Override
    public SyncFrequency getSyncFrequency(Context ctx) {
        if(!isInboxSyncEnabled()){
            return SyncFrequency.MANUAL;
        }else{
            return this.loadSyncFrequency(ctx);
        }
    }

    /**
     * Defaults to EVERY_15_MIN when nothing is stored. valueOf throws IllegalArgumentException if
     * the stored string is not a SyncFrequency constant name.
     */
    private SyncFrequency loadSyncFrequency(Context ctx){
        UserPreferences userPref = getUserPreferences(ctx);
        String defaultFreq = SyncFrequency.EVERY_15_MIN.name();
        String userFreq = userPref.getString(
                ResourceUtils.getString(R.string.KEY_USER_INBOX_SYNC_FREQUENCY),
                defaultFreq);
        SyncFrequency freqKey=SyncFrequency.valueOf(userFreq);
        return freqKey;
    }

    private void saveSyncFrequency(Context ctx, SyncFrequency freq){
        UserPreferences userPref = getUserPreferences(ctx);
        userPref.edit().putString(
                ResourceUtils.getString(R.string.KEY_USER_INBOX_SYNC_FREQUENCY),
                freq.name()
        ).apply();
    }

    /**
     * MANUAL only switches sync off and keeps the last stored interval. Other values are saved
     * first, because setInboxSyncEnabled reads the interval back from preferences when it
     * registers the periodic sync.
     */
    @Override
    public void setSyncFrequency(Context ctx, SyncFrequency freq) {
        if(freq == SyncFrequency.MANUAL){
            setInboxSyncEnabled(ctx,false);
        }else{
            saveSyncFrequency(ctx,freq);
            setInboxSyncEnabled(ctx,true);
        }
    }

    /**
     * Marks the account syncable before anything else, even when disabling, so isInboxSyncPossible
     * then depends only on master sync. Enabling turns automatic sync on and schedules a periodic
     * sync every getFreqInSeconds seconds; disabling turns it off and removes that periodic sync.
     */
    private void setInboxSyncEnabled(Context ctx, boolean enabled){

        Account account = getAccount();

        //automagically register a new Account for Syncing.
        ContentResolver.setIsSyncable(account,
                "de.meldalio.mail.provider",
                1
        );

        boolean masterSyncEnabled=ContentResolver.getMasterSyncAutomatically();

        // With master sync off, the account settings are still applied and take effect once
        // master sync is turned on again.
        if(!masterSyncEnabled){
            String errorMsg="INBOX sync settings stored; master sync is disabled.";
            Logger.warn(TAG, errorMsg);
        }
        if(enabled) {
            SyncFrequency freqKey = loadSyncFrequency(ctx);
            long freq = freqKey.getFreqInSeconds();

            Bundle args = new Bundle();
            ContentResolver.setSyncAutomatically(account,
                    "de.meldalio.mail.provider",
                    true);
            // The platform identifies a periodic sync by account, authority and extras. The empty
            // bundle here must therefore match the one given to removePeriodicSync, and calling
            // this again with a new interval updates the existing entry instead of adding one.
            ContentResolver.addPeriodicSync(account,
                    "de.meldalio.mail.provider",
                    args, freq);
        }else{
            ContentResolver.setSyncAutomatically(account,
                    "de.meldalio.mail.provider",
                    false);
            ContentResolver.removePeriodicSync(account,
                    "de.meldalio.mail.provider",
                    new Bundle());
        }
    }

    public static final int MAX_ATTACHMENT_SIZE = Integer.MAX_VALUE;

    public boolean isDataToBeRemoved() {
        return isDataToBeRemoved;
    }

    public void setDataToBeRemoved(boolean dataToBeRemoved) {
        isDataToBeRemoved = dataToBeRemoved;
    }
}
