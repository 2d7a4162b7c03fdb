package de.meldalio.auth.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.mail.R;
import standin.spica.OidcServer;
import standin.spica.SpicaServer;

/**
 * The older program's sign-in: the account type's sign-in screen trades email and password for
 * tokens at the sign-in server and stores the account; a wrong password shows the screen's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SsoSignInTest {
    private SpicaServer spica;
    private OidcServer oidc;

    @Before
    public void startServers() throws Exception {
        spica = new SpicaServer().start();
        oidc = new OidcServer(spica).start();
    }

    @After
    public void stopServers() {
        oidc.stop();
        spica.stop();
    }

    @Test
    public void signInStoresTheAccountAndAWrongPasswordShowsTheError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String type = app.getString(R.string.sso_account_type);

        AuthenticatorActivity wrong = signIn("anna@mail.example", "not-her-password");
        assertEquals(app.getString(R.string.sso_error_invalid_password), wrong.textViewError.getText().toString());
        // The failed attempt must leave no account of this type behind, so the later count of one
        // can only come from the right password.
        assertEquals(0, AccountManager.get(app).getAccountsByType(type).length);

        AuthenticatorActivity right = signIn("anna@mail.example", "anna-secret");
        // A successful sign-in finishes the activity, which is also one of the conditions that
        // ends the wait loop in signIn.
        assertTrue(right.isFinishing());
        Account[] accounts = AccountManager.get(app).getAccountsByType(type);
        assertEquals(1, accounts.length);
        assertEquals("anna@mail.example", accounts[0].name);
    }

    private static AuthenticatorActivity signIn(String email, String password) throws InterruptedException {
        AuthenticatorActivity activity = Robolectric.buildActivity(AuthenticatorActivity.class).setup().get();
        activity.editTextUsername.setText(email);
        activity.editTextPassword.setText(password);
        activity.buttonLogin.performClick();
        long end = System.currentTimeMillis() + 15_000;
        // The loop ends on the first of three conditions: busy cleared, the activity finishing, or
        // 15 s of wall time. Each pass sleeps 20 ms so work on other threads can progress, then
        // idles the main looper to run whatever was posted to it. The activity is returned even
        // when the time runs out.
        while (activity.busy && !activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
