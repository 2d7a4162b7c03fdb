package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.xmoduletransmitters.MessageProvider;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.StartApp;
import standin.device.StartDriver;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The older program's sign-in from its start: the account-type picker's OK asks the account
 * manager, whose authenticator opens the sign-in screen; a wrong password shows the form again
 * with its error, the right one signs the account in, and its inbox lists its mails.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderSignInTest {

    @Test
    public void aWrongPasswordThenTheRightOneSignsIn() throws Exception {
        System.setProperty(DatabaseOpener.PLAIN_DATABASE_SETTING, "true");
        System.setProperty("start.program", "older");
        SpicaServer server = new SpicaServer().start();
        OidcServer oidc = StartApp.signInServer(server, true);
        try {
            Robolectric.setupContentProvider(MessageProvider.class, Contract.AUTHORITY);
            ByteArrayOutputStream screens = new ByteArrayOutputStream();
            StartDriver driver = new StartDriver(RuntimeEnvironment.getApplication(), new StartApp.RobolectricHost(), new PrintStream(screens, true));
            driver.setSignIn(oidc::authorize);
            driver.start();
            driver.act("wait 3000");
            driver.act("tap ok");
            driver.act("wait 2000");
            driver.act("signin anna@mail.example wrong");
            assertTrue(screens.toString(), screens.toString().contains("\"sso error invalid password\""));

            screens.reset();
            driver.act("signin anna@mail.example anna-secret");
            driver.act("wait 3000");
            driver.act("drawer");
            driver.act("tap anna@mail.example");
            driver.act("wait 3000");
            String shown = screens.toString();
            assertFalse(shown, shown.contains("(AuthenticatorActivity)"));
            assertTrue(shown, shown.contains("\"Lunch on Friday\""));
        } finally {
            System.clearProperty("start.program");
            oidc.stop();
            server.stop();
        }
    }
}
