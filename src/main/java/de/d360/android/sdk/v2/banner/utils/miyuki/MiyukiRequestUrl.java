/*
 * Fills the placeholders of a banner's ad request url with this app's and device's values. The
 * three ids come through setters and must be set before parsePlaceholders is called, or their
 * placeholders become "". The advertisement id comes from the config, the customer from the banner
 * definition, and size and language from the device info. parsePlaceholders reads the definition,
 * collects the values in a map, then walks the url once from left to right.
 */
package de.d360.android.sdk.v2.banner.utils.miyuki;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the ad request url of a Miyuki banner from the url its definition holds
 * ("banner.external.campaign.url", in "params" or at the top): each placeholder written as
 * {name} is replaced by the url-encoded value of this app and device (appInstanceId, deviceId,
 * personId, advertisementId, customer, width, height, language); unknown or empty ones by "".
 */
public class MiyukiRequestUrl {

    private final BannerModel mBannerModel;
    private final D360ConfigContext mConfig;
    private final DeviceInfo mDeviceInfo;
    private String mAppInstanceId;
    private String mDeviceId;
    private String mPersonId;

    public MiyukiRequestUrl(BannerModel bannerModel, D360ConfigContext config, DeviceInfo deviceInfo) {
        mBannerModel = bannerModel;
        mConfig = config;
        mDeviceInfo = deviceInfo;
    }

    public void setAppInstanceId(String appInstanceId) {
        mAppInstanceId = appInstanceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setPersonId(String personId) {
        mPersonId = personId;
    }

    /**
     * The request url with its placeholders filled, or null when the definition has no url.
     */
    public String parsePlaceholders() {
        // The url and customer are read from "params" when the payload has that object, else from
        // the payload's top level. A payload that is not JSON gives null.
        JSONObject params = null;
        try {
            JSONObject payload = new JSONObject(mBannerModel.getPayload());
            params = payload.optJSONObject("params") != null ? payload.optJSONObject("params") : payload;
        } catch (JSONException e) {
            D360Logger.e("(MiyukiRequestUrl#parsePlaceholders()) Invalid banner payload. Message: " + e.getMessage());
            return null;
        }

        String url = params.optString("banner.external.campaign.url", null);
        if (url == null) {
            return null;
        }

        // Names missing from this map, and names whose value is null, both encode to "".
        Map<String, String> values = new HashMap<String, String>();
        values.put("appInstanceId", mAppInstanceId);
        values.put("deviceId", mDeviceId);
        values.put("personId", mPersonId);
        values.put("advertisementId", mConfig != null ? mConfig.getAdvertisementId() : null);
        values.put("customer", params.optString("banner.external.customer", null));
        // Without device info, the width, height and language placeholders become "".
        if (mDeviceInfo != null) {
            values.put("width", String.valueOf(mDeviceInfo.getDisplayWidth()));
            values.put("height", String.valueOf(mDeviceInfo.getDisplayHeight()));
            values.put("language", mDeviceInfo.getLanguage());
        }

        StringBuilder result = new StringBuilder();
        int position = 0;
        // Each pass copies text up to the next '{', then replaces '{name}' with its encoded value.
        // For example, "ad?w={width}&c={customer}" with width 1080 and no customer gives
        // "ad?w=1080&c=".
        while (position < url.length()) {
            int open = url.indexOf('{', position);
            int close = open < 0 ? -1 : url.indexOf('}', open);
            // A '{' with no '}' after it ends the walk, and the rest of the url, that '{'
            // included, is copied unchanged.
            if (open < 0 || close < 0) {
                result.append(url.substring(position));
                break;
            }
            result.append(url, position, open);
            // The name is everything between the braces, so "{ width}" looks up " width" and gives
            // "".
            result.append(encode(values.get(url.substring(open + 1, close))));
            position = close + 1;
        }
        return result.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Values are form-encoded in UTF-8, so a space becomes "+" and "&" becomes "%26"; a
            // value cannot split the url's query.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
