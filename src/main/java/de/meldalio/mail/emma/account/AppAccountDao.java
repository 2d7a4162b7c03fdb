/*
 * Adds and removes accounts on the app's side when Android accounts change. addAccount registers
 * the account with EmmaAccountManager and, if that yields an account, fetches widget messages for
 * it. removeAccount maps an Android account to an EmmaAccount by type. It then removes the
 * account's notifications, stored content rows and attachments, optionally its third-party server
 * settings, and finally hands it to EmmaAccountManager for removal. All collaborators arrive as
 * injected fields, so these methods need injection to have run.
 */
package de.meldalio.mail.emma.account;

import de.meldalio.mail.database.Contract;
import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;

import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;
import javax.inject.Singleton;

import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class AppAccountDao implements Injectable {

    public static final String TAG = AppAccountDao.class.getSimpleName();

    @Inject public Context context;
    @Inject public AttachmentStore attachmentStore;
    @Inject public DiskBasedCache diskBasedCache;
    @Inject public RequestQueue requestQueue;
    @Inject public EmmaNotificationManager emmaNotificationManager;
    @Inject public EmmaAccountManager emmaAccountManager;
    @Inject public TelekomAccountManager telekomAccountManager;
    @Inject public EmmaPreferences emmaPreferences;
    @Inject public EmailMessagingService emailMessagingService;
    @Inject public DefaultLoginService loginService;
    @Inject public DatabaseOpener databaseOpener;
    @Inject public EventBus eventBus;
    @Inject public FcmRegistrator fcmRegistrator;

    /**
     * Every account gets a widget message fetch. Only instances of the account class tested below
     * also get enablePushNotifications(false) and a doSpicaLogin call with the main-activity
     * trigger.
     */
    private void initAccount(EmmaAccount account) {
        emailMessagingService.getWidgetMessages(account, false, null);

        if (TelekomAccount.class.isInstance(account)) {

            emmaNotificationManager.enablePushNotifications(false);

            emailMessagingService.doSpicaLogin(account, LoginTrigger.TYPE_MAIN_ACTIVITY, null);

        }
    }

    /**
     * 1.) Clears the content for a specific {@link EmmaAccount}<br/>
     * 2.) Clears the attachment store for a specific {@link EmmaAccount}<br/>
     */
    private void removeContent(EmmaAccount account) {
        removeContentRows(account, Contract.Folders.CONTENT_URI, "account");
        removeContentRows(account, Contract.Messages.Inbox.CONTENT_URI, "account");
        removeContentRows(account, Contract.Messages.Outbox.CONTENT_URI, "account");
        removeContentRows(account, Contract.Messages.SearchMatchingMessages.CONTENT_URI, "account");
        removeContentRows(account, ((Contract.Ads) null).CONTENT_URI, "account");

        attachmentStore.clear(account);
    }

    /**
     * Deletes with a parameterized selection: for column "account" the clause is "account = ?"
     * with the account's MD5 hash as the only argument. Rows are matched by that hash, not by
     * account name, and the deleted count is only logged.
     */
    private void removeContentRows(EmmaAccount account, Uri contentUri, String accountColName) {
        String selection = accountColName + " = ?";
        String[] selectionArgs = new String[]{ account.getMd5Hash() };
        int deleted = context.getContentResolver().delete(contentUri, selection, selectionArgs);
        Logger.debug(TAG, "Clearing DB: %d rows deleted for content URI '%s'", deleted, contentUri);
    }

    private void sendCallback(String key, LoginTrigger type) {
        Bundle data = new Bundle();
        data.putString("arg:login.logout.TelekomAccount", key);
        data.putSerializable("LOGIN_TRIGGER_TYPE-type", type);
        eventBus.postSticky(MessageEvent.success(null, "event_action_login", data));
    }

    private EmmaAccount toEmmaAccount(Context ctx, Account account){
        if(account == null){
            return null;
        }
        // The type checks run in order. A type equal to the package name goes through
        // telekomAccountManager, a third-party or com.google type becomes a ThirdPartyAccount, and
        // any other type is logged and yields null.
        if (AccountUtils.isTelekomAccount(ctx, account)) {
            return telekomAccountManager.createTelekomAccount(account);
        } else if (AccountUtils.isThirdPartyAccount(ctx, account)) {
            return new ThirdPartyAccount(account);
        } else {
            Logger.error(TAG, "Failed to remove unsupported account type '%s'", account.type);
            return null;
        }
    }

    private void removeNotifications(EmmaAccount account) {

        // The current push flag is copied into the previous-notifications flag before push is
        // switched off, so the earlier user choice stays recorded after disabling.
        boolean fromPreviouslyLoggedAccount = account.getUserPreferences(context).isUserPushNotification();

        // Remember the current notification state, then disable notifications
        account.getUserPreferences(context).setPreviousNotificationsEnabled(fromPreviouslyLoggedAccount);
        account.getUserPreferences(context).setUserPushNotification(false);

        emmaNotificationManager.removeAllNotifications(account);

        // Remove any remaining (not removed) notification channels on O+ and above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emmaNotificationManager.removeEmailNotificationChannelForAccount(account);
        }

    }


    /**
     * Deletes the shared preferences regarding the server settings for incoming and outgoing mail server
     * @param account the gmail account to remove
     */
    private void removeServerSettingsPrefFile(EmmaAccount account) {
        // Only ThirdPartyAccount instances carry storage and transport preferences; any other
        // account passes through unchanged.
        if (account instanceof ThirdPartyAccount) {
            ThirdPartyAccount thirdPartyAccount = (ThirdPartyAccount) account;
            thirdPartyAccount.getStoragePreferences().clearData();
            thirdPartyAccount.getTransportPreferences().clearData();
        }
    }

    private void clearGlobalAccountState() {
        try {
            fcmRegistrator.deregister();
            attachmentStore.clear();
            diskBasedCache.clear();
            requestQueue.getCache().clear();
            databaseOpener.dropDatabase(context);
            emmaPreferences.setRecentlyUsedAccount("");
            emmaPreferences.setUserEnableLoadExternalData(true);
            emmaPreferences.edit().putBoolean("KEY_PREF_FOLDERS_LOADED", false).apply();
        } catch (Exception e) {
            Logger.error(TAG, "Failed to reset application", e);
        }
    }

    public void addAccount(Account account) {
        if (account == null) {
            return;
        }
        // A null result from registerAccount means nothing is initialised and nothing is logged.
        EmmaAccount emmaAccount = emmaAccountManager.registerAccount(account);
        if (emmaAccount!=null) {
            initAccount(emmaAccount);
            Logger.debug(TAG, "Account %s added from AccountManager", account);
        }
    }

    public void removeAccount(Account account, boolean sendCallback) {
        if (account == null) {
            return;
        }
        // Conversion yields null for unsupported types, and then no cleanup happens at all.
        EmmaAccount emmaAccount = toEmmaAccount(context, account);
        if (emmaAccount!=null) {
            removeAccount(emmaAccount, sendCallback);
            Logger.debug(TAG, "Account %s removed from AccountManager", account);
        }
    }

    public void removeAccount(EmmaAccount emmaAccount, boolean sendCallback){
        // Notifications are handled first and the manager removal last, so every earlier step
        // still uses the account's own preferences and hash before EmmaAccountManager removes it.
        // sendCallback is passed on unchanged and also gates the server-settings cleanup.
        removeNotifications(emmaAccount);
        removeContent(emmaAccount);

        // delete shared preferences file
        if (sendCallback && AccountUtils.isGmailAccount(emmaAccount)) {
            removeServerSettingsPrefFile(emmaAccount);
        }

        emmaAccountManager.removeAccount(emmaAccount, sendCallback);
    }
}
