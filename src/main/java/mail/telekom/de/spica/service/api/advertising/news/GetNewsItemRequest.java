/*
 * Fetches a news item for one of two advertising positions with an HTTP GET and turns the JSON
 * reply into a NewsItem. The constructor picks the feed URL through generateUrl,
 * parseNetworkResponse decodes the body with SpicaResponseParser and maps it with a plain Gson
 * instance, and network errors pass through unchanged.
 */
package mail.telekom.de.spica.service.api.advertising.news;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;

import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.advertising.news.NewsItem;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

/**
 * A request for JSON configuration of news items used for statical advertising.
 */

public class GetNewsItemRequest extends ApiRequest<NewsItem> {

    /**
     * Both feed URLs share a base read once from a system property at class load, with a built-in
     * fallback host; they differ only in the feed path.
     */
    public static final String URL_NEWS_ITEM_FIRST_POSITION = System.getProperty("meldalio.news.url", "https://mcp.mailservice.example") + "/index.php?r=businesslogic/email_app/v1_0/feed/leadstory";
    public static final String URL_NEWS_ITEM_SECOND_POSITION = System.getProperty("meldalio.news.url", "https://mcp.mailservice.example") + "/index.php?r=businesslogic/email_app/v1_0/feed/top";
    public final Gson gson = new Gson();


    /**
     * Maps FIRST and SECOND to their feed URLs; any other position falls through the switch and
     * yields an empty string.
     */
    public static String generateUrl( AdPosition position ) {
        switch( position ) {
            case FIRST :
                return URL_NEWS_ITEM_FIRST_POSITION;
            case SECOND :
                return URL_NEWS_ITEM_SECOND_POSITION;
        }
        return "";
    }
    @Override
    public Response<NewsItem> parseNetworkResponse( NetworkResponse networkResponse ) {

        try {
            String jsonString = SpicaResponseParser.parseResponseBody(networkResponse);
            Logger.log(GetNewsItemRequest.class.getSimpleName(), "News item: " + jsonString);
            // The parsed item is paired with the cache entry that SpicaResponseParser derives from
            // the same response.
            return Response.success( gson.fromJson( jsonString, NewsItem.class ), SpicaResponseParser.parseCacheEntry( networkResponse ) );

        }
        catch ( UnsupportedEncodingException e ) {
            // Only UnsupportedEncodingException is caught here, and it reaches the error listener
            // as a ParseError.
            return Response.error( new ParseError(  e  ) );
        }
    }

    @Override
    public VolleyError parseNetworkError( VolleyError error) {
        return error;
    }


    /**
     * Constructor.
     * @param listener The listener.
     * @param errorListener An error listener.
     * @param adPos The ad position that selects the news feed.
     */
    public GetNewsItemRequest(Response.Listener<NewsItem> listener, Response.ErrorListener errorListener, AdPosition adPos ) {
        super(Request.Method.GET, generateUrl(adPos), listener, errorListener);
    }


}
