package standin.device;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.meldalio.auth.sso.AuthenticatorActivity;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;
import sso.client.auth.AccountAuthError;
import sso.client.auth.picker.AccountPickerHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older program's own sign-in for tests that start on a signed-in account (with the older
 * manifest, {@link StartApp.OlderRunner}, and {@link DeviceAccountManager}): its login
 * (TelekomOAuthManager.login) asks the account manager, whose authenticator opens the sign-in
 * screen; the user types email and password there; then the account is registered as
 * MainActivity's login registers it.
 */
public final class OlderSignIn {

    private OlderSignIn() {
    }

    public static void signIn(String email, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Account[] selected = new Account[1];
        new TelekomOAuthManager(caller).login(caller, new AccountPickerHelper.AccountSelectListener() {
            @Override
            public void onAccountSelected(Account account) {
                selected[0] = account;
            }

            @Override
            public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable throwable) {
                throw new AssertionError("sign-in cancelled: " + error + " " + message, throwable);
            }
        });
        Intent screen = null;
        for (int i = 0; i < 200 && screen == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            screen = shadowOf(caller).getNextStartedActivity();
        }
        AuthenticatorActivity signIn = Robolectric.buildActivity(AuthenticatorActivity.class, screen).setup().get();
        signIn.editTextUsername.setText(email);
        signIn.editTextPassword.setText(password);
        signIn.buttonLogin.performClick();
        for (int i = 0; i < 400 && selected[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        if (selected[0] == null) {
            throw new AssertionError("not signed in: " + signIn.textViewError.getText());
        }
        ((EmmaApplication) app).getObjectGraph().get(TelekomAccountManager.class).registerAccount(selected[0].name);
    }
}
