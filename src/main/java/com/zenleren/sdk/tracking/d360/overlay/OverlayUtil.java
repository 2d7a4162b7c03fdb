/*
 * Validation helpers for overlays. An overlay passes only when it is non-null, has a type and, for
 * the HTML type, has an HTML definition whose URL passes isUrlValid. Every failing check returns
 * false, and the URL checks log their reason through D360Logger.
 */
package com.zenleren.sdk.tracking.d360.overlay;

import android.util.Patterns;

import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayDefinitionHtml;
import com.zenleren.sdk.utils.D360Logger;

import java.net.MalformedURLException;
import java.net.URL;

public class OverlayUtil {
    public static final String LOG_TAG = "OverlayValidator";

    public static boolean isUrlValid(String url) {
        boolean success = false;
        if(url != null && !url.isEmpty()) {
            try {
                // If the URL is not valid, an exception is thrown
                new URL(url);
                // A URL must pass two checks: java.net.URL parsing, which throws for a string
                // without a protocol such as example.com, and then the Patterns.WEB_URL regex.
                if(Patterns.WEB_URL.matcher(url).matches()) {
                    success = true;
                } else {
                    D360Logger.e("[" + LOG_TAG + "#isUrlValid()] Invalid URL received.");
                }
            } catch (MalformedURLException e) {
                D360Logger.e("[" + LOG_TAG + "#isUrlValid()] Invalid URL received. Message: " + e.getMessage());
            }

        } else {
            D360Logger.e("[" + LOG_TAG + "#isUrlValid()] No URL received.");
        }

        return success;
    }

    public static boolean isValidOverlay(Overlay overlay) {
        // The object must not be null
        if(overlay != null) {
            // A valid Type must exist
            if(overlay.getType() != null) {
                // The definition must be valid
                if(isValidOverlayDefinition(overlay)) {
                    // If all the tests execute successfully, then the object is valid
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Expects a non-null overlay, since getType is called on it directly; isValidOverlay checks
     * that first. Any type other than HTML returns false.
     */
    public static boolean isValidOverlayDefinition(Overlay overlay) {
        boolean success = false;
        Overlay.Type type = overlay.getType();
        if(Overlay.Type.HTML == type) {
            OverlayDefinitionHtml def = (OverlayDefinitionHtml)overlay.getDefinition();
            if(def != null) {
                String url = def.getUrl();
                success = isUrlValid(url);
            }
        }

        return success;
    }
}
