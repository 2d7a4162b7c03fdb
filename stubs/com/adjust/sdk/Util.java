// Stand-in for the Adjust SDK's Util (com.adjust.sdk): tells its uninstall-detection pushes apart from the app's own.
package com.adjust.sdk;

import java.util.Map;

public final class Util {
    private Util() {
    }

    /** True for a push whose data marks it as the SDK's silent uninstall-detection message. */
    public static boolean isAdjustUninstallDetectionPayload(Map<String, String> payload) {
        return payload != null && "uninstall detection".equals(payload.get("adjust_purpose"));
    }
}
