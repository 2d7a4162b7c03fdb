/*
 * Fetches one news item over GET from a feed chosen by ad position and turns the JSON body into a
 * NewsItem with Gson. The constructor picks the URL through generateUrl, Volley then calls
 * parseNetworkResponse on success or parseNetworkError on failure, and the result reaches the
 * given listeners.
 */
package de.meldalio.mail.service.api.advertising.news;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.login.util.LogWrapper;
import mail.telekom.de.model.advertising.ads.AdPosition;
import de.meldalio.mail.model.advertising.news.NewsItem;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;

public class GetNewsItemRequest extends ApiRequest<NewsItem> {

    private static final String URL_NEWS_ITEM_FIRST_POSITION = "http://news.example/index.php?r=businesslogic/email_app/v1_0/feed/leadstory";
    private static final String URL_NEWS_ITEM_SECOND_POSITION = "http://news.example/index.php?r=businesslogic/email_app/v1_0/feed/top";
    /**
     * One Gson instance per request, used only in parseNetworkResponse.
     */
    private final Gson gson = new Gson();

    public GetNewsItemRequest(Response.Listener<NewsItem> listener, Response.ErrorListener errorListener, AdPosition position) {
        // generateUrl is static because no instance method may run before the super constructor
        // call.
        super(com.android.volley.Request.Method.GET, generateUrl(position), listener, errorListener);
    }

    @Override
    protected Response<NewsItem> parseNetworkResponse(NetworkResponse response) {
        Response<NewsItem> result;
        try {
            String json = SpicaResponseParser.parseResponseBody(response);
            LogWrapper.d(GetNewsItemRequest.class.getSimpleName(), "News item: " + json);
            NewsItem parsedNewsItem = gson.fromJson(json, NewsItem.class);
            result = Response.success(parsedNewsItem, SpicaResponseParser.parseCacheEntry(response));
        } catch (UnsupportedEncodingException e) {
            ApteligentManager.logHandledException(e);
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        // Errors pass through unchanged; no API error body is parsed here.
        return error;
    }


    private static String generateUrl(AdPosition position) {
        String url;
        // FIRST maps to the leadstory feed and SECOND to the top feed.
        switch (position) {
            case FIRST:
                url = URL_NEWS_ITEM_FIRST_POSITION;
                break;

            case SECOND:
                url = URL_NEWS_ITEM_SECOND_POSITION;
                break;

            default:
                url = "";
                break;
        }

        return url;
    }
}
