// Stand-in for the device: starts the app the way Android does (the manifest's Application, then
// the activity that the manifest names as launcher), prints what the screen shows and takes a
// user's actions (tap a text, type into a field, back, wait), printing the screen after each. The
// host that runs the app (Robolectric, through src/test/java/standin/device/StartApp.java) is
// handed in as a Host.
package standin.device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeScreen;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ScreenNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

public final class StartDriver {

    /** What the host that runs the app does for the driver. */
    public interface Host {
        /** Starts the activity for intent and brings it to the resumed state. */
        Activity launch(Intent intent);

        /** Runs what waits on the main looper, letting millis of clock time pass first. */
        void idle(long millis);

        /** The next intent that the app started as an activity (and that no activity ran), or null. */
        default Intent nextStartedActivity() {
            return null;
        }

        /** Hands the result of the activity that started for request back to caller. */
        default void deliverResult(Activity caller, Intent request, int resultCode, Intent data) {
        }

        /** Hands intent to the running activity (which its launch mode or flags reuse). */
        default void newIntent(Activity activity, Intent intent) {
        }

        /** Takes a finishing activity through pause, stop and destroy. */
        default void destroy(Activity activity) {
        }

        /**
         * The permissions that activity asked for, that the app's manifest declares and the user
         * hasn't answered yet, or null.
         */
        default String[] askedPermissions(Activity activity) {
            return null;
        }

        /** The user's answer to the permission dialog of activity. */
        default void answerPermissions(Activity activity, boolean granted) {
        }

        /** Installs another app on the device whose activity takes intents that match filter. */
        default void installApp(ComponentName activity, IntentFilter filter) {
        }

        /** Installs the content provider of another app under authority. */
        default void installProvider(String authority, Class<? extends ContentProvider> provider) {
        }

        /** Runs the services that were started and not run yet. */
        default void runServices() {
        }

        /** Binds the widget id to the app's widget provider, as the widget service does. */
        default void bindWidget(int widgetId, ComponentName provider) {
        }

        /** The plain views that the widget id shows (a widget of remote views), or null. */
        default View widgetView(int widgetId) {
            return null;
        }

        /** The result code that a finishing activity set. */
        default int resultCode(Activity activity) {
            return Activity.RESULT_CANCELED;
        }

        /** The result data that a finishing activity set, or null. */
        default Intent resultData(Activity activity) {
            return null;
        }

        /** Takes an activity that another one covers through pause, saving its state and stop. */
        default void toBack(Activity activity) {
        }

        /** Brings a stopped activity back: restart, start and resume. */
        default void toFront(Activity activity) {
        }

        /** The dialog windows that show, the latest last. */
        default List<android.app.Dialog> dialogs() {
            return new ArrayList<>();
        }

        /** The popup windows that show (their root views), the latest last. */
        default List<View> popups() {
            return new ArrayList<>();
        }

        /** The app's service for intent, created as Android creates it before handing it work. */
        default android.app.Service createService(Intent intent) {
            return null;
        }

        /** The texts drawn into bitmap, as the screen shows them. */
        default List<String> drawnText(android.graphics.Bitmap bitmap) {
            return new ArrayList<>();
        }

        /** Whether the list viewId of the widget has new data since the last call (the widget service's notice). */
        default boolean widgetDataChanged(int widgetId, int viewId) {
            return false;
        }

        /** Lets millis pass at once: the app's alarms whose time comes by then go off; what went off. */
        default List<String> passTime(long millis) {
            return new ArrayList<>();
        }

        /** The alarms that the app has set. */
        default List<String> alarms() {
            return new ArrayList<>();
        }

        /** The device's network goes on or off, and the app's receivers hear of it. */
        default void network(boolean on) {
        }
    }

    /** The sign-in server as the browser sees it. */
    public interface SignIn {
        /**
         * The redirect that the authorize url leads to once email and password are typed into its
         * form, or null when the form refuses them and shows again.
         */
        String authorize(String authorizeUrl, String email, String password);
    }

