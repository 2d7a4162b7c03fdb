package de.d360.android.sdk.v2;

import de.d360.android.sdk.v2.banner.BannerCallbackInterface;
import de.d360.android.sdk.v2.interfaces.D360DeeplinkCallbackInterface;
import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder of SDK settings with built-in defaults. Only setDebugMode, setRawValue and
 * decorateWithJson do more than store a value. The other setters do not check their argument, so
 * null strings, null arrays and negative times are kept as given.
 */
public class D360ConfigContext {

    //
    // D360ConfigContext fields
    //

    /**
     * Switch debug mode.
     */
    private boolean debugMode = false;

    /**
     * Should enrich user-agent with "-test" postfix
     * to get push notification in test environment
     */
    private boolean requestForTestId = false;

    /**
     * Deeplink event callback.
     */
    private D360DeeplinkCallbackInterface deeplinkCallback = null;

    /**
     * Overlay event callback.
     */
    private D360OverlayCallbackInterface overlayCallback = null;

    /**
     * Advertisement identifier.
     */
    private String advertisementId;

    /**
     * Whether the customer app was updated.
     */
    private boolean customerAppUpdated = false;

    /**
     * Whether indirect push opens are enabled.
     */
    private boolean indirectOpenEnabled = true;

    /**
     * Banner event callback.
     */
    private BannerCallbackInterface mBannerCallback = null;

    /**
     * Allow instant push notifications at user session
     */
    private boolean notificationAllowedWhenAppIsVisible = false;

    /**
     * Whether the SDK tracks the app state.
     */
    private boolean trackAppStateEnabled = true;

    /**
     * Time until identity sync is allowed again.
     */
    private long tokenRefreshTime = 86400L;

    /**
     * SDK sends the token to our server on change
     */
    private boolean sendTokenOnlyOnChange = true;

    /**
     * Whether the SDK may block on first start operations.
     */
    private boolean blockingFirstStartOperationsAllowed = true;

    /**
     * This is for switching endpoints off
     */
    private boolean multipleApiEndpointsEnabled = true;

    /**
     * Refuse connection < TLS1.2
     */
    private boolean minimalTLS12Required = true;

    /**
     * singular endpoint
     */
    private String apiEndpoint = "https://api.360dialog.io";

    /**
     * list of endpoints we would like to use
     */
    private String[] apiMultipleEndpoints = new String[]{
            "https://api-01.360dialog.io",
            "https://api-02.360dialog.io",
            "https://api-03.360dialog.io",
            "https://api-04.360dialog.io",
            "https://api-05.360dialog.io",
            "https://api-06.360dialog.io",
            "https://api-07.360dialog.io",
            "https://api-08.360dialog.io",
            "https://api-09.360dialog.io",
            "https://api-10.360dialog.io",
    };

    /**
     * Whether exceptions caused by PRNG fixes failures are suppressed.
     */
    private boolean suppressPRNGFixesExceptions = false;

    /**
     * Interface class for raw values key.
     */
    public interface RawValueKey {
        /**
         * External identity, sent as an extension to the registration/token payload.
         */
        String EXTERNAL_IDENTITY = "externalIdentity";

        /**
         * External permissions, sent as an extension to the registration/token payload.
         */
        String EXTERNAL_PERMISSIONS = "externalPermissions";
    }

    /**
     * Raw values for the config context serves as an extension to the registration/token payload.
     */
    private Map<String, String> rawValues = new HashMap<String, String>();

    public D360ConfigContext() {
    }

    /**
     * Get the current debug mode state.
     *
     * @return debugMode True if the debug mode is enabled. False otherwise.
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Set the current debug mode state.
     * The debug mode controls the verbosity of log messages.
     *
     * @param debugMode True to enable debug mode. False to disable debug mode.
     */
    public void setDebugMode(final boolean debugMode) {
        // The instance field and the static D360Logger.DEBUG are set together. The static flag is
        // process-wide, so with several instances the last call wins for logging, while
        // isDebugMode still reports this instance's own value.
        this.debugMode = debugMode;
        D360Logger.DEBUG = debugMode;
    }

