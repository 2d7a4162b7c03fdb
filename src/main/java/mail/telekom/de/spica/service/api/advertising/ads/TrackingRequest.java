/*
 * Sends a GET to a tracking URL and reports the raw reply text; caching is turned off and no cache
 * entry is attached to the result. Callbacks are skipped when their listener is null, and
 * exceptions thrown while logging or by the error listener are printed rather than propagated.
 */
package mail.telekom.de.spica.service.api.advertising.ads;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import mail.telekom.de.util.Logger;

/**
 * Request that sends a tracking call to the given URL
 */
public class TrackingRequest extends Request<String> {
    public static final String TAG = TrackingRequest.class.getSimpleName();

    public final Response.Listener<String> listener;

    public TrackingRequest(final String url,
                           final Response.Listener<String> listener,
                           final Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);

        Logger.info("URL", url);
        this.listener = listener;

        setShouldCache(false);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Logging and delivery are guarded separately, so a failure while logging still lets the
        // error listener run.
        try {
            Logger.debug("(request) ", "Error: " + error.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Response.ErrorListener errorListener = getErrorListener();
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the platform default charset, not the charset named in the response
            // headers.
            String responseString = new String(response.data);
            Logger.debug(TAG, "Tracking request success. Url: " + getUrl() + " response: "
                    + responseString);
            Cache.Entry cacheEntry = null;
            return Response.success(responseString, cacheEntry);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(String s) {
        if (listener != null) {
            listener.onResponse(s);
        }
    }
}
