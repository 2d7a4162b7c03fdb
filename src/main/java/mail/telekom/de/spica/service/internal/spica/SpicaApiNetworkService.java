/*
 * Adds JSON, UTF-8 and gzip headers and a retry policy to API requests, then routes each request
 * through token authorization before it reaches the Volley queue. The usual path is
 * prepareAndSubmit, then prepare, then submitAndAuthForSpica. That last step hands the request to
 * the authorization service together with a SpicaRequestAuthenticatorAndSubmitter callback, which
 * later calls addToQueue on this service once a token result arrives. Submission, cancellation and
 * cache clearing all act on the one shared request queue.
 */
package mail.telekom.de.spica.service.internal.spica;

import com.android.volley.RequestQueue;

import mail.telekom.de.util.Logger;

import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.api.contacts.ContactsApiService;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import mail.telekom.de.spica.service.internal.MessagingApiRetryPolicy;
import mail.telekom.de.spica.transmission.AccountAuthorizer;
import mail.telekom.de.spica.transmission.AuthorizationService;

/**
 * Prepare spica requests for submitting.
 * Submit directly to the requestqueue
 */
public class SpicaApiNetworkService implements SpicaApiService, ContactsApiService {

	public static final String TAG = "SpicaApiNetworkService";
	public static final String UTF_8 = "utf-8";
	public static final String APPLICATION_JSON = "application/json";
	public static final String GZIP_DEFLATE = "gzip, deflate";

	public final RequestQueue requestQueue;
	public AuthorizationService authorizationService;

	public SpicaApiNetworkService(final RequestQueue requestQueue,
			AuthorizationService authorizationService) {
		this.requestQueue = requestQueue;
		this.authorizationService = authorizationService;
	}

	@Override
	public ApiRequest<?> addToQueue(ApiRequest<?> request) {
		requestQueue.add(request);
		return request;
	}

	/**
	 * Cancels all {@link ApiRequest}s that have the specified tag.
	 * 
	 * @param tag
	 *            The tag that allows to identify Requests to cancel.
	 */
	@Override
	public void cancel(final Object tag) {
		// Volley cancels only requests already added to the queue, so a request still waiting for
		// its token is not reached here.
		requestQueue.cancelAll(tag);
	}

	/**
	 * Clears the cache of the request queue.
	 */
	@Override
	public void clearCache() {
		requestQueue.getCache().clear();
	}

	@Override
	public ApiRequest<?> prepare(ApiRequest<?> request) {
		request.putHeader("Accept", APPLICATION_JSON);
		request.putHeader("Accept-Charset", UTF_8);
		request.putHeader("Accept-Encoding", GZIP_DEFLATE);
		// The policy is set before submission so it is already in place when the queue first
		// dispatches the request; it receives the authorization service alongside the request.
		request.setRetryPolicy(new MessagingApiRetryPolicy(request, authorizationService));
		return request;
	}

	@Override
	public ApiRequest<?> prepareAndSubmit(final AccountAuthorizer userAccount,
			ApiRequest<?> request) {
		// prepare runs first so the headers and retry policy are on the request before the token
		// callback can queue it.
		return submitAndAuthForSpica(userAccount, prepare(request));
	}

	@Override
	public ApiRequest<?> submitAndAuthForSpica(AccountAuthorizer userAccount, ApiRequest<?> request) {
		// Without an account no token can be fetched, so the request is cancelled and returned
		// without ever being queued, and no exception reaches the caller.
		if (userAccount != null) {
			request.setEmmaAccount(userAccount);
			Logger.info(TAG, "submitAndAuthForSpica: " + userAccount.getName() + " " + userAccount.getMd5Hash());
			// This call is asynchronous; the request is returned before it is queued, and queuing
			// happens in the callback's result methods.
			authorizationService.getAuthToken(userAccount,
					new SpicaRequestAuthenticatorAndSubmitter(this, request));
		} else {
			request.cancel();
			Logger.error(TAG, "ExampleAccount is null");
		}

		// The same instance is returned in both branches, so the caller can keep it as a handle
		// for later cancellation.
		return request;
	}
}