    /**
     * Get information if enrich user-agent with "-test" postfix.
     *
     * @return boolean True for development and test pushes and False for production pushes.
     */
    public boolean isRequestForTestId() {
        return requestForTestId;
    }

    /**
     * Set this to true if you want to enrich user-agent with "-test" postfix
     * to get push notification in test environment
     *
     * @param requestForTestId
     */
    public void setRequestForTestId(final boolean requestForTestId) {
        this.requestForTestId = requestForTestId;
    }

    /**
     * Get the callback's interface for the DeeplinkEvents.
     *
     * @return The callback interface
     */
    public D360DeeplinkCallbackInterface getDeeplinkCallback() {
        return deeplinkCallback;
    }

    /**
     * Set the callback interface that will be triggered for deeplink events.
     *
     * @param deeplinkCallback the callback interface.
     */
    public void setDeeplinkCallback(final D360DeeplinkCallbackInterface deeplinkCallback) {
        this.deeplinkCallback = deeplinkCallback;
    }

    /**
     * Get the callback's interface for overlay events.
     *
     * @return The callback interface
     */
    public D360OverlayCallbackInterface getOverlayCallback() {
        return overlayCallback;
    }

    /**
     * Set the callback interface that will be triggered for overlay events.
     *
     * @param overlayCallback the callback interface.
     */
    public void setOverlayCallback(final D360OverlayCallbackInterface overlayCallback) {
        this.overlayCallback = overlayCallback;
    }

    /**
     * Get the advertisement identifier.
     *
     * @return The advertisement identifier.
     */
    public String getAdvertisementId() {
        return advertisementId;
    }

    /**
     * Set the advertisement identifier.
     *
     * @param advertisementId
     */
    public void setAdvertisementId(final String advertisementId) {
        this.advertisementId = advertisementId;
    }

    /**
     * Get information if app was updated.
     *
     * @return True if app was updated and false otherwise
     */
    public boolean isCustomerAppUpdated() {
        return customerAppUpdated;
    }

    /**
     * Set whether the customer app was updated.
     *
     * @param customerAppUpdated
     */
    public void setCustomerAppUpdated(final boolean customerAppUpdated) {
        this.customerAppUpdated = customerAppUpdated;
    }

    /**
     * Get information whether indirect open is enabled.
     *
     * @return True is indirect open is enabled. False otherwise.
     */
    public boolean isIndirectOpenEnabled() {
        return indirectOpenEnabled;
    }

    /**
     * Set this to false to disable indirect push opens.
     *
     * @param indirectOpenEnabled
     */
    public void setIndirectOpenEnabled(final boolean indirectOpenEnabled) {
        this.indirectOpenEnabled = indirectOpenEnabled;
    }

    /**
     * Set the callback interface
     * which will be called by the banner actions.
     *
     * @param inBannerCallback callback interface that will be called by the banner actions.
     */
    public void setBannerCallback(final BannerCallbackInterface inBannerCallback) {
        mBannerCallback = inBannerCallback;
    }

    /**
     * Get the BannerCallbackInterface
     * that is used for the banner callback action.
     *
     * @return The callback interface.
     */
    public BannerCallbackInterface getBannerCallback() {
        return mBannerCallback;
    }

    /**
     * Get information whether multiple API endpoints are enabled.
     *
     * @return True is multiple API endpoints are enabled. False otherwise.
     */
    public boolean isMultipleApiEndpointsEnabled() {
        return multipleApiEndpointsEnabled;
    }

    /**
     * Set whether to enable multiple API endpoints.
     *
     * @param multipleApiEndpointsEnabled
     */
    public void setMultipleApiEndpointsEnabled(final boolean multipleApiEndpointsEnabled) {
        this.multipleApiEndpointsEnabled = multipleApiEndpointsEnabled;
    }

