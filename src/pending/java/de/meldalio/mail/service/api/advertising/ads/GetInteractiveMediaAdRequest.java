/*
 * Requests one inline ad for the first or second inbox slot and turns the JSON reply into an
 * InteractiveMediaAd. The constructor builds the whole GET URL once through generateUrl. That
 * fills the device, position and timestamp placeholders and appends the tile number. The inherited
 * ApiRequest turns caching off and delivers the parsed ad, or the unchanged Volley error, to the
 * given listeners.
 */
package de.meldalio.mail.service.api.advertising.ads;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.R;
import mail.telekom.de.model.advertising.ads.AdPosition;
import de.meldalio.mail.model.advertising.ads.InteractiveMediaAd;
import de.meldalio.mail.service.api.ApiRequest;
import de.meldalio.mail.service.internal.spica.SpicaResponseParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class GetInteractiveMediaAdRequest extends ApiRequest<InteractiveMediaAd> {

	/**
	 * generateUrl replaces {DEVICE}, {POSITION} and {TIMESTAMP}. The URL ends with an empty tile
	 * value so that the tile number can be appended.
	 */
	private static final String AD_BASE_URL = "https://pubads.g.doubleclick.net/gampad/adx?iu=/4444/m.app.droid_{DEVICE}toi_telekom_mailapp_sd/posteingang_rubrik_inbox{POSITION}&sz=225x40&c={TIMESTAMP}&tile=";
	
	private static final String AD_PARAMETER_TILE = "tile=";
	
	private static final String AD_PARAMETER_PHONE = "";
	private static final String AD_PARAMETER_TABLET = "tablet_";
	private static final String AD_PARAMETER_DEVICE = "{DEVICE}";
	
	private static final String AD_PARAMETER_POS1 = "";
	private static final String AD_PARAMETER_POS2 = "_pos2";
	private static final String AD_PARAMETER_POS_TEST = "_pos3";
	private static final String AD_PARAMETER_POSITION = "{POSITION}";

	private static final String AD_PARAMETER_TIMESTAMP = "{TIMESTAMP}";
	
	private static final String RELEASE_BUILD_VARIANT = "release";	
	
		
	private static final String URL = "https://im.banner.t-online.de/?adrawdata/3.0/784.1/{placementId}/0/0/noperf=1;cc=2;header=yes;alias={adPlacementId};cookie=no;adct=204;kvappname={appName};kvappn={appVersion};kviamid={advertiserId};kvlimitadtracking={limitAdTracking};guid={guid};grp={grp};";
	private static final String PLACEMENT_ID = "{placementId}";
	private static final String AD_PLACEMENT_ID = "{adPlacementId}";
	private static final String TEST_AD = "{testAd}";
	private static final String APP_NAME = "{appName}";
	private static final String APP_VERSION = "{appVersion}";
	private static final String ADVERTISER_ID = "{advertiserId}";	
	private static final String LIMIT_AD_TRACKING = "{limitAdTracking}";
	private static final String GUID = "{guid}";
	private static final String GROUP = "{grp}";	

	private static final String AD_ID_FIRST_PHONE = "6022854"; 
	private static final String AD_ID_FIRST_TABLET = "6022858";
	private static final String AD_ID_SECOND_PHONE = "6022855";
	private static final String AD_ID_SECOND_TABLET = "6022859";	
	
	
	private static final String TEST_AD_VERSION = "kvtestad={testAd}";


	/**
	 * One Gson instance per request, used only to map the body in parseNetworkResponse.
	 */
	private final Gson gson = new Gson();

	/**
	 * Takes the base url and inserts device, position, timestamp and tile
	 * to request an Ad.
	 */
	private static String generateUrl(Context context, AdPosition position) {

		// A tablet resource flag selects the tablet_ prefix. Phones insert an empty string, so the
		// placeholder simply disappears.
		String deviceIdentifier = context.getResources().getBoolean(R.bool.is_tablet) ? AD_PARAMETER_TABLET : AD_PARAMETER_PHONE;

		String positionIdentifier;
		// With the variant constant set to release, FIRST gets no suffix and any other position
		// gets _pos2.
		if ("release".equals(RELEASE_BUILD_VARIANT)) {
			positionIdentifier = position == AdPosition.FIRST ? AD_PARAMETER_POS1 : AD_PARAMETER_POS2;
		} else {
			positionIdentifier = AD_PARAMETER_POS_TEST;
		}

		String url = AD_BASE_URL.replace(AD_PARAMETER_DEVICE, deviceIdentifier);
		url = url.replace(AD_PARAMETER_POSITION, positionIdentifier);
		// The value is milliseconds since the epoch, so each request built gets a different URL.
		// The time is fixed when the constructor runs, not when the request is sent.
		url = url.replace(AD_PARAMETER_TIMESTAMP, new Date().getTime()+"");

		// Tile number
		url += String.valueOf(position == AdPosition.FIRST ? 1 : 2);
		
		LogWrapper.d("adnewsurl", url);
		
		// Example: a tablet asking for SECOND gets tablet_ in the device slot and _pos2 in the
		// position slot, and the URL ends in tile=2.
		return url;
	}

	/**
	 * Returns the version name.
	 * If present, remove everything behind the first whitespace (including the first whitespace).
	 * 
	 * @return the version name, ready to be placed in the url. 
	 */
	private static String generateVersionName() {
		String fullVersion = "2.0.7";
		
		// 2.0.7 has no space, so indexOf gives -1 and the whole string is returned. A value such
		// as 2.0.7 beta would be cut to 2.0.7.
		int index = fullVersion.indexOf(" ");
		
		if(index == -1){
			return fullVersion;
		} else {
			return fullVersion.substring(0, index);
		}
	}


	public GetInteractiveMediaAdRequest(Response.Listener<InteractiveMediaAd> listener, Response.ErrorListener errorListener, Context context, AdPosition position) {
		// The URL must exist before super runs, hence the static helper. The context is used only
		// for that lookup and is not stored.
		super(Method.GET, generateUrl(context, position), listener, errorListener);
	}

	@Override
	protected Response<InteractiveMediaAd> parseNetworkResponse(NetworkResponse response) {
		try {
			// An UnsupportedEncodingException from decoding is logged as handled and returned as a
			// ParseError.
			String body = SpicaResponseParser.parseResponseBody(response);
			LogWrapper.d(GetInteractiveMediaAdRequest.class.getSimpleName(), "Ad: "+ body);
			return Response.success(gson.fromJson(body, InteractiveMediaAd.class),
									SpicaResponseParser.parseCacheEntry(response));
		} catch (UnsupportedEncodingException e) {
			ApteligentManager.logHandledException(e);
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		// The error is passed through unchanged, so listeners see Volley's own error type.
		return volleyError;
	}

}
