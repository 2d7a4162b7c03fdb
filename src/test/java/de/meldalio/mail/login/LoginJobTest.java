package de.meldalio.mail.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import account.SignInDevice;
import app.auth2.OidcConfig;
import standin.device.StartApp;
import standin.device.StartDriver;
import standin.sdk.SdkCampaignServer;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * Job 1 from the program's start: with no account the welcome's continue opens the login screen, which
 * opens the sign-in page in the browser once the notification question is answered; the sign-in
 * stand-in's answer comes back to the app, which keeps the account and shows its mailbox, whose inbox
 * lists the account's mails once the first sync has run, with no refresh asked for. The drawer,
 * opened from the folder list, leads to the account management, where the account is logged out;
 * its relogin notification opens the login screen for that account, which signs it in again and
 * takes the notification from the tray. A further sign-in in the same run adds
 * another account.
 */
// The JVM's own TLS provider talks to the sign-in server (Conscrypt as provider breaks the JVM's TLS
// start-up).
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginJobTest {

    private static SdkCampaignServer sdkServer;
    private static SpicaServer spicaServer;
    private static OidcServer oidcServer;

    @BeforeClass
    public static void startServers() throws IOException {
        sdkServer = new SdkCampaignServer().start();
        spicaServer = new SpicaServer().start();
        oidcServer = new OidcServer(spicaServer).start();
        oidcServer.addEmailClaim(new OidcConfig().mainEmailUrn());
        oidcServer.addUserIdClaim(new OidcConfig().tlmbUrn());
    }

    @AfterClass
    public static void stopServers() {
        oidcServer.stop();
        spicaServer.stop();
        sdkServer.stop();
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void signingInFromTheStartShowsTheMailbox() {
        Application app = RuntimeEnvironment.getApplication();
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        StartDriver device = startDevice(app, shown);

        device.start();
        // The first start's welcome: continuing to the app opens the login screen.
        waitUntil(device, () -> screen(shown).contains("welcome_continue_to_app"));
        device.act("tap welcome continue to app");
        waitUntil(device, () -> screen(shown).startsWith("-- screen (LoginActivity)"));
        String login = screen(shown);
        assertTrue(login, login.startsWith("-- screen (LoginActivity)") && login.contains("\"app name\""));
        assertTrue(login, login.contains("[permission dialog] android.permission.POST_NOTIFICATIONS"));
        device.act("allow");
        device.act("signin anna@mail.example anna-secret");
        waitUntil(device, () -> screen(shown).startsWith("-- screen (MainActivity)"));
        waitUntil(device, () -> screen(shown).contains("Lunch on Friday"));

        String mailbox = screen(shown);
        assertTrue(mailbox, mailbox.startsWith("-- screen (MainActivity)") && mailbox.contains("tag=mailbox_route"));
        assertTrue(mailbox, mailbox.contains("Lunch on Friday"));
        Account[] accounts = AccountManager.get(app).getAccounts();
        assertTrue(Arrays.toString(accounts), Arrays.stream(accounts).anyMatch(a -> a.name.equals("anna@mail.example")));

        // Log out: from the folder list the drawer leads to the account management, where the menu
        // of Anna's account logs her out and keeps the account inactive: its sign-in token is gone.
        Account anna = Arrays.stream(accounts).filter(a -> a.name.equals("anna@mail.example")).findFirst().get();
        assertTrue(AccountManager.get(app).peekAuthToken(anna, "full_access").length() > 0);
        keepAnnaInactive(device, shown);
        // The logout runs in the background; under load it takes longer than a second.
        waitUntil(device, () -> "".equals(AccountManager.get(app).peekAuthToken(anna, "full_access")));
        assertEquals("", AccountManager.get(app).peekAuthToken(anna, "full_access"));

        // Log in again: opening her mailbox posts the relogin notification, whose tap opens the
        // login screen for Anna's account; it signs her in anew, her inbox shows and the
        // notification is gone.
        String relogin = "[notification] \"load_state_string_id_fourth\"";
        device.act("tap app_top_bar");
        waitUntil(device, () -> screen(shown).contains("tag=drawer_content"));
        device.act("tap item with count description");
        waitUntil(device, () -> screen(shown).contains(relogin));
        // The user taps it a moment after it shows.
        device.act("wait 1000");
        device.act("notification load_state_string_id_fourth");
        device.act("signin anna@mail.example anna-secret");
        waitUntil(device, () -> screen(shown).contains("Lunch on Friday") && !screen(shown).contains(relogin));
        assertTrue(screen(shown), screen(shown).startsWith("-- screen (MainActivity)") && screen(shown).contains("Lunch on Friday"));
        assertFalse(screen(shown), screen(shown).contains(relogin));
        assertTrue(AccountManager.get(app).peekAuthToken(anna, "full_access").length() > 0);

        // Adding an account from the account management: the login screen for a further account
        // signs Ben in beside Anna and comes back to the account management.
        device.start(new Intent(app, LoginActivity.class).putExtra("add_account_from_manage_accounts_screen", true));
        device.act("signin ben@mail.example ben-secret");
        waitUntil(device, () -> screen(shown).contains("ben@mail.example"));
        assertTrue(screen(shown), screen(shown).startsWith("-- screen (MainActivity)") && screen(shown).contains("tag=manage_account_table"));
        accounts = AccountManager.get(app).getAccounts();
        assertTrue(Arrays.toString(accounts), Arrays.stream(accounts).anyMatch(a -> a.name.equals("ben@mail.example")));
        assertTrue(Arrays.toString(accounts), Arrays.stream(accounts).anyMatch(a -> a.name.equals("anna@mail.example")));

        // Adding Ben again: the main screen's dialog for an account already signed in shows.
        device.start(new Intent(app, LoginActivity.class).putExtra("add_account", true));
        device.act("signin ben@mail.example ben-secret");
        waitUntil(device, () -> screen(shown).contains("tag=telekom_dialog"));
        assertTrue(screen(shown), screen(shown).startsWith("-- screen (MainActivity)") && screen(shown).contains("string_id_d5"));
    }

    /**
     * Job 1, push mail: the account signed in from the start, with notifications allowed, is
     * subscribed for push mail at the server once its mailbox shows.
     */
    @Test
    public void signingInSubscribesTheAccountForPushMail() {
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        StartDriver device = startDevice(RuntimeEnvironment.getApplication(), shown);
        // A subscription left by another test of this class would count as this sign-in's.
        spicaServer.getAccount("anna@mail.example").subscriptions.clear();

        signInAnna(device, shown);
        assertTrue(screen(shown), screen(shown).startsWith("-- screen (MainActivity)"));

        waitUntil(device, () -> !spicaServer.getAccount("anna@mail.example").subscriptions.isEmpty());
        assertFalse(spicaServer.getAccount("anna@mail.example").subscriptions.isEmpty());
    }

    /**
     * Job 1, logout: keeping the signed-in account inactive in the account management ends its
     * push mail subscription at the server.
     */
    @Test
    public void keepingTheAccountInactiveEndsItsPushMail() {
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        StartDriver device = startDevice(RuntimeEnvironment.getApplication(), shown);
        spicaServer.getAccount("anna@mail.example").subscriptions.clear();

        signInAnna(device, shown);
        waitUntil(device, () -> !spicaServer.getAccount("anna@mail.example").subscriptions.isEmpty());
        assertFalse(spicaServer.getAccount("anna@mail.example").subscriptions.isEmpty());

        keepAnnaInactive(device, shown);
        waitUntil(device, () -> spicaServer.getAccount("anna@mail.example").subscriptions.isEmpty());
        assertTrue(spicaServer.getAccount("anna@mail.example").subscriptions.isEmpty());
    }

    /** A device for the app, online on charged Wi-Fi, with a browser for the sign-in page; it prints to shown. */
    private static StartDriver startDevice(Application app, ByteArrayOutputStream shown) {
        SignInDevice.INSTANCE.installBrowser(app);
        SignInDevice.INSTANCE.goOnline(app);
        SignInDevice.INSTANCE.goOnWifiCharged(app);
        // On a device androidx.startup's provider starts WorkManager; Robolectric runs no providers.
        // It starts anew for this app, as in a new process: one that an earlier test started in this
        // JVM tracks the network and battery of that test's device.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder().build()));
        StartDriver device = new StartDriver(app, new StartApp.RobolectricHost(), new PrintStream(shown, true));
        device.setSignIn(oidcServer::authorize);
        return device;
    }

    /** From the first start's welcome, signs Anna in until her mailbox lists her mail. */
    private static void signInAnna(StartDriver device, ByteArrayOutputStream shown) {
        device.start();
        waitUntil(device, () -> screen(shown).contains("welcome_continue_to_app"));
        device.act("tap welcome continue to app");
        waitUntil(device, () -> screen(shown).startsWith("-- screen (LoginActivity)"));
        device.act("allow");
        device.act("signin anna@mail.example anna-secret");
        waitUntil(device, () -> screen(shown).contains("Lunch on Friday"));
    }

    /**
     * From the mailbox, the folder list's drawer leads to the account management, where the menu of
     * Anna's account logs her out and keeps the account inactive.
     */
    private static void keepAnnaInactive(StartDriver device, ByteArrayOutputStream shown) {
        device.act("back");
        waitUntil(device, () -> screen(shown).contains("tag=app_top_bar"));
        // The top bar's menu button (its first button, which shows no label) opens the drawer.
        device.act("tap app_top_bar");
        waitUntil(device, () -> screen(shown).contains("tag=drawer_content"));
        device.act("tap drawer manage accounts");
        // The drawer, while it closes, lists Anna's address too.
        waitUntil(device, () -> screen(shown).contains("tag=manage_account_row") && !screen(shown).contains("tag=drawer_content"));
        device.act("tap anna@mail.example");
        waitUntil(device, () -> screen(shown).contains("tag=manage_account_logout"));
        device.act("tap logout");
        waitUntil(device, () -> screen(shown).contains("\"keep account inactive\""));
        device.act("tap keep account inactive");
    }

    /** The last screen that the device printed. */
    /** Lets time pass on the device, half a second a step, until done holds (20 s at most). */
    private static void waitUntil(StartDriver device, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            device.act("wait 500");
        }
    }

    private static String screen(ByteArrayOutputStream shown) {
        String all = shown.toString(StandardCharsets.UTF_8);
        return all.substring(Math.max(0, all.lastIndexOf("-- screen")));
    }
}
