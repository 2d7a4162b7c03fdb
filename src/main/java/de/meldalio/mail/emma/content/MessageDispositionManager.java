/*
 * Builds read-receipt (disposition notification) messages and records, per message id and account,
 * whether a receipt is pending or has been sent. The constructor injects the shared database
 * opener and account manager, then opens the encrypted database once for the lifetime of the
 * instance. sendDisposition reads the Disposition-Notification-To header from a message's JSON
 * form. It fills the localized subject and body templates, and createOutboxMessage turns the
 * result into a DispositionMessage for the caller to send. The query and update methods pass the
 * shared database to DispositionTable.
 */
package de.meldalio.mail.emma.content;

import android.content.Context;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;

import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.database.DispositionTable;
import de.meldalio.mail.database.SQLiteDatabaseFacade;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispositionManager implements Injectable {

    public static final String TAG = "MessageDispositionManager";

    public DispositionTable table;
    public SQLiteDatabaseFacade database;

    @Inject
    public DatabaseOpener dbOpener;

    @Inject
    public EmmaAccountManager mEmmaAccountManager;

    /**
     * The context is used only to reach the application's object graph; the instance does not keep
     * it.
     */
    public MessageDispositionManager(Context context) {

        // Injection must run before getDbOpener; otherwise dbOpener is still null and the next
        // line throws.
        ensureObjectGraphInjected(context);

        database = getDbOpener().getEncryptedDatabase();

        table = new DispositionTable();
    }

    /**
     * Assembles a normal-priority message with one recipient and the account as sender. Returns
     * null when no account is given.
     */
    private DispositionMessage createOutboxMessage(Context context, EmmaAccount emmaAccount, String toMail, String toDisplayName, String subject, String htmlMessage) {

        if (emmaAccount == null) {
            return null ;
        }

        DispositionMessage message = new DispositionMessage();
        MessageHeader addressListTypes = new MessageHeader() ;
        message.setHeader(addressListTypes);
        message.getHeader().setAccountMd5(emmaAccount.getMd5Hash());

        List<MessageAddress> to = new ArrayList<MessageAddress>() ;
        MessageAddress address = new MessageAddress(toDisplayName, toMail) ;
        to.add(address) ;
        message.getHeader().setRecipients(to);

        // Starting from an empty string turns a null subject into "" rather than "null".
        String mailSubject = "" ;
        if (subject != null) {
            mailSubject = mailSubject + subject ;
        }
        // Line separators are swapped for spaces so the subject stays on a single line.
        mailSubject=  mailSubject.replace(System.getProperty("line.separator"), " ");
        message.getHeader().setSubject(mailSubject);

        MessageAddress from = new MessageAddress(emmaAccount.getAccountDisplayName(), emmaAccount.getEmailAddress(context));
        message.getHeader().setSender(from);

        // With a null body the message gets no body part at all.
        if (htmlMessage != null) {
            MessageText  messageBodyPart = new MessageText(MessageTextFormat.HTML, htmlMessage);

            message.setBodyPart(messageBodyPart);
        }
        message.getHeader().setPriority(Priority.NORMAL);

        return message;
    }

    private void ensureObjectGraphInjected(final Context context) {
        // Skips injection when both fields are already set, for example by a caller that injected
        // this object first.
        if(mEmmaAccountManager == null || dbOpener == null) {
            try {
                // The application context must implement ObjectGraphProvider. If it does not, the
                // ClassCastException is logged and rethrown as IllegalArgumentException.
                final ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) context.getApplicationContext();
                objectGraphProvider.injectFromObjectGraph(this);
            } catch(final ClassCastException cce) {
                Logger.error(TAG, "Error in ensureObjectGraphInjectedm rethrowing", cce);
                throw new IllegalArgumentException("Cannot inject MessageDispositionManager into object graph of context");
            }
        }
    }

    public void removeDispositionForDraft(EmmaAccount emmaAccount, String messageId) {
    }

    public void saveDispositionForDraft(EmmaAccount emmaAccount, String messageId) {

        // A null account, or a null or empty id, stores nothing.
        if (emmaAccount == null || messageId == null || messageId.isEmpty()) {
            return ;
        }
        // The row is keyed by the account's name field, not its e-mail address.
        table.saveDisposition(database, messageId, emmaAccount.name);
    }

    public boolean isDispositionSent(String messageId, String emmaAccount) {

        boolean isDispositionSent = table.isDispositionSent(database, messageId, emmaAccount) ;
        return isDispositionSent ;
    }

    public boolean isMessageDispositionAvailableForId(String messageId, String emailAddress) {

        boolean isDispositionAvailable = table.isDispositionAvailable(database, messageId, emailAddress) ;
        return isDispositionAvailable ;
    }

    public void setDispositionSent(String messageId, String emmaAccount) {

        table.setDispositionSent(database, messageId, emmaAccount);
    }

    private DatabaseOpener getDbOpener() {
        return dbOpener;
    }

    /**
     * Returns the built receipt without sending it. Returns null when the header is absent, and
     * also when anything throws, such as a null account.
     */
    public DispositionMessage sendDisposition(Context context, EmmaAccount emmaAccount, String messageId, JSONObject message) {

        try {

            DispositionMessage dispositionMessage = null ;
            // query for Disposition-Notification-To header
            String dispositionNotificationTo = getHeader("Disposition-Notification-To", message);
            if (dispositionNotificationTo == null) {
                return dispositionMessage;
            }

            String toMail = null;

            String toDisplayName = null;
            // display name between quotes
            int tokenStartPos = dispositionNotificationTo.indexOf('"');
            if (tokenStartPos != -1) {
                int tokenEndPos = dispositionNotificationTo.indexOf('"', tokenStartPos + 1);
                if (tokenEndPos != -1) {
                    toDisplayName = dispositionNotificationTo.substring(tokenStartPos + 1, tokenEndPos);
                }
            }

            // search for < and >, ignore extra chars
            tokenStartPos = dispositionNotificationTo.indexOf('<');
            if (tokenStartPos != -1) {
                int tokenEndPos = dispositionNotificationTo.indexOf('>', tokenStartPos + 1);
                if (tokenEndPos != -1) {
                    toMail = dispositionNotificationTo.substring(tokenStartPos + 1, tokenEndPos);
                }
            }

            // With only <addr> present, the address also serves as the display name.
            if (toDisplayName == null) {
                toDisplayName = toMail;
            }
            // With no angle brackets, the whole header value becomes both address and display
            // name, even if a quoted name was found earlier.
            if (toMail == null) {
                toDisplayName = dispositionNotificationTo;
                toMail = dispositionNotificationTo;
            }

            // original recipient is the emma account
            String from = emmaAccount.getEmailAddress(context);
            // actual timestamp DD.MM.YYYY
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            String currentDate = dateFormat.format(new Date());
            // actual time HH:MM (localtime)
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String currentTime = timeFormat.format(new Date());

            // Subject and message format
            String subjectFormat = context.getResources().getString(R.string.dispositionSubject);
            String messageFormat = context.getResources().getString(R.string.dispositionBody);
            // add the replaced value for subject
            String subject = subjectFormat.replace("%1$s", messageId);

            // replace Email address in message format
            messageFormat = messageFormat.replace("%1$s", from);
            // replace message id in message format
            messageFormat = messageFormat.replace("%2$s", messageId);
            // replace date format in message format
            messageFormat = messageFormat.replace("%3$s", currentDate);
            // replace time format in message format
            messageFormat = messageFormat.replace("%4$s", currentTime);

            dispositionMessage = createOutboxMessage(context, emmaAccount, toMail, toDisplayName, subject, messageFormat);
            return dispositionMessage;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null ;
    }

    /**
     * Expects a "header" array of objects holding "name" and "value". Matching is exact and
     * case-sensitive, and the first match wins.
     */
    private String getHeader(String headerName, JSONObject message) {
        try {
            JSONArray header = (JSONArray) message.get("header");
            for (int i = 0; i < header.length(); i++) {
                try {
                    // An entry that is not an object, or has no name, is skipped, and the loop
                    // moves on to the next entry.
                    JSONObject obj = (JSONObject) header.get(i);
                    String name = obj.get("name").toString();
                    if (name.compareTo(headerName) == 0) {
                        String value = obj.get("value").toString();
                        return value;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


}