    /**
     * Show if it's minimal necessary to use TLS1.2 sockets
     *
     * @return
     */
    public boolean isMinimalTLS12Required() {
        return minimalTLS12Required;
    }

    /**
     * Defines whether it's minimal necessary to use TLS1.2 sockets
     *
     * @param minimalTLS12Required
     */
    public void setMinimalTLS12Required(final boolean minimalTLS12Required) {
        this.minimalTLS12Required = minimalTLS12Required;
    }

    /**
     * Get API endpoint
     *
     * @return The API endpoint
     */
    public String getApiEndpoint() {
        return apiEndpoint;
    }

    /**
     * Set if required API endpoint what should be used instead of the default
     *
     * @param apiEndpoint API endpoint
     */
    public void setApiEndpoint(final String apiEndpoint) {
        this.apiEndpoint = apiEndpoint;
    }

    /**
     * Get the API endpoints
     *
     * @return The API endpoints
     */
    public String[] getApiMultipleEndpoints() {
        // Returns the stored array itself, so changing its elements changes this configuration.
        // The setter below likewise keeps the caller's array reference and accepts null.
        return apiMultipleEndpoints;
    }

    /**
     * Set if required API endpoints what should be used instead of the default
     *
     * @param apiMultipleEndpoints API endpoints
     */
    public void setApiMultipleEndpoints(final String[] apiMultipleEndpoints) {
        this.apiMultipleEndpoints = apiMultipleEndpoints;
    }

    /**
     * Get the notification allowed state that will be set when app is visible.
     *
     * @return True if notification(s) are allowed or false otherwise.
     */
    public boolean isNotificationAllowedWhenAppIsVisible() {
        return notificationAllowedWhenAppIsVisible;
    }

    /**
     * Set this to true if you want to deliver instant pushes during visible app session.
     *
     * @param notificationAllowedWhenAppIsVisible
     */
    public void setNotificationAllowedWhenAppIsVisible(final boolean notificationAllowedWhenAppIsVisible) {
        this.notificationAllowedWhenAppIsVisible = notificationAllowedWhenAppIsVisible;
    }

    /**
     * Get the track app state enabled flag.
     *
     * @return True if track app state is enabled or false otherwise.
     */
    public boolean isTrackAppStateEnabled() {
        return trackAppStateEnabled;
    }

    /**
     * Set this to true if you want the SDK to track the app state.
     *
     * @param trackAppStateEnabled
     */
    public void setTrackAppStateEnabled(final boolean trackAppStateEnabled) {
        this.trackAppStateEnabled = trackAppStateEnabled;
    }

    /**
     * Get the token refresh time
     *
     * @return Time until identity sync is allowed again
     */
    public long getTokenRefreshTime() {
        return tokenRefreshTime;
    }

    /**
     * Set the token refresh time
     *
     * @param tokenRefreshTime Time until identity sync is allowed again
     */
    public void setTokenRefreshTime(final long tokenRefreshTime) {
        // No range check is made; zero or negative values are stored unchanged.
        this.tokenRefreshTime = tokenRefreshTime;
    }

    /**
     * Get the flag for sending the token only on change
     *
     * @return True to send token only on change or false otherwise
     */
    public boolean isSendTokenOnlyOnChange() {
        return sendTokenOnlyOnChange;
    }

    /**
     * Set this to true if you want to send the token only on token data change.
     * Set this to false if you want to send the token in any case.
     *
     * @param sendTokenOnlyOnChange
     */
    public void setSendTokenOnlyOnChange(boolean sendTokenOnlyOnChange) {
        this.sendTokenOnlyOnChange = sendTokenOnlyOnChange;
    }

