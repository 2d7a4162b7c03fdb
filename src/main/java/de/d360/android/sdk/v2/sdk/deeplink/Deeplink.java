package de.d360.android.sdk.v2.sdk.deeplink;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.interfaces.D360DeeplinkCallbackInterface;
import de.d360.android.sdk.v2.sdk.overlay.OverlayQueueState;
import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import com.zenleren.sdk.utils.D360Logger;

/**
 * Deeplink which stores one deeplink and executes it calling deeplink callback passed.
 */
public class Deeplink {

    /**
     * "notification" deeplink source.
     */
    public static final String SOURCE_NOTIFICATION = "notification";

    /**
     * "overlay" deeplink source.
     */
    public static final String SOURCE_OVERLAY = "overlay";

    /**
     * "url" deeplink source.
     */
    public static final String SOURCE_URL = "url";

    /**
     * Stored deeplink source.
     */
    private String mSource;

    /**
     * Stored deeplink target.
     */
    private String mTarget;

    /**
     * Flag that indicates if stored deeplink was already launched or not.
     */
    private boolean mDeeplinkExecuted = false;

    /**
     * Launch intent with which application was started.
     */
    private Intent mLaunchIntent = null;

    /**
     * Stored deeplink callback.
     */
    private D360DeeplinkCallbackInterface mDeeplinkCallback = null;

    /**
     * Entry URI taken from the launch intent data.
     */
    private String mEntryURI;

    /**
     * Instance of shared preferences.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Instance of OverlayQueueState.
     */
    private OverlayQueueState mOverlayQueueState;

    /**
     * Class constructor.
     *
     * @param context {@link Context} Application context.
     * @param overlayQueueState Overlay queue state.
     */
    public Deeplink(Context context, OverlayQueueState overlayQueueState) {
        mSharedPreferences = context.getSharedPreferences("D360Preferences",
                Context.MODE_PRIVATE);

        mOverlayQueueState = overlayQueueState;
    }

    /**
     * Find internal deeplink from a notification launch intent.
     */
    private void findInternalDeeplinkFromNotification() {
        String internalDeeplink = null;

        // The launch intent extra takes priority over the deeplink stored in preferences.
        if (mLaunchIntent != null && mLaunchIntent.hasExtra(AssetAction.OPEN_DEEPLINK.toString())) {
            internalDeeplink = mLaunchIntent.getStringExtra(AssetAction.OPEN_DEEPLINK.toString());
        }

        // The stored deeplink is used only when indirect open is enabled and no intent extra was
        // found.
        if (internalDeeplink == null && D360SdkCore.isIndirectOpenEnabled() && mSharedPreferences
                .contains("deeplink")) {
            internalDeeplink = mSharedPreferences.getString("deeplink", null);
        }

        if (internalDeeplink != null) {
            // The stored key is removed whenever a deeplink is found, even one taken from the
            // intent, so a stored deeplink runs at most once. Target and source are then
            // overwritten, even an overlay deeplink set just before execute.
            mSharedPreferences.edit().remove("deeplink").apply();
            setTarget(internalDeeplink);
            setSource(Deeplink.SOURCE_NOTIFICATION);
        }
    }

    /**
     * Finds the entry URI by moving all intent data to a string (regardless the URI scheme).
     */
    private void findEntryURI() {
        // Cleared first, so a null intent or an intent without data leaves no entry URI from an
        // earlier launch.
        setEntryURI(null);

        if (mLaunchIntent != null && mLaunchIntent.getDataString() != null) {
            setEntryURI(mLaunchIntent.getDataString());
        }
    }

    /**
     * Cancel deeplink if assumed actions related to overlay queue or trigger have been queued.
     */
    private void checkIfOverlayShouldBeDisplayed() {
        // Only overlays queued under "triggerFromNotification" or "nextStart" count here.
        boolean isOverlayQueued = (mOverlayQueueState != null && (mOverlayQueueState
                .isOverlayQueued("triggerFromNotification") || mOverlayQueueState
                .isOverlayQueued("nextStart")));
        if (isOverlayQueued || D360Sdk.isOverlayVisible()) {
            // While an overlay is queued or visible, only overlay-sourced deeplinks run. A
            // deeplink with a null source is not cancelled.
            if (getSource() != null && !getSource().equals(Deeplink.SOURCE_OVERLAY)) {
                D360Logger.i("(Deeplink#checkIfOverlayShouldBeDisplayed()) Assuming that there is overlay to be"
                        + " displayed. Cancelling the deeplink! Deeplink object cancelled: " + toString());
                reset();
            }
        }
    }

