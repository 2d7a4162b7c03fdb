package standin.device;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import de.meldalio.auth.sso.AuthenticatorActivity;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.content.EmailRecallManager;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;
import sso.client.auth.AccountAuthError;
import sso.client.auth.picker.AccountPickerHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older program's own sign-in for tests that start on a signed-in account (with the older
 * manifest, {@link StartApp.OlderRunner}, and {@link DeviceAccountManager}): its login
 * (TelekomOAuthManager.login) asks the account manager, whose authenticator opens the sign-in
 * screen; the user types email and password there; then the account is registered as
 * MainActivity's login registers it. With it, what the older program's tests share: a signed-in
 * {@link Session}, activities opened with the app's theme, and waiting for what the screen shows.
 */
public final class OlderSignIn {

    private OlderSignIn() {
    }

    public static void signIn(String email, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Account[] selected = new Account[1];
        new TelekomOAuthManager(caller).login(caller, new AccountPickerHelper.AccountSelectListener() {
            @Override
            public void onAccountSelected(Account account) {
                selected[0] = account;
            }

            @Override
            public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable throwable) {
                throw new AssertionError("sign-in cancelled: " + error + " " + message, throwable);
            }
        });
        Intent screen = null;
        for (int i = 0; i < 200 && screen == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            screen = shadowOf(caller).getNextStartedActivity();
        }
        AuthenticatorActivity signIn = Robolectric.buildActivity(AuthenticatorActivity.class, screen).setup().get();
        signIn.editTextUsername.setText(email);
        signIn.editTextPassword.setText(password);
        signIn.buttonLogin.performClick();
        for (int i = 0; i < 400 && selected[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (selected[0] == null) {
            throw new AssertionError("not signed in: " + signIn.textViewError.getText());
        }
        ((EmmaApplication) app).getObjectGraph().get(TelekomAccountManager.class).registerAccount(selected[0].name);
    }

    /**
     * A test's signed-in start: a phone's screen of 800 dp height (on Robolectric's 470 dp, the
     * inbox's second mail lies below the first screen once the first row shows its attachment),
     * the plain database (SQLCipher's native library is Android's only),
     * the Spica and sign-in stand-ins, the app's content provider and Anna signed in. Closing it
     * ends MainActivity, if opened, and stops the stand-ins.
     */
    public static final class Session implements AutoCloseable {
        public final Application app = RuntimeEnvironment.getApplication();
        public final SpicaServer server;
        private final OidcServer oidc;
        public ActivityController<MainActivity> main;
        public View root;

        public Session() throws IOException, InterruptedException {
            this(new SpicaServer().start());
        }

        /** With a started Spica stand-in whose seed the test has changed. */
        public Session(SpicaServer server) throws IOException, InterruptedException {
            RuntimeEnvironment.setQualifiers("+h800dp");
            System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
            this.server = server;
            oidc = StartApp.signInServer(server, true);
            try {
                Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
                signIn("anna@mail.example", "anna-secret");
            } catch (Throwable e) {
                close();
                throw e;
            }
        }

        /** Opens MainActivity (intent null: as the launcher does). */
        public Session openMain(Intent intent) {
            main = open(MainActivity.class, intent);
            root = main.get().getWindow().getDecorView();
            return this;
        }

        /** Waits until the folder list shows the inbox. */
        public void awaitFolders() throws InterruptedException {
            String inbox = app.getString(R.string.folder_list_name_INBOX);
            await(() -> find(root, inbox));
        }

        /**
         * The account opens on its inbox, or on its folder list, whose inbox row the user taps;
         * done once the seed's newest inbox mail shows (the list's first row).
         */
        public void openInbox() throws InterruptedException {
            SpicaServer.Mail newest = java.util.Collections.max(server.getAccount("anna@mail.example").folders.get("INBOX").mails,
                    java.util.Comparator.comparing((SpicaServer.Mail mail) -> mail.dateSent));
            openFolder(app.getString(R.string.folder_list_name_INBOX), newest.subject);
        }

        /**
         * Taps the folder list's row of the folder until a mail of it shows (a tap while the list
         * is still being replaced may be lost; it is tapped again after a second).
         */
        public void openFolder(String folder, String mail) throws InterruptedException {
            try {
                awaitFolder(folder, mail);
            } catch (AssertionError e) {
                throw new AssertionError("no " + mail + " in " + folder + " on the screen: " + texts(root, new ArrayList<>()), e);
            }
        }

        private void awaitFolder(String folder, String mail) throws InterruptedException {
            long[] tapped = {0};
            await(() -> {
                if (texts(root, new ArrayList<>()).contains(mail)) {
                    return true;
                }
                View row = find(root, folder);
                while (row != null && !row.isClickable() && !(row.getParent() instanceof AdapterView)) {
                    row = row.getParent() instanceof View ? (View) row.getParent() : null;
                }
                if (row != null && System.currentTimeMillis() - tapped[0] > 1000) {
                    tapped[0] = System.currentTimeMillis();
                    if (row.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) row.getParent();
                        int position = list.getPositionForView(row);
                        list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    } else {
                        row.performClick();
                    }
                }
                return null;
            });
        }

        /** The device (DevicePush) takes the stand-in's pushes and hands them to the app as Android does. */
        public void pushThroughDevice() {
            server.setPushGateway(new DevicePush(app, new StartApp.RobolectricHost(), new PrintStream(OutputStream.nullOutputStream())));
        }

        /** Ben's new inbox mail with the subject arrives; returns the notification that shows it. */
        public Notification deliverAndAwaitNotification(String subject) throws JSONException, InterruptedException {
            SpicaServer.Mail mail = new SpicaServer.Mail();
            mail.sender = new JSONObject().put("address", "ben@mail.example").put("name", "Ben Kraus");
            mail.subject = subject;
            server.deliver("anna@mail.example", "INBOX", mail);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            return await(() -> shadowOf(notifications).getAllNotifications().stream()
                    .filter(n -> subject.contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                    .findFirst().orElse(null));
        }

        /** Opens MainActivity as the notification's tap does, and waits for the mail's detail. */
        public void tapNotification(Notification shown, String subject) throws InterruptedException {
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            ResolveInfo opens = app.getPackageManager().resolveActivity(tap, 0);
            openMain(new Intent(tap).setClassName(app, opens.activityInfo.name));
            await(() -> main.get().getSupportFragmentManager().findFragmentByTag("EmailDetailPagerFragment") != null
                    ? find(root, subject) : null);
        }

        @Override
        public void close() throws InterruptedException {
            try {
                if (main != null) {
                    end(main);
                }
            } finally {
                oidc.stop();
                server.stop();
                // As the app's process ends: its recall manager's sent mails and drafts folder id
                // are gone (the next test's stand-in gives the same message ids).
                EmailRecallManager.sInstance = null;
            }
        }
    }

    /**
     * A test's start of the older program as its user starts it, signed in to no account yet:
     * the plain database, the Spica and sign-in stand-ins, the app's content provider and the
     * device driver on the Robolectric host, which has started the program, prints its screens to
     * {@link #screens} and signs in at the sign-in stand-in. Closing it stops the stand-ins.
     */
    public static final class StartedProgram implements AutoCloseable {
        public final SpicaServer server;
        public final OidcServer oidc;
        public final ByteArrayOutputStream screens = new ByteArrayOutputStream();
        public final StartDriver driver;

        public StartedProgram() throws IOException {
            System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
            System.setProperty("start.program", "older");
            server = new SpicaServer().start();
            oidc = StartApp.signInServer(server, true);
            try {
                Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
                driver = new StartDriver(RuntimeEnvironment.getApplication(), new StartApp.RobolectricHost(), new PrintStream(screens, true));
                driver.setSignIn(oidc::authorize);
                driver.start();
            } catch (Throwable e) {
                close();
                throw e;
            }
        }

        @Override
        public void close() {
            System.clearProperty("start.program");
            oidc.stop();
            server.stop();
        }
    }

    /** Builds the activity with the app's theme and takes it to resumed. */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup();
    }

