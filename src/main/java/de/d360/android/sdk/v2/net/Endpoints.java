package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.D360ConfigContext;
import com.zenleren.sdk.utils.D360Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class implements the logic of multiple api endpoints availability
 */
public class Endpoints {
    /**
     * Every URI getter prefixes this value. It is always an entry of availableApiEndpoints at the
     * moment it is picked.
     */
    private String currentEndpoint;
    private ArrayList<String> apiEndpoints = new ArrayList<String>();
    /**
     * This is the list of endpoints not yet revoked. revokeEndpoint refills it from apiEndpoints
     * once it runs empty, so a pick always has a candidate.
     */
    private ArrayList<String> availableApiEndpoints;
    private boolean multipleEndpointsInUse = false;
    private String baseApiEndpointAuthority;

    public Endpoints(D360ConfigContext config) {
        // The system property d360.api.endpoint, when set, replaces the configured hosts (which
        // stay the defaults), so runs and tests can point the SDK at a local server.
        String apiEndpointSetting = System.getProperty("d360.api.endpoint");
        if (apiEndpointSetting != null) {
            apiEndpoints.add(apiEndpointSetting);
        } else if (config.isMultipleApiEndpointsEnabled()) {
            apiEndpoints.addAll(Arrays.asList(config.getApiMultipleEndpoints()));
            multipleEndpointsInUse = true;
        } else {
            apiEndpoints.add(config.getApiEndpoint());
        }

        // This is a separate copy, so revoking shrinks only this list. apiEndpoints stays whole
        // for recovery and for isApiEndpoint.
        availableApiEndpoints = new ArrayList<String>(apiEndpoints);

        try {
            // correctEndpoint uses this to recognise URLs built for the single base endpoint. If
            // parsing fails it stays null, and correctEndpoint then returns every URL unchanged.
            baseApiEndpointAuthority = new URL(apiEndpointSetting != null ? apiEndpointSetting : config.getApiEndpoint()).getAuthority();
        } catch (MalformedURLException e) {
            D360Logger.e("(Endpoints#Endpoints()) cannot prepare baseApiEndpointAuthority from: " + config.getApiEndpoint());
        }

        // At least one endpoint must be configured, because nextInt(0) throws
        // IllegalArgumentException.
        nextEndpoint();
    }

    /**
     * Select endpoint for the next api call using random between available api endpoints
     */
    private void nextEndpoint() {
        SecureRandom random = new SecureRandom();
        int index = random.nextInt(availableApiEndpoints.size());
        currentEndpoint = availableApiEndpoints.get(index);
    }

    /**
     * Check if the given endpoint is the current one or any of the api endpoints
     * @param urlString
     * @return true if the url for api
     */
    public boolean isApiEndpoint(String urlString) {
        boolean res = false;

        try {
            URL url = new URL(urlString);
            urlString = url.getProtocol() + "://" + url.getAuthority();

            if (currentEndpoint.equals(urlString) || apiEndpoints.contains(urlString)) {
                res = true;
            }
        } catch (MalformedURLException e) {
            D360Logger.e("(Endpoints#isApiEndpoint()) invalid url: " + urlString);
        }

        return res;
    }

    /**
     * Replace current host name with the other one if multiple endpoint config is used.
     * Useful for correcting the outdated host
     * @param url
     * @return corrected url with current endpoint
     */
    public String correctEndpoint(String url) {
        // The URL is rewritten only with multiple endpoints enabled and a parsed base authority.
        // Otherwise it is returned as given.
        if (multipleEndpointsInUse && baseApiEndpointAuthority != null) {
            try {
                URL _url = new URL(url);

                // Only URLs on the base endpoint's host are rewritten. The authorities of the
                // other configured endpoints are not checked here.
                if (!baseApiEndpointAuthority.equals(_url.getAuthority())) {
                    //this is not api endpoint
                    return  url;
                }

                String corrected = currentEndpoint + _url.getFile();

                if (_url.getRef() != null) {
                    corrected += "#" + _url.getRef();
                }

                D360Logger.i("(Endpoints#correctEndpoint()) url: " + url +"\n corrected to: " + corrected);
                url = corrected;
            } catch (MalformedURLException e) {
                D360Logger.e("(Endpoints#correctEndpoint()) cannot parse url: " + url);
            }
        }

        return url;
    }

    /**
     * Remove hostname name from the current list of available api host names
     * @param urlString api endpoint to add to a black list
     */
    public void revokeEndpoint(String urlString) {
        D360Logger.w("(Endpoints#revokeEndpoint()) revoking api hostname by url: " + urlString);

        // URLs that match no configured endpoint are ignored, and the current endpoint stays as it
        // is.
        if (isApiEndpoint(urlString)) {
            try {
                //isApiEndpoint catches MalformedException already
                URL _url = new URL(urlString);
                urlString = _url.getProtocol() + "://" + _url.getAuthority();

                // Removal is by exact string. Revoking an endpoint that is already revoked changes
                // nothing.
                availableApiEndpoints.remove(urlString);

                // Once every endpoint is revoked, all of them become available again, so a revoked
                // host can be picked once more.
                if (availableApiEndpoints.isEmpty()) {
                    D360Logger.w("(Endpoints#revokeEndpoint()) no more api host names - recovery all");
                    availableApiEndpoints = new ArrayList<String>(apiEndpoints);
                }

                // A new endpoint is picked even when the revoked one was not current.
                nextEndpoint();
            } catch (MalformedURLException e) {
                D360Logger.e("(Endpoints#revokeEndpoint()) invalid url: " + urlString);
            }

        }
    }

    /**
     * @param deviceId
     * @return Notifications Url String
     */
    public String getNotificationsUri(String deviceId) {
        String res = null;

        if (deviceId != null) {
            res = currentEndpoint +  "/v2/appInstance/" + deviceId + "/action/notificationsPop";
        }

        return res;
    }

    /**
     * @param deviceId
     * @param notificationId
     * @return Confirm Notifications Url String
     */
    public String getNotificationsConfirmUri(String deviceId, String notificationId) {
        if (notificationId != null && deviceId != null) {
            return currentEndpoint +  "/v2/appInstance/" + deviceId + "/notificationBatches/" + notificationId + "/action/confirm";
        }

        return null;
    }

    /**
     * @return Registration Url String
     */
    public String getRegistrationUri() {
        return currentEndpoint +  "/v2/app-instances-combined";
    }

    /**
     * @param appInstanceId
     * @return App Instance Url String
     */
    public String getAppInstanceUri(String appInstanceId) {
        String url = null;
        if (appInstanceId != null) {
            url = currentEndpoint +  "/v2/app-instances/"+appInstanceId;
        }
        return url;
    }

    /**
     * @return Events Url String
     */
    public String getEventsUri() {
        return currentEndpoint +  "/v2/events";
    }

    /**
     * @param deviceId
     * @return Device Url String
     */
    public String getDevicesUri(String deviceId) {
        String url = null;
        if (deviceId != null) {
            url = currentEndpoint +  "/v2/devices/" + deviceId;
        }
        return url;
    }

    /**
     * @param personId
     * @return Person Url String
     */
    public String getPersonUri(String personId) {
        String url = null;
        if (null != personId) {
            url = currentEndpoint +  "/v2/persons/" + personId;
        }
        return url;
    }

    /**
     *
     * @param installId
     * @return Resolve Conflicts Url String
     */
    public String getResolveConflictsUri(String installId) {
        String url = null;
        if (null != installId) {
            url = currentEndpoint +  "/v2/app-instances/" + installId + "/actions/resolve-conflicts";
        }
        return url;
    }
}
