/*
 * Each broadcast injects the account manager and reads the message id, the notification id and the
 * account from the extras. It then dispatches on the action to NotificationActionManager, which
 * does the work. All three actions use an INBOX folder built here. Reply needs the text from
 * RemoteInput, mark as read needs a MessageHeader extra wrapped into a map keyed by folder path,
 * and delete needs only the id. A broadcast with no action or an unknown action does nothing.
 */
package de.meldalio.mail.emma.services.push.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.content.NotificationActionManager;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Runs the actions of a new-mail notification (reply, mark as read, delete) for the message and
 * account that the notification's intent names.
 */
public class NotificationCallbackReceiver extends BroadcastReceiver implements Injectable {

    /**
     * The switch handles only these three actions; any other action falls through to the default
     * and does nothing.
     */
    public static final String ACTION_REPLY = "de.meldalio.mail.emma.push.replytomessage";
    public static final String ACTION_MARK_AS_READ = "de.meldalio.mail.emma.push.markmessageasread";
    public static final String ACTION_DELETE = "de.meldalio.mail.emma.push.deletemessage";

    @Inject
    public TelekomAccountManager accountManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injected on every broadcast. If the application is not an ObjectGraphProvider, the
        // manager stays null and the check below ends the call.
        if (context.getApplicationContext() instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) context.getApplicationContext()).injectFromObjectGraph(this);
        }
        if (accountManager == null || intent == null || intent.getAction() == null) {
            return;
        }

        String messageId = intent.getStringExtra("args:MESSAGE_ID");
        // -1 when the extra is missing.
        int notificationId = intent.getIntExtra("key_notification_id", -1);
        // An unknown or missing hash gives a null account, which is passed on unchanged to the
        // action manager.
        EmmaAccount account = accountManager.getAccountByMd5(intent.getStringExtra("de.meldalio.mail.push.EXTRA_ACCOUNT_MD"));
        // Push notifications announce new mails of the inbox.
        Folder folder = new Folder("INBOX", "INBOX");
        NotificationActionManager actionManager = NotificationActionManager.getInstance();

        switch (intent.getAction()) {
            case ACTION_REPLY:
                // RemoteInput gives null when the intent carries no typed input, so the reply is
                // then skipped.
                Bundle replyInput = RemoteInput.getResultsFromIntent(intent);
                CharSequence reply = replyInput != null
                        ? replyInput.getCharSequence("de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY") : null;
                // Only a missing reply is skipped; an empty text is still sent on.
                if (reply != null) {
                    actionManager.replyToMessage(context, account, notificationId, folder, messageId, reply.toString());
                }
                break;
            case ACTION_MARK_AS_READ:
                MessageHeader header = intent.getParcelableExtra("key_message_header");
                if (header != null) {
                    HashMap<String, List<MessageHeader>> messagesByFolder = new HashMap<>();
                    List<MessageHeader> headers = new ArrayList<>();
                    headers.add(header);
                    // The map holds one entry, INBOX's path, with a one-header list.
                    messagesByFolder.put(folder.getFolderPath().getPath(), headers);
                    actionManager.markMessage(context, account, notificationId, folder, messagesByFolder);
                }
                break;
            case ACTION_DELETE:
                actionManager.deleteMessage(context, account, notificationId, folder, messageId);
                break;
            // Unknown actions are ignored.
            default:
                break;
        }
    }
}