    private final Application app;
    private final Host host;
    private final PrintStream out;
    private Activity activity;
    /** The app's task: its running activities, the front one last. */
    private final List<Activity> task = new ArrayList<>();
    private SignIn signIn;
    /** The running activities that another one covers (stopped, as Android stops them). */
    private final List<Activity> covered = new ArrayList<>();
    /** The sign-in library's request that waits for the browser, kept across a wrong password. */
    private Intent pendingSignIn;
    /** The activity that opened the sign-in page, which takes the browser's answer. */
    private Activity signInCaller;
    /** The other apps on the device, which share with the app and take its intents. */
    private final OtherApps otherApps;
    /** The notification shade. */
    private final Tray tray;
    /** The launcher, which hosts the app's widgets. */
    private final Launcher launcher;
    /** The device's accounts when the account settings opened an add screen, until the added account is there. */
    private List<android.accounts.Account> accountsBeforeAdd;

    public StartDriver(Application app, Host host, PrintStream out) {
        this.app = app;
        this.host = host;
        this.out = out;
        otherApps = new OtherApps(app, host, out);
        tray = new Tray(app, out);
        launcher = new Launcher(app, host, out);
    }

    /** The browser's sign-in: "signin EMAIL PASSWORD" completes the app's authorize request. */
    public void setSignIn(SignIn signIn) {
        this.signIn = signIn;
    }

