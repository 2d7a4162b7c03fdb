package standin.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static SdkCampaignServer sdkServer;
    private static SpicaServer spicaServer;
    private static OidcServer oidcServer;

    /** The servers that the app talks to, on 127.0.0.1, before the Application is created. */
    @BeforeClass
    public static void startServers() throws IOException {
        sdkServer = new SdkCampaignServer().start();
        spicaServer = new SpicaServer().start();
        oidcServer = new OidcServer(spicaServer).start();
    }

    @AfterClass
    public static void stopServers() {
        if (sdkServer != null) {
            sdkServer.stop();
        }
        if (oidcServer != null) {
            oidcServer.stop();
        }
        if (spicaServer != null) {
            spicaServer.stop();
        }
    }

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        StartDriver driver = new StartDriver(app, new RobolectricHost(), System.out);
        String activity = System.getProperty("start.activity");
        if (activity != null && !activity.isEmpty()) {
            driver.start(new Intent(Intent.ACTION_MAIN).setClassName(app, activity));
        } else {
            driver.start();
        }
        driver.run(actions());
    }

    private static Reader actions() throws IOException {
        String file = System.getProperty("actionsFile");
        if (file != null && !file.isEmpty()) {
            return new FileReader(file);
        }
        return new StringReader(System.getProperty("actions", "").replace(';', '\n'));
    }

    /** Robolectric as the device: creates activities and runs the main looper. */
    static final class RobolectricHost implements StartDriver.Host {
        @Override
        public Activity launch(Intent intent) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                return controller.setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The launcher activity is not in the build: " + e.getMessage(), e);
            }
        }

        @Override
        public void idle(long millis) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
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
