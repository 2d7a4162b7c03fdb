package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.PriorityTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.SearchListResponse;

/**
 * Searches for messages matching a phrase, recursively.
 */
public class GetRecursiveSearchRequest extends MessagingApiRequest<SearchListResponse> {

	/**
	 * The constructor replaces {{folderPath}} with the encoded folder path.
	 */
	public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1/folders/{{folderPath}}/search";

	/**
	 * 300000 ms is five minutes. getRequestTimeout returns this value for this request.
	 */
	public static final int TIMEOUT_SEARCH = 300000;

	public static final String QUERY_PARAM_COUNT_KEY = "count";
	public static final String QUERY_PARAM_CONTAINS = "contains";
	public static final String QUERY_PARAM_RECURSIVE = "recursive";
	public static final String QUERY_PARAM_START_INDEX_KEY = "startIndex";
	/**
	 * setSearchInParams sends this as indexed keys: applyTo[0], applyTo[1], and so on.
	 */
	public static final String QUERY_PARAM_APPLY_TO = "applyTo";

	public static final String APPLY_TO_SENDER = "SENDER";
	public static final String APPLY_TO_REPLY_TO = "REPLY_TO";
	public static final String APPLY_TO_RECIPIENTS = "RECIPIENTS";
	public static final String APPLY_TO_RECIPIENTS_CC = "RECIPIENTS_CC";
	public static final String APPLY_TO_RECIPIENTS_BCC = "RECIPIENTS_BCC";
	public static final String APPLY_TO_SUBJECT = "SUBJECT";
	public static final String APPLY_TO_BODY = "BODY";
	
	/**
	 * Built in setDefaults during construction, so it exists before any response or error is
	 * parsed.
	 */
	public Gson gson;

	private void setContains(final String phrase) {
		putQueryParam(QUERY_PARAM_CONTAINS, phrase);
	}

	private void setRecursive(final boolean recursive) {
		putQueryParam(QUERY_PARAM_RECURSIVE, Boolean.toString(recursive));
	}

	private void setStartIndex(final int startIndex) {
		putQueryParam(QUERY_PARAM_START_INDEX_KEY, String.valueOf(startIndex));
	}

	private void setCount(final int pageSize) {
		putQueryParam(QUERY_PARAM_COUNT_KEY, String.valueOf(pageSize));
	}

	/**
	 * The recursive query parameter is always sent as "true". The constructor flag only decides
	 * whether applyTo fields are added.
	 */
	private void setDefaults(final String phrase, final int startIndex, final int pageSize) {
		setContains(phrase);
		setRecursive(true);
		setStartIndex(startIndex);
		setCount(pageSize);
		
		final GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY);
		gson = builder.create();
	}

	/**
	 * Indices follow list order from 0. The constructor's list yields applyTo[0]=SENDER through
	 * applyTo[6]=BODY. An empty list adds nothing.
	 */
	private void setSearchInParams(final List<String> systemNames){
		int index  = 0;
		for (String systemName : systemNames) {
			putQueryParam(QUERY_PARAM_APPLY_TO + "[" + index + "]", systemName);
			index++;
		}
	}

	/**
	 * Initializes a new request to search messages but does not queue it yet.
	 * 
	 * @param folderPath
	 *            The path of the folder to fetch. The processed value gets URL
	 *            encoded before it is used in the URL, as it may contain slash
	 *            characters ('/') which would otherwise disturb to structure of
	 *            our URL. Note that there may also be folder names which
	 *            contain slash characters deliberately, so they should not be
	 *            replaced in this location.
	 * @param phrase
	 *            Phrase to search messages for.
	 * @param recursive
	 *            If true, the phrase is matched against sender, reply-to,
	 *            recipients, subject and body.
	 * @param startIndex
	 *            Index to start at.
	 * @param pageSize
	 *            Max amount of messages to return or -1 to return all.
	 * @param listener
	 *            A {@link Response.Listener} to receive the parsed search result.
	 * @param errorListener
	 *            An optional {@link Response.ErrorListener} to receive error events.
	 */
	public GetRecursiveSearchRequest(final String folderPath, final String phrase, boolean recursive, final int startIndex, final int pageSize,
			final Response.Listener<SearchListResponse> listener, final Response.ErrorListener errorListener) {
		super(Method.GET, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), listener, errorListener);
		setDefaults(phrase, startIndex, pageSize);
		// When false, no applyTo keys are sent at all.
		if (recursive) {
			final List<String> systemNames = new ArrayList<>();
			systemNames.add(APPLY_TO_SENDER);
			systemNames.add(APPLY_TO_REPLY_TO);
			systemNames.add(APPLY_TO_RECIPIENTS);
			systemNames.add(APPLY_TO_RECIPIENTS_CC);
			systemNames.add(APPLY_TO_RECIPIENTS_BCC);
			systemNames.add(APPLY_TO_SUBJECT);
			systemNames.add(APPLY_TO_BODY);
			setSearchInParams(systemNames);
		}
	}

	public String getContains() {
		return getQueryParam(QUERY_PARAM_CONTAINS);
	}

	/**
	 * Returns -1 when count is absent, the same value the pageSize doc uses for "return all".
	 */
	public int getCount() {
		String countParam = getQueryParam(QUERY_PARAM_COUNT_KEY);
		return (countParam != null) ? Integer.valueOf(countParam) : -1;
	}

	@Override
	public VolleyError parseNetworkError(final VolleyError volleyError) {
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			MessagingApiError apiError = new MessagingApiError(volleyError.networkResponse);
			return SpicaErrorParser.parseApiError(apiError, gson);
		}
		else {
			return volleyError;
		}
	}

	@Override
	public Response<SearchListResponse> parseNetworkResponse(final NetworkResponse networkResponse) {
		try {
			String respBodyJSON = SpicaResponseParser.parseResponseBody(networkResponse);
			// There is no null check here. A body that Gson parses to null, such as an empty one,
			// yields a success carrying null.
			SearchListResponse response = gson.fromJson(respBodyJSON,SearchListResponse.class);
			return Response.success(response, SpicaResponseParser.parseCacheEntry(networkResponse));
		}
		catch (JsonSyntaxException parseError) {
			return Response.error(new ParseError(parseError));
		}
		catch (final UnsupportedEncodingException parseError) {
			return Response.error(new ParseError(parseError));
		}
	}

	@Override
	public int getRequestTimeout(){
		return TIMEOUT_SEARCH;
	}
}
