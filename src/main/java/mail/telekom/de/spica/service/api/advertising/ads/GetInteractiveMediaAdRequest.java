/*
 * Builds a GET request for an interactive ad and parses the JSON reply. The constructor computes
 * the URL once by filling the placeholders of AD_BASE_URL from a tablet resource flag, the ad
 * position and the current time, then passes it to the parent. parseNetworkResponse reads the body
 * through SpicaResponseParser, maps it with Gson onto InteractiveMediaAd and attaches the parsed
 * cache entry. Network errors pass through unchanged.
 */
package mail.telekom.de.spica.service.api.advertising.ads;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.advertising.ads.InteractiveMediaAd;
import mail.telekom.de.spica.R;
import mail.telekom.de.spica.service.api.ApiRequest;
import mail.telekom.de.spica.service.internal.spica.SpicaResponseParser;

public class GetInteractiveMediaAdRequest extends ApiRequest<InteractiveMediaAd> {

    public final Gson gson;

    /**
     * URL template for requesting the ad.
     */
    public static final String AD_BASE_URL = System.getProperty("meldalio.ads.url", "https://pubads.g.doubleclick.net") + "/gampad/adx?iu=/NETWORK_CODE,CHILD_NETWORK_CODE/m.app.droid_{DEVICE}example_mailapp_sd/posteingang_rubrik_inbox{POSITION}&sz=225x40&c={TIMESTAMP}&tile={positionPlaceNumeric}&url=mail.example";

    /**
     * Placeholder for the device type parameter
     */
    public static final String AD_PARAMETER_DEVICE = "{DEVICE}";

    /**
     * Placeholder replaced with the current time in milliseconds since the epoch, so each
     * generated URL differs.
     */
    public static final String AD_PARAMETER_TIMESTAMP = "{TIMESTAMP}";

    /**
     * Placeholder replaced with the position suffix: empty for the first position,
     * AD_PARAMETER_POS2 for every other position.
     */
    public static final String AD_PARAMETER_POSITION = "{POSITION}";

    /**
     * Placeholder for the numeric position
     */
    public static final String AD_NUMERIC_POSITION_PLACE = "{positionPlaceNumeric}";

    /**
     * Parameter for tablet ad request
     */
    public static final String AD_PARAMETER_TABLET= "tablet_";

    /**
     * Parameter for phone ad request
     */
    public static final String AD_PARAMETER_PHONE = "";

    /**
     * Parameter for the first position
     */
    public static final String AD_PARAMETER_POS1 = "";

    /**
     * Parameter for second position
     */
    public static final String AD_PARAMETER_POS2 = "_pos2";

    /**
     * Parameter for a test position
     */
    public static final String AD_PARAMETER_POS_TEST = "_pos3";

    /**
     * Tile parameter of an ad
     */
    public static final String AD_PARAMETER_TILE = "tile=";

    public static final String RELEASE_BUILD_VARIANT = "release";

    /**
     * Placeholder for the alias value in the banner URL template.
     */
    public static final String AD_PLACEMENT_ID = "{adPlacementId}";

    /**
     * The ad id for a tablet on the first position.
     */
    public static final String AD_ID_FIRST_TABLET = "6022858";

    /**
     * The ad id for a phone on the first position
     */
    public static final String AD_ID_FIRST_PHONE = "6022854";

    /**
     * The ad id for a tablet on the second position.
     */
    public static final String AD_ID_SECOND_TABLET = "6022859";

    /**
     * The ad id for a phone on the second position
     */
    public static final String AD_ID_SECOND_PHONE = "6022855";

    /**
     * Placeholder for the placement id in the banner URL template.
     */
    public static final String PLACEMENT_ID = "{placementId}";

    /**
     * Placeholder for the application name in the banner URL template.
     */
    public static final String APP_NAME = "{appName}";

    /**
     * Placeholder for the application version in the banner URL template.
     */
    public static final String APP_VERSION = "{appVersion}";

    /**
     * Placeholder for the advertising identifier in the banner URL template.
     */
    public static final String ADVERTISER_ID = "{advertiserId}";

    /**
     * Placeholder for the limit-ad-tracking flag in the banner URL template.
     */
    public static final String LIMIT_AD_TRACKING = "{limitAdTracking}";

    public static final String GUID = "{guid}";

    public static final String GROUP = "{grp}";

    public static final String URL_DOMAIN = "mail.example";

    /**
     * URL template for the ad banner data.
     */
    public static final String URL = "https://banner.ads.example/?adrawdata/3.0/784.1/{placementId}/0/0/noperf=1;cc=2;header=yes;alias={adPlacementId};cookie=no;adct=204;kvappname={appName};kvappn={appVersion};kviamid={advertiserId};kvlimitadtracking={limitAdTracking};guid={guid};grp={grp};";

    /**
     * Placeholder for the test ad value.
     */
    public static final String TEST_AD = "{testAd}";

    /**
     * Test ad query parameter.
     */
    public static final String TEST_AD_VERSION = "kvtestad={testAd}";

    /**
     * Because generateUrl runs inside the super call, the URL and its timestamp are fixed when the
     * request is built, not when it is sent.
     */
    public GetInteractiveMediaAdRequest(final Response.Listener<InteractiveMediaAd> listener,
                                        final Response.ErrorListener errorListener,
                                        final Context context,
                                        final AdPosition adPosition) {
        super(Method.GET, generateUrl(context, adPosition), listener, errorListener);

        gson = new Gson();
    }

    /**
     * Example: on a phone with AdPosition.FIRST, {DEVICE} and {POSITION} become empty strings and
     * {positionPlaceNumeric} becomes 1; on a tablet with any other position, they become tablet_,
     * _pos2 and 2. The context must be non-null, since its resources are read.
     */
    public static String generateUrl(final Context context,
                                     final AdPosition adPosition) {

        final boolean isTabletDevice = context.getResources()
                .getBoolean(R.bool.is_tablet);

        String url = AD_BASE_URL;
        url = url
                .replace(AD_PARAMETER_DEVICE, isTabletDevice ? AD_PARAMETER_TABLET : AD_PARAMETER_PHONE)
                .replace(AD_PARAMETER_POSITION,
                        adPosition == AdPosition.FIRST ? AD_PARAMETER_POS1 : AD_PARAMETER_POS2)
                .replace(AD_PARAMETER_TIMESTAMP, Long.toString(new Date().getTime()))
                .replace(AD_NUMERIC_POSITION_PLACE,
                        adPosition == AdPosition.FIRST ? "1" : "2");

        Logger.debug("adnewsurl", url);

        return url;
    }

    /**
     * Returns a fixed version string that does not depend on the installed build.
     */
    public static String generateVersionName() {
        return "2.2.12";
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        // Errors are returned as they are, so the error listener receives Volley's own error type.
        return volleyError;
    }

    @Override
    public Response<InteractiveMediaAd> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Only an UnsupportedEncodingException from decoding the body becomes a ParseError;
            // other exceptions, such as Gson's on malformed JSON, propagate out of this method.
            String body = SpicaResponseParser.parseResponseBody(networkResponse);
            Logger.debug(GetInteractiveMediaAdRequest.class.getSimpleName(), "Ad: " + body);
            // An empty body makes Gson return null, which is then delivered as a successful null
            // result.
            InteractiveMediaAd interactiveMediaAd = gson.fromJson(body, InteractiveMediaAd.class);
            Cache.Entry cacheEntry = SpicaResponseParser.parseCacheEntry(networkResponse);
            return Response.success(interactiveMediaAd, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
