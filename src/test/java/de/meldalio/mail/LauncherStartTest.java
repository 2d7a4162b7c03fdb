package de.meldalio.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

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

import standin.device.StartApp;
import standin.device.StartDriver;
import standin.sdk.SdkCampaignServer;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The program's start as Android makes it: the manifest's Application (TelekomMailApplication,
 * which starts Koin with every module of AllModules) and then the manifest's launcher,
 * MainActivity. With no account set up, the start route shows the welcome screen; its tour, once
 * ended, opens the login screen (job 2).
 */
// The JVM's own TLS provider, as in LoginJobTest (Conscrypt as provider breaks the JVM's TLS start-up).
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LauncherStartTest {

    private static SdkCampaignServer sdkServer;
    private static SpicaServer spicaServer;
    private static OidcServer oidcServer;

    @BeforeClass
    public static void startServers() throws IOException {
        sdkServer = new SdkCampaignServer().start();
        spicaServer = new SpicaServer().start();
        oidcServer = new OidcServer(spicaServer).start();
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
    public void withoutAccountsTheLauncherShowsTheWelcomeAndTheTourThenTheLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getClass().getName(), app instanceof TelekomMailApplication);
        // On a device androidx.startup's provider starts WorkManager; Robolectric runs no providers.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        StartDriver device = new StartDriver(app, new StartApp.RobolectricHost(), new PrintStream(shown, true));
        device.start();
        for (int i = 0; i < 20 && !screen(shown).contains("welcome_start_app_tour"); i++) {
            device.act("wait 500");
        }
        device.act("tap welcome start syne ren");
        for (int i = 0; i < 20 && !screen(shown).contains("tag=app_tour_pager"); i++) {
            device.act("wait 500");
        }
        // The welcome and the tour show, and no login screen, until the tour ends.
        assertTrue(screen(shown), screen(shown).startsWith("-- screen (MainActivity)") && screen(shown).contains("tag=app_tour_pager"));
        device.act("tap syne ren final step label");
        for (int i = 0; i < 20 && !screen(shown).startsWith("-- screen (LoginActivity)"); i++) {
            device.act("wait 500");
        }
        assertTrue(screen(shown), screen(shown).startsWith("-- screen (LoginActivity)"));
    }

    /** The last screen that the device printed. */
    private static String screen(ByteArrayOutputStream shown) {
        String all = shown.toString(StandardCharsets.UTF_8);
        return all.substring(Math.max(0, all.lastIndexOf("-- screen")));
    }
}
