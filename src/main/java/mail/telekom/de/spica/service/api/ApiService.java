package mail.telekom.de.spica.service.api;

import mail.telekom.de.spica.transmission.AccountAuthorizer;

/**
 * The ApiService is the main server communication service where requests
 * are prepared and added to a queue.
 */
public interface ApiService {
    /**
     * prepare a request for the given account and submit it.
     *
     * @param account   spica account
     * @param request   api request to submit
     * @return  the prepared api request
     */
    ApiRequest<?> prepareAndSubmit(AccountAuthorizer account, ApiRequest<?> request);

    /**
     * add a request to the api request queue
     *
     * @param request api request
     * @return api request
     */
    ApiRequest<?> addToQueue(ApiRequest<?> request);

    /**
     * prepare an api request before it is submitted
     *
     * @param request   api request to prepare
     * @return  the prepared api request
     */
    ApiRequest<?> prepare(ApiRequest<?> request);

    /**
     * clear any cached data from the request queue
     */
    void clearCache();

    /**
     * call the api service to cancel any pending requests
     * with a given tag.
     *
     * @param tag   tag for the request
     */
    void cancel(Object tag);

    /**
     * Takes the same arguments as prepareAndSubmit and likewise returns the request. The name
     * marks it as the variant that authenticates the account for Spica.
     */
    ApiRequest<?> submitAndAuthForSpica(AccountAuthorizer account, ApiRequest<?> request);
}
