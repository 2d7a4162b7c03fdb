package de.meldalio.mail.service.internal.spica;

import android.accounts.Account;
import android.content.Intent;
import android.util.Base64;

import de.meldalio.login.LoginStatus;
import de.meldalio.login.auth.AuthTokenProvider;
import de.meldalio.mail.AppConfig;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.api.messaging.SpicaApiService;
import de.meldalio.mail.service.internal.MessagingApiRetryPolicy;
import de.meldalio.mail.util.LogUtil;

import java.nio.charset.Charset;

/**
 * An {@link AuthTokenProvider.CompletionCallback} implementation that uses the {@link SpicaApiService} that this
 * SpicaRequestAuthenticatorAndSubmitter is associated with, to add the authentication token to the Header of a given
 * request and submit that request.
 */
class SpicaRequestAuthenticatorAndSubmitter extends AuthTokenProvider.CompletionCallback {
    private final ApiRequest<?> request;
    private final SpicaApiService spicaApiService;
    private final String TAG = SpicaRequestAuthenticatorAndSubmitter.class.getSimpleName();


    /**
     * An implementation of the CompletionCallback, which authenticates a given request and then submits it, using
     * Http basic authentication credentials and a token.
     *
     * @param spicaApiService The SpicaApiService, which is associated with the current request. It is used to
     *                        submit the request.
     * @param request         A given request, which will be submitted to the Spica Api, using the
     *                        Http basic authentication credentials and a OAuth authentication token.
     */
    public SpicaRequestAuthenticatorAndSubmitter(final SpicaApiService spicaApiService,
                                                 final ApiRequest<?> request) {
        this.spicaApiService = spicaApiService;
        this.request = request;
    }

    /**
     * Adds both the app Basic credentials and the user token before queueing.
     */
    @Override
    public void onGetTokenResult(final Account account, final String token) {
        LogUtil.d(TAG, "onGetTokenResult " + account.name + " : for Request: " + request);
        request.putHeader("Authorization", getHttpBasicAuth());
        request.putHeader(SpicaConstants.HTTP_HEADER_X_USERTOKEN, token);
        // request could have been cancelled already
        if (!request.isCanceled()) {
            spicaApiService.addToQueue(request);
        }
    }

    @Override
    public void onLoginIntent(final Intent intent) {
        LogUtil.e("SSO", "HANDLE LOGIN INTENT");
        LogUtil.d("SSO", "USING TOKEN " + null + " (:");
        MessagingApiRetryPolicy.logBundle(intent);
        // Even when a login intent arrives, the request is still queued with Basic auth and the
        // literal user token "null (:".
        request.putHeader("Authorization", getHttpBasicAuth());
        request.putHeader(SpicaConstants.HTTP_HEADER_X_USERTOKEN, null + " (:");
        if (!request.isCanceled()) {
            spicaApiService.addToQueue(request);
        }
    }

    @Override
    public void onGetTokenCancelled(LoginStatus status, String errorMessage, Throwable throwable) {
        LogUtil.e("SSO", "onGetTokenCancelled():" + status + ":" + errorMessage, throwable);
        // Same as the login intent path: the request is queued with Basic auth and the literal
        // user token "null (:".
        request.putHeader("Authorization", getHttpBasicAuth());
        request.putHeader(SpicaConstants.HTTP_HEADER_X_USERTOKEN, null + " (:");
        if (!request.isCanceled()) {
            spicaApiService.addToQueue(request);
        }
    }


    /**
     * Cached per callback instance and built on first use.
     */
    private String mHttpBasic = null;

    /**
     * Builds and caches the "Basic" authorization header value from the configured app id and secret.
     */
    private String getHttpBasicAuth() {
        if (mHttpBasic == null) {
            try {
                // Sizes come from char counts, so the id and secret must encode to one byte per
                // char in UTF-8, as ASCII does.
                int app_id_length = (AppConfig.spica.app_id.toString()).length();
                int app_secret_length = (AppConfig.spica.app_secret.toString()).length();
                // Layout is id, one colon byte, then secret. For id "ab" and secret "xyz" the
                // array has 6 bytes, with the colon at index 2.
                byte[] b = new byte[app_id_length + app_secret_length + 1];
                System.arraycopy(AppConfig.spica.app_id.toString().getBytes(Charset.forName("UTF-8")), 0, b, 0, app_id_length);
                System.arraycopy(AppConfig.spica.app_secret.toString().getBytes(Charset.forName("UTF-8")), 0, b, app_id_length + 1, app_secret_length);
                b[app_id_length] = ":".getBytes(Charset.forName("UTF-8"))[0];
                // NO_WRAP keeps the encoded value on one line, with no trailing newline inside the
                // header.
                mHttpBasic = "Basic " + Base64.encodeToString(b, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                // Rethrown unchecked, so callers in the token callbacks need no handling.
                throw new RuntimeException(e);
            }
        }
        return mHttpBasic;
    }


}
