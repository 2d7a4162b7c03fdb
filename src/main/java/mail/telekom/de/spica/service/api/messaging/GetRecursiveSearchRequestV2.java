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
public class GetRecursiveSearchRequestV2 extends MessagingApiRequest<SearchListResponse> {

	/**
	 * This is the v2 endpoint. {{folderPath}} is substituted the same way as in the v1 search.
	 */
	public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v2/folders/{{folderPath}}/search";

	/**
	 * 300000 ms is five minutes. getRequestTimeout returns this value.
	 */
	public static final int TIMEOUT_SEARCH = 300000;

	public static final String QUERY_PARAM_COUNT_KEY = "count";
	public static final String QUERY_PARAM_CONTAINS = "contains";
	public static final String QUERY_PARAM_START_INDEX_KEY = "startIndex";
	public static final String QUERY_PARAM_APPLY_TO = "applyTo";
	/**
	 * At most one filter is sent, always under the key filterBy[0].
	 */
	public static final String QUERY_PARAM_FILTER_BY = "filterBy";
	public static final String QUERY_PARAM_SORT_BY = "DATE_RECEIVED";

	public static final String APPLY_TO_SENDER = "SENDER";
	public static final String APPLY_TO_REPLY_TO = "REPLY_TO";
	public static final String APPLY_TO_RECIPIENTS = "RECIPIENTS";
	public static final String APPLY_TO_RECIPIENTS_CC = "RECIPIENTS_CC";
	public static final String APPLY_TO_RECIPIENTS_BCC = "RECIPIENTS_BCC";
	public static final String APPLY_TO_SUBJECT = "SUBJECT";
	public static final String APPLY_TO_BODY = "BODY";

	/**
	 * Constants are sent verbatim through name(), so renaming one changes the value the server
	 * receives.
	 */
	public enum SEARCH_FILTERS {
		FOLDER,
		MESSAGE_ID,
		UNIQUE_MESSAGE_ID,
		SENDER,
		REPLY_TO,
		RECIPIENTS,
		RECIPIENTS_CC,
		RECIPIENTS_BCC,
		SUBJECT,
		DATE_SENT,
		DATE_RECEIVED,
		SIZE,
		SEEN,
		ANSWERED,
		FORWARDED,
		FLAGGED,
		DELETED,
		HAS_ATTACHMENTS,
		PRIORITY,
		UMS_TYPE,
		TD_RESULT,
		MIME_PART_IDS,
		TASK_STATE,
		KEYWORDS,
		HEADER_FIELDS,

	}

	public Gson gson;

	private void setContains(final String phrase) {
		putQueryParam(QUERY_PARAM_CONTAINS, phrase);
	}

	private void setStartIndex(final int startIndex) {
		putQueryParam(QUERY_PARAM_START_INDEX_KEY, String.valueOf(startIndex));
	}

	private void setCount(final int pageSize) {
		putQueryParam(QUERY_PARAM_COUNT_KEY, String.valueOf(pageSize));
	}

	private void setDefaults(final String phrase, final int startIndex, final int pageSize) {
		// A null or empty phrase both result in contains="". The parameter is therefore always
		// present.
		if (phrase != null && !phrase.isEmpty()) {
			setContains(phrase);
		} else {
			setContains("");
		}
		setStartIndex(startIndex);
		setCount(pageSize);
		
		final GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY);
		gson = builder.create();
	}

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
	 * @param startIndex
	 *            Index to start at.
	 * @param pageSize
	 *            Max amount of messages to return or -1 to return all.
	 * @param filters
	 *            The filter to apply, or null for none.
	 * @param recursive
	 *            If true, the search is made recursively.
	 * @param listener
	 *            A {@link Response.Listener} to receive the parsed search result.
	 * @param errorListener
	 *            An optional {@link Response.ErrorListener} to receive error events.
	 */
	public GetRecursiveSearchRequestV2(final String folderPath, final String phrase, final int startIndex, final int pageSize, SEARCH_FILTERS filters, boolean recursive,
			final Response.Listener<SearchListResponse> listener, final Response.ErrorListener errorListener) {
		super(Method.GET, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)), listener, errorListener);
		setDefaults(phrase, startIndex, pageSize);
		// Unlike v1, all seven applyTo fields are sent unconditionally, as applyTo[0] through
		// applyTo[6].
		final List<String> systemNames = new ArrayList<>();
		systemNames.add(APPLY_TO_SENDER);
		systemNames.add(APPLY_TO_REPLY_TO);
		systemNames.add(APPLY_TO_RECIPIENTS);
		systemNames.add(APPLY_TO_RECIPIENTS_CC);
		systemNames.add(APPLY_TO_RECIPIENTS_BCC);
		systemNames.add(APPLY_TO_SUBJECT);
		systemNames.add(APPLY_TO_BODY);
		setSearchInParams(systemNames);

		// A null filter means no filterBy parameter is sent.
		if (filters != null) {
			putQueryParam(QUERY_PARAM_FILTER_BY + "[0]", filters.name());
		}
		// When false, the parameter is omitted rather than sent as "false".
		if (recursive) {
			putQueryParam("recursive", "true");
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
			// There is no null check here. An empty body yields a success carrying null.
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
