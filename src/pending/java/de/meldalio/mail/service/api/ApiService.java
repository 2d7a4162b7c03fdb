package de.meldalio.mail.service.api;

import de.meldalio.mail.model.authentication.EmmaAccount;

/**
 * API service for preparing and submitting requests.
 */
public interface ApiService {

	/**
	 * Prepares and submits a request.
	 * 
	 * @param ea		Account.
	 * @param request	Request.
	 * @return 			Submitted request.
	 */
	public ApiRequest<?> prepareAndSubmit (EmmaAccount ea, ApiRequest<?> request);


	/**
	 * Prepares a request.
	 * 
	 * @param request	Request.
	 * @return			Prepared request.
	 */
	public ApiRequest<?> prepare(ApiRequest<?> request);
	
	
	/**
	 * Adds a prepared request to the request queue.
	 * 
	 * @param request	Request.
	 * @return			Queued request.
	 */
	public ApiRequest<?> addToQueue(ApiRequest<?> request);
	
	
	/**
	 * Cancels all request with the given tag.
	 * 
	 * @param tag	Tag.
	 */
	void cancel(Object tag);
	
	
	/**
	 * Clears the api cache.
	 */
	void clearCache();

	/**
	 * Submits a request after a spica auth.
	 * 
	 * @param account Account Object which owns the request
	 * @param requestOnSuccess The Request to fire after auth success 
	 */
	public ApiRequest<?> submitAndAuthForSpica(EmmaAccount account, ApiRequest<?> requestOnSuccess);
}
