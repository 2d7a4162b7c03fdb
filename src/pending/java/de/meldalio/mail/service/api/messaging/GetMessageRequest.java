/*
 * Builds a GET request that fetches one message by folder path and message id and turns the
 * response into a normalised Message. The body is parsed twice: Gson maps it to a MessageResponse,
 * then org.json reads the listUnsubscribe object out of message.messageHeader and attaches it to
 * the parsed header. A missing message yields a ParseError rather than a null success. Recognised
 * API errors are rewritten through SpicaErrorParser, and a failed-to-retrieve-message error is
 * also written to a log file with the request URL. The timeout is chosen once at construction from
 * the current network class.
 */
package de.meldalio.mail.service.api.messaging;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.internal.spica.SpicaErrorInterpreter;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.service.internal.spica.adapter.DateTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.PriorityTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.RawHeaderFieldBagTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.TrustedDialogResultTypeAdapter;
import de.meldalio.mail.service.internal.spica.adapter.UuidTypeAdapter;
import de.meldalio.mail.service.internal.spica.data.MessageResponse;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;
import de.meldalio.mail.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONObject;

public class GetMessageRequest extends MessagingApiRequest<Message>
{
    static final boolean DEBUG = false;
	private static final String URL = "https://mail-api.example/rest/messaging/v1/emails/{{folderPath}}/{{messageId}}";

	/**
	 * Registers one adapter factory more than the list request, for RawHeaderFieldBag; used by
	 * both parse methods.
	 */
	private final Gson  gson;

    /**
     * Set once in the constructor to between 5000 and 15000 ms; zero only before that.
     */
    private int mRequestTimeout = 0;

