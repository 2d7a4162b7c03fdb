// Stand-in for the Prebid SDK's ExternalViewerUtils (org.prebid.mobile.rendering.utils.helpers): starts an activity from any context.
package org.prebid.mobile.rendering.utils.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ExternalViewerUtils {
    private ExternalViewerUtils() {
    }

    /** Starts the intent's activity; outside an activity it starts in a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