    /**
     * Reset the deeplink state.
     */
    public void reset() {
        if (getTarget() != null) {
            D360Logger.i("(Deeplink#reset()) Deeplink to be erased: " + toString());
        }
        setTarget(null);
        setSource(null);
        setEntryURI(null);
        // Clearing the flag lets the next execute run a new deeplink.
        mDeeplinkExecuted = false;
    }

    /**
     * Get the value of stored deeplink source.
     *
     * @return String value of stored deeplink source.
     */
    public String getSource() {
        return mSource;
    }

    /**
     * Set new deeplink source.
     *
     * @param source String value of new deeplink source.
     */
    public void setSource(String source) {
        mSource = source;
    }

    /**
     * Get the value of stored deeplink target.
     *
     * @return String value of stored deeplink target.
     */
    public String getTarget() {
        return mTarget;
    }

    /**
     * Set new deeplink target.
     *
     * @param target String value of new deeplink target.
     */
    public void setTarget(String target) {
        mTarget = target;
    }

    /**
     * Set launch intent.
     */
    public void setLaunchIntent(Intent launchIntent) {
        // Setting the intent recomputes the entry URI at once. The notification extra is read only
        // later, in execute.
        mLaunchIntent = launchIntent;
        findEntryURI();
    }

    /**
     * Check if ste deeplink was already executed or not.
     *
     * @return TRUE if the stored deeplink was already executed or FALSE if not.
     */
    public boolean isExecuted() {
        return mDeeplinkExecuted;
    }

    /**
     * Set set deeplink callback.
     *
     * @param callback D360DeeplinkCallbackInterface instance that is used to execute deeplinks.
     */
    public void setDeeplinkCallback(D360DeeplinkCallbackInterface callback) {
        D360Logger.i("(Deeplink#setDeeplinkCallback()) Deeplink Callback set. Instance is not null: " + String.valueOf(
                callback != null));
        mDeeplinkCallback = callback;
    }

    /**
     * Getter for entryURI.
     *
     * @return The entry URI
     */
    public String getEntryURI() {
        return mEntryURI;
    }

    /**
     * Setter for entryURI.
     *
     * @param entryURI The entry URI
     */
    public void setEntryURI(String entryURI) {
        mEntryURI = entryURI;
    }

    /**
     * Execute stored deeplink.
     */
    public void execute() {
        // After a successful run, further calls do nothing until reset clears the flag.
        if (isExecuted()) {
            D360Logger.i("(Deeplink#execute()) Deeplink was already executed. Aborting execution. Executed deeplink"
                    + " was: " + toString());
        } else {
            // Order matters: the notification deeplink must be loaded before the overlay check, or
            // a notification deeplink would escape cancellation.
            findInternalDeeplinkFromNotification();
            checkIfOverlayShouldBeDisplayed();
            if (getTarget() != null) {
                doExecute();
            } else {
                D360Logger.i("(Deeplink#execute()) No deeplink to execute");
            }
        }
    }

    /**
     * Execute deeplink.
     */
    private void doExecute() {
        if (mDeeplinkCallback != null) {
            D360Logger.i("(Deeplink#doExecute()) Will execute the deeplink: " + toString());
            mDeeplinkCallback.execute(getTarget());
            // The flag is set only when a callback exists, so a later execute retries once a
            // callback has been set.
            mDeeplinkExecuted = true;
        } else {
            D360Logger.i("(Deeplink#doExecute()) Deeplink not executed. Deeplink callback is null");
        }
    }

    @Override
    public String toString() {
        return "Deeplink object: Target: [" + getTarget() + "], Source: [" + getSource() + "], Is Executed: ["
                + isExecuted() + "]";
    }
}
