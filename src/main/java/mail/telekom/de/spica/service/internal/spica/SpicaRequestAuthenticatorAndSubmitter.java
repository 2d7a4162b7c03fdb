/*
 * Finishes one request after a token lookup. Every outcome sets a Basic Authorization header and
 * an X-UserToken header, then hands the request to the service's addToQueue unless the request was
 * cancelled in the meantime. Only a successful lookup supplies a real token; the cancellation and
 * login-intent outcomes send a fixed literal in that header instead.
 */
package mail.telekom.de.spica.service.internal.spica;

import android.accounts.Account;
import android.content.Intent;
import android.util.Base64;

import mail.telekom.de.util.Logger;

import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import mail.telekom.de.spica.service.internal.MessagingApiRetryPolicy;
import mail.telekom.de.spica.transmission.ErrorCodeSpica;
import mail.telekom.de.spica.transmission.TokenReponseListener;

public class SpicaRequestAuthenticatorAndSubmitter implements TokenReponseListener {
	public final String TAG = SpicaRequestAuthenticatorAndSubmitter.class.getSimpleName();

	public final SpicaApiService spicaApiService;
	public final ApiRequest<?> request;

	public SpicaRequestAuthenticatorAndSubmitter(SpicaApiService spicaApiService,
			ApiRequest<?> request) {
		this.spicaApiService = spicaApiService;
		this.request = request;
	}

	@Override
	public void onGetTokenResult(Account account, String token) {
		// The account must be non-null here, because its name is read for the log line.
		Logger.info(TAG, "onGetTokenResult " + account.name + " : for Request: " + request);
		request.putHeader("Authorization", getHttpBasicAuth());
		request.putHeader(SpicaConstants.HTTP_HEADER_X_USERTOKEN, token);

		// A request cancelled while the token was being fetched is dropped here instead of being
		// sent.
		if (!request.isCanceled()) {
			spicaApiService.addToQueue(request);
		}
	}

	@Override
	public void onGetTokenCancelled(ErrorCodeSpica errorcode, String errorMessage, Throwable obj) {
		Logger.error("SSO", "onGetTokenCancelled():" + errorcode + ":" + errorMessage, obj);
		// The lookup failed, yet the request is still sent with the same Basic header, so the
		// caller's response or error listener still gets an answer.
		request.putHeader("Authorization", getHttpBasicAuth());
		request.putHeader("X-UserToken", "null (:");

		if (!request.isCanceled()) {
			spicaApiService.addToQueue(request);
		}

	}

	@Override
	public void onLoginIntent(Intent intent) {
		Logger.error("SSO", "HANDLE LOGIN INTENT");
		Logger.info("SSO", "USING TOKEN " + "null (:");
		MessagingApiRetryPolicy.logBundle(intent);
		// The login intent is only logged; the request goes out just as it does in the
		// cancellation case.
		request.putHeader("Authorization", getHttpBasicAuth());
		request.putHeader("X-UserToken", "null (:");

		if (!request.isCanceled()) {
			spicaApiService.addToQueue(request);
		}

	}

	/**
	 * Caches the Basic header value after its first build; the field belongs to the instance, and
	 * there is one instance per request.
	 */
	public String mHttpBasic = null;

	private String getHttpBasicAuth() {
		if (mHttpBasic == null) {
			String username = "YOUR_CLIENT_ID";
			String password = "YOUR_CLIENT_SECRET";
			try {
				String auth = username + ":" + password;
				// NO_WRAP keeps the Base64 text on one line, as a header value needs; getBytes()
				// uses the platform default charset.
				mHttpBasic = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			}
		}
		return mHttpBasic;
	}
}
