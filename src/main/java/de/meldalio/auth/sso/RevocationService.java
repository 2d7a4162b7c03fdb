/*
 * Takes the refresh token from the intent extra and asks the sign-in service to revoke it on the
 * IntentService's worker thread. An intent without a token does nothing.
 */
package de.meldalio.auth.sso;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * Revokes the refresh token of a removed account at the sign-in service, off the main thread.
 */
public class RevocationService extends IntentService {

    public static final String TAG = RevocationService.class.getSimpleName();
    public static final String EXTRA_REFRESH_TOKEN = "refresh_token";

    public RevocationService() {
        super(TAG);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String refreshToken = intent != null ? intent.getStringExtra(EXTRA_REFRESH_TOKEN) : null;
        if (refreshToken == null) {
            return;
        }
        try {
            new AuthenticatorTools(this, null).revoke(refreshToken);
        } catch (AuthenticatorException e) {
            // A failed revocation is only logged; the token is not kept for a later try.
            Log.w(TAG, "Revoking the refresh token failed", e);
        }
    }
}