	public GetMessageRequest(Context context, String folderPath, String messageId,
							 Listener<Message> responseListener, ErrorListener errorListener)
    {
		// buildUrl is static because it must run inside the super call, before any instance state
		// exists.
		super(Request.Method.GET, buildUrl(folderPath, messageId), responseListener, errorListener);

        mRequestTimeout = calculateRequestTimeout(context);

		gson = new GsonBuilder()
			.registerTypeAdapterFactory(DateTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(PriorityTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(TrustedDialogResultTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(UuidTypeAdapter.FACTORY)
			.registerTypeAdapterFactory(RawHeaderFieldBagTypeAdapter.FACTORY)
			.create();
	}

    private static String buildUrl(String folderPath, String messageId)
    {
        // Both values are encoded before they replace their placeholders, and folderPath is
        // substituted first.
        String ret = URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath))
                .replace("{{messageId}}", UrlEncoder.encode20(messageId));

        // The full URL, including folder and message id, goes to the debug log each time a request
        // is constructed.
        Log.d("email", ret);

        return ret;
    }

    @Override
	protected Response<Message> parseNetworkResponse(NetworkResponse response)
    {
		try {
			// Decoding failures throw UnsupportedEncodingException, which the outer catch turns
			// into a ParseError.
			String body = SpicaResponseParser.parseResponseBody(response);

            try {
                if ("release".compareTo("vtu") == 0)
                    DebugSaveBody(body);
            } catch (Exception e) {

            }
			// Gson returns null for an empty body; that case and a body without a message field
			// are both handled by the check below.
			MessageResponse messageResponse = gson.fromJson(body, MessageResponse.class);
			// Both null cases end in a ParseError wrapping a JsonSyntaxException, so listeners
			// never receive a null Message.
			if (messageResponse != null && messageResponse.message != null) {

                try {
                    // Re-parses the raw body with org.json because setListUnsubscribe takes a
                    // JSONObject; a missing message or messageHeader object throws JSONException
                    // here.
                    JSONObject json = new JSONObject(body);
                    json = json.getJSONObject("message");
                    json = json.getJSONObject("messageHeader");
                    // A missing or non-object listUnsubscribe value gives null, and the header is
                    // then left untouched rather than cleared.
                    JSONObject listUnsubscribe = getSaveJSonObject(json,"listUnsubscribe");
                    if ( null!= listUnsubscribe ) {
                        messageResponse.message.getHeader().setListUnsubscribe(listUnsubscribe);
                    }

                }catch (Exception e){
                    Log.d("email", e.getMessage());
                    e.printStackTrace();
                    // Any failure while reading the header clears listUnsubscribe, so the message
                    // is still delivered.
                    messageResponse.message.getHeader().setListUnsubscribe(null);
                }

				// Delivery happens only after normalizeMessage, with cache metadata taken from the
				// same response.
				return Response.success(SpicaResponseParser.normalizeMessage(messageResponse.message), 
						SpicaResponseParser.parseCacheEntry(response));
			} else {
				return Response.error(new ParseError(new JsonSyntaxException("Could not parse a message object")));
			}
		} catch (JsonSyntaxException | UnsupportedEncodingException e) {
			ApteligentManager.logHandledException(e);
			return Response.error(new ParseError(e));
		}
	}

    /**
     * Returns the named child object, or null on any exception, such as a missing key or a value
     * that is not an object.
     */
    JSONObject getSaveJSonObject(JSONObject object,String param)
    {
          try {

              return object.getJSONObject(param);

          }catch (Exception e){
              return null;
          }
    }

    private void DebugSaveBody(String body)
    {
        try
        {
            JSONObject message = new JSONObject(body);
            String subject = message.getJSONObject("message").getJSONObject("messageHeader").getString("subject");
            if ( subject == null )
                subject = "no subject";
            String flatSubject = new String();
            for ( int i=0; i < subject.length(); i++) {

                char cc = subject.charAt(i);
                if ((cc >= 'a' && cc <= 'z') || (cc >= 'A' && cc <= 'Z') || (cc >= '0' && cc <= '9'))
                {
                    flatSubject += cc;
                }
            else
                {
                    flatSubject += '_';
                }

            }
            String  filename = flatSubject + "_" + Long.toString(new Date().getTime()) + ".txt";
            String  Text = message.toString(2);

            new File("/sdcard/emma/").mkdirs();

            File file = new File ("/sdcard/emma/"+filename);
            file.createNewFile();

            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(Text);

            myOutWriter.close();

            fOut.close();
        }
        catch (Exception e)
        {
            Log.d("email",e.toString());
            e.printStackTrace();
        }
    }

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError)
    {
		if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
			VolleyError error = SpicaErrorParser.parseApiError(new MessagingApiError(volleyError.networkResponse), gson);
			// Only the failed-to-retrieve-message case is written to mailLogs.log, with the
			// original error's message and this request's URL; the parsed error is returned either
			// way.
			if(SpicaErrorInterpreter.isFailedToRetrieveMessage(error)) {
				String logFileName = "mailLogs.log";
				String logMessage = "MessageNotFoundError! msg: " + volleyError.getMessage() + " url: " + getUrl();
				LogWrapper.printToFile(logFileName, logMessage, volleyError);
			}

			return error;
		} else {
		    // Responses not recognised as API errors are returned unchanged.
		    return volleyError;
        }
	}

    private int calculateRequestTimeout(Context context) {
        int timeout5s = 5000;
        int timeout7s = 7000;
        int timeout10s = 10000;
        int timeout15s = 15000;
        int timeout = timeout5s;

        // M_2G gives 15000 ms, M_3G 10000 ms, M_4G 7000 ms, and every other class keeps 5000 ms.
        switch (NetworkUtils.getNetworkClass(context)) {
            case M_2G:
                timeout = timeout15s;
                break;
            case M_3G:
                timeout = timeout10s;
                break;
            case M_4G:
                timeout = timeout7s;
                break;
        }
        return timeout;
    }

    @Override
    public int getRequestTimeout() {

        // Returns the value fixed at construction, not a fresh reading of the network.
        return mRequestTimeout;
    }
}
