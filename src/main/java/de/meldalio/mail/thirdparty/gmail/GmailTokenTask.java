/*
 * Fetches a Gmail access token off the main thread for the address in params[0], then reports to
 * GmailLoginActivity on the main thread. A recoverable auth failure leads to requestAuthForGoogle
 * with Google's resolution intent, and every other outcome leads to tokenReceivedSuccessfully with
 * the token.
 */
package de.meldalio.mail.thirdparty.gmail;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import de.meldalio.mail.thirdparty.util.GmailUtils;

import mail.telekom.de.util.Logger;

import java.io.IOException;

public class GmailTokenTask extends AsyncTask <String,String,String> {
    public static final String TAG = GmailTokenTask.class.getSimpleName();
    public final GmailLoginActivity context;
    public UserRecoverableAuthException userRecoverableAuthException = null;

    public GmailTokenTask(GmailLoginActivity context) {
        this.context = context;
    }

    @Override
    public String doInBackground(String... params) {
        // Stays the empty string when either exception is caught, and onPostExecute passes that
        // empty value on if no recoverable failure was stored.
        String accessToken = "";
        try{
            accessToken = GmailUtils.getGmailAccessToken(
                    context, params[0], true);
        } catch (IOException e) {
            Logger.error(TAG, "Fetching token for Gmail failed", e);
        } catch (GoogleAuthException e) {
            Logger.error(TAG, "Fetching token for Gmail failed", e);
            if (e instanceof UserRecoverableAuthException) {
                userRecoverableAuthException = (UserRecoverableAuthException) e;
            }
        }
        return accessToken;
    }

    @Override
    public void onPostExecute(String accessToken) {
        if (userRecoverableAuthException != null){
            context.requestAuthForGoogle(userRecoverableAuthException.getIntent());
        }else{
            context.tokenReceivedSuccessfully(accessToken);
        }

    }
}
