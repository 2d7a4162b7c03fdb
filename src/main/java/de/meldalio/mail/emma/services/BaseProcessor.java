package de.meldalio.mail.emma.services;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.database.MessageInboxTable;
import de.meldalio.mail.database.SQLiteDatabaseFacade;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.EmmaAccountManager;

import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

import org.greenrobot.eventbus.EventBus;

/**
 * One piece of background work, started by the BackgroundProcessingService for an intent. The
 * intent names the account by its MD5 hash and the subscriber that waits for the events the work
 * posts. Before the work runs, the processor takes its dependencies from the application's object
 * graph.
 */
public abstract class BaseProcessor implements Runnable, Injectable {

    public static final String KEY_ACCOUNT_MD5_HASH = "global:key:KEY_ACCOUNT_MD5_HASH";
    public static final String KEY_SUBSCRIBER_ID = "SUBSCRIBER_ID";

    @Inject
    public EventBus eventBus;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    @Inject
    public ContentResolver contentResolver;

    public final Context context;
    public final Intent intent;
    public final String subscriberId;
    public final String accountMd5Hash;
    public EmmaAccount emmaAccount;

    public BaseProcessor(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.subscriberId = intent.getStringExtra(KEY_SUBSCRIBER_ID);
        this.accountMd5Hash = intent.getStringExtra(KEY_ACCOUNT_MD5_HASH);
        injectDependencies();
        if (accountMd5Hash != null && emmaAccountManager != null) {
            emmaAccount = emmaAccountManager.getAccountByMd5(accountMd5Hash);
        }
    }

    /**
     * Fills the injected fields of this processor, and of its subclass, from the object graph of
     * the application.
     */
    private void injectDependencies() {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) applicationContext).injectFromObjectGraph(this);
        }
    }

    /**
     * Looks the account up again from the account hash of the intent; emmaAccount stays null when
     * there is none.
     */
    public void restoreAccount(Intent intent) {
        String md5Hash = intent.getStringExtra(KEY_ACCOUNT_MD5_HASH);
        if (md5Hash != null && emmaAccountManager != null) {
            emmaAccount = emmaAccountManager.getAccountByMd5(md5Hash);
        }
    }

    /**
     * The ids of the given messages that the local database doesn't hold yet in their folder.
     */
    public List<String> filterStoredMessageIdsOut(DatabaseOpener dbOpener, List<MessageHeader> messages) {
        List<String> messageIds = new ArrayList<>();
        SQLiteDatabaseFacade db = dbOpener.getEncryptedDatabase();
        for (MessageHeader message : messages) {
            String folderPath = message.getFolderPath() != null ? message.getFolderPath().getPath() : null;
            if (MessageInboxTable.findId(db, message.getAccountMd5(), message.getMessageId(), folderPath) < 0) {
                messageIds.add(message.getMessageId());
            }
        }
        return messageIds;
    }
}