    /** The services that each app started, one of each class, as Android keeps one running instance. */
    private static final Map<Application, Map<String, ServiceController<? extends android.app.Service>>> services = new HashMap<>();

    /**
     * Runs the services the app starts (an IntentService does its intents one after the other on
     * its own thread; each goes to the one instance of its service) and
     * the main looper, in real time as the app's network calls need, until the value is there.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("de.meldalio.mail.emma.services.")) {
                    try {
                        StartApp.startService(services.computeIfAbsent(app, started -> new HashMap<>()), intent, 1);
                    } catch (ClassNotFoundException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T found = value.get();
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("not shown in time");
    }

    /**
     * Ends the activity and lets the services and loaders it started finish, so that none of them
     * closes a cursor during the next test's start.
     */
    public static void end(ActivityController<?> activity) throws InterruptedException {
        activity.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the attachment named name in the open mail's attachment strip and gives the intent that
     * hands it to a viewer (out of a chooser, if one wraps it); the tap also asks for the storage
     * permission, whose request may start first.
     */
    public static Intent openAttachment(ActivityController<? extends Activity> main, View root, String name) throws InterruptedException {
        tap(await(() -> {
            View strip = root.findViewById(R.id.fragment_content_message_detail_attachment_container);
            return strip == null ? null : find(strip, name);
        }));
        Intent started = await(() -> {
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            return next == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()) ? null : next;
        });
        return Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    /** Clicks the view's nearest clickable ancestor (or the view), as a tap on it does. */
    public static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The texts that the visible views show, in layout order. */
    public static List<String> texts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
