package mail.telekom.de.spica.service.api.messaging;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.meldalio.mail.model.messaging.Message;
import mail.telekom.de.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;
import mail.telekom.de.spica.service.internal.spica.adapter.DateTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.PriorityTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.RawHeaderFieldBagTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import mail.telekom.de.spica.service.internal.spica.data.MessageResponse;

import org.json.JSONObject;

/**
 * Requests the content for a specific mail.
 */
public class GetMessageRequest extends MessagingApiRequest<Message> {

	/**
	 * While false, parseNetworkResponse never calls DebugSaveBody. Setting it true writes every
	 * fetched message to external storage.
	 */
	public static final boolean DEBUG = false;

	/**
	 * buildUrl fills both placeholders with UrlEncoder.encode20 output. The placeholder text must
	 * match the replace calls there exactly.
	 */
	public static final String URL = System.getProperty("meldalio.spica.older.url", "https://spica.t-online.de/spica/") + "rest/messaging/v1/emails/{{folderPath}}/{{messageId}}";

	/**
	 * One Gson instance serves both response and error parsing, so both use the same type
	 * adapters.
	 */
	public final Gson gson;

	/**
	 * @param context
	 *            A {@link Context}.
	 * @param folderPath
	 *            The path of the folder to fetch. The processed value gets URL
	 *            encoded before it is used in the URL, as it may contain slash
	 *            characters ('/') which would otherwise disturb to structure
	 *            of our URL. Note that there may also be folder names which
	 *            contain slash characters deliberately, so they should not be
	 *            replaced in this location.
	 * @param messageId
	 *            The id of the message to fetch, URL encoded before use.
	 * @param listener
	 *            A {@link Response.Listener} to receive the parsed response.
	 * @param errorListener
	 *            An optional {@link Response.ErrorListener} to receive error events.
	 */
	public GetMessageRequest(final Context context, final String folderPath, final String messageId, final Response.Listener<Message> listener,
			final Response.ErrorListener errorListener) {
		super(Method.GET, buildUrl(folderPath,  messageId), listener, errorListener);
		// Registration order does not matter here. The search requests register the same set
		// except RawHeaderFieldBagTypeAdapter.
		final GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapterFactory(DateTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY);
		builder.registerTypeAdapterFactory(RawHeaderFieldBagTypeAdapter.FACTORY);
		gson = builder.create();
	}

	/**
	 * Saves the whole JSON of the response, including all the headers, to /sdcard/emma/*.txt.
	 * Only called while {@link #DEBUG} is set.
	 */
	private void DebugSaveBody(String respBodyJSON) {
		// Any failure is logged and swallowed, from a missing "message" or "messageHeader" key to
		// an unwritable directory. A debug dump can never turn a fetched message into an error.
		try
		{
		    String emDatetimestamp;
		    JSONObject json = new JSONObject(respBodyJSON);
		    JSONObject header = json.getJSONObject("message").getJSONObject("messageHeader");
		    String subject = header.getString("subject");
            if(subject == null) subject = "no subject";
		    
		    // Indented by two spaces per level so the dump is readable.
		    String jsonString = json.toString(2);
	        // Every character outside ASCII letters and digits becomes '_' so the subject can
	        // serve as a file name. For example, "Re: Hi!" becomes "Re__Hi_".
	        StringBuilder safeSubjectBuilder = new StringBuilder();
	        for (int i = 0; i < subject.length(); i++) {
	            char current = subject.charAt(i);
	            if (('a' <= current && current <= 'z')
	                || ('A' <= current && current <= 'Z')
	                || ('0' <= current && current <= '9')) safeSubjectBuilder.append(current);
	            else
	            	safeSubjectBuilder.append('_');
	        }
	        subject = safeSubjectBuilder.toString();	    		
		    // The millisecond suffix keeps two messages with the same subject from overwriting
		    // each other's dump.
		    emDatetimestamp = new Date().getTime()+".txt";
		    String filename=subject+"_"+emDatetimestamp;
	        
		    File path = new File("/sdcard/emma/");
	        path.mkdirs();
	        File file = new File(path, filename);
	        file.createNewFile();
	        FileOutputStream fOut = new FileOutputStream(file);
	        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
	        myOutWriter.append(jsonString);
	        myOutWriter.close();
	        fOut.close();
		}
		catch (Exception ex)
		{
		    Logger.log("email",ex.toString());
		    ex.printStackTrace();
		}		
	}
	
	/**
	 * Both values are encoded separately before substitution. Every built URL is logged.
	 */
	public static String buildUrl(final String folderPath, final String messageId) {
		String resultUrl = URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)).replace("{{messageId}}", UrlEncoder.encode20(messageId));
		Logger.log("email", resultUrl);
		return resultUrl;
	}

	/**
	 * Returns null instead of throwing when the field is missing or is not an object, so callers
	 * test for null.
	 */
	public JSONObject getSaveJSonObject(JSONObject jsonObject, String field) {
		JSONObject resultObject = null;
		try {
			resultObject = jsonObject.getJSONObject(field);
		} catch (Exception ex) {
			resultObject = null;
		}
		return resultObject;
	}
	
	@Override
	public VolleyError parseNetworkError(final VolleyError volleyError) {
		// Only responses recognised as API errors are parsed into a new error with the shared
		// gson. Any other error passes through unchanged.
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			final MessagingApiError apiError = new MessagingApiError(volleyError.networkResponse);
			return SpicaErrorParser.parseApiError(apiError, gson);
		}
		else {
			return volleyError;
		}
	}

	@Override
	public Response<Message> parseNetworkResponse(final NetworkResponse networkResponse) {
		try {
			// The body is read twice: once by Gson into MessageResponse, and again as a raw
			// JSONObject for listUnsubscribe.
			String respBodyJSON = SpicaResponseParser.parseResponseBody(networkResponse);;
			final MessageResponse messageResponse = gson.fromJson(respBodyJSON, MessageResponse.class);
			// An empty body, or one without "message", becomes a ParseError instead of a success
			// that carries nothing.
			if ((messageResponse == null) || (messageResponse.message == null)) {
				return Response.error(new ParseError(new JsonSyntaxException("Could not parse a message object")));
			}

			// listUnsubscribe is read from the raw JSON and set on the header separately
			try {
				JSONObject messageHeader = new JSONObject(respBodyJSON).getJSONObject("message").getJSONObject("messageHeader");
				JSONObject listUnsubscribe = getSaveJSonObject(messageHeader, "listUnsubscribe");
				if (listUnsubscribe != null) {
					messageResponse.message.getMessageHeader().setListUnsubscribe(listUnsubscribe);
				}
			}
			catch (Exception ex) {
				// A failure here only clears listUnsubscribe. The rest of the message is still
				// delivered.
				Logger.log("email", ex.getMessage());
				ex.printStackTrace();
				messageResponse.message.getMessageHeader().setListUnsubscribe(null);
			}

			// Saves the whole message body into a file on /sdcard/emma/ while DEBUG is set
			if (DEBUG) DebugSaveBody(respBodyJSON);

			// The listener receives the normalized message, not the MessageResponse wrapper. Cache
			// data comes from the raw network response.
			return Response.success(SpicaResponseParser.normalizeMessage(messageResponse.message), SpicaResponseParser.parseCacheEntry(networkResponse));
		}
		catch (final JsonSyntaxException parseError) {
			return Response.error(new ParseError(parseError));
		}
		catch (final UnsupportedEncodingException parseError) {
			return Response.error(new ParseError(parseError));
		}
	}
}
