package de.meldalio.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.meldalio.mail.login.LoginActivity;
import standin.sdk.SdkCampaignServer;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The program's start as Android makes it: the manifest's Application (TelekomMailApplication,
 * which starts Koin with every module of AllModules) and then the manifest's launcher,
 * MainActivity. With no account set up, MainActivity's state holds no accounts, so it opens the
 * login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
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
    public void withoutAccountsTheLauncherOpensTheLoginScreen() throws InterruptedException {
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

        Robolectric.buildActivity(MainActivity.class, launcher.setClassName(app, found.get(0).activityInfo.name)).setup();
        Intent next = null;
        // The accounts are read off the main thread: let real and clock time pass until the
        // activity has acted on them.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