    /** The launcher intent of the manifest: the activity with MAIN and LAUNCHER. */
    public static Intent launcherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("The manifest names no launcher activity");
        }
        String name = found.get(0).activityInfo.name;
        return new Intent(intent).setClassName(context.getPackageName(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Starts the launcher activity and prints the first screen. */
    public void start() {
        start(launcherIntent(app));
    }

    /** Starts the activity of intent and prints the first screen. */
    public void start(Intent intent) {
        out.println("== application " + app.getClass().getName());
        out.println("== launch " + intent.getComponent().getClassName());
        activity = host.launch(intent);
        task.add(activity);
        settle(0);
        printScreen();
    }

    /** Runs every action line of reader (one action a line; blank lines and # comments skipped). */
    public void run(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            act(line);
        }
    }

    /** Runs one action and prints the screen after it. */
    public void act(String action) {
        out.println("> " + action);
        String verb = action;
        String arg = "";
        int space = action.indexOf(' ');
        if (space > 0) {
            verb = action.substring(0, space);
            arg = action.substring(space + 1).trim();
        }
        switch (verb) {
            case "tap":
                tap(arg, false);
                break;
            case "longtap":
                tap(arg, true);
                break;
            case "type":
                type(arg);
                break;
            case "back":
                back();
                break;
            case "wait":
                if (arg.isEmpty() || arg.matches("\\d+")) {
                    settle(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                    alarmsGoOff(0);
                } else {
                    waitFor(arg);
                }
                break;
            case "share":
                otherApps.install();
                startFromOtherApp(otherApps.share(arg));
                break;
            case "view":
                startFromOtherApp(OtherApps.view(arg));
                break;
            case "pick":
                otherApps.pick(arg);
                settle(0);
                break;
            case "notification":
                android.app.PendingIntent sent = tray.tap(arg);
                if (sent != null && (sent.isService() || sent.isForegroundService())) {
                    host.runServices();
                }
                settle(0);
                break;
            case "widget":
                placeWidget(arg);
                break;
            case "screen":
                break;
            case "signin":
                signIn(arg);
                break;
            case "allow":
            case "deny":
                answerPermissions(verb.equals("allow"));
                break;
            case "menu":
                OlderScreens.printMenu(activity, out);
                break;
            case "done":
                OlderScreens.done(windows(), arg, out);
                settle(0);
                break;
            case "drawer":
                if (!OlderScreens.openDrawer(activity)) {
                    out.println("!! no navigation drawer shows");
                }
                settle(0);
                break;
            case "scroll":
                if (!OlderScreens.scroll(windows().get(0))) {
                    out.println("!! no list shows");
                }
                settle(0);
                break;
            case "contacts":
                settle(0);
                DeviceContactsProvider.print(app.getContentResolver(), out);
                break;
            case "update":
                // The app's new version is installed: Android tells the app's receivers.
                out.println("== " + Intent.ACTION_MY_PACKAGE_REPLACED + " to " + app.getPackageName());
                app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
                settle(0);
                break;
            case "later":
                later(arg);
                break;
            case "network":
                if (!arg.equals("on") && !arg.equals("off")) {
                    out.println("!! network on, network off");
                    return;
                }
                out.println("== network " + arg);
                host.network(arg.equals("on"));
                settle(0);
                break;
            case "account":
                accountSettings(arg);
                break;
            default:
                out.println("!! unknown action (tap TEXT, longtap TEXT, type TEXT=VALUE, back, wait MILLIS, wait TEXT, screen, scroll, signin EMAIL PASSWORD, allow, deny, "
                        + "share to=... subject=... text=... file=..., view URI, pick file=..., notification TEXT [/ ACTION], widget [NAME], menu, done [FIELD], drawer, contacts, "
                        + "update, later DURATION, network on, network off, account remove EMAIL, account add TYPE)");
                return;
        }
        printScreen();
    }

    private void tap(String text, boolean longTap) {
        ScreenNode node = find(text);
        if (node == null) {
            if (longTap ? OlderScreens.longTap(windows(), text) : tapView(text) || OlderScreens.tapMenu(activity, text) || launcher.tap(text)) {
                settle(0);
                return;
            }
            out.println("!! nothing shows \"" + text + "\"");
            return;
        }
        boolean done = longTap ? ComposeScreen.INSTANCE.longClick(node) : ComposeScreen.INSTANCE.click(node);
        // Nothing clickable at or above it: a container, whose first clickable node takes the tap
        // (a top bar's navigation button, which shows no label).
        for (ScreenNode n : node.flatten()) {
            if (done) {
                break;
            }
            if (longTap ? n.isLongClickable() : n.isClickable()) {
                done = longTap ? ComposeScreen.INSTANCE.longClick(n) : ComposeScreen.INSTANCE.click(n);
            }
        }
        if (!done) {
            out.println("!! \"" + text + "\" is not clickable");
        }
        settle(0);
    }

    /** type FIELD=VALUE types into the field that shows FIELD (its text, label, tag or description). */
    private void type(String arg) {
        int eq = arg.indexOf('=');
        if (eq < 0) {
            out.println("!! type FIELD=VALUE");
            return;
        }
        String field = arg.substring(0, eq).trim();
        String value = arg.substring(eq + 1);
        ScreenNode node = find(field);
        // A label shown beside a field: go up until a node holds an editable field.
        while (node != null && firstEditable(node) == null) {
            node = node.getParent();
        }
        if (node == null && OlderScreens.type(windows(), field, value)) {
            settle(0);
            return;
        }
        if (node == null || !ComposeScreen.INSTANCE.type(node, value)) {
            out.println("!! no field \"" + field + "\"");
        }
        settle(0);
    }

    private static ScreenNode firstEditable(ScreenNode node) {
        for (ScreenNode n : node.flatten()) {
            if (n.isEditable()) {
                return n;
            }
        }
        return null;
    }

    private ScreenNode find(String text) {
        ComposeScreen.INSTANCE.flush();
        ScreenNode node = findShown(text, 0);
        if (node == null) {
            node = findShown(text, 1);
        }
        if (node == null) {
            node = findShown(text, 2);
        }
        return node;
    }

    /**
     * The first node of the front activity's views (the latest, such as a dialog, first) that shows
     * text (way 0), is tagged text (1) or shows a text that contains it (2).
     */
    private ScreenNode findShown(String text, int way) {
        List<ComposeView> views = ComposeScreen.INSTANCE.views();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (ownerOf(views.get(i).getContext()) != activity) {
                continue;
            }
            for (ScreenNode n : ComposeScreen.INSTANCE.nodes(views.get(i))) {
                List<String> shown = new ArrayList<>(n.getTexts());
                shown.addAll(n.getContentDescriptions());
                if (n.getEditableText() != null) {
                    shown.add(n.getEditableText());
                }
                boolean found = way == 1 ? text.equals(n.getTestTag()) : way == 0 ? shown.contains(text) : shown.stream().anyMatch(t -> t.contains(text));
                if (found) {
                    return n;
                }
            }
        }
        return null;
    }

    /**
     * signin EMAIL PASSWORD: the browser step of the sign-in library's authorization: types email
     * and password into the sign-in server's form and hands the redirect (a code, or an error when
     * the sign-in is refused) back to the activity that started the authorization.
     */
    private void signIn(String arg) {
        String[] words = arg.split("\\s+");
        if (words.length != 2 || signIn == null) {
            out.println(signIn == null ? "!! no sign-in server" : "!! signin EMAIL PASSWORD");
            return;
        }
        // The browser takes a moment to open the page (the app fetches the server's discovery first).
        for (int i = 0; i < 50 && pendingSignIn == null && !(activity instanceof android.accounts.AccountAuthenticatorActivity); i++) {
            settle(200);
        }
        if (pendingSignIn == null && activity instanceof android.accounts.AccountAuthenticatorActivity) {
            // The older program's own sign-in screen, which the account manager opened.
            if (!OlderScreens.signIn(activity, words[0], words[1])) {
                out.println("!! the sign-in screen has no email, password and sign-in button");
            }
            settle(2000);
            return;
        }
        if (pendingSignIn == null) {
            out.println("!! the app opened no sign-in page");
            return;
        }
        Intent browser = pendingSignIn.getParcelableExtra("authIntent");
        String redirect = signIn.authorize(String.valueOf(browser.getData()), words[0], words[1]);
        if (redirect == null) {
            out.println("!! the sign-in page refuses the email address or password");
            return;
        }
        try {
            Uri uri = Uri.parse(redirect);
            AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(pendingSignIn.getStringExtra("authRequest"));
            Intent data = uri.getQueryParameter("error") != null
                    ? AuthorizationException.fromOAuthRedirect(uri).toIntent()
                    : new AuthorizationResponse.Builder(request).fromUri(uri).build().toIntent();
            data.setData(uri);
            // The sign-in library answers RESULT_OK for a code and for an error redirect alike.
            host.deliverResult(signInCaller, pendingSignIn, Activity.RESULT_OK, data);
            pendingSignIn = null;
        } catch (org.json.JSONException e) {
            out.println("!! the sign-in request can't be read: " + e.getMessage());
        }
        settle(0);
    }

    /**
     * account remove EMAIL / account add TYPE: the system's account settings remove the device's
     * account EMAIL, or add an account of type TYPE, through the account manager (which asks the
     * app's authenticator, whose removal sends the accounts-changed broadcast); an added account's
     * sign-in screen, which the authenticator answers with, opens as the settings open it, and once
     * it has added the account the accounts-changed broadcast goes out.
     */
    private void accountSettings(String arg) {
        android.accounts.AccountManager accounts = android.accounts.AccountManager.get(app);
        String[] words = arg.split("\\s+", 2);
        android.accounts.AccountManagerFuture<android.os.Bundle> request = null;
        if (words.length == 2 && words[0].equals("remove")) {
            for (android.accounts.Account account : accounts.getAccounts()) {
                if (account.name.equals(words[1])) {
                    request = accounts.removeAccount(account, null, null, null);
                }
            }
        } else if (words.length == 2 && words[0].equals("add")) {
            request = accounts.addAccount(words[1], null, null, null, null, null, null);
        } else {
            out.println("!! account remove EMAIL, account add TYPE");
            return;
        }
        if (request == null) {
            out.println("!! the device has no account " + words[1]);
            return;
        }
        for (int i = 0; i < 50 && !request.isDone(); i++) {
            settle(200);
        }
        try {
            Intent screen = request.getResult(1, java.util.concurrent.TimeUnit.SECONDS).getParcelable(android.accounts.AccountManager.KEY_INTENT);
            ResolveInfo target = screen == null ? null : app.getPackageManager().resolveActivity(screen, 0);
            if (target != null) {
                accountsBeforeAdd = java.util.Arrays.asList(accounts.getAccounts());
                startInTask(new Intent(screen).setClassName(target.activityInfo.packageName, target.activityInfo.name), target.activityInfo.launchMode);
            }
        } catch (android.accounts.OperationCanceledException | android.accounts.AuthenticatorException | IOException e) {
            out.println("!! the account settings: " + e);
        }
        settle(1000);
    }

    private void back() {
        Activity current = currentActivity();
        if (current != null) {
            current.onBackPressed();
        }
        settle(0);
    }

    /** allow / deny: the user's answer to the permission dialog that the front activity shows. */
    private void answerPermissions(boolean granted) {
        Activity current = currentActivity();
        if (current == null || host.askedPermissions(current) == null) {
            out.println("!! no permission dialog shows");
            return;
        }
        host.answerPermissions(current, granted);
        settle(0);
    }

    private Activity currentActivity() {
        return activity;
    }

    private void settle(long millis) {
        host.idle(millis);
        ComposeScreen.INSTANCE.flush();
        host.idle(0);
        OlderScreens.endDrawerSlides(windows());
        follow();
        endFinished();
        if (accountsBeforeAdd != null && !accountsBeforeAdd.containsAll(java.util.Arrays.asList(android.accounts.AccountManager.get(app).getAccounts()))) {
            // The account that the settings' add screen signed in is there: Android's accounts-changed broadcast.
            accountsBeforeAdd = null;
            app.sendBroadcast(new Intent(android.accounts.AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
            host.idle(0);
        }
    }

    /**
     * The activities of this app that the app started come to the front, as on a device (the
     * sign-in library's request stays for the browser's signin action).
     */
    private void follow() {
        for (Intent started = host.nextStartedActivity(); started != null; started = host.nextStartedActivity()) {
            ResolveInfo own = started.getComponent() == null && app.getPackageName().equals(started.getPackage())
                    ? app.getPackageManager().resolveActivity(started, 0) : onlyOwnTaker(started);
            if (own != null) {
                // An implicit intent that only this app takes (held to it, as its own mailto links, or
                // a notification's deep link) goes to the activity whose filter takes it.
                started.setComponent(new android.content.ComponentName(own.activityInfo.packageName, own.activityInfo.name));
            }
            ResolveInfo target = started.getComponent() == null ? null : app.getPackageManager().resolveActivity(started, 0);
            if (started.hasExtra("authIntent") && started.hasExtra("authRequest")) {
                pendingSignIn = started;
                signInCaller = activity;
            } else if (target != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                startInTask(started, target.activityInfo.launchMode);
            } else if (started.getComponent() == null || !app.getPackageName().equals(started.getComponent().getPackageName())) {
                otherApps.receive(started, activity);
            }
        }
    }

    /**
     * The app's activity that alone takes an implicit intent with no package (the older program's
     * notification links), as Android starts the only activity that resolves it; else null.
     */
    private ResolveInfo onlyOwnTaker(Intent started) {
        if (started.getComponent() != null || started.getPackage() != null) {
            return null;
        }
        otherApps.install();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(started, 0);
        return found.size() == 1 && app.getPackageName().equals(found.get(0).activityInfo.packageName) ? found.get(0) : null;
    }

    /** Brings the app's activity of started to the front of the task, reusing one as launchMode and flags say. */
    private void startInTask(Intent started, int launchMode) {
        Activity running = reused(started, launchMode);
        if (running != null) {
            out.println("== to front " + started.getComponent().getClassName());
            activity = running;
            host.newIntent(running, started);
        } else {
            out.println("== launch " + started.getComponent().getClassName());
            cover(activity);
            try {
                activity = host.launch(started);
                task.add(activity);
            } catch (Exception e) {
                // Kotlin code throws checked exceptions too (Koin's InstanceCreationException).
                out.println("!! " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            }
        }
        host.idle(0);
    }

    /**
     * An intent that another app sends (a share, a link): Android resolves it through the app's
     * manifest filters and starts the activity that takes it.
     */
    private void startFromOtherApp(Intent intent) {
        if (intent == null) {
            return;
        }
        ResolveInfo target = null;
        for (ResolveInfo found : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (target == null && found.activityInfo.packageName.equals(app.getPackageName())) {
                target = found;
            }
        }
        if (target == null) {
            out.println("!! no activity of the app takes " + intent);
            return;
        }
        startInTask(new Intent(intent).setClassName(app.getPackageName(), target.activityInfo.name), target.activityInfo.launchMode);
        settle(0);
    }

    /**
     * later DURATION (MILLIS, or a number with s, m, h or d): that time passes at once, as while the
     * phone sleeps: the app's alarms due within it go off; then the alarms that stay set are printed.
     */
    private void later(String arg) {
        java.util.regex.Matcher duration = java.util.regex.Pattern.compile("(\\d+)([smhd]?)").matcher(arg);
        if (!duration.matches()) {
            out.println("!! later DURATION (such as 90000, 30m, 25h or 1d)");
            return;
        }
        long unit = duration.group(2).isEmpty() ? 1 : new long[]{1000, 60_000, 3_600_000, 86_400_000}["smhd".indexOf(duration.group(2))];
        alarmsGoOff(Long.parseLong(duration.group(1)) * unit);
        for (String alarm : host.alarms()) {
            out.println("== alarm set " + alarm);
        }
    }

    /** The app's alarms that come due within millis go off (printed), and what they start runs. */
    private void alarmsGoOff(long millis) {
        List<String> wentOff = host.passTime(millis);
        for (String alarm : wentOff) {
            out.println("== alarm " + alarm);
        }
        if (!wentOff.isEmpty()) {
            host.runServices();
            settle(0);
        }
    }

    /** wait TEXT: lets time pass until the screen, a notification or a placed widget shows TEXT (30 s at most). */
    private void waitFor(String text) {
        long end = System.currentTimeMillis() + 30_000;
        while (find(text) == null && windows().stream().noneMatch(window -> findView(window, text) != null)
                && !tray.shows(text) && !widgetShows(text) && !launcher.shows(text)) {
            if (System.currentTimeMillis() > end) {
                out.println("!! nothing showed \"" + text + "\" within 30 s");
                return;
            }
            settle(250);
        }
    }

    /**
     * widget [NAME]: places the app's widget as the launcher does; its configure activity, if it
     * has one, starts with the widget's id and its result keeps or removes the widget.
     */
    private void placeWidget(String name) {
        Intent configure = launcher.place(name);
        settle(0);
        if (configure == null) {
            return;
        }
        Activity before = activity;
        startInTask(configure, ActivityInfo.LAUNCH_MULTIPLE);
        if (activity != before) {
            launcher.configuring(activity, configure);
        }
        settle(0);
    }

    /** Whether a placed widget shows text. */
    private boolean widgetShows(String text) {
        for (int widgetId : launcher.shown()) {
            ComposeView glance = androidx.glance.appwidget.GlanceAppWidgetKt.glanceViewOf(widgetId);
            for (ScreenNode n : glance == null ? new ArrayList<ScreenNode>() : ComposeScreen.INSTANCE.nodes(glance)) {
                if (n.getTexts().contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The placed widgets' content, as the home screen shows it. */
    private void printWidgets() {
        for (int widgetId : launcher.shown()) {
            out.println("[widget " + widgetId + " " + launcher.placed().get(widgetId).getShortClassName() + "]");
            ComposeView glance = androidx.glance.appwidget.GlanceAppWidgetKt.glanceViewOf(widgetId);
            View remote = glance == null ? host.widgetView(widgetId) : null;
            if (glance != null) {
                for (String line : ComposeScreen.INSTANCE.dump(glance).split("\n")) {
                    out.println("  " + line);
                }
            } else if (remote != null) {
                printViews(remote, 1);
                launcher.printRows(widgetId, "  ");
            }
        }
    }

    /**
     * The running activity that takes started instead of a new one, as Android's launch modes and
     * flags say (single top, single task, clear top), or null. Activities that the start clears
     * (those above a cleared-to one, or the whole task with clear task) finish.
     */
    private Activity reused(Intent started, int launchMode) {
        int flags = started.getFlags();
        String name = started.getComponent().getClassName();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            task.forEach(Activity::finish);
            return null;
        }
        Activity top = task.isEmpty() ? null : task.get(task.size() - 1);
        boolean singleTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (singleTop && top != null && !top.isFinishing() && top.getClass().getName().equals(name)) {
            return top;
        }
        boolean singleTask = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if (!singleTask && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return null;
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            Activity running = task.get(i);
            if (!running.isFinishing() && running.getClass().getName().equals(name)) {
                task.subList(i + 1, task.size()).forEach(Activity::finish);
                if (singleTask || singleTop) {
                    return running;
                }
                // Clear top of a standard activity: it finishes too and starts anew.
                running.finish();
                return null;
            }
        }
        return null;
    }

    /** The front activity goes behind the one that starts over it. */
    private void cover(Activity front) {
        if (front != null && !front.isFinishing() && !covered.contains(front)) {
            covered.add(front);
            host.toBack(front);
        }
    }

    /** Finishing activities end; the one then at the front of the task is shown. */
    private void endFinished() {
        boolean ended = false;
        for (Activity running : new ArrayList<>(task)) {
            if (running.isFinishing()) {
                launcher.finished(running);
                task.remove(running);
                covered.remove(running);
                host.destroy(running);
                ended = true;
            }
        }
        if (ended) {
            activity = task.isEmpty() ? null : task.get(task.size() - 1);
            if (activity != null && covered.remove(activity)) {
                host.toFront(activity);
            }
            host.idle(0);
            if (activity == null) {
                out.println("== the app has closed");
            }
        }
    }

    /** Prints the composed screen and, for views, their texts. */
    public void printScreen() {
        out.println("-- screen" + (activity != null ? " (" + activity.getClass().getSimpleName() + (activity.isFinishing() ? ", finishing" : "") + ")" : ""));
        List<ComposeView> views = new ArrayList<>();
        for (ComposeView view : ComposeScreen.INSTANCE.views()) {
            // What the front activity shows: its content and its dialogs.
            if (ownerOf(view.getContext()) == activity) {
                views.add(view);
            }
        }
        String[] asked = activity == null ? null : host.askedPermissions(activity);
        if (asked != null) {
            out.println("[permission dialog] " + String.join(", ", asked) + ": allow / deny");
        }
        if (!views.isEmpty()) {
            // The activity's content first, then what shows above it (dialogs, sheets).
            for (ComposeView view : views) {
                out.print(ComposeScreen.INSTANCE.dump(view));
            }
            // Plain views that show over the composed content (a library's view added to it).
            if (activity != null && activity.findViewById(android.R.id.content) != null) {
                printViews(activity.findViewById(android.R.id.content), 0);
            }
        } else if (activity != null && activity.getWindow() != null) {
            printFragments();
            printViews(activity.getWindow().getDecorView(), 0);
            for (android.app.Dialog dialog : dialogs()) {
                out.println("[dialog]");
                printViews(dialog.getWindow().getDecorView(), 1);
            }
            for (View popup : host.popups()) {
                if (ownerOf(popup.getContext()) == activity) {
                    out.println("[popup]");
                    printViews(popup, 1);
                }
            }
        }
        tray.print();
        printWidgets();
        out.println("--");
        out.flush();
    }

    private static Activity ownerOf(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The fragments that a support-library activity shows (by class and tag). */
    private void printFragments() {
        if (!(activity instanceof android.support.v4.app.FragmentActivity)) {
            return;
        }
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                out.println("fragment " + f.getClass().getSimpleName() + (f.getTag() != null ? " tag=" + f.getTag() : ""));
            }
        }
    }

    private void printViews(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE || OlderScreens.closedDrawer(view) || view instanceof ComposeView) {
            return;
        }
        List<String> parts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            parts.add("\"" + ((TextView) view).getText() + "\"");
        }
        if (view.getContentDescription() != null) {
            parts.add("desc=\"" + view.getContentDescription() + "\"");
        }
        if (view.isClickable() && !parts.isEmpty()) {
            parts.add("clickable");
        }
        if (view instanceof android.widget.EditText) {
            parts.addAll(OlderScreens.fieldParts((android.widget.EditText) view));
        }
        if (view.isLongClickable() && !parts.isEmpty() && !(view instanceof android.widget.EditText)) {
            parts.add("long-clickable");
        }
        int next = depth;
        if (!parts.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            out.println(sb.append(String.join(" ", parts)));
            next++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), next);
            }
        }
    }

    private boolean tapView(String text) {
        for (View window : windows()) {
            View view = findView(window, text);
            if (view != null) {
                return OlderScreens.tap(view);
            }
        }
        return false;
    }

    /** The front activity's dialogs, the latest first, then its own window. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        List<android.app.Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            windows.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (activity != null && activity.getWindow() != null) {
            windows.add(activity.getWindow().getDecorView());
        }
        return windows;
    }

    /** The dialogs that show over the front activity. */
    private List<android.app.Dialog> dialogs() {
        List<android.app.Dialog> shown = new ArrayList<>();
        for (android.app.Dialog dialog : host.dialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && ownerOf(dialog.getContext()) == activity) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    static View findView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || OlderScreens.closedDrawer(view)) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
