// Stand-in for the device: starts the app the way Android does (the manifest's Application, then
// the activity that the manifest names as launcher), prints what the screen shows and takes a
// user's actions (tap a text, type into a field, back, wait), printing the screen after each. The
// host that runs the app (Robolectric, through src/test/java/standin/device/StartApp.java) is
// handed in as a Host.
package standin.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

        /** The permissions that activity asked for and the user hasn't answered yet, or null. */
        default String[] askedPermissions(Activity activity) {
            return null;
        }

        /** The user's answer to the permission dialog of activity. */
        default void answerPermissions(Activity activity, boolean granted) {
        }

        /** The app's service for intent, created as Android creates it before handing it work. */
        default android.app.Service createService(Intent intent) {
            return null;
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
    /** The sign-in library's request that waits for the browser, kept across a wrong password. */
    private Intent pendingSignIn;
    /** The activity that opened the sign-in page, which takes the browser's answer. */
    private Activity signInCaller;

    public StartDriver(Application app, Host host, PrintStream out) {
        this.app = app;
        this.host = host;
        this.out = out;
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
                settle(arg.isEmpty() ? 1000 : Long.parseLong(arg));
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
            case "contacts":
                settle(0);
                DeviceContactsProvider.print(app.getContentResolver(), out);
                break;
            default:
                out.println("!! unknown action (tap TEXT, longtap TEXT, type TEXT=VALUE, back, wait MILLIS, screen, signin EMAIL PASSWORD, allow, deny, contacts)");
                return;
        }
        printScreen();
    }

    private void tap(String text, boolean longTap) {
        ScreenNode node = find(text);
        if (node == null) {
            if (!longTap && tapView(text)) {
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
        ScreenNode node = ComposeScreen.INSTANCE.findByText(text, false);
        if (node == null) {
            node = ComposeScreen.INSTANCE.findByTag(text);
        }
        if (node == null) {
            node = ComposeScreen.INSTANCE.findByText(text, true);
        }
        return node;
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
        for (int i = 0; i < 50 && pendingSignIn == null; i++) {
            settle(200);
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
        follow();
        endFinished();
    }

    /**
     * The activities of this app that the app started come to the front, as on a device (the
     * sign-in library's request stays for the browser's signin action).
     */
    private void follow() {
        for (Intent started = host.nextStartedActivity(); started != null; started = host.nextStartedActivity()) {
            ResolveInfo target = started.getComponent() == null ? null : app.getPackageManager().resolveActivity(started, 0);
            if (started.hasExtra("authIntent") && started.hasExtra("authRequest")) {
                pendingSignIn = started;
                signInCaller = activity;
            } else if (target != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                Activity running = reused(started, target.activityInfo.launchMode);
                if (running != null) {
                    out.println("== to front " + started.getComponent().getClassName());
                    activity = running;
                    host.newIntent(running, started);
                } else {
                    out.println("== launch " + started.getComponent().getClassName());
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

    /** Finishing activities end; the one then at the front of the task is shown. */
    private void endFinished() {
        boolean ended = false;
        for (Activity running : new ArrayList<>(task)) {
            if (running.isFinishing()) {
                task.remove(running);
                host.destroy(running);
                ended = true;
            }
        }
        if (ended) {
            activity = task.isEmpty() ? null : task.get(task.size() - 1);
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
        } else if (activity != null && activity.getWindow() != null) {
            printFragments();
            printViews(activity.getWindow().getDecorView(), 0);
        }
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
        if (view.getVisibility() != View.VISIBLE) {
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
            parts.add("editable");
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
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View view = findView(activity.getWindow().getDecorView(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    private static View findView(View view, String text) {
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