    /**
     * Get a raw value. See {@link RawValueKey}.
     *
     * @param key of the raw value
     * @return the value
     */
    public String getRawValue(final String key) {
        // Null means the key is unset. setRawValue never stores a null key or value, so a null key
        // always yields null here.
        return rawValues.get(key);
    }

    /**
     * set a raw value. See {@link RawValueKey}.
     * If the value is null, the key will removed
     *
     * @param key   of the value
     * @param value the raw value (for example a jwt)
     */
    public void setRawValue(final String key, final String value) {
        // A null key is ignored without error. A null value removes the entry, which keeps the map
        // free of null values. An empty string is stored like any other value.
        if (null !=key) {
            if (value != null) {
                rawValues.put(key, value);
            } else {
                rawValues.remove(key);
            }
        }
    }

    /**
     * Get the flag whether the SDK may block on first start operations.
     *
     * @return True if blocking is allowed or false otherwise.
     */
    public boolean isBlockingFirstStartOperationsAllowed() {
        return this.blockingFirstStartOperationsAllowed;
    }

    /**
     * Set this to true if you allow SDK to block UI (Splash Screen) until UI initialization is complete.
     * Set this to false if you don't mind that App (Splash Screen) could be opened before UI initialization is complete.
     *
     * @param blockingFirstStartOperationsAllowed
     */
    public void setBlockingFirstStartOperationsAllowed(final boolean blockingFirstStartOperationsAllowed) {
        this.blockingFirstStartOperationsAllowed = blockingFirstStartOperationsAllowed;
    }

    /**
     * Get the flag suppressPRNGFixesExceptions
     *
     * @return True if exceptions are suppressed by RngFixes failure
     */
    public boolean isSuppressPRNGFixesExceptions() {
        return suppressPRNGFixesExceptions;
    }

    /**
     * set the flag for suppress PRNG fixes
     *
     * @param suppressPRNGFixesExceptions
     */
    public void setSuppressPRNGFixesExceptions(final boolean suppressPRNGFixesExceptions) {
        this.suppressPRNGFixesExceptions = suppressPRNGFixesExceptions;
    }


    /**
     * Builds the registration/token extension from the raw values. For example, with only an
     * external identity set it returns {"raw": {"externalIdentity": {"encoding": "base64",
     * "value": <encoded identity>}}}. Only the two RawValueKey keys are serialized; any other key
     * stored through setRawValue is left out. Returns null when neither key is set or when
     * building fails, so callers must handle null.
     */
    public JSONObject decorateWithJson() {
        JSONObject config = null;
        try {
            JSONObject raw = new JSONObject();

            if (getRawValue(RawValueKey.EXTERNAL_IDENTITY) != null) {
                JSONObject jwtJson = new JSONObject();
                jwtJson.put("encoding", "base64");
                // The value is passed through D360String.convertToBase64 and tagged "base64" so
                // the receiver knows how to read it.
                jwtJson.put("value", D360String.convertToBase64(getRawValue(RawValueKey.EXTERNAL_IDENTITY)));
                raw.put(RawValueKey.EXTERNAL_IDENTITY, jwtJson);
            }
            if (getRawValue(RawValueKey.EXTERNAL_PERMISSIONS) != null) {
                JSONObject permissionsJson = new JSONObject();
                permissionsJson.put("encoding", "base64");
                permissionsJson.put("value", D360String.convertToBase64(getRawValue(RawValueKey.EXTERNAL_PERMISSIONS)));
                raw.put(RawValueKey.EXTERNAL_PERMISSIONS, permissionsJson);
            }

            // An empty "raw" object is not sent; the method returns null instead of {"raw": {}}.
            if (raw.length() != 0) {
                config = new JSONObject();
                config.put("raw", raw);
            }

        } catch (JSONException json) {
            // The failure is only logged, not rethrown. The method then returns whatever config
            // holds, which is null unless the failure came after it was created.
            D360Logger.e("(D360ConfigContext#decorateWithJson()) Can't decorate configContext with it's values");
        }

        return config;
    }

}
