package standin.device;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.ManifestFactory;
import org.robolectric.internal.ManifestIdentifier;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.ads.AdServer;
import standin.sdk.SdkCampaignServer;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app on Robolectric as Android would (the manifest's Application,
 * then its launcher activity) and hands the screen to {@link StartDriver}. Not a test of its own
 * (its name keeps surefire's default run from picking it up); run it with
 *
 * <pre>mvn -B -o test -Dtest=StartApp -Dactions="tap Login;type Email=a@b.de;back;wait 2000"</pre>
 *
 * Actions are separated by ';' (or new lines); -DactionsFile=FILE reads them from a file.
 * -Dstart.activity=CLASS starts that activity instead of the manifest's launcher.
 * -Dstart.program=older starts the older generation from its own manifest
 * (src/main/older/AndroidManifest.xml: EmmaApplication, SplashScreenActivity as launcher).
 * -Dstart.model=MODEL runs the device as that model (Build.MODEL).
 */
// The JVM's own TLS provider talks to the sign-in server (Conscrypt as provider breaks the JVM's TLS
// start-up).
@RunWith(StartApp.Runner.class)
@Config(shadows = {DeviceContentResolver.class, DeviceAccountManager.class, DeviceWebView.class, DeviceWebView.PrintService.class,
        DeviceAppWidgetManager.class, DeviceCanvas.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartApp {

    /**
     * Robolectric with the manifest of the program to start: the build's (test_config.properties)
     * or, for -Dstart.program=older, the older generation's with the resources linked under it.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /** The program to start: "older", or empty for the newer one. */
        protected String program() {
            return System.getProperty("start.program", "");
        }

        @Override
        protected ManifestFactory getManifestFactory(Config config) {
            ManifestFactory built = super.getManifestFactory(config);
            String program = program();
            if (program.isEmpty()) {
                return built;
            }
            if (!program.equals("older")) {
                throw new IllegalArgumentException("start.program: older, or none for the newer program");
            }
            return c -> {
                ManifestIdentifier id = built.identify(c);
                Path manifest = id.getManifestFile().resolveSibling("older/AndroidManifest.xml");
                Path apk = id.getApkFile().resolveSibling("resources-older.ap_");
                return new ManifestIdentifier(id.getPackageName(), manifest, id.getResDir(), id.getAssetDir(), id.getLibraries(), apk);
            };
        }
    }

    /** Robolectric with the older program's manifest, for the older program's tests. */
    public static final class OlderRunner extends Runner {
        public OlderRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected String program() {
            return OLDER;
        }
    }

    private static final String OLDER = "older";

    private static SdkCampaignServer sdkServer;
    private static SpicaServer spicaServer;
    private static OidcServer oidcServer;
    private static AdServer adServer;
    private static ThirdPartyMailServers thirdPartyMailServers;

    /**
     * Hands the intent to the one running instance of its service among those started (created at
     * its first start), as Android keeps one instance of each service.
     */
    static void startService(java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> running,
            Intent intent, int startId) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        if (!running.containsKey(name)) {
            running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create());
        }
        running.get(name).withIntent(intent).startCommand(0, startId);
    }

    /** The servers that the app talks to, on 127.0.0.1, before the Application is created. */
    @BeforeClass
    public static void startServers() throws IOException {
        String model = System.getProperty("start.model");
        if (model != null && !model.isEmpty()) {
            // The device's model (Build.MODEL), which the app reads when it starts.
            org.robolectric.shadows.ShadowBuild.setModel(model);
        }
        if (OLDER.equals(System.getProperty("start.program"))) {
            // SQLCipher's native library is Android's only: the older program's database opens
            // unencrypted on this host.
            System.setProperty(de.meldalio.mail.database.DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
            // The seed's third-party accounts: their IMAP and SMTP servers and the autoconfig.
            thirdPartyMailServers = new ThirdPartyMailServers().start();
        }
        sdkServer = new SdkCampaignServer().start();
        spicaServer = new SpicaServer().start();
        oidcServer = signInServer(spicaServer, OLDER.equals(System.getProperty("start.program")));
        adServer = new AdServer().start();
    }

    /**
     * The sign-in server for the mail server's accounts: its ID token names the account and its
     * user id under the claims that the app reads, and for the older program the account's mode
     * (1, an account with a mailbox).
     */
    public static OidcServer signInServer(SpicaServer spica, boolean older) throws IOException {
        OidcServer oidc = new OidcServer(spica).start();
        oidc.addEmailClaim(new app.auth2.OidcConfig().mainEmailUrn());
        oidc.addUserIdClaim(new app.auth2.OidcConfig().tlmbUrn());
        if (older) {
            oidc.addClaim("urn:telekom.com:f136", "1");
        }
        return oidc;
    }

    @AfterClass
    public static void stopServers() {
        if (thirdPartyMailServers != null) {
            thirdPartyMailServers.stop();
        }
        if (sdkServer != null) {
            sdkServer.stop();
        }
        if (oidcServer != null) {
            oidcServer.stop();
        }
        if (spicaServer != null) {
            spicaServer.stop();
        }
        if (adServer != null) {
            adServer.stop();
        }
    }

    @Test
    public void start() throws IOException {
        // A phone of today's height (Robolectric's default screen is 470 dp high, which cuts a
        // list such as the older program's folder list after its system folders).
        RuntimeEnvironment.setQualifiers("+h891dp");
        Application app = RuntimeEnvironment.getApplication();
        RobolectricHost host = new RobolectricHost();
        StartDriver driver = new StartDriver(app, host, System.out);
        startDevice(app, host, spicaServer, sdkServer, System.out);
        driver.setSignIn(oidcServer::authorize);
        account.SignInDevice.INSTANCE.installBrowser(app);
        account.SignInDevice.INSTANCE.goOnline(app);
        // On Wi-Fi with a charged battery, as the app's initial load of an account waits for both.
        account.SignInDevice.INSTANCE.goOnWifiCharged(app);
        // On a device androidx.startup's provider starts WorkManager before the app runs;
        // Robolectric runs no providers.
        if (!androidx.work.WorkManager.isInitialized()) {
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        }
        String activity = System.getProperty("start.activity");
        String widgetId = System.getProperty("start.appWidgetId");
        if (activity != null && !activity.isEmpty() && widgetId != null) {
            // A launcher that places a widget opens the widget's setup activity with its id.
            driver.start(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClassName(app, activity)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, Integer.parseInt(widgetId)));
        } else if (activity != null && !activity.isEmpty()) {
            driver.start(new Intent(Intent.ACTION_MAIN).setClassName(app, activity));
        } else {
            driver.start();
        }
        driver.run(actions());
    }

    /**
     * What the device has before the app runs: its push delivery, which the mail and campaign
     * servers' pushes reach (DevicePush) and whose token the messaging service gets, its contacts provider, its id (ANDROID_ID), its storage as StatFs reports it (the host's figures for
     * the app's data and external storage), and, for an app that asks for POST_NOTIFICATIONS,
     * notifications off until the user allows them.
     */
    public static void startDevice(Application app, StartDriver.Host host, SpicaServer spica, SdkCampaignServer sdk, java.io.PrintStream out) {
        DevicePush push = new DevicePush(app, host, out);
        spica.setPushGateway(push);
        sdk.setPushGateway(push);
        installContacts();
        // The device's own id, as every device has one (Robolectric's settings hold none).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f7a3c92d04b68");
        // At the app's first start the messaging library hands its service the install's token.
        push.newToken();
        for (java.io.File volume : new java.io.File[]{new java.io.File(app.getApplicationInfo().dataDir), android.os.Environment.getExternalStorageDirectory()}) {
            volume.mkdirs();
            int block = org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE;
            org.robolectric.shadows.ShadowStatFs.registerStats(volume, (int) Math.min(Integer.MAX_VALUE, volume.getTotalSpace() / block),
                    (int) Math.min(Integer.MAX_VALUE, volume.getFreeSpace() / block), (int) Math.min(Integer.MAX_VALUE, volume.getUsableSpace() / block));
        }
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(!asksToNotify(app)
                || app.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED);
    }

    /** Whether the app's manifest asks for POST_NOTIFICATIONS. */
    private static boolean asksToNotify(Application app) {
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            return asked != null && java.util.Arrays.asList(asked).contains(android.Manifest.permission.POST_NOTIFICATIONS);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The device's contacts provider (com.android.contacts), which Robolectric lacks. */
    public static void installContacts() {
        Robolectric.setupContentProvider(DeviceContactsProvider.class, android.provider.ContactsContract.AUTHORITY);
    }

    private static Reader actions() throws IOException {
        String file = System.getProperty("actionsFile");
        if (file != null && !file.isEmpty()) {
            return new FileReader(file);
        }
        return new StringReader(System.getProperty("actions", "").replace(';', '\n'));
    }

    /** Robolectric as the device: creates activities and runs the main looper. */
    public static final class RobolectricHost implements StartDriver.Host {
        private int startId;
        private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
        /** The activities that another covers (stopped). */
        private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
        /** The permission requests that the user answered. */
        private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

        /** The started services, one of each class, as Android keeps one running instance. */
        private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

        /**
         * Runs the services that the app started and its manifest declares, as Android does: each
         * intent goes to the one instance of its service (an IntentService does its intents one
         * after the other on its own thread).
         */
        private void runStartedServices() {
            Application app = RuntimeEnvironment.getApplication();
            for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
                if (intent.getComponent() == null || app.getPackageManager().resolveService(intent, 0) == null) {
                    continue;
                }
                try {
                    startService(services, intent, ++startId);
                } catch (ClassNotFoundException | RuntimeException e) {
                    System.out.println("!! service " + intent.getComponent().getClassName() + ": " + e);
                }
            }
        }

        @Override
        public Activity launch(Intent intent) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                controllers.put(controller.get(), controller);
                return controller.setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The launcher activity is not in the build: " + e.getMessage(), e);
            }
        }

        @Override
        public Intent nextStartedActivity() {
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        @Override
        public void deliverResult(Activity caller, Intent request, int resultCode, Intent data) {
            shadowOf(caller).receiveResult(request, resultCode, data);
        }

        @Override
        public void newIntent(Activity activity, Intent intent) {
            controllers.get(activity).newIntent(intent);
        }

        @Override
        public void toBack(Activity activity) {
            controllers.get(activity).pause().saveInstanceState(new android.os.Bundle()).stop();
            stopped.add(activity);
        }

        @Override
        public void toFront(Activity activity) {
            stopped.remove(activity);
            controllers.get(activity).restart().resume();
            // As Android's makeVisible on the resumed activity.
            activity.getWindow().getDecorView().setVisibility(android.view.View.VISIBLE);
        }

        @Override
        public void destroy(Activity activity) {
            ActivityController<? extends Activity> controller = controllers.remove(activity);
            try {
                if (stopped.remove(activity)) {
                    controller.destroy();
                    return;
                }
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("!! " + activity.getClass().getName() + " ends: " + e);
            }
        }

        /** The dialog shows the asked permissions that the app's manifest declares, as Android's does. */
        @Override
        public String[] askedPermissions(Activity activity) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            String[] shown = request == null || answered.contains(request) ? null : declaredOf(request.requestedPermissions);
            return shown == null || shown.length == 0 ? null : shown;
        }

        /** Those of the permissions that the app's manifest declares (uses-permission). */
        private static String[] declaredOf(String[] permissions) {
            return java.util.Arrays.stream(permissions).filter(declared()::contains).toArray(String[]::new);
        }

        /** The permissions that the app's manifest declares (uses-permission). */
        private static java.util.List<String> declared() {
            Application app = RuntimeEnvironment.getApplication();
            try {
                String[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
                return declared == null ? java.util.Collections.emptyList() : java.util.Arrays.asList(declared);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                return java.util.Collections.emptyList();
            }
        }

        /**
         * As Android answers a request none of whose permissions the manifest declares: denied at
         * once, with no dialog.
         */
        private void denyUndeclared() {
            for (Activity activity : new java.util.ArrayList<>(controllers.keySet())) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && !answered.contains(request) && askedPermissions(activity) == null) {
                    answerPermissions(activity, false);
                }
            }
        }

        /**
         * Grants or denies what the dialog asks, and hands the answer to the activity; a permission
         * that the manifest does not declare is denied.
         */
        @Override
        public void answerPermissions(Activity activity, boolean granted) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            answered.add(request);
            java.util.List<String> declared = declared();
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = granted && declared.contains(request.requestedPermissions[i]) ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED;
            }
            if (granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(declaredOf(request.requestedPermissions));
            }
            // The notifications are on as the user answered their permission.
            if (java.util.Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.POST_NOTIFICATIONS)) {
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(granted
                        && declared.contains(android.Manifest.permission.POST_NOTIFICATIONS));
            }
            // As the permission dialog's result reaches the activity: its pending request ends,
            // then onRequestPermissionsResult.
            Intent answer = new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        }

        @Override
        public void installApp(ComponentName activity, IntentFilter filter) {
            org.robolectric.shadows.ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                PackageInfo info = new PackageInfo();
                info.packageName = activity.getPackageName();
                info.signatures = new Signature[]{new Signature(new byte[]{1})};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = info.packageName;
                packageManager.installPackage(info);
            }
            packageManager.addActivityIfNotPresent(activity);
            packageManager.addIntentFilterForActivity(activity, filter);
        }

        @Override
        public void installProvider(String authority, Class<? extends android.content.ContentProvider> provider) {
            Robolectric.buildContentProvider(provider).create(authority);
        }

        @Override
        public void runServices() {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public void bindWidget(int widgetId, ComponentName provider) {
            shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(widgetId, provider);
        }

        @Override
        public android.view.View widgetView(int widgetId) {
            try {
                return shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public android.app.Service createService(Intent intent) {
            try {
                return Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The manifest's service is not in the build: " + e.getMessage(), e);
            }
        }

        @Override
        public java.util.List<String> drawnText(android.graphics.Bitmap bitmap) {
            return DeviceCanvas.drawnText(bitmap);
        }

        @Override
        public boolean widgetDataChanged(int widgetId, int viewId) {
            Object widgets = org.robolectric.shadow.api.Shadow.extract(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
            return widgets instanceof DeviceAppWidgetManager && ((DeviceAppWidgetManager) widgets).takeDataChanged(widgetId, viewId);
        }

        @Override
        public java.util.List<String> passTime(long millis) {
            return DeviceAlarms.pass(RuntimeEnvironment.getApplication(), millis);
        }

        @Override
        public java.util.List<String> alarms() {
            return DeviceAlarms.set(RuntimeEnvironment.getApplication());
        }

        @Override
        public void network(boolean on) {
            DeviceNetwork.turn(RuntimeEnvironment.getApplication(), on);
        }

        @Override
        public int resultCode(Activity activity) {
            return shadowOf(activity).getResultCode();
        }

        @Override
        public Intent resultData(Activity activity) {
            return shadowOf(activity).getResultIntent();
        }

        @Override
        public java.util.List<android.app.Dialog> dialogs() {
            return org.robolectric.shadows.ShadowDialog.getShownDialogs();
        }

        @Override
        public java.util.List<android.view.View> popups() {
            java.util.List<android.view.View> popups = new java.util.ArrayList<>();
            Object windows = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
            for (android.view.View root : org.robolectric.util.ReflectionHelpers.<java.util.List<android.view.View>>getField(windows, "mViews")) {
                // A popup window's root is its own decor view, a class within PopupWindow.
                if (root.getClass().getName().startsWith(android.widget.PopupWindow.class.getName() + "$")) {
                    popups.add(root);
                }
            }
            return popups;
        }

        @Override
        public void idle(long millis) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idle();
            if (OLDER.equals(System.getProperty("start.program"))) {
                runStartedServices();
                looper.idle();
            }
            denyUndeclared();
            looper.idle();
            // Work on other threads (IO, network) runs in real time: let both clocks pass.
            for (long left = millis; left > 0; left -= 50) {
                try {
                    Thread.sleep(Math.min(50, left));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                looper.idleFor(Duration.ofMillis(Math.min(50, left)));
            }
        }
    }
}
