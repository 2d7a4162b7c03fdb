package de.meldalio.mail.thirdparty.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import mail.telekom.de.util.Logger;

/**
 * Creates a Gmail account signed in through Google: the address was picked and an access token
 * fetched before this activity starts. The account's settings are looked up for the address with
 * OAuth in place of a password and validated at once; the result is handled as for any third-party
 * account. The token itself is fetched again whenever a server connection needs it.
 */
public class CreateThirdPartyGmailAccountActivity extends CreateThirdPartyAccountActivity {

    public static final String TAG = CreateThirdPartyGmailAccountActivity.class.getSimpleName();

    public static final String KEY_EXTRA_EMAIL = "extra_gmail_email";
    public static final String KEY_EXTRA_ACCESS_TOKEN = "extra_gmail_access_token";

    /**
     * Starts the account creation for the given Gmail address and the access token fetched for it
     * (an empty string when the fetch failed).
     */
    public static void startActivity(Context context, String email, String accessToken) {
        Intent intent = new Intent(context, CreateThirdPartyGmailAccountActivity.class);
        intent.putExtra(KEY_EXTRA_EMAIL, email);
        intent.putExtra(KEY_EXTRA_ACCESS_TOKEN, accessToken);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String email = getIntent().getStringExtra(KEY_EXTRA_EMAIL);
        final String accessToken = getIntent().getStringExtra(KEY_EXTRA_ACCESS_TOKEN);
        usernameEditText.setText(email);

        // A recreated activity keeps the validation its retained fragment runs.
        if (savedInstanceState != null) {
            return;
        }
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(accessToken)) {
            Logger.log(TAG, "No Gmail access token, account not created");
            finish();
            return;
        }

        showValidationDialog();
        settingsProvider.getAccountDataWithToken(email, accountData -> retainedFragment.startValidationTask(accountData));
    }
}
