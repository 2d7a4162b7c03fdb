/*
 * Hands out one JavaMail-backed ThirdPartyStorage per account and caches it under a key built from
 * the account name and type. getThirdPartyStorage reuses a cached storage while its
 * testConnectionAuth passes; otherwise it builds a new Session from the account's storage and
 * transport preferences. Gmail OAuth accounts get their token properties first, plus one rebuild
 * with a refreshed token if the fresh connection fails authentication. accountSettingsChanged
 * drops the cache entry so the next request rebuilds, and a recoverable Google auth failure is
 * posted as a sticky GmailReloginEvent rather than thrown.
 */
package de.meldalio.mail.thirdparty.impl;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import de.meldalio.mail.thirdparty.StoragePreferences;
import de.meldalio.mail.thirdparty.ThirdPartyAccountApi;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.TransportPreferences;
import de.meldalio.mail.thirdparty.gmail.GmailReloginEvent;
import de.meldalio.mail.thirdparty.util.GmailUtils;
import de.meldalio.mail.thirdparty.util.JavaMailSettingsUtils;

import mail.telekom.de.util.Logger;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.mail.AuthenticationFailedException;
import javax.mail.Session;

import org.greenrobot.eventbus.EventBus;

/**
 * This factory class will create a connection to the mail account {@link Session}
 * based on the settings provided by the {@link ThirdPartyAccountApi}.
 * It is used to create an connection for concurrent accounts
 *
 */
@Singleton
public class CachingThirdPartyStorageFactory implements ThirdPartyStorageFactory {

    public static final String TAG = CachingThirdPartyStorageFactory.class.getSimpleName();
    /**
     * Entries are added only inside the synchronized setupConnector, while accountSettingsChanged
     * removes them without taking that lock.
     */
    public final ConcurrentMap<String, ThirdPartyStorage> storageMap;
    public final Context context;
    public final EventBus eventBus;

    @Inject
    public CachingThirdPartyStorageFactory(Context context, EventBus eventBus) {
        this.context = context;
        this.eventBus = eventBus;
        this.storageMap = new ConcurrentHashMap<>();
    }

    private String getAccountKey(ThirdPartyAccountApi account) {
        final Account androidAccount = account.getAccount();
        // Example: the name user with the type com.google gives the key "user|com.google"; the
        // same name under another type gets its own entry.
        return androidAccount.name + '|' + androidAccount.type;
    }

    private ThirdPartyStorage setupConnection(ThirdPartyAccountApi accountApi) {
        return setupConnection(accountApi, false);
    }

    /**
     * Synchronized on the factory, so callers for any accounts build connections one at a time,
     * and a second caller for the same account finds the storage the first one cached.
     */
    private synchronized ThirdPartyStorage setupConnector(ThirdPartyAccountApi accountApi) {
        final String accountKey = getAccountKey(accountApi);
        ThirdPartyStorage storage = this.storageMap.get(accountKey);
        if (storage != null) {
            // Test if connection still works
            try {
                storage.testConnectionAuth();
                return storage;
            } catch (AuthenticationFailedException e) {
                // Only an authentication failure falls through to a rebuild; the stale entry stays
                // in the map until the put below replaces it.
                Logger.warn(TAG, "Verifying cached session failed, establishing new session", e);
            }
        }

        // Last resort: Do server connection
        // Setup auth and transport preferences and open connection.
        storage = this.setupConnection(accountApi);

        // The rebuild happens once with gmailRetry true, and the retried storage is cached without
        // another test.
        if (accountApi.isGmailOauth()){
            try {
                storage.testConnectionAuth();
            } catch (AuthenticationFailedException e) {
                Logger.warn(TAG, "Issue with connection, retry with refreshed GMAIL OAUH2 token... ", e);
                // Sets up the connection again with the retry flag and uses the new storage
                storage = setupConnection(accountApi, true);
            }
        }

       this.storageMap.put(accountKey, storage);

        return storage;
    }

    /**
     * Invalidates the account's cached settings.
     */
    @Override
    public void accountSettingsChanged(ThirdPartyAccountApi account) {
        this.storageMap.remove(getAccountKey(account));
    }

    @Override
    public ThirdPartyStorage getThirdPartyStorage(ThirdPartyAccountApi accountApi) {
        return setupConnector(accountApi);
    }

    /**
     * One ConfigurableAuthenticator and one Properties set take both the storage and the transport
     * settings, so a single Session carries the store and transport configuration together.
     */
    private ThirdPartyStorage setupConnection(ThirdPartyAccountApi accountApi, boolean gmailRetry) {
        final StoragePreferences storagePreferences = accountApi.getStoragePreferences();
        final TransportPreferences transportPreferences = accountApi.getTransportPreferences();

        final Properties props = new Properties();

        //logic for Gmail Oauth2
        if (accountApi.isGmailOauth()){
            try {
                GmailUtils.setOAuthPropertiesForIMAPS(context, storagePreferences,props, gmailRetry );
                GmailUtils.setOAuthPropertiesForSMTPS(context, transportPreferences,props, gmailRetry );
            } catch (GoogleAuthException e) {
                // In either branch the method carries on and builds a Session from whatever
                // properties were set before the failure; the sticky event stays on the bus for a
                // later subscriber.
                if (e instanceof UserRecoverableAuthException) {
                    Logger.warn(TAG, "GMail auth failed", e);
                    eventBus.postSticky(new GmailReloginEvent((UserRecoverableAuthException) e));
                } else {
                    Logger.error(TAG, "GMail auth failed", e);
                }
            }
        }

        final JavaMailSettingsUtils.ConfigurableAuthenticator authenticator = new JavaMailSettingsUtils.ConfigurableAuthenticator();

        // Establish connection to the mail server
        JavaMailSettingsUtils.copySettings(storagePreferences, props, authenticator);
        JavaMailSettingsUtils.copySettings(transportPreferences, props, authenticator);

        // Session.getInstance returns a new Session, not the shared default one, so accounts do
        // not see each other's properties.
        final Session session = Session.getInstance(props, authenticator);
        session.setDebug(false);
        return new SimpleThirdPartyStorage(context, session, storagePreferences);
    }

}
