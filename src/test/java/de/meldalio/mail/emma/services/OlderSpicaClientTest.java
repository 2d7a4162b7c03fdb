/*
 * Runs the app's mail operations from end to end without any screen. Each test signs an account
 * in, calls an EmailMessagingService method, then runs the background service's work for the
 * intent that call started. It checks the result both in the local database, through the resolver,
 * and in the SpicaServer's own account state. setUp gives every test a fresh server, the app's
 * object graph and a registered MessageProvider, and tearDown stops the server. runStartedService
 * handles only the last started intent, so each messaging call needs its own run before the next
 * call, and folder lookups need an earlier getFolders run.
 */
package de.meldalio.mail.emma.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import dagger.ObjectGraph;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import standin.spica.SpicaServer;

/**
 * The older generation's mail path: EmmaApplication's Dagger graph, an account added as its login
 * does, then the folder list, the inbox and one mail fetched by the background service's
 * processors through the older Spica client from the Spica stand-in, and read back through the
 * message content provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EmmaApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderSpicaClientTest {

    /**
     * The server account whose preset mails the tests expect; the same string names the Android
     * account in signIn.
     */
    private static final String EMAIL = "anna@mail.example";

    /**
     * Created and started anew in setUp and stopped in tearDown, so server-side changes made by
     * one test do not reach the next.
     */
    private SpicaServer server;
    private EmmaApplication app;
    /**
     * The application's Dagger graph; graph.get resolves the messaging service and the account
     * manager the way the app's injection does.
     */
    private ObjectGraph graph;

    @Before
    public void setUp() throws Exception {
        // Set before the provider is registered and before any service work runs, so code that
        // reads this system property sees it from the first database access on.
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        server = new SpicaServer().start();
        app = (EmmaApplication) RuntimeEnvironment.getApplication();
        graph = app.getObjectGraph();
        // Registers the message provider under Contract.AUTHORITY, so every resolver call on the
        // Contract URIs in these tests reaches it.
        Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, also after a failing test, since JUnit runs @After
        // either way.
        server.stop();
    }

    @Test
    public void foldersInboxAndMailComeFromSpicaAndAreReadThroughTheProvider() throws Exception {
        TelekomAccount account = signIn();

        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        ContentResolver resolver = app.getContentResolver();

        // getFolders only starts the background service with an intent; the run that follows does
        // the fetch and writes the folder rows.
        messaging.getFolders(account);
        runStartedService();
        // This account's rows are selected by its MD5 hash in the account column, not by its
        // address.
        String[] ofAccount = new String[]{account.getMd5Hash()};
        List<String> folders = column(resolver.query(Contract.Folders.CONTENT_URI, null, "account =?", ofAccount, null), "path");
        assertTrue(folders.toString(), folders.contains("INBOX"));
        assertTrue(folders.toString(), folders.contains("INBOX/Work"));
        // The inbox's local _id: message rows name their folder by this id in folder_path, as
        // inboxArgs below shows, not by the path string.
        long inboxId = Long.parseLong(column(resolver.query(Contract.Folders.CONTENT_URI, null, "path=? AND account =?",
                new String[]{"INBOX", account.getMd5Hash()}, null), "_id").get(0));

        // The inbox as the mail list reads it.
        messaging.getMessages(account, inboxId, "INBOX", 0, 20, true, null);
        runStartedService();
        // The same filter is reused below with a subject condition added.
        String inboxSelection = "folder_path = ? AND is_msg_in_progress_atm = 0";
        String[] inboxArgs = new String[]{Long.toString(inboxId)};
        // Sorted newest first as the list shows them; the test only checks that the subject is
        // among the rows.
        Cursor inbox = resolver.query(Contract.Messages.Inbox.CONTENT_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST,
                inboxSelection, inboxArgs, "date_received DESC");
        List<String> subjects = column(inbox, Contract.Messages.Inbox.Columns.KEY_SUBJECT);
        assertTrue(subjects.toString(), subjects.contains("Lunch on Friday"));

        inbox = resolver.query(Contract.Messages.Inbox.CONTENT_URI, null,
                inboxSelection + " AND subject = ?", new String[]{Long.toString(inboxId), "Lunch on Friday"}, null);
        // viewMessage takes this message id from the stored inbox row, together with the folder
        // path.
        String messageId = column(inbox, Contract.Messages.Inbox.Columns.KEY_MESSAGE_ID).get(0);
        messaging.viewMessage(account, "INBOX", messageId, false, false, false, false, null);
        runStartedService();
        Cursor mail = resolver.query(Contract.Messages.Inbox.CONTENT_URI, null,
                Contract.Messages.Inbox.Columns.KEY_MESSAGE_ID + " = ?", new String[]{messageId}, null);
        // Exactly one row carries this id, and its body column must hold the fetched text.
        List<String> bodies = column(mail, Contract.Messages.Inbox.Columns.KEY_BODY);
        assertEquals(1, bodies.size());
        assertNotNull(bodies.get(0));
        assertTrue(bodies.get(0), bodies.get(0).contains("shall we have lunch on Friday"));
    }

    /**
     * The list's "unread" action: the mail is marked unseen on Spica and in the local inbox.
     */
    @Test
    public void aMailMarkedUnreadIsUnseenOnSpicaAndInTheInbox() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        ContentResolver resolver = app.getContentResolver();
        messaging.getFolders(account);
        runStartedService();
        long inboxId = Long.parseLong(column(resolver.query(Contract.Folders.CONTENT_URI, null, "path=? AND account =?",
                new String[]{"INBOX", account.getMd5Hash()}, null), "_id").get(0));
        messaging.getMessages(account, inboxId, "INBOX", 0, 20, true, null);
        runStartedService();
        String selection = "account =? AND subject = ?";
        String[] args = new String[]{account.getMd5Hash(), "Your order has been sent"};
        // msg_id holds the id the server knows the mail by; it goes into the header below.
        String messageId = column(resolver.query(Contract.Messages.Inbox.CONTENT_URI, null, selection, args, null), "msg_id").get(0);

        // Only the id is set on the header, and the map sends it under its folder path, INBOX, as
        // a one-entry list.
        MessageHeader header = new MessageHeader();
        header.setMessageId(messageId);
        HashMap<String, List<MessageHeader>> messages = new HashMap<>();
        messages.put("INBOX", new ArrayList<>(Collections.singletonList(header)));
        // With these flags the call is expected to clear the seen state, which the asserts below
        // check both locally and on the server.
        messaging.markMessage(account, messages, false, false, null);
        runStartedService();

        // column reads every value with getString, so the integer 0 in the seen column comes back
        // as the string "0".
        assertEquals(Collections.singletonList("0"), column(resolver.query(Contract.Messages.Inbox.CONTENT_URI, null, selection, args, null), "seen"));
        // Only the mail with the matching subject is checked; the other preset mails are not
        // looked at.
        for (SpicaServer.Mail mail : server.getAccount(EMAIL).folders.get("INBOX").mails) {
            if (mail.subject.equals("Your order has been sent")) {
                assertFalse(mail.seen);
            }
        }
    }

    /**
     * The list's "empty folder" action: the folder's mails are gone on Spica and in the local inbox.
     */
    @Test
    public void anEmptiedFolderHasNoMailsOnSpicaNorInTheInbox() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        ContentResolver resolver = app.getContentResolver();
        messaging.getFolders(account);
        runStartedService();
        // folder reads the row that the getFolders run just above wrote.
        Folder work = folder(account, "INBOX/Work");
        messaging.getMessages(account, work.getId(), "INBOX/Work", 0, 20, true, null);
        runStartedService();
        String selection = "folder_path = ? AND account =?";
        String[] args = new String[]{Long.toString(work.getId()), account.getMd5Hash()};
        // The server's INBOX/Work starts with exactly one mail, so before the clear this list must
        // hold that one subject.
        assertEquals(Collections.singletonList("Minutes of the meeting"),
                column(resolver.query(Contract.Messages.Inbox.CONTENT_URI, null, selection, args, null), "subject"));

        messaging.clearFolder(account, work, null);
        runStartedService();

        // Both sides are checked: the local rows under the folder's id and the server's own mail
        // list.
        assertTrue(column(resolver.query(Contract.Messages.Inbox.CONTENT_URI, null, selection, args, null), "subject").isEmpty());
        assertTrue(server.getAccount(EMAIL).folders.get("INBOX/Work").mails.isEmpty());
    }

    /**
     * The folder list's create, rename and delete actions, each on Spica.
     */
    @Test
    public void aFolderIsCreatedRenamedAndDeletedOnSpica() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        // After this the server holds INBOX/Trips, and the local folder rows include it.
        createTrips(account, messaging);
        assertTrue(server.getAccount(EMAIL).folders.containsKey("INBOX/Trips"));

        // The new name is a leaf name: renaming INBOX/Trips to Travel gives INBOX/Travel on the
        // server, as the asserts show.
        messaging.renameFolder(account, folder(account, "INBOX/Trips"), "Travel");
        runStartedService();
        assertFalse(server.getAccount(EMAIL).folders.containsKey("INBOX/Trips"));
        assertTrue(server.getAccount(EMAIL).folders.containsKey("INBOX/Travel"));
        // The folders are loaded again so that a local row for INBOX/Travel exists; without it,
        // folder below fails its moveToFirst assertion.
        messaging.getFolders(account);
        runStartedService();

        messaging.deleteFolder(account, folder(account, "INBOX/Travel"));
        runStartedService();
        assertFalse(server.getAccount(EMAIL).folders.containsKey("INBOX/Travel"));
    }

    /**
     * A new name with a slash is refused before anything reaches Spica, so the folder keeps its name.
     */
    @Test
    public void aFolderRenamedToANameWithASlashKeepsItsNameOnSpica() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        createTrips(account, messaging);

        // The new name Trips/2026 contains a slash.
        messaging.renameFolder(account, folder(account, "INBOX/Trips"), "Trips/2026");
        runStartedService();
        messaging.getFolders(account);
        runStartedService();

        // The key set is the failure message, so a failed run shows which paths the server held at
        // that point.
        assertTrue(server.getAccount(EMAIL).folders.keySet().toString(), server.getAccount(EMAIL).folders.containsKey("INBOX/Trips"));
    }

    /**
     * The outbox list's delete action: the unsent mail's row is gone from the local outbox.
     */
    @Test
    public void aDeletedOutboxMailLeavesTheOutbox() throws Exception {
        TelekomAccount account = signIn();
        ContentResolver resolver = app.getContentResolver();
        // The unsent mail is written straight into the outbox table with is_draft 0; a local draft
        // differs only by is_draft 1, as a later test shows.
        ContentValues unsent = new ContentValues();
        unsent.put("account", account.getMd5Hash());
        unsent.put("subject", "Not sent yet");
        unsent.put("is_draft", 0);
        // The row id is the last segment of the URI that insert returns; the delete call takes
        // these local ids, not server ids.
        long id = ContentUris.parseId(resolver.insert(Contract.Messages.Outbox.CONTENT_URI, unsent));

        graph.get(EmailMessagingService.class).deleteOutboxMessages(account, new long[]{id}, null);
        runStartedService();

        assertTrue(column(resolver.query(Contract.Messages.Outbox.CONTENT_URI, null, "account =?",
                new String[]{account.getMd5Hash()}, null), "subject").isEmpty());
    }

    /**
     * The drafts list's delete of a draft together with an unsent outbox mail: the draft leaves the
     * drafts on Spica and locally, where the other draft and the inbox's mails stay (ids are
     * numbered per folder), the outbox row the local outbox.
     */
    @Test
    public void aDeletedDraftAndOutboxMailAreGone() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        ContentResolver resolver = app.getContentResolver();
        // Two drafts are put on the server and only the second is deleted, so the first one shows
        // that the delete touches that single id alone.
        SpicaServer.Mail kept = new SpicaServer.Mail();
        kept.subject = "Plan for Sunday";
        kept.sender = new org.json.JSONObject().put("email", EMAIL);
        server.deliver(EMAIL, "INBOX/Drafts", kept);
        SpicaServer.Mail draft = new SpicaServer.Mail();
        draft.subject = "Plan for Monday";
        draft.sender = new org.json.JSONObject().put("email", EMAIL);
        // draft.id is used only after delivery, as the id the server knows the mail by.
        server.deliver(EMAIL, "INBOX/Drafts", draft);
        messaging.getFolders(account);
        runStartedService();
        Folder drafts = folder(account, "INBOX/Drafts");
        messaging.getMessages(account, drafts.getId(), "INBOX/Drafts", 0, 20, true, null);
        runStartedService();
        // The inbox is loaded too, so the count below can show that its mails stay even though ids
        // are numbered per folder.
        messaging.getMessages(account, folder(account, "INBOX").getId(), "INBOX", 0, 20, true, null);
        runStartedService();
        ContentValues unsent = new ContentValues();
        unsent.put("account", account.getMd5Hash());
        unsent.put("subject", "Not sent yet");
        unsent.put("is_draft", 0);
        long outboxId = ContentUris.parseId(resolver.insert(Contract.Messages.Outbox.CONTENT_URI, unsent));

        // Server ids of the folder's mails and local outbox row ids go in one call, and the
        // service runs once for both.
        messaging.deleteMixedMessages(account, "INBOX/Drafts",
                new ArrayList<>(Collections.singletonList(draft.id)), new long[]{outboxId}, null);
        runStartedService();

        assertEquals(1, server.getAccount(EMAIL).folders.get("INBOX/Drafts").mails.size());
        assertEquals(Collections.singletonList("Plan for Sunday"), column(resolver.query(Contract.Messages.Inbox.CONTENT_URI, null,
                "folder_path = ? AND account =?", new String[]{Long.toString(drafts.getId()), account.getMd5Hash()}, null), "subject"));
        // The server's inbox holds two mails, and both must remain after the drafts delete.
        assertEquals(2, column(resolver.query(Contract.Messages.Inbox.CONTENT_URI, null, "folder_path = ? AND account =?",
                new String[]{Long.toString(folder(account, "INBOX").getId()), account.getMd5Hash()}, null), "subject").size());
        assertTrue(column(resolver.query(Contract.Messages.Outbox.CONTENT_URI, null, "account =?",
                new String[]{account.getMd5Hash()}, null), "subject").isEmpty());
    }

    /**
     * The drafts list: the drafts folder's mail shows next to a draft saved only on the device,
     * which has no Spica id yet.
     */
    @Test
    public void theDraftsListShowsTheDraftsFolderNextToALocalDraft() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        ContentResolver resolver = app.getContentResolver();
        SpicaServer.Mail draft = new SpicaServer.Mail();
        draft.subject = "Plan for Sunday";
        draft.sender = new org.json.JSONObject().put("email", EMAIL);
        server.deliver(EMAIL, "INBOX/Drafts", draft);
        messaging.getFolders(account);
        runStartedService();
        messaging.getMessages(account, folder(account, "INBOX/Drafts").getId(), "INBOX/Drafts", 0, 20, true, null);
        runStartedService();
        // A draft kept only on the device is an outbox row with is_draft 1, and it has no server
        // id.
        ContentValues local = new ContentValues();
        local.put("account", account.getMd5Hash());
        local.put("subject", "Not on Spica yet");
        local.put("is_draft", 1);
        resolver.insert(Contract.Messages.Outbox.CONTENT_URI, local);

        // The Drafts URI is queried with no selection, so rows from the drafts folder and from the
        // outbox show in one list.
        List<String> subjects = column(resolver.query(Contract.Messages.Drafts.CONTENT_URI, null, null, null, null), "subject");
        assertTrue(subjects.toString(), subjects.contains("Plan for Sunday"));
        assertTrue(subjects.toString(), subjects.contains("Not on Spica yet"));
    }

    /**
     * The account settings' display name: set on Spica, then read back into the account's
     * preferences, which the settings show.
     */
    @Test
    public void theDisplayNameIsSetOnSpicaAndReadBack() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        messaging.setDisplayName(account, "Anna from Accounting");
        runStartedService();
        // The server keeps the name as the preference lisa.send.realname, in its stringValue
        // field.
        assertEquals("Anna from Accounting",
                server.getAccount(EMAIL).preferences.get("lisa.send.realname").getString("stringValue"));

        // The local name is cleared first, so the value read after getDisplayName can only have
        // come from the server.
        account.getUserPreferences(app).setUserDisplayName("");
        messaging.getDisplayName(account);
        runStartedService();
        assertEquals("Anna from Accounting", account.getUserPreferences(app).getUserDisplayName());
    }

    /**
     * The sent snackbar's recall: a mail sent with the send delay is taken back by its undo token
     * and lies in the drafts instead of going out.
     */
    @Test
    public void aRecalledMailGoesBackIntoTheDrafts() throws Exception {
        TelekomAccount account = signIn();
        EmailMessagingService messaging = graph.get(EmailMessagingService.class);
        MessageHeader header = new MessageHeader();
        header.setSender(new de.meldalio.mail.model.messaging.MessageAddress("Anna", EMAIL));
        header.setRecipients(Collections.singletonList(new de.meldalio.mail.model.messaging.MessageAddress("Ben", "ben@mail.example")));
        header.setSubject("Sent too soon");
        de.meldalio.mail.model.messaging.DispositionMessage message = new de.meldalio.mail.model.messaging.DispositionMessage();
        message.setHeader(header);
        message.setBodyPart(new de.meldalio.mail.model.messaging.MessageText(de.meldalio.mail.model.messaging.MessageTextFormat.PLAIN, "Oops"));
        messaging.sendNewMessage(account, message, null, false);
        // Saved into the outbox, then sent from there.
        runStartedService();
        runStartedService();
        // EmailRecallManager is a singleton holding the last recallable send per account, and its
        // token is what the recall call passes on.
        String token = de.meldalio.mail.emma.content.EmailRecallManager.getInstance().getLastRecallableObject(account).getRecallToken();

        messaging.recallMessage(account, token, null);
        runStartedService();

        List<String> drafts = new ArrayList<>();
        for (SpicaServer.Mail mail : server.getAccount(EMAIL).folders.get("INBOX/Drafts").mails) {
            drafts.add(mail.subject);
        }
        // The drafts folder starts empty, as the delete test's count of one shows, so it must now
        // hold exactly the recalled mail.
        assertEquals(Collections.singletonList("Sent too soon"), drafts);
        // Beyond the server, the singleton must also have recorded the recall as its last recalled
        // object.
        assertNotNull(de.meldalio.mail.emma.content.EmailRecallManager.getInstance().getLastRecalledObject());
    }

    @Test
    public void anAttachmentUriReadsBackItsAccountAndFolder() {
        // This test needs no server or account: the URI is built from the file's fields and parsed
        // back.
        de.meldalio.mail.model.messaging.AttachmentFile file = new de.meldalio.mail.model.messaging.AttachmentFile();
        file.setAccountHash("h");
        file.setFolderPath("INBOX");
        file.setMessageId("42");
        file.getMetaData().setFileName("a.pdf");

        // uriOf and fromUri must agree on where the account hash and folder path sit in the URI;
        // only these two fields are checked, not the message id or the file name.
        shared.mail.core.model.attachment.Attachment attachment = Contract.Attachments.fromUri(Contract.Attachments.uriOf(file));
        assertEquals("h", attachment.getAccountMd5());
        assertEquals("INBOX", attachment.getFolderPath());
    }

    /** The account's folder of the path as the folder list holds it. */
    /** Creates the folder INBOX/Trips on Spica, as the folder list's create action does, and loads the folders again. */
    private void createTrips(TelekomAccount account, EmailMessagingService messaging) throws Exception {
        // Folders are loaded first so that folder can find the INBOX row the new folder is created
        // under.
        messaging.getFolders(account);
        runStartedService();
        // Trips is created under INBOX, which gives INBOX/Trips on the server.
        messaging.createFolder(account, folder(account, "INBOX"), "Trips");
        runStartedService();
        // Loaded again so that the local table also holds INBOX/Trips for later folder calls.
        messaging.getFolders(account);
        runStartedService();
    }

    /**
     * Returns the first local folder row for this path and account, and fails the test when no
     * such row exists, so a getFolders run must come first.
     */
    private Folder folder(TelekomAccount account, String path) {
        Cursor row = app.getContentResolver().query(Contract.Folders.CONTENT_URI, null, "path=? AND account =?",
                new String[]{path, account.getMd5Hash()}, null);
        assertNotNull(row);
        try {
            assertTrue(path, row.moveToFirst());
            return new Folder(row);
        } finally {
            // Closed in finally, because the Folder is built from the row before the return and
            // the assertion may throw.
            row.close();
        }
    }

    /**
     * The login: the account in Android's account manager with its Spica token, then known to the
     * app as the login manager makes it known.
     */
    private TelekomAccount signIn() throws Exception {
        // The Android account type is the app's package name, which matches the authenticator
        // added next.
        Account osAccount = new Account(EMAIL, app.getPackageName());
        AccountManager accountManager = AccountManager.get(app);
        // The app's authenticator for its account type, whose cached token the client asks for.
        shadowOf(accountManager).addAuthenticator(app.getPackageName());
        accountManager.addAccountExplicitly(osAccount, null, null);
        // The token stored under type spica is the one the server issues for this account.
        accountManager.setAuthToken(osAccount, "spica", server.tokenFor(server.getAccount(EMAIL)));
        TelekomAccountManager telekomAccountManager = graph.get(TelekomAccountManager.class);
        // The app's account object is built from the Android account and then registered as known;
        // the tests find its rows by its MD5 hash.
        TelekomAccount account = telekomAccountManager.createTelekomAccount(osAccount);
        telekomAccountManager.addKnownEmailAccount(account);
        return account;
    }

    /**
     * Runs the background service's work for the last intent the app started, off the main thread
     * as the IntentService does, while the main looper delivers the Spica client's responses.
     */
    private void runStartedService() throws Exception {
        // Every queued service intent is drained and only the last one is kept, so a messaging
        // call that is not followed by its own run is dropped at the next run.
        Intent intent = null;
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            intent = next;
        }
        // Fails when the call under test started no service.
        assertNotNull(intent);
        Intent work = intent;
        // create runs the service's onCreate before its work, as the system would.
        BackgroundProcessingService service = Robolectric.buildService(BackgroundProcessingService.class, work).create().get();
        // A one-element array carries the worker's throwable out of the lambda.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                // onHandleIntent runs on a separate thread, as an IntentService runs it, which
                // keeps the main looper free to deliver the responses the work waits on.
                service.onHandleIntent(work);
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        // The work gets at most 20000 ms; each pass idles the main looper and then waits 10 ms on
        // the worker.
        long end = System.currentTimeMillis() + 20000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        // One more idle delivers whatever the work posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
        if (failure[0] != null) {
            // A throwable from the worker fails the test with that throwable as the cause.
            throw new AssertionError(failure[0]);
        }
        // Fails when the 20 s limit passed while the worker was still running.
        assertTrue("the service's work did not end", !worker.isAlive());
    }

    /**
     * Reads one named column of every row as strings and closes the cursor. No rows give an empty
     * list, an unknown column name makes getColumnIndexOrThrow throw, and SQL NULL comes back as
     * null.
     */
    private static List<String> column(Cursor cursor, String name) {
        assertNotNull(cursor);
        List<String> values = new ArrayList<>();
        try {
            int index = cursor.getColumnIndexOrThrow(name);
            // A fresh cursor starts before its first row, so moveToNext visits every row from the
            // start.
            while (cursor.moveToNext()) {
                values.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return values;
    }
}
