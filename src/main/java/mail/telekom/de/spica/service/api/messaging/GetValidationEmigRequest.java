package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.EmigVerifiedDomain;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.data.EmailDomainValidation;
import mail.telekom.de.spica.service.internal.spica.data.EmailDomainValidationResponse;
import mail.telekom.de.spica.service.internal.spica.data.EmailDomainValidationState;

/**
 * Requests the EMIG validation state for a list of email domains.
 */
public class GetValidationEmigRequest extends MessagingApiRequest<List<EmigVerifiedDomain>> {

	public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1/validation/emig";

	public static final String PARAM_ADDRESS = "address";

	/**
	 * Kept by reference, not copied. It builds the query in getUrl and is attached to every
	 * EmigRequestError.
	 */
	public final List<String> mDomains;

	/**
	 * This is a plain Gson without the type adapters that the other messaging requests register.
	 */
	public final Gson gson = new Gson();

	/**
	 * This exception is used to indicate any errors that occur through the
	 * requesting while exposing the also list of requested domains. The list of
	 * domains might come in handy while processing the error.
	 */
	public static class EmigRequestError extends VolleyError {

		public static final long serialVersionUID = 1L;

		/**
		 * setRequestedDomains appends to this list, so calling it twice keeps both sets of
		 * domains.
		 */
		public final List<String> mRequestedDomains = new ArrayList<>();

		public EmigRequestError() {
			super();
		}

		/**
		 * @return The list of domains , the request was made for.
		 */
		public List<String> getRequestedDomains() {
			return mRequestedDomains;
		}

		/**
		 * Setup the domains for this instance.
		 * 
		 * @param domains
		 *            to set the domains for this instance.
		 */
		public void setRequestedDomains(List<String> domains) {
			mRequestedDomains.addAll(domains);

		}

		public EmigRequestError(NetworkResponse response) {
			super(response);
		}

		/**
		 * Accepts the error cause for this exception; it is not stored.
		 * 
		 * @param error
		 *            the error cause.
		 */
		public void setErrorCause(VolleyError error) {
		}
	}

	/**
	 * Setup an instance of a EmigRequest requesting validation information for
	 * the given {@code domain}. The validation results are returned as list of
	 * DomainValidationResults. Volley does not handle possible null returned as
	 * response body. To avoid that the EMIG request returns a valid empty list,
	 * if the servers JSON response i.E. 'emailValidationDomains' was null.
	 * 
	 * @param domain
	 *            the domain that supply for server validation.
	 * @param listener
	 *            the listener listening for valid server response only
	 * @param errorListener
	 *            the errorListener that listener for error responses
	 */
	public GetValidationEmigRequest(String domain, Response.Listener<List<EmigVerifiedDomain>> listener, Response.ErrorListener errorListener) {
		// Arrays.asList gives a fixed-size list holding one element.
		this(Arrays.asList(domain), listener, errorListener);
	}
	
	@Override
	public String getUrl() {
		// The query is rebuilt from mDomains on every call. ["a.de", "b.de"] gives "?address="
		// plus encoded a.de, "&address=" plus encoded b.de, with no trailing '&'. An empty list
		// leaves a bare '?'.
		StringBuilder builder = new StringBuilder(super.getUrl());
		builder.append("?");
		final int lastIndex = mDomains.size() - 1;
		for (int domainIndex = 0; domainIndex <= lastIndex; domainIndex++) {
			builder.append(PARAM_ADDRESS);
			builder.append("=");
			builder.append(UrlEncoder.encode(mDomains.get(domainIndex)));
			if (domainIndex < lastIndex) {
				builder.append("&");
			}
		}
		return builder.toString();
	}
	
	/**
	 * Setup an instance of a EmigRequest requesting validation information for
	 * the given {@code List of domains}. The validation results are returned as
	 * list of DomainValidationResults. Volley does not handle possible null
	 * returned as response body. As a result of that the EMIG request returns a
	 * valid list of validation results, if the servers response i.E.
	 * 'emailValidationDomains' was null.
	 * 
	 * @param domains
	 *            to set the domains for EMIG validation
	 * @param listener
	 *            to set the listener that listen for valid responses only
	 * @param errorListener
	 *            to set the errorListener.
	 */
	public GetValidationEmigRequest(List<String> domains, Response.Listener<List<EmigVerifiedDomain>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, URL, listener, errorListener);
		mDomains = domains;
	}

	@Override
	public Response<List<EmigVerifiedDomain>> parseNetworkResponse(final NetworkResponse networkResponse) {
		try {
			EmailDomainValidationResponse emigResponse = null;
			emigResponse = gson.fromJson(SpicaResponseParser.parseResponseBody(networkResponse), EmailDomainValidationResponse.class);
			final List<EmigVerifiedDomain> results = new ArrayList<EmigVerifiedDomain>();
			if ((emigResponse != null) && (emigResponse.emailDomainValidations != null)) {
				for (EmailDomainValidation validation : emigResponse.emailDomainValidations) {
					// Entries lacking an address or a state are skipped, so the result can be
					// shorter than the requested list.
					if (validation != null && validation.validationState != null && validation.address != null) {
						// Only SSL_ALL counts as compliant. Every other state maps to false.
						final boolean emigCompliant = (validation.validationState == EmailDomainValidationState.SSL_ALL) ? true : false;
						final EmigVerifiedDomain result = new EmigVerifiedDomain(validation.address, emigCompliant);
						results.add(result);
					}
				}
			}
			// The list is unmodifiable, so a listener cannot change the delivered results.
			return Response.success(Collections.unmodifiableList(results), SpicaResponseParser.parseCacheEntry(networkResponse));
		}
		catch (final JsonSyntaxException parseError) {
			// A parse failure is reported as EmigRequestError carrying the requested domains, not
			// as a bare ParseError.
			EmigRequestError error = new EmigRequestError();
			error.setRequestedDomains(mDomains);
			error.setErrorCause(new ParseError(parseError));
			return Response.error(error);
		}
		catch (final UnsupportedEncodingException parseError) {
			EmigRequestError error = new EmigRequestError();
			error.setRequestedDomains(mDomains);
			error.setErrorCause(new ParseError(parseError));
			return Response.error(error);
		}
	}

	@Override
	public EmigRequestError parseNetworkError(final VolleyError volleyError) {
		// Every network error is wrapped, whether or not it is an API error, so error listeners
		// can always read the requested domains.
		EmigRequestError error = new EmigRequestError(volleyError.networkResponse);
		error.setRequestedDomains(mDomains);
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			VolleyError apiError = SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
			error.setErrorCause(apiError);
		}
		return error;
	}
}
