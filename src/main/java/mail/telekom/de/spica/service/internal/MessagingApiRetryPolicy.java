/*
 * Volley retry policy that handles an HTTP 401 differently from other failures. On a 401 it
 * invalidates the token held in the request's X-UserToken header, asks the AuthorizationService
 * for a fresh one and blocks until a callback arrives. It then either lets Volley resend with the
 * new header or throws an SSOFailureVolleyException describing a re-login or SSO error. Other
 * failures use a timeout backoff bounded by the request's maximum retry count, with timeout, limit
 * and multiplier read from the ApiRequest once in the constructor.
 */
package mail.telekom.de.spica.service.internal;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import mail.telekom.de.util.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.transmission.AccountAuthorizer;
import mail.telekom.de.spica.transmission.AuthorizationService;
import mail.telekom.de.spica.transmission.ErrorCodeSpica;
import mail.telekom.de.spica.transmission.TokenReponseListener;

public class MessagingApiRetryPolicy implements RetryPolicy{

    /** The current timeout in milliseconds. */
    public int mCurrentTimeoutMs;

    /** The current retry count. */
    public int mCurrentRetryCount;

    /** The maximum number of attempts. */
    public final int mMaxNumRetries;

    /**
     * Token refreshes still allowed for this request; starting at 1, the first 401 is retried
     * after a refresh and a second 401 throws.
     */
    public int mAuthorizationRetries = 1;

    /** The backoff multiplier for the policy. */
    public final float mBackoffMultiplier;
    public final ApiRequest<?> apiRequest;
    public AuthorizationService authorizationService;

    /**
     * Counters and the rewritten header belong to the given request, so each request needs its own
     * policy instance.
     */
    public MessagingApiRetryPolicy(ApiRequest apiRequest, AuthorizationService authorizationService) {
        mCurrentTimeoutMs = apiRequest.getRequestTimeout();
        mMaxNumRetries = apiRequest.getMaxRetryCount();
        mBackoffMultiplier = apiRequest.getBackoffMultiplier();
        this.apiRequest = apiRequest;
        this.authorizationService = authorizationService;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * On a 401 response the token is invalidated and a new one is requested before the retry;
     * SSO related failures are thrown as SSOFailureVolleyException.
     * @throws SSOFailureVolleyException
     */
    @Override
    public void retry(final VolleyError error)
            throws VolleyError {
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {

            // Read before invalidation so the service is told exactly which token failed.
            String oldToken = apiRequest.getHeader("X-UserToken");
            // need to invalidate here
            Logger.debug("TAG_TOKEN_TEST", "TAG_TOKEN_TEST: invalidating token");
            authorizationService.invalidateToken(oldToken);

            final AccountAuthorizer emmaAccount = apiRequest.getEmmaAccount();

            authorizationService.updateIdToken(emmaAccount, null);

            // wait here for the callback of getAuthToken
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Created before the callbacks so they can record a re-login intent or an SSO error in
            // it; its action stays ACTION_NONE when a token arrives.
            final SSOFailureVolleyException ssoFailureVolleyException = new SSOFailureVolleyException();
            authorizationService.getAuthToken(emmaAccount, new TokenReponseListener() {
                @Override
                public void onLoginIntent(Intent loginIntent) {
                    Logger.error("SSO", "HANDLE LOGIN INTENT");
                    logBundle(loginIntent);
                    ssoFailureVolleyException
                            .setReLoginIntent(loginIntent);
                    countDownLatch.countDown();
                }

                @Override
                public void onGetTokenResult(Account account, String result_token) {
                    Logger.debug("SSO", "using retryPolicy new token");
                    // Replacing the header makes Volley's next attempt carry the new token.
                    apiRequest.putHeader("X-UserToken", result_token);
                    countDownLatch.countDown();
                }

                @Override
                public void onGetTokenCancelled(ErrorCodeSpica errorCode, String message, Throwable throwable) {
                    Logger.error("SSO", "using retryPolicy token failed: " + error + ":" + message, throwable);
                    ssoFailureVolleyException
                            .setSSOError(new SSOFailureVolleyException.SSOError(errorCode, message, throwable));
                    countDownLatch.countDown();
                }
            });

            try {
                // Blocks the thread that called retry for at most 20 seconds, until one of the
                // callbacks counts down.
                countDownLatch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is reported the same way as a cancelled token request, as a generic
                // SSO error.
                ssoFailureVolleyException
                        .setSSOError(new SSOFailureVolleyException.SSOError(ErrorCodeSpica.INTERNAL_ERROR, "error", e));
            }

            // Throwing ends the retries. For example, a first 401 with a token result leaves the
            // action at ACTION_NONE and the budget at 1, so the request is resent and the budget
            // drops to 0; a second 401 then throws even if its refresh succeeds.
            if (ssoFailureVolleyException.getAction() != SSOFailureVolleyException.ACTION_NONE
                    || mAuthorizationRetries <= 0) {
                throw ssoFailureVolleyException;
            }

            mAuthorizationRetries -= 1;
        } else {
            // A 401 uses up neither the retry count nor the timeout growth; only other errors do.
            mCurrentRetryCount++;
            // The compound assignment narrows the float result back to int: 2500 ms with a
            // multiplier of 1.5 grows to 2500 + 3750 = 6250 ms.
            mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
            // The count is raised before this check, so a maximum of 2 allows one resend: the
            // first error gives 1 and retries, and the second gives 2 and is thrown.
            if (mCurrentRetryCount >= mMaxNumRetries) {
                throw error;
            }
        }
    }

    /**
     * Writes the intent's action, type and each extra to the debug log; a null intent logs
     * nothing, and an intent without extras logs only the first three lines.
     */
    public static void logBundle(Intent intent) {
        if (intent != null) {
            Logger.debug("SSO", "IntentAction: " + intent.getAction());
            Logger.debug("SSO", "IntentType: " + intent.getType());
            Logger.debug("SSO", "Intent Extras are coming:");

            Bundle extras = intent.getExtras();
            if (intent.getExtras() != null) {
                for (String key : extras.keySet()) {
                    Logger.debug("SSO", ("Extra: " + key + " : " + extras.get(key)));
                }
            }
        }
    }
}
