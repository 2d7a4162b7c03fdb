package de.meldalio.mail.emma.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import de.meldalio.auth.sso.AuthenticatorException;
import de.meldalio.auth.sso.AuthenticatorTools;
import de.meldalio.auth.sso.lib.ErrorCode;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import mail.telekom.de.model.authentication.EmmaAccount;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;
import standin.device.StartDriver;

/**
 * Accounts changed in the system's account settings: one added there (through the app's
 * authenticator and sign-in screen) joins the older program and one removed there leaves it
 * (AccountChangedReceiver on the accounts-changed broadcast), and the removed account's refresh
 * token is revoked at the sign-in stand-in (RevocationService).
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderAccountSettingsTest {

    @Test
    public void anAccountAddedOrRemovedInTheSettingsJoinsOrLeavesTheApp() throws Exception {
        // Try-with-resources closes the started program even when an assertion or the final fail
        // throws.
        try (OlderSignIn.StartedProgram started = new OlderSignIn.StartedProgram()) {
            Application app = RuntimeEnvironment.getApplication();
            StartDriver driver = started.driver;
            driver.act("wait 3000");
            driver.act("tap ok");
            driver.act("wait 2000");
            driver.act("signin anna@mail.example anna-secret");
            driver.act("wait 3000");
            // The app's own account manager is taken from its object graph, so the checks see the
            // accounts as the app sees them, not only as the system stores them.
            TelekomAccountManager accounts = ((EmmaApplication) app).getObjectGraph().get(TelekomAccountManager.class);

            driver.act("account add " + app.getString(R.string.sso_account_type));
            driver.act("signin ben@mail.example ben-secret");
            // At most 60 waits of 500 ms, about 30 s; the loop ends as soon as the second account
            // shows.
            for (int i = 0; i < 60 && names(accounts).size() < 2; i++) {
                driver.act("wait 500");
            }
            assertEquals(List.of("anna@mail.example", "ben@mail.example"), names(accounts));

            Account anna = new Account("anna@mail.example", app.getString(R.string.sso_account_type));
            // The token is read before the removal, so the same token can be tried again after it.
            String refreshToken = AccountManager.get(app).getPassword(anna);
            // A refresh that works here shows that a later refusal comes from the removal and not
            // from a token that never worked.
            assertNotNull(new AuthenticatorTools(app, null).getToken("openid", refreshToken, null, null, null));
            driver.act("account remove anna@mail.example");
            for (int i = 0; i < 60 && names(accounts).size() > 1; i++) {
                driver.act("wait 500");
            }
            assertEquals(List.of("ben@mail.example"), names(accounts));
            // Revocation may come late: each refresh that still works costs a 500 ms wait, and the
            // first refusal must carry INVALID_GRANT and ends the test.
            for (int i = 0; i < 60; i++) {
                try {
                    new AuthenticatorTools(app, null).getToken("openid", refreshToken, null, null, null);
                } catch (AuthenticatorException e) {
                    assertEquals(ErrorCode.INVALID_GRANT, e.getErrorResponse().getErrorCode());
                    return;
                }
                driver.act("wait 500");
            }
            fail("the removed account's refresh token still refreshes");
        }
    }

    /** The addresses of the app's accounts, sorted. */
    private static List<String> names(TelekomAccountManager accounts) {
        List<String> names = new ArrayList<>();
        for (EmmaAccount account : accounts.getAccounts(false)) {
            names.add(account.getAccount().name);
        }
        // A null comparator sorts by String's natural order, so the comparison with the expected
        // lists does not depend on the order the manager returns.
        names.sort(null);
        return names;
    }
}
