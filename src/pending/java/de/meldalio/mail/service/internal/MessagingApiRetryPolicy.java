/*
 * Volley retry policy for messaging API requests that handles authorization failures apart from
 * other failures. On an HTTP 401 it invalidates the current X-UserToken, clears the account's id
 * token and requests a new token. It then blocks the calling thread until a token callback
 * answers, and a new token allows one more attempt. Any other error grows the timeout by the
 * backoff multiplier and counts toward the request's retry limit, both read from the request at
 * construction.
 */
package de.meldalio.mail.service.internal;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import de.meldalio.login.LoginError;
import de.meldalio.login.auth.TokenCallbacks;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.model.authentication.TelekomAccount;
import de.meldalio.mail.model.authentication.TelekomOAuthManager;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;

public class MessagingApiRetryPolicy implements RetryPolicy {
    private int mCurrentTimeoutMs;
    private int mCurrentRetryCount;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;
    private final ApiRequest<?> apiRequest;

    /**
     * Token-refresh retries still allowed for this policy instance. It starts at one, so a second
     * 401 ends the retries.
     */
    private int mAuthorizationRetries = 1;

    public MessagingApiRetryPolicy(ApiRequest<?> apiRequest) {
        this.mCurrentTimeoutMs = apiRequest.getRequestTimeout();
        this.mMaxNumRetries = apiRequest.getMaxRetryCount();
        this.mBackoffMultiplier = apiRequest.getBackoffMultiplier();
        this.apiRequest = apiRequest;
    }

    /**
     * Logs the intent's action, its type and every extra under the SSO tag. A null intent logs
     * nothing, and an intent without extras logs no extras.
     */
    public static void logBundle(Intent intent) {
        if (intent != null) {
            Logger.d("SSO", "IntentAction: " + intent.getAction());
            Logger.d("SSO", "IntentType: " + intent.getType());
            Logger.d("SSO", "Intent Extras are coming:");
            Bundle extras = intent.getExtras();
            if (intent.getExtras() != null) {
                for (String key : extras.keySet()) {
                    Logger.d("SSO", "Extra: " + key + " : " + extras.get(key));

                }
            }
        }
    }

    /**
     * Returns the current timeout.
     */
    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * Retry the request in case of a 401 error and if the authorization retries are not used up yet.
     *
     * @param error In the event that the request is not repeatable,
     *              this volley error will be thrown.
     * @throws VolleyError
     */
    @Override
    public void retry(VolleyError error) throws VolleyError {
        // On 401 the token is refreshed and the request retried with the new one
        if (error.networkResponse != null && error.networkResponse.statusCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
            // The rejected token is read from the request before it is invalidated, so the manager
            // is handed exactly that value.
            String accessToken = apiRequest.getHeader("X-UserToken");

            TelekomOAuthManager.invalidateToken(accessToken);

            TelekomAccount account = (TelekomAccount) apiRequest.getEmmaAccount();
            TelekomOAuthManager.updateIdToken(account, null);

            // The latch starts at one, and each callback counts it down once, which turns the
            // asynchronous token request into a blocking wait on this thread. The shared exception
            // object records which callback fired, as its action.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final SSOFailureVolleyException ssoFailureVolleyException = new SSOFailureVolleyException();
            {
                TelekomOAuthManager.getAuthToken(account, new TokenCallbacks.Callback() {
                    @Override
                    public void onGetTokenResult(Account account, String authToken) {
                        Logger.d("SSO", "using retryPolicy new token received");
                        // The new token goes into this same request's headers, so the resent
                        // attempt carries it.
                        apiRequest.putHeader("X-UserToken", authToken);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onGetTokenCancelled(LoginError loginError, String s, Throwable throwable) {
                        Logger.e("SSO", "using retryPolicy token failed: " + error + ":" + s, throwable);
                        ssoFailureVolleyException.setSSOError(new SSOFailureVolleyException.SSOError(loginError, s, throwable));
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onLoginIntent(Intent intent) {
                        Logger.e("SSO", "HANDLE LOGIN INTENT");
                        MessagingApiRetryPolicy.logBundle(intent);
                        ssoFailureVolleyException.setReLoginIntent(intent);
                        countDownLatch.countDown();
                    }
                });

                try {
                    // An interrupt is logged, the interrupt status is restored and the original
                    // error is thrown, ending the retries.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    ApteligentManager.logHandledException(e);
                    Thread.currentThread().interrupt();
                    throw error;
                }

                // Worked example: a first 401 that gets a new token leaves the action at NONE with
                // one retry left, so the count drops to 0 and the method returns, letting Volley
                // resend. A second 401 also gets a token but finds no retries left and throws with
                // action NONE. A cancelled or re-login result always throws.
                if (ssoFailureVolleyException.getAction() == SSOFailureVolleyException.ACTION_NONE && this.mAuthorizationRetries > 0) {
                    //everythings okay
                    mAuthorizationRetries--;
                } else {
                    throw ssoFailureVolleyException;
                }
            }
        } else {
            // The 401 path above changes neither the retry count nor the timeout.
            mCurrentRetryCount++;
            // The compound assignment narrows the float result back to int. For example, 2500 ms
            // with a multiplier of 1.0 becomes 5000 ms.
            this.mCurrentTimeoutMs += (this.mCurrentTimeoutMs * this.mBackoffMultiplier);
            // With a maximum of 2, the first failure sets the count to 1 and allows a retry, and
            // the second sets it to 2 and rethrows. A maximum of 1 allows no retry at all.
            if (mCurrentRetryCount >= mMaxNumRetries) {
                throw error;
            }
        }
    }
}
