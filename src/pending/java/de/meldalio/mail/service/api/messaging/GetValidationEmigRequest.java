/*
 * Builds a GET request asking the validation endpoint about mail addresses and turns the answer
 * into a read-only list of EmigVerifiedDomain entries. The addresses are kept in mDomains and
 * appended as repeated address parameters each time getUrl is called, instead of being built into
 * the URL at construction. Each returned validation that has both a state and an address becomes
 * one entry, and its SSL flag is set only for SSL_ALL. Parse failures and network errors are both
 * reported as EmigRequestError, which carries a copy of the requested addresses so listeners can
 * tell which lookup failed.
 */
package de.meldalio.mail.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.EmigVerifiedDomain;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.data.EmailDomainValidation;
import de.meldalio.mail.service.internal.spica.data.EmailDomainValidationResponse;
import de.meldalio.mail.service.internal.spica.data.EmailDomainValidationState;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GetValidationEmigRequest extends MessagingApiRequest<List<EmigVerifiedDomain>>
{
	private static final String URL = "https://mail-api.example/rest/messaging/v1/validation/emig";

	private static final String PARAM_ADDRESS = "address";

	/**
	 * Plain Gson without custom adapters, used for the response body and for parsing API errors.
	 */
	private final Gson  gson;
	
	/**
	 * Source of the address parameters in getUrl and of the requested domains in every error; the
	 * public constructor supplies a fixed-size one-element list.
	 */
	private final List<String> mDomains;

	public GetValidationEmigRequest(String mailAddress, Listener<List<EmigVerifiedDomain>> responseListener, ErrorListener errorListener) 
	{
		this(Arrays.asList(mailAddress), responseListener, errorListener);
	}

	/**
	 * Reached only through the single-address constructor above.
	 */
	private GetValidationEmigRequest(List<String> domainNames, Listener<List<EmigVerifiedDomain>> responseListener, ErrorListener errorListener)
	{
		super(Request.Method.GET, URL, responseListener, errorListener);

		gson = new Gson();
		mDomains = domainNames;
	}

	@Override
	public String getUrl()
	{
		// Appends one address pair per entry to the base URL; for two addresses it yields
		// ...emig?address=<first, encoded>&address=<second, encoded>. An empty list leaves a
		// trailing '?' with no parameters.
		final StringBuilder url = new StringBuilder(super.getUrl());
		url.append("?");
		final int maxIdx = mDomains.size() - 1;
		for (int idx = 0; idx <= maxIdx; idx++) {
			url.append(PARAM_ADDRESS);
			url.append("=");
			url.append(UrlEncoder.encode(mDomains.get(idx)));
			// The separator goes only between pairs, so the URL never ends in '&'.
			if (idx < maxIdx) {
				url.append("&");
			}
		}
		
		return url.toString();
	}

	@Override
	protected Response<List<EmigVerifiedDomain>> parseNetworkResponse(NetworkResponse response) 
	{
		try {
			String body = SpicaResponseParser.parseResponseBody(response);

			EmailDomainValidationResponse message = gson.fromJson(body, EmailDomainValidationResponse.class);
			List<EmigVerifiedDomain> verifiedDomains = new ArrayList<EmigVerifiedDomain>();

			// A null message or a missing validations list produces an empty success list, not an
			// error.
			if (message != null && message.emailDomainValidations != null) {
				for (EmailDomainValidation validation : message.emailDomainValidations) {
					// Entries without a state or an address are skipped, so the result can hold
					// fewer entries than the addresses requested.
					if (validation!= null && validation.validationState != null && validation.address != null) {
						final boolean sslSupported = validation.validationState == EmailDomainValidationState.SSL_ALL;
						verifiedDomains.add(new EmigVerifiedDomain(validation.address, sslSupported)); 
					}
				}
			}
			
			// Wrapped as unmodifiable so listeners cannot alter the delivered list.
			return Response.success(Collections.unmodifiableList(verifiedDomains), SpicaResponseParser.parseCacheEntry(response));

		} catch (JsonSyntaxException | UnsupportedEncodingException e) {
			ApteligentManager.logHandledException(e);

			// Parse failures use the constructor without a network response but still record which
			// addresses were requested.
			EmigRequestError error = new EmigRequestError();
			error.setRequestedDomains(mDomains);
			error.setErrorCause(new ParseError(e));

			return Response.error(error);
		}
	}

	@Override
	protected EmigRequestError parseNetworkError(VolleyError volleyError) {
		// Set request related info into error before passing
		EmigRequestError error = new EmigRequestError(volleyError.networkResponse);
		error.setRequestedDomains(mDomains);
		// Only recognised API errors have their body parsed with gson; every path returns an
		// EmigRequestError that holds the original network response.
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			error.setErrorCause(SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson));
		}
		return error;
	}

	public static class EmigRequestError extends VolleyError
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Filled by copying, so later changes to the request's list do not reach the error;
		 * getRequestedDomains exposes this list itself.
		 */
		private final List<String> mRequestedDomains = new ArrayList<String>();

		EmigRequestError() {
			super();
		}

		EmigRequestError(NetworkResponse response)
		{
			super(response);
		}
		
		public List<String> getRequestedDomains() {
			return mRequestedDomains;
		}

		void setRequestedDomains(List<String> requestedDomains)
		{
			// Appends rather than replaces; each error built in this class receives the list
			// exactly once.
			mRequestedDomains.addAll(requestedDomains);
		}

		void setErrorCause(VolleyError error)
		{
			// The cause is not kept
		}
	}
}
