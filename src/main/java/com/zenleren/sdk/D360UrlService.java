/*
 * Public entry points for URL handling. setUrlDelegate hands the delegate to the container's
 * UrlController. reportDeepLinkOpened records an opened deep link as the internal event
 * "d360_report_deeplink_opened", whose payload holds the URL under the key "url". Both methods
 * only log an error when the SDK is not initialised.
 */
package com.zenleren.sdk;

import com.zenleren.sdk.core.SdkCore;
import com.zenleren.sdk.services.events.EventsController;
import com.zenleren.sdk.services.openurl.UrlController;
import com.zenleren.sdk.tracking.models.Event;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;

public class D360UrlService {

    public void setUrlDelegate(D360UrlDelegate delegate) {
        if (SdkCore.getInstance().isInitialized()) {
            // The container builds UrlController on its first request and returns the cached
            // instance afterwards.
            UrlController controller = (UrlController) SdkCore.getInstance().getService("UrlController");
            controller.setUrlDelegate(delegate);
        } else {
            D360Logger.e("[D360UrlService#setUrlDelegate()] Couldn't setUrlDelegate before SDK initialisation.");
        }
    }

    public void reportDeepLinkOpened(String url) {
        if (SdkCore.getInstance().isInitialized()) {
            // HashMap accepts a null value, so a null url is still sent as the "url" entry.
            HashMap<String, Object> map = new HashMap<>();
            map.put("url", url);

            EventsController controller = (EventsController) SdkCore.getInstance().getService("EventsController");

            Event event = controller.buildInternalEvent("d360_report_deeplink_opened", map);

            // The event goes through the system-event path of EventsController rather than being
            // returned to the caller.
            controller.logSystemEvent(event);
        } else {
            D360Logger.e("[D360UrlService#reportDeepLinkOpened()] Can't call reportDeepLinkOpened() before SDK initialization");
        }
    }

    public final String LOG_PREFIX = "D360UrlService";
}
