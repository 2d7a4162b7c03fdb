package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.EmmaApplication;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.device.StartDriver;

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
        try (OlderSignIn.StartedProgram started = new OlderSignIn.StartedProgram()) {
            ByteArrayOutputStream screens = started.screens;
            StartDriver driver = started.driver;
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
        }
    }
}
