/*
 * Builds a sign-in form in code, trades the typed user name and password for tokens on a
 * background task and returns the signed-in account to the caller. onCreate reads the intent
 * extras into options, which later steps read for scope, client credentials, pin, claims and
 * discovery endpoint. An account extra means the sign-in is for that existing account. login
 * guards against double submission with busy, LoginTask runs the request, and onPostExecute goes
 * to onLoggedIn or onLoginFailed on the main thread. Success finishes the activity; failure shows
 * a message and enables the form again.
 */
package de.meldalio.auth.sso;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.auth.sso.lib.ErrorCode;
import de.meldalio.auth.sso.lib.SSOClientIdentifier;
import de.meldalio.mail.util.StringUtils;

/**
 * Sign-in screen of the account type, started by {@link Authenticator} to add an account or to
 * sign an existing one in again: it trades user name and password for a refresh token, stores it
 * with the account and answers the account manager's request.
 */
public class AuthenticatorActivity extends AccountAuthenticatorActivity {

    public EditText editTextUsername;
    public EditText editTextPassword;
    public TextView textViewError;
    public Button buttonLogin;

    public Account account;
    public Bundle options;
    /**
     * True while a LoginTask runs; login ignores taps then, and onLoginFailed clears it.
     */
    public boolean busy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // An empty Bundle stands in for missing extras, so every later options lookup gets its
        // default instead of failing on null.
        options = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        account = intent.getParcelableExtra(Authenticator.KEY_ACCOUNT);

        // Any value other than the two lock values, including a missing one, keeps the system's
        // orientation.
        switch (options.getInt(Authenticator.KEY_ORIENTATION, Authenticator.ORIENTATION_UNSPECIFIED)) {
            case Authenticator.ORIENTATION_LOCK_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Authenticator.ORIENTATION_LOCK_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        editTextUsername = new EditText(this);
        editTextUsername.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Signing in again keeps the account's name.
        if (account != null) {
            editTextUsername.setText(account.name);
            editTextUsername.setEnabled(false);
        } else {
            // A new account starts with the user name the caller passed, or with an empty field
            // when none was given.
            editTextUsername.setText(options.getString(Authenticator.KEY_USERNAME));
        }
        layout.addView(editTextUsername);

        editTextPassword = new EditText(this);
        editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(editTextPassword);

        textViewError = new TextView(this);
        layout.addView(textViewError);

        buttonLogin = new Button(this);
        buttonLogin.setText(android.R.string.ok);
        buttonLogin.setOnClickListener(view -> login());
        layout.addView(buttonLogin);

        setContentView(layout);
    }

    public void login() {
        final String username = editTextUsername.getText().toString().trim();
        final String password = editTextPassword.getText().toString();
        // The password check runs first, so an empty password shows its message even while a task
        // is running. An empty user name returns without any message.
        if (StringUtils.isEmpty(password)) {
            textViewError.setText(R.string.sso_error_password_empty);
            return;
        }
        if (busy || StringUtils.isEmpty(username)) {
            return;
        }
        busy = true;
        buttonLogin.setEnabled(false);
        textViewError.setText(null);
        new LoginTask(username, password).execute();
    }

    /**
     * Stores the tokens with the account (adding it when new) and hands the account to the
     * account manager's caller.
     */
    public void onLoggedIn(String username, TokenResponse tokenResponse) {
        AuthenticatorTools tools = authenticatorTools();
        // Signing in again reuses the intent's account, so its name stays as it was. Otherwise the
        // typed name and the app's account type make a new one.
        Account signedIn = account != null ? account : new Account(username, getString(R.string.sso_account_type));
        tools.setAccountData(signedIn, tokenResponse);

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, signedIn.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, signedIn.type);
        result.putParcelable(Authenticator.KEY_UPDATED_ACCOUNT, signedIn);
        result.putString(Authenticator.KEY_IDTOKEN, tokenResponse.idToken);
        // The account manager's response gets this Bundle when the activity finishes. The same
        // Bundle also goes back as the activity result for a caller that started the activity
        // directly.
        setAccountAuthenticatorResult(result);
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    public void onLoginFailed(AuthenticatorException e) {
        busy = false;
        buttonLogin.setEnabled(true);
        // INVALID_GRANT means the service refused the credentials. NO_NETWORK and IO_ERROR share
        // the network message, and every other code gets the general one.
        ErrorCode errorCode = e.getErrorResponse().getErrorCode();
        if (errorCode == ErrorCode.INVALID_GRANT) {
            textViewError.setText(R.string.sso_error_invalid_password);
        } else if (errorCode == ErrorCode.NO_NETWORK || errorCode == ErrorCode.IO_ERROR) {
            textViewError.setText(R.string.sso_error_no_network);
        } else {
            textViewError.setText(R.string.sso_error_general_fallback);
        }
    }

    private AuthenticatorTools authenticatorTools() {
        // Makes a new helper on each call, pointed at the discovery endpoint from the caller's
        // options, which may be null.
        return new AuthenticatorTools(this, options.getString(Authenticator.KEY_DISCOVERY_ENDPOINT));
    }

    private class LoginTask extends AsyncTask<Void, Void, TokenResponse> {

        private final String username;
        private final String password;
        /**
         * Set on the worker thread and read in onPostExecute on the main thread, after
         * doInBackground has returned.
         */
        private AuthenticatorException exception;

        LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected TokenResponse doInBackground(Void... params) {
            String scope = options.getString(Authenticator.KEY_SCOPE);
            if (scope == null) {
                // Without a scope in the options, the scope from the app's resources is used.
                scope = getString(R.string.tbs_login_scope);
            }
            // App credentials are optional: none are sent unless the caller names a client id.
            String clientId = options.getString(Authenticator.KEY_CLIENT_ID);
            SSOClientIdentifier clientIdentifier = clientId == null ? null
                    : new SSOClientIdentifier(clientId, options.getString(Authenticator.KEY_CLIENT_SECRET));
            try {
                return authenticatorTools().getRefreshToken(username, password, scope, clientIdentifier,
                        options.getString(Authenticator.KEY_PIN), options.getString(Authenticator.KEY_CLAIMS));
            } catch (AuthenticatorException e) {
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(TokenResponse tokenResponse) {
            // A null result means the request threw, and exception holds the reason.
            if (tokenResponse != null) {
                onLoggedIn(username, tokenResponse);
            } else {
                onLoginFailed(exception);
            }
        }
    }
}
