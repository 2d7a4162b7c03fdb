package de.meldalio.mail.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.find;
import static standin.device.OlderSignIn.tap;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.internet.MimeMessage;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.fragments.RetainedAttachmentDownloadFragment;
import de.meldalio.mail.emma.services.BackgroundProcessingService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.messaging.createfolder.ThirdPartyCreateFolderProcessor;
import de.meldalio.mail.emma.services.messaging.markmessages.ThirdPartyMarkMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor;
import de.meldalio.mail.emma.services.messaging.sendoutboxmessages.OutboxMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.sendoutboxmessages.ThirdPartyOutboxMessagesProcessor;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.thirdparty.ThirdPartyStorage;
import de.meldalio.mail.thirdparty.account.ThirdPartyAuthenticator;
import de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity;
import de.meldalio.mail.thirdparty.activities.StorageSettingsActivity;
import de.meldalio.mail.thirdparty.activities.TransportSettingsActivity;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.DeviceWebView;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.thirdparty.AutoconfigServer;

/**
 * A third-party account end to end against GreenMail: the account is added through the
 * authenticator's screen (autoconfig found on this machine, the server's certificate accepted in
 * the manual settings), its INBOX is read by the check-inbox sync, and a mail written with it goes
 * out through its outbox processor to GreenMail's SMTP server, as does a forward that carries the
 * original's attachment and a file the user added; a tap on that attachment in the mail's detail
 * hands it to a viewer.
 */
