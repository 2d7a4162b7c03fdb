/*
 * Callbacks for a token request: a token for an account, a login Intent to start, or a failure
 * with code, message and cause.
 */
package mail.telekom.de.spica.transmission;

import android.accounts.Account;
import android.content.Intent;

public interface TokenReponseListener {
    void onGetTokenResult(Account account, String accessToken);

    void onLoginIntent(Intent intent);

    void onGetTokenCancelled(ErrorCodeSpica cancelledByUser, String message, Throwable throwable);

}
