package de.meldalio.mail.service.internal.spica;

import com.android.volley.RequestQueue;

import de.meldalio.mail.model.authentication.EmmaAccount;
import de.meldalio.mail.model.authentication.TelekomAccount;
import de.meldalio.mail.model.authentication.TelekomOAuthManager;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.api.contacts.ContactsApiService;
import de.meldalio.mail.service.api.messaging.SpicaApiService;
import de.meldalio.mail.service.internal.MessagingApiRetryPolicy;
import de.meldalio.mail.util.LogUtil;

/**
 * Volley based implementation of {@link de.meldalio.mail.service.api.contacts.ContactsApiService} and
 * {@link de.meldalio.mail.service.api.messaging.SpicaApiService}.
 */
public class SpicaApiNetworkService implements ContactsApiService, SpicaApiService {
    private static final String APPLICATION_JSON = "application/json";
    private static final String UTF_8 = "utf-8";
    private static final String GZIP_DEFLATE = "gzip, deflate";
    private static final String TAG = SpicaApiNetworkService.class.getSimpleName();

    private final RequestQueue requestQueue;

    /**
     * Initialize this service with a given Volley {@link RequestQueue}.
     *
     * @param requestQueue The Volley RequestQueue, which this Api-service uses to execute various ApiRequests.
     */
    public SpicaApiNetworkService(final RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Prepares a request for the Mail Api:
     * <ul>
     * <li>sets the {@code Accept} header to {@code "application/json"}</li>
     * <li>sets the {@code Accept-Charset} header to {@code "utf-8"}</li>
     * <li>sets the {@code Accept-Encoding} header to {@code "gzip, deflate"}</li>
     * <li>sets a retry policy for the request</li>
     * </ul>
     *
     * @param request A request to send to the Api.
     * @return the request as prepared.
     */
    @Override
    public ApiRequest<?> prepare(final ApiRequest<?> request) {
        request.putHeader("Accept", APPLICATION_JSON);
        request.putHeader("Accept-Charset", UTF_8);
        request.putHeader("Accept-Encoding", GZIP_DEFLATE);
        // Each call installs a fresh retry policy built from this request, replacing any policy
        // set earlier.
        request.setRetryPolicy(new MessagingApiRetryPolicy(request));

        return request;
    }

    @Override
    public ApiRequest<?> prepareAndSubmit(final EmmaAccount account, final ApiRequest<?> request) {
        // Headers and the retry policy are set before authentication, so the token callback only
        // adds auth headers and queues the request.
        return submitAndAuthForSpica(account, prepare(request));
    }

    /**
     * Submits a given request to the Spica-Endpoint.
     * <p/>
     * Besides a token is obtained and added to the request.
     *
     * @param request A request to send to the Api.
     */
    @Override
    public ApiRequest<?> submitAndAuthForSpica(final EmmaAccount account, final ApiRequest<?> request) {
        // A null account cancels the request without queueing it. Either way the same request
        // instance is returned.
        if (account != null) {
            request.setEmmaAccount(account);
            LogUtil.d(TAG, "submitAndAuthForSpica: " + account.name + " " + account.getMd5Hash());

            // The cast throws ClassCastException for any EmmaAccount that is not a TelekomAccount.
            TelekomAccount tAcc = (TelekomAccount) account;
            // Queueing happens later in the token callback, so the returned request may not be in
            // the queue yet.
            TelekomOAuthManager.getAuthToken(tAcc, new SpicaRequestAuthenticatorAndSubmitter(this, request));
        } else {
            request.cancel();
            LogUtil.e(TAG, "TelekomAccount is null");
        }
        return request;
    }

    /**
     * Adds given request to the Requestqueue of this service.
     *
     * @param request A request to send to the Api.
     */
    @Override
    public ApiRequest<?> addToQueue(final ApiRequest<?> request) {
        // Volley's add returns the request it was given, so the cast back to ApiRequest holds.
        return (ApiRequest<?>) requestQueue.add(request);
    }


    @Override
    public void cancel(Object tag) {
        // Cancels every request in this queue whose tag equals the given tag.
        requestQueue.cancelAll(tag);
    }

    /**
     * Clears the Volley http cache.
     */
    @Override
    public void clearCache() {
        // Clears cached responses for every request that shares this queue, not just Spica ones.
        requestQueue.getCache().clear();
    }
}