// GreenMail's TLS server offers cipher suites that Conscrypt refuses, so the JVM's own TLS
// provider serves both sides.
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class, DeviceWebView.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ThirdPartyAccountMailTest {

    private static final String HOST = "127.0.0.1";
    private static final String EMAIL = "carla@example.org";
    private static final String PASSWORD = "carla-secret";
    private static final String FRIEND = "dan@example.net";

    private GreenMail greenMail;
    private ServerSetup smtps;
    private AutoconfigServer autoconfigServer;

    @Before
    public void startServers() throws Exception {
        greenMail = new GreenMail(new ServerSetup[] {
                new ServerSetup(0, HOST, ServerSetup.PROTOCOL_IMAPS).dynamicPort(),
                new ServerSetup(0, HOST, ServerSetup.PROTOCOL_SMTPS).dynamicPort() });
        greenMail.start();
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
        smtps = new ServerSetup(greenMail.getSmtps().getPort(), HOST, ServerSetup.PROTOCOL_SMTPS);

        autoconfigServer = new AutoconfigServer().start();
        autoconfigServer.addDomain("example.org", greenMail.getImaps().getPort(), smtps.getPort());
    }

    @After
    public void stopServers() {
        System.clearProperty(DatabaseOpener.PLAIN_DATABASE_SETTING);
        if (autoconfigServer != null) {
            autoconfigServer.stop();
        }
        greenMail.stop();
    }

    @Test
    public void anImapAccountIsAddedListsItsInboxAndSendsAMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMailUtil.sendTextEmail(EMAIL, FRIEND, "Welcome", "first mail", smtps);

        // Android asks the app's authenticator for its screen and reports the answer to the caller.
        AtomicReference<Bundle> reported = new AtomicReference<>();
        AccountAuthenticatorResponse response = new AccountAuthenticatorResponse(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                reported.set(value);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        String accountType = app.getString(R.string.thirdparty_account_type);
        Intent screen = new ThirdPartyAuthenticator(app).addAccount(response, accountType, null, null, null)
                .getParcelable(AccountManager.KEY_INTENT);

        ActivityController<CreateThirdPartyAccountActivity> controller =
                Robolectric.buildActivity(CreateThirdPartyAccountActivity.class, screen);
        CreateThirdPartyAccountActivity activity = controller.get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();

        // The user types the address and password and asks for the manual settings, where the
        // server's own certificate is accepted; the settings come from the autoconfig lookup.
        activity.usernameEditText.setText(EMAIL);
        activity.passwordEditText.setText(PASSWORD);
        activity.configureManuallyClicked(activity.manualConfigButton);
        ShadowActivity shadowActivity = shadowOf(activity);
        Intent settings = nextStarted(activity);
        assertEquals(StorageSettingsActivity.class.getName(), settings.getComponent().getClassName());
        ThirdPartyAccountData accountData = settings.getParcelableExtra(CreateThirdPartyAccountActivity.KEY_EXTRA_ACCOUNT_DATA);
        assertEquals(greenMail.getImaps().getPort(), accountData.getStorageSettings().getPort());

        // The incoming and outgoing settings screens, each filled from the account data: the user
        // accepts the server's certificate and goes forward; each validates against GreenMail.
        StorageSettingsActivity storage = openedForResult(StorageSettingsActivity.class, settings, activity);
        storage.settingsFragment.trustCertCheckBox.setChecked(true);
        storage.forwardClicked(null);
        Intent transportScreen = nextStarted(storage);
        assertEquals(TransportSettingsActivity.class.getName(), transportScreen.getComponent().getClassName());
        TransportSettingsActivity transport = openedForResult(TransportSettingsActivity.class, transportScreen, storage);
        assertEquals(smtps.getPort(), Integer.parseInt(transport.settingsFragment.portEditText.getText().toString()));
        transport.settingsFragment.trustCertCheckBox.setChecked(true);
        transport.forwardClicked(null);
        long validated = System.currentTimeMillis() + 10_000;
        while (!transport.isFinishing() && System.currentTimeMillis() < validated) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the outgoing settings were not validated", transport.isFinishing());
        ShadowActivity transportShadow = shadowOf(transport);
        shadowOf(storage).receiveResult(transportScreen, transportShadow.getResultCode(), transportShadow.getResultIntent());
        assertTrue(storage.isFinishing());
        shadowActivity.receiveResult(settings, shadowOf(storage).getResultCode(), shadowOf(storage).getResultIntent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowActivity.getResultCode());
        assertNotNull(reported.get());
        assertEquals(EMAIL, reported.get().getString(AccountManager.KEY_ACCOUNT_NAME));
        Account account = new Account(EMAIL, accountType);
        assertEquals(1, AccountManager.get(app).getAccountsByType(accountType).length);

        // The check-inbox sync reads the server's INBOX: the first run takes its newest mail as
        // the known state, the next one finds the mail that arrived since.
        CheckInboxSyncAdapter syncAdapter = new CheckInboxSyncAdapter(app, true, false);
        SyncResult firstSync = new SyncResult();
        syncAdapter.onPerformSync(account, new Bundle(), Contract.AUTHORITY, null, firstSync);
        assertEquals(0, firstSync.stats.numIoExceptions);
        MailFolder inbox = greenMail.getManagers().getImapHostManager()
                .getInbox(greenMail.getManagers().getUserManager().getUser(EMAIL));
        ThirdPartyAccount thirdPartyAccount = syncAdapter.thirdPartyAccountManager.getAccountByName(EMAIL);
        assertEquals(inbox.getUidValidity(), thirdPartyAccount.getInboxState(app).getUidValidity());
        assertEquals(inbox.getMessageUids()[0], thirdPartyAccount.getInboxState(app).getUid());

        GreenMailUtil.sendTextEmail(EMAIL, FRIEND, "Second", "second mail", smtps);
        syncAdapter.onPerformSync(account, new Bundle(), Contract.AUTHORITY, null, new SyncResult());
        assertEquals(inbox.getMessageUids()[1], thirdPartyAccount.getInboxState(app).getUid());

        // A mail written with the account is saved into the outbox by the background service's
        // save-and-send action, then read from there and sent through the account's SMTP server
        // by its outbox processor, which empties the outbox.
        MessageHeader header = new MessageHeader();
        header.setSender(new MessageAddress("Carla", EMAIL));
        header.setRecipients(Collections.singletonList(new MessageAddress("Dan", FRIEND)));
        header.setSubject("Hello from the app");
        DispositionMessage message = new DispositionMessage();
        message.setHeader(header);
        message.setBodyPart(new MessageText(MessageTextFormat.PLAIN, "Written on the phone"));
        EmailMessagingService messagingService = syncAdapter.thirdPartyAccountManager.emailMessagingService;
        messagingService.sendNewMessage(thirdPartyAccount, message, null, false);
        new SaveAndSendMessageProcessor(app, startedWork(app, BackgroundProcessingService.Action.SAVE_AND_SEND_MESSAGE)).run();
        Intent outboxWork = startedWork(app, BackgroundProcessingService.Action.SEND_OUTBOX_MESSAGE_BACKGROUND);
        Runnable outbox = OutboxMessagesProcessor.newInstance(app, thirdPartyAccount, outboxWork);
        assertTrue(outbox instanceof ThirdPartyOutboxMessagesProcessor);
        outbox.run();

        assertTrue("no mail arrived", greenMail.waitForIncomingEmail(10_000, 3));
        MimeMessage sent = greenMail.getReceivedMessages()[2];
        assertEquals("Hello from the app", sent.getSubject());
        assertEquals(FRIEND, sent.getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
        assertTrue(GreenMailUtil.getBody(sent).contains("Written on the phone"));
        try (Cursor left = app.getContentResolver().query(Contract.Messages.Outbox.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }

        // The folder list's create and the list's read action reach the IMAP server through the
        // background service's processors for third-party accounts.
        messagingService.createFolder(thirdPartyAccount, null, "Trips");
        new ThirdPartyCreateFolderProcessor(app, startedWork(app, BackgroundProcessingService.Action.CREATE_FOLDER)).run();
        assertNotNull(greenMail.getManagers().getImapHostManager()
                .getFolder(greenMail.getManagers().getUserManager().getUser(EMAIL), "Trips"));
        // The first mail as the inbox lists it opens with its body, and is marked read, by its id.
        ThirdPartyStorage imap = syncAdapter.thirdPartyStorageFactory.getThirdPartyStorage(thirdPartyAccount);
        MessageHeader first = imap.getFolderContent("INBOX", 0, 10).getMessageHeaders().stream()
                .filter(listed -> "Welcome".equals(listed.getSubject())).findFirst().get();
        assertTrue(imap.getMessage("INBOX", first.getMessageId()).getBody().getText().contains("first mail"));
        java.util.HashMap<String, java.util.List<MessageHeader>> toMark = new java.util.HashMap<>();
        toMark.put("INBOX", new java.util.ArrayList<>(Collections.singletonList(first)));
        messagingService.markMessage(thirdPartyAccount, toMark, true, false, null);
        new ThirdPartyMarkMessagesProcessor(app, startedWork(app, BackgroundProcessingService.Action.MARK_MESSAGE)).run();
        assertTrue(inbox.getMessage(inbox.getMessageUids()[0]).isSet(javax.mail.Flags.Flag.SEEN));

        // A forward of a mail with an attachment, as the compose screen makes it: the screen's
        // download puts the original's attachment into the attachment store, the user adds a file;
        // the forward goes out with both, their bytes intact.
        byte[] plan = {'%', 'P', 'D', 'F', 0, (byte) 0xE2, 10};
        GreenMailUtil.sendAttachmentEmail(EMAIL, FRIEND, "Camping plan", "the plan", plan, "application/pdf", "plan.pdf", "plan", smtps);
        MessageHeader original = imap.getFolderContent("INBOX", 0, 10).getMessageHeaders().stream()
                .filter(listed -> "Camping plan".equals(listed.getSubject())).findFirst().get();
        RetainedAttachmentDownloadFragment download = new RetainedAttachmentDownloadFragment();
        java.util.List<ComposeAttachmentItem> attachments = download.new PreloadAttachmentTasks(thirdPartyAccount,
                ((EmmaApplication) app).getObjectGraph().get(AttachmentStore.class), "INBOX", original.getMessageId(),
                imap.getMessage("INBOX", original.getMessageId()).getAttachments(), download).doInBackground();
        java.io.File route = new java.io.File(app.getCacheDir(), "route.txt");
        java.nio.file.Files.write(route.toPath(), "Route north via the lake".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ComposeAttachmentItem added = new ComposeAttachmentItem();
        added.setName("route.txt");
        added.setMimeType("text/plain");
        added.setUri(android.net.Uri.fromFile(route));
        attachments.add(added);
        header.setSubject("Fwd: Camping plan");
        DispositionMessage forward = new DispositionMessage();
        forward.setHeader(header);
        forward.setBodyPart(new MessageText(MessageTextFormat.PLAIN, "For the weekend"));
        forward.setAttachments(attachments);
        messagingService.sendForwardMessage(thirdPartyAccount, forward, "INBOX", original.getMessageId(), null, false);
        new SaveAndSendMessageProcessor(app, startedWork(app, BackgroundProcessingService.Action.SAVE_AND_SEND_MESSAGE)).run();
        OutboxMessagesProcessor.newInstance(app, thirdPartyAccount, startedWork(app, BackgroundProcessingService.Action.SEND_OUTBOX_MESSAGE_BACKGROUND)).run();

        assertTrue("the forward did not arrive", greenMail.waitForIncomingEmail(10_000, 5));
        javax.mail.internet.MimeMultipart parts = (javax.mail.internet.MimeMultipart) greenMail.getReceivedMessages()[4].getContent();
        assertEquals(3, parts.getCount());
        assertEquals("plan.pdf", parts.getBodyPart(1).getFileName());
        org.junit.Assert.assertArrayEquals(plan, parts.getBodyPart(1).getInputStream().readAllBytes());
        assertEquals("route.txt", parts.getBodyPart(2).getFileName());
        org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(route.toPath()), parts.getBodyPart(2).getInputStream().readAllBytes());

        // The mail with the attachment opens in the account's inbox; a tap on its attachment (a
        // third-party mail has no attachment previews) loads it and hands it to a viewer.
        ActivityController<MainActivity> main = OlderSignIn.open(MainActivity.class, null);
        View root = main.get().getWindow().getDecorView();
        tap(await(() -> find(root, "Camping plan")));
        Intent view = OlderSignIn.openAttachment(main, root, "plan.pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            org.junit.Assert.assertArrayEquals(plan, in.readAllBytes());
        }
        OlderSignIn.end(main);
    }

    @Test
    public void theInboxCheckTakesNoOlderMailForANewOneAfterTheNewestIsDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GreenMailUtil.sendTextEmail(EMAIL, FRIEND, "Welcome", "first mail", smtps);

        // The account is set up with the autoconfig settings, the server's certificate accepted.
        String accountType = app.getString(R.string.thirdparty_account_type);
        Intent screen = new ThirdPartyAuthenticator(app).addAccount(null, accountType, null, null, null)
                .getParcelable(AccountManager.KEY_INTENT);
        ActivityController<CreateThirdPartyAccountActivity> controller =
                Robolectric.buildActivity(CreateThirdPartyAccountActivity.class, screen);
        CreateThirdPartyAccountActivity activity = controller.get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        activity.usernameEditText.setText(EMAIL);
        activity.passwordEditText.setText(PASSWORD);
        activity.configureManuallyClicked(activity.manualConfigButton);
        Intent settings = nextStarted(activity);
        ThirdPartyAccountData accountData = settings.getParcelableExtra(CreateThirdPartyAccountActivity.KEY_EXTRA_ACCOUNT_DATA);
        accountData.getStorageSettings().setTrustCertificate(true);
        accountData.getTransportSettings().setTrustCertificate(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK,
                new Intent().putExtra(CreateThirdPartyAccountActivity.KEY_EXTRA_VALIDATED_ACCOUNT_DATA, accountData));
        Account account = new Account(EMAIL, accountType);

        // The check-inbox sync knows the first mail, then the second one that arrives.
        CheckInboxSyncAdapter syncAdapter = new CheckInboxSyncAdapter(app, true, false);
        syncAdapter.onPerformSync(account, new Bundle(), Contract.AUTHORITY, null, new SyncResult());
        GreenMailUtil.sendTextEmail(EMAIL, FRIEND, "Second", "second mail", smtps);
        syncAdapter.onPerformSync(account, new Bundle(), Contract.AUTHORITY, null, new SyncResult());

        // Another mail client deletes the second mail on the server: the next check finds no new
        // mail, where the first one came back as new.
        MailFolder inbox = greenMail.getManagers().getImapHostManager()
                .getInbox(greenMail.getManagers().getUserManager().getUser(EMAIL));
        inbox.setFlags(new javax.mail.Flags(javax.mail.Flags.Flag.DELETED), true, inbox.getMessageUids()[1], null, false);
        inbox.expunge();
        ThirdPartyAccount thirdPartyAccount = syncAdapter.thirdPartyAccountManager.getAccountByName(EMAIL);
        ThirdPartyStorage imap = syncAdapter.thirdPartyStorageFactory.getThirdPartyStorage(thirdPartyAccount);
        assertEquals(Collections.emptyList(), imap.getNewMessagesSince(thirdPartyAccount.getInboxState(app)));
        assertEquals(Collections.emptyList(), imap.getNewTelekomMessagesSince(thirdPartyAccount.getInboxState(app)));
    }

    /** The screen that the given intent starts, as Android opens it for the caller's result. */
    private static <A extends Activity> A openedForResult(Class<A> type, Intent intent, Activity caller) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent);
        A screen = controller.get();
        screen.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        shadowOf(screen).setCallingActivity(caller.getComponentName());
        return controller.setup().get();
    }

    /** The next screen that the given one starts, waiting while its work runs in the background. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent started = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(activity.getClass().getSimpleName() + " opened no screen", started);
        return started;
    }

    /** The last work of the given action that the app handed to its background service. */
    private static Intent startedWork(Application app, BackgroundProcessingService.Action action) {
        Intent found = null;
        Intent work;
        while ((work = shadowOf(app).getNextStartedService()) != null) {
            if (action.name().equals(work.getStringExtra("KEY_ACTION_ID"))) {
                found = work;
            }
        }
        assertNotNull(action + " was not started", found);
        return found;
    }
}
