package de.d360.android.sdk.v2.sdk.overlay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.deeplink.Deeplink;
import com.zenleren.sdk.utils.D360Logger;

/**
 * Actions class contains all known overlay actions.
 */
public class Actions {

    /**
     * Open a deeplink. The deeplink target will be stored and handled by the application.
     *
     * @param deeplinkTarget String value of the deeplink to be executed.
     */
    public static void openDeeplink(final String deeplinkTarget) {
        // Goes through execute, so it is skipped while an earlier deeplink is marked executed and
        // not reset.
        Deeplink deeplink = (Deeplink) D360SdkCore.getService(Deeplink.class.getCanonicalName());
        deeplink.setTarget(deeplinkTarget);
        deeplink.setSource(Deeplink.SOURCE_OVERLAY);
        deeplink.execute();
    }

    /**
     * Open a URL in a web browser. Needs Intent.FLAG_ACTIVITY_NEW_TASK.
     *
     * @param url URL address to be opened
     */
    public static void openUrl(final String url) {
        D360Logger.i("(Actions#openUrl()) URL: " + url);

        Intent intent = null;

        if (url != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // setFlags replaces all flags, so NEW_TASK must be added after it. NEW_TASK is needed
            // because the activity is started from the application context, not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A null URL or a missing application context makes this a no-op. A device with no
        // matching browser only logs.
        if (intent != null && D360SdkCore.getApplicationContext() != null) {
            D360Logger.i("(Actions#openUrl()) Open URL in application context");
            try {
                D360SdkCore.getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                D360Logger.i("(Actions#openUrl()) ActivityNotFoundException caught");
            }
        }
    }

    /**
     * Rollout triggerOptIn.
     */
    public static void triggerOptIn() {
        // Opt-in runs as a deeplink with the target "triggerOptIn", so the application's deeplink
        // callback has to handle that target.
        openDeeplink("triggerOptIn");
    }
}
