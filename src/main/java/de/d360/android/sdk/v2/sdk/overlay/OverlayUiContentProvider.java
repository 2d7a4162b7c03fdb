/*
 * Shows one image overlay inside an activity, and decides when the activity is created whether
 * there is queued overlay data to show. The newest record is read from the "now", "nextStart" or
 * "triggerFromNotification" queue, depending on how the activity was started, and it is held in
 * the static assetLocalCopy. That record's image file is loaded, and a layout is built from the
 * image and an optional close button. The views are built on the UI thread through
 * DisplayOverlayNow. Later show or terminate broadcasts reach the same code through the custom
 * receiver. The usual exits go through terminateActivity or closeActions, which finish the
 * activity and report to the configured overlay callback; closeActions also resets the shared
 * state and may run the server-defined click or close action.
 */
package de.d360.android.sdk.v2.sdk.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import de.d360.android.sdk.v2.sdk.ui.UiContentProvider;
import de.d360.android.sdk.v2.storage.db.datasource.AssetQueueDataSource;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to the activity given at construction, while assetLocalCopy and
 * isStartOverlay are static and so shared by every instance.
 */
public class OverlayUiContentProvider implements UiContentProvider {
	// Intent action constants
	public static final String BROADCAST_ACTION_TERMINATE = "de.d360.android.sdk.v2.overlay.action.terminate";
    public static final String BROADCAST_ACTION_SHOW = "de.d360.android.sdk.v2.overlay.action.show";

    // Static flag indicates that the overlay was started at "start" call.
    public static boolean isStartOverlay = false;


    /**
     * Extra key whose value selects the start path: "firstStart" or START_TYPE_DOWNLOADED_OVERLAY.
     * START_TYPE_DOWNLOADED_OVERLAY is also accepted as the intent action by validate.
     */
    public static final String EXTRA_KEY_COMMAND = "performAction";
    public static final String START_TYPE_DOWNLOADED_OVERLAY = "displayDownloadedOverlay";

    public static final String OVERLAY_ID = "overlayId";

    /**
     * Scale modes for overlay
     */
    public static final class ScaleMode {
        /**
         * setScaling compares these case-insensitively; any value other than CENTERED_FIT_TO_WIDTH
         * falls back to CENTER_INSIDE scaling.
         */
        public static final String CENTERED_FIT_IN = "centeredFitIn";
        public static final String CENTERED_FIT_TO_WIDTH = "centeredFitToWidth";
    }

    // The asset that starts this overlay
    protected static AssetQueueModel assetLocalCopy = null;
    // flag indicates if it's the first start
    protected boolean isFirstStart = false;

    // flag if overlay is downloaded in background
    protected boolean hasOverlayDownloaded = false;

    // flag if overlay is queued to download
    protected boolean hasOverlayQueuedToDownload = false;

    // view instances
    protected RelativeLayout layout = null;
    /**
     * Stays null when the close drawable cannot be built, in which case showOverlay adds no button
     * and setCloseListener sets no listener.
     */
    protected ImageView closeButtonView = null;
    /**
     * Set only by unpackAssetData, and only when the file record exists; while it is null,
     * showOverlay treats the overlay as having nothing to show.
     */
    protected String overlayImagePath = null;
    /**
     * Parsed with Boolean.parseBoolean, so only "true" in any letter case enables fullscreen; null
     * or any other text leaves the window as is.
     */
    protected boolean useFullscreen = false;
    protected int backgroundColor = Color.WHITE;
	/**
	 * Overwritten directly from the asset, and setScaling calls equalsIgnoreCase on it, so it must
	 * be non-null by the time the image is scaled.
	 */
	protected String scaleMode = ScaleMode.CENTERED_FIT_IN;
    /**
     * Set back to null by createDrawableFromImage when the file cannot be decoded into a bitmap.
     */
    protected BitmapDrawable overlayImage = null;
    protected ImageView overlayImageView = null;
    /**
     * Captured in dispatchOverlay just before the UI is posted. showOverlay uses it to report an
     * empty or failed display, and finishes the activity on those paths only when it is non-null.
     */
    protected D360OverlayCallbackInterface closeCallback = null;
	/**
	 * True once the views and listeners are in place. The receiver ignores show broadcasts while
	 * it is true, and onPause reports focus lost only when it is true.
	 */
	protected boolean isOverlayVisible = false;
	/**
	 * Used only by setScaling, to read screen or window size and the current orientation.
	 */
	protected DeviceInfo deviceInfo = new DeviceInfo();

    // fields for display interactions
	protected AssetAction clickAction = null;
	/**
	 * Filled by createOverlay from the asset. clickDeeplink and clickUrl are set only when the
	 * action matches and the value is non-empty, and they are sent with the click event;
	 * closeActions uses clickAction and clickValue.
	 */
	protected String clickValue = null;
	protected String clickUrl = null;
	protected String clickDeeplink = null;
	/**
	 * Counterparts of the click fields for the close button, filled by createCloseButton.
	 */
	protected AssetAction closeAction = null;
	protected String closeValue = null;
	protected String closeUrl = null;
	protected String closeDeeplink = null;

    private Activity mActivity;
    /**
     * Captured once at construction, so an intent set on the activity afterwards is not seen by
     * onCreate.
     */
    private Intent mIntent;

    /**
     * The activity must be non-null, because its intent is read immediately.
     */
    public OverlayUiContentProvider(Activity activity) {
        mActivity = activity;
        mIntent = mActivity.getIntent();
    }

    @Override
    public boolean validate(Intent intent) {
        boolean isValid = false;
        String action = intent.getAction();
        if (action != null
                && (action.equalsIgnoreCase("firstStart")
			    || action.equalsIgnoreCase(START_TYPE_DOWNLOADED_OVERLAY))) {
            isValid = true;
        }
        if (!isValid) {
            // Fallback check on the command extra, and here the match is exact:
            // "displayDownloadedOverlay" passes, but "firstStart" given only as an extra does not.
            String command = intent.getStringExtra(EXTRA_KEY_COMMAND);
			isValid = command != null &&
			          command.equals(START_TYPE_DOWNLOADED_OVERLAY);
        }
        return isValid;
    }

    @Override
    public BroadcastReceiver getCustomBroadcastReceiver() {
        // Returns the same receiver instance on every call; it is meant to be registered with
        // getCustomIntentFilter.
        return receiver;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        private String receiveMethodName = "(D360DisplayOverlayActivity.BroadcastReceiver#onReceive()) ";

        @Override
        public void onReceive(Context context, Intent intent) {
            D360Logger.i(receiveMethodName + "Broadcast Receiver for D360DisplayActivity dispatched");

            String action = intent.getAction();
	        // if overlay is visible - ignore other broadcast
            if (!isOverlayVisible && BROADCAST_ACTION_SHOW.equalsIgnoreCase(action)) {
                // Applies fullscreen from the last unpacked asset before dispatchOverlay, which
                // unpacks again and reapplies it.
                updateScreenMode();
                dispatchOverlay();
                // The progress-finished broadcast is sent whether dispatchOverlay displayed the
                // overlay or terminated the activity.
                intent = new Intent("de.d360.android.sdk.v2.activities.SET_PROGRESS_FINISHED")
                        .addCategory("de.d360.android.sdk.v2.activities.SDK_UI_OPERATION");
                // callback has to deliver that the sdk ui is ready
                context.sendBroadcast(intent);
            }
            else if (BROADCAST_ACTION_TERMINATE.equalsIgnoreCase(action)) {
                terminateActivity();
            }
        }
    };

    @Override
    public IntentFilter getCustomIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION_SHOW);
        filter.addAction(BROADCAST_ACTION_TERMINATE);
        return filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is published for the rest of the SDK here; closeActions clears it again.
        D360SdkCore.ovlInstance = mActivity;

        D360Logger.i("(OverlayUiContentProvider#onCreate()) " + "Start Activity");
        // The orientation is fixed before any image is decoded, so that a rotation cannot change
        // the view size the scaling is based on.
        lockWindowOrientation();
        // This may already dispatch the overlay or terminate the activity, and it sets the start
        // flags tested below.
        checkOverlayActivityDispatchMethod(mIntent);
        if (mIntent.getExtras() != null) {
            D360Logger.i("(OverlayUiContentProvider#onCreate()) " + "Extras: " + mIntent.getExtras().toString());
        }

        // if for some unknown reason no overlay start attempt, terminate activity
		if (!isFirstStart && !hasOverlayDownloaded && !hasOverlayQueuedToDownload) {
			// Reached when no path set isFirstStart or hasOverlayDownloaded, meaning no start
			// attempt was recognised.
			terminateActivity();
        }
    }

    @Override
    public Bundle onSaveInstanceState(Bundle state) {
        // The bundle is returned unchanged; no overlay state is saved into it.
        return state;
    }

    @Override
    public void onBackPressed() {
        // Back does not dismiss the overlay. It closes through the close button, an image click,
        // onPause or a terminate broadcast.
        D360Logger.i("(OverlayUiContentProvider#onBackPressed()) Invoked. Doing nothing");
    }

    @Override
    public boolean canTrackVisibility() {
        return true;
    }


    /**
     * Routine to check the dispatch method from intent and substantiate appropriate parameters for
     * overlay image retrievement
     * @param intent super intent
     */
    protected void checkOverlayActivityDispatchMethod(Intent intent) {
        // Local decision flag; terminateActivity is called at most once, at the end, when it is
        // still true. The dispatch helpers below may terminate on their own.
        boolean terminate = false;

        if(intent != null) {
            Bundle extras = intent.getExtras();

            // An intent without the command extra counts as having nothing to show.
            if (extras != null && extras.containsKey(EXTRA_KEY_COMMAND)) {
                String dispatchMethod = extras.getString(EXTRA_KEY_COMMAND);
                // "firstStart" only sets the flag; the overlay itself is dispatched later. Any
                // other value first marks termination, which the next check can undo.
                if (D360String.isNotNullOrEmpty(dispatchMethod) &&
                    dispatchMethod.equalsIgnoreCase("firstStart")) {
                    D360Logger.i("(OverlayUiContentProvider#checkOverlayActivityDispatchMethod()) " +
                              "Dispatch method was " + "FIRST_START");
                    isFirstStart = true;
                    terminate = false;
                }
                else {
                    terminate = true;
                }
                // Example: command "displayDownloadedOverlay" sets terminate to true in the else
                // branch above, then false again here after dispatching. Resetting it stops a
                // second terminate, because the dispatch helper terminates by itself when it finds
                // no asset.
                if (D360String.isNotNullOrEmpty(dispatchMethod) &&
                    dispatchMethod.equalsIgnoreCase(START_TYPE_DOWNLOADED_OVERLAY)) {
                    D360Logger.i("(OverlayUiContentProvider#checkOverlayActivityDispatchMethod()) " +
                              "Dispatch method was " + "DOWNLOADED_OVERLAY");
                    hasOverlayDownloaded = true;
                    dispatchOverlayDownloadedOperations();
                    terminate = false;
                }
            }
            else {
                terminate = true;
            }
        }
        else {
            // Without an intent argument, the extras of the captured intent are checked for a
            // launch from a notification.
            boolean assetNotAvailable = true;

            // SDK started from notification. we have overlay to show
            if(mIntent.getExtras() != null) {
                Bundle extras = mIntent.getExtras();
                if(extras.containsKey("LAUNCH_TYPE")) {
                    String launchType = extras.getString("LAUNCH_TYPE");
                    if(launchType != null && launchType.equalsIgnoreCase("pushNotification")) {
                        // Only the "pushNotification" launch type loads a record. Because
                        // assetLocalCopy is static, a record left from an earlier run also passes
                        // the check below.
                        assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                    }

                    if (assetLocalCopy != null) {
                        dispatchOverlayFromNotificationOperations();
                        assetNotAvailable = false;
                        //delete all old records for the notifications execution type
                        AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
                    }
                }
            }

            // Queue fallback: the notification queue first, then nextStart. A notification record
            // gets unpacked twice (here and below), and the nextStart queue is cleared whichever
            // queue supplied the record.
            if(assetNotAvailable && assetLocalCopy == null) {
                // check the asset queue
                assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                if (assetLocalCopy != null) {
                    // we dispatched incoming push
                    unpackAssetData(assetLocalCopy);
                    // A record from the notification queue is treated as a downloaded overlay, so
                    // dispatchOverlay displays it even without a record from "now".
                    hasOverlayDownloaded = true;
                }

                if (assetLocalCopy == null) {
                    assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("nextStart");
                }

                if (assetLocalCopy != null) {
                    // dispatch assets from timed queue. show to user if possible
                    unpackAssetData(assetLocalCopy);
                    AssetQueueDataSource.getInstance().deleteAll("nextStart");
                    assetNotAvailable = false;
                }
            }

            // Here termination depends only on whether any record was found.
            terminate = assetNotAvailable;
        }

        if (terminate) {
            terminateActivity();
        }
    }

    /**
     * The activity is finished first, then the callback gets null action and data, with
     * isFirstStart rather than isStartOverlay as its flag.
     */
    protected void terminateActivity() {
        D360Logger.i("(OverlayUiContentProvider#terminateActivity()) " + "Terminating activity now");
        mActivity.finish();
        executeCallback(null, null, isFirstStart);
    }


    /**
     * We call a callback when the overlay isn't displayed but app start has happened. This callback is executed with null values at all
     * @param action - value from specified actions (action executed in overlay)
     * @param processingData - user JSON string which wil be returned to client
     * @param isStartOverlay - indicates if callback is executed at overlay show on start
     */
    protected void executeCallback(JSONObject action, String processingData, boolean isStartOverlay) {
        // The callback runs only when both the config context and the overlay callback exist. Its
        // return value is ignored here, unlike in closeActions.
        if(D360SdkCore.getConfigContext() != null) {
            D360OverlayCallbackInterface overlayCallback = D360SdkCore.getConfigContext().getOverlayCallback();
            if(overlayCallback != null) {
                D360Logger.i("(D360DisplayOverlayActivity#executeCallback()) " + "Executing deeplink callback now");
                overlayCallback.execute(action, processingData, isStartOverlay);
            }
        }
    }

    /**
     * When app is started from overlay download broadcast intent
     */
    protected void dispatchOverlayDownloadedOperations() {
        // ## overlay was downloaded, now must be shown to user

        boolean assetAvailable = false;  // determines if we have an overlay to show
        // When called from checkOverlayActivityDispatchMethod, this flag was set just before the
        // call.
        if (hasOverlayDownloaded) {
            // pick latest stored next-start overlay
            assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("nextStart");
            AssetQueueDataSource.getInstance().deleteAll("nextStart");

            // we found no overlay, try the overlay to show now
            if(assetLocalCopy == null) {
                assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("now");
            }
            // we found no overlay, maybe ui is starting, because we've downloaded overlay from incoming push
            if(assetLocalCopy == null) {
                assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("triggerFromNotification");
                if (assetLocalCopy != null) {
                    AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
                }
            }

            AssetQueueDataSource.getInstance().deleteAll("now");

            // now display the overlay
            if (assetLocalCopy != null) {
                assetAvailable = true;
                unpackAssetData(assetLocalCopy);
                D360Logger.i("(OverlayUiContentProvider#dispatchOverlayDownloadedOperations()) " +
                          "Dispatch waiting overlay");
            }
        }

        if (!assetAvailable) {
            D360Logger.i("(OverlayUiContentProvider#dispatchOverlayDownloadedOperations()) " +
                      "Can't find asset to display. Terminating activity");
            terminateActivity();
        }
        else {
            // show the overlay for the downloaded assets
            dispatchOverlay();
        }
    }

    /**
     * When app is started from incoming push
     */
    protected void dispatchOverlayFromNotificationOperations() {
        // Relies on the caller having loaded assetLocalCopy first.
        if (assetLocalCopy != null) {
            unpackAssetData(assetLocalCopy);
            D360Logger.i("(OverlayUiContentProvider#dispatchOverlayFromNotificationOperations()) " +
                      "Dispatch waiting overlay");
            // now delete the overlay from the queue
            AssetQueueDataSource.getInstance().deleteAll("triggerFromNotification");
            // now display the overlay
            dispatchOverlay();
        }
        else {
            D360Logger.i("(OverlayUiContentProvider#dispatchOverlayFromNotificationOperations()) " +
                      "Can't find asset to display. Terminating activity");
            terminateActivity();
        }
    }


    // starting point to show the overlay
    protected void dispatchOverlay() {
	    // shows overlay if there is something to show (first start / downloaded overlay / overlay from PUSH)
        if(isFirstStart) {
            // A first start always replaces the current record with the newest "now" record, which
            // may be null.
            assetLocalCopy = AssetQueueDataSource.getInstance().getLastRecord("now");
        }

        // determine if we have something to show
	    boolean assetAvailable = false;

	    // asset available
        if (assetLocalCopy != null) {
            unpackAssetData(assetLocalCopy);
	        // The "now" queue is cleared whenever a record is available, whichever queue it came
	        // from.
	        AssetQueueDataSource.getInstance().deleteAll("now");
	        assetAvailable = true;
        }

	    // a downloaded overlay is always dispatched
	    if (hasOverlayDownloaded) {
		    // A downloaded overlay is posted even without a record; showOverlay then decides from
		    // overlayImagePath whether anything can be shown.
		    assetAvailable = true;
	    }

	    if (assetAvailable) {
		    D360Logger.d("(OverlayUiContentProvider#dispatchOverlay()) " + "Dispatching overlay");
		    closeCallback = D360SdkCore.getConfigContext().getOverlayCallback();
		    // View work has to run on the UI thread; runOnUiThread runs it at once when the caller
		    // is already on that thread, and otherwise posts it.
		    mActivity.runOnUiThread(new DisplayOverlayNow());
	    }
	    else {
		    terminateActivity();
	    }
    }

    // image path is fetched from the file storage and display settings are unpacked
    protected void unpackAssetData(AssetQueueModel asset) {
        // The image is stored as a separate file record looked up by id. If that record is
        // missing, overlayImagePath keeps whatever value it held before.
        long imageFileId = asset.getFileId();

        FileModel file = (FileModel)FileDataSource.getInstance().getById(imageFileId);
        if (file != null) {
	        overlayImagePath = file.getPath();
        }

		// fullscreen
		useFullscreen = Boolean.parseBoolean(asset.getFullscreen());

		// background
        backgroundColor = asset.getBackgroundColor();

		// scale mode
        scaleMode = asset.getScaleMode();

	    // Fullscreen is applied as soon as the asset is known, before any view is built.
	    updateScreenMode();
    }


	/**
	 * Update the activity screen mode
	 */
	protected void updateScreenMode() {
		// Flags are only ever added here. When useFullscreen is false, nothing is cleared, so
		// fullscreen set earlier on the same window stays on.
		if (useFullscreen) {
			mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// hide the navigation bar, starting with Kit Kat in sticky immersive mode
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				// From API 14 the navigation bar is hidden; from API 19 immersive sticky is added,
				// so the bars hide again after the user swipes them in.
				int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				if(Build.VERSION.SDK_INT >= 19){
					flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				}
				mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
			}
		}
	}

    /**
     * Must be called before decoding images to avoid image misplacement by device orientation
     * The activity's orientation is locked for every orientation change
     * It can be tested with device changing from PORTRAIT to LANDSCAPE
     */
    @SuppressLint("InlinedApi")
	protected void lockWindowOrientation() {
	    // LOCKED is the fallback when the configuration reports neither landscape nor portrait. It
	    // is a newer constant inlined at compile time, hence the lint suppression.
	    int orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
	    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
		    D360Logger.i("(OverlayUiContentProvider#lockWindowOrientation()) " + "Screen orientation: LANDSCAPE");
		    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	    }
	    if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
		    D360Logger.i("(OverlayUiContentProvider#lockWindowOrientation()) " + "Screen orientation: PORTRAIT");
		    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	    }

	    mActivity.setRequestedOrientation(orientation);
    }


    /**
     * Class which wraps the call of showOverlay() method. Executed in UI thread
     */
    protected class DisplayOverlayNow implements Runnable {

        public void run() {
            showOverlay();
        }
    }


    /**
     * The starting point of displaying the overlay. Builds the views from the unpacked asset data,
     * or finishes the activity and executes the callback when there is nothing to show.
     */
    public synchronized void showOverlay() {
        // Synchronized on this provider, so two posted runnables cannot build views at the same
        // time.
        D360Logger.i("(OverlayUiContentProvider#showOverlay()) " + "is overlay visible: " + D360Sdk.isOverlayVisible());
        // change overlay activity state: downloading is finished
        ((OverlayActivityState) D360SdkCore.getService("de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState")).setDownloadingInProgress(false);

        // check if we have got the data to display.
        // This implementation is optimized for one window and overlay image,
        // more advanced pattern should be implemented when more elements should be displayed
        boolean finishWithError = false;
        // The order matters: createLayout calls setContentView, which provides the layout and the
        // image view that the other steps look up. The close button is added last, so it sits
        // above the image in the RelativeLayout.
        if (overlayImagePath != null) {
            try {
	            createLayout();
                createCloseButton();
                createOverlay(); // from image to drawable ressource

                if(closeButtonView != null) {
                    layout.addView(closeButtonView);
                    // addView without params gives the button generated RelativeLayout params,
                    // which are then pinned to the top right corner.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButtonView.getLayoutParams();
                    if (params != null) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        closeButtonView.setLayoutParams(params);
                    }
                }

                // A null assetLocalCopy throws here; the catch below then treats it as a display
                // error.
                D360Logger.i("(OverlayUiContentProvider#showOverlay()) " + "ASSET LOCAL COPY: " + assetLocalCopy.toString());
                if (D360SdkCore.getEventsService() != null) {
                    D360SdkCore.getEventsService().ovlOverlayOpened(assetLocalCopy);
                }
                // If the image could not be decoded, setOverlayClickListener finds no image view
                // and closes the activity at once through closeActions(null).
                setCloseListener();
                setOverlayClickListener();
                isOverlayVisible = true;
            }
            catch (Exception e) {
                D360Logger.e("(OverlayUiContentProvider#showOverlay()) " + "Exception caught: " + e.getMessage());
                finishWithError = true;
            }
        }
        else {
            // Nothing to show: the callback is told with null values and the activity is finished,
            // but only when a close callback was captured.
            if(closeCallback != null) {
                isOverlayVisible = false;
                D360Logger.e("(OverlayUiContentProvider#showOverlay()) " + "Closing overlay activity. Have nothing to show");
	            closeCallback.execute(null, null, isStartOverlay);
                mActivity.finish();
            }
        }

        if (finishWithError && closeCallback != null) {
	        closeCallback.execute(null, null, isStartOverlay);
            mActivity.finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {}


    /**
     * Function which creates and prepares the layout for overlay
     */
    protected void createLayout() {
	    if (mActivity != null) {
	        // setContentView replaces the previous content, so every call of showOverlay starts
	        // from fresh views.
	        mActivity.setContentView(R.layout.overlay_image_activity);

		    layout = (RelativeLayout)mActivity.findViewById(R.id.overlayImageLayout);

	        // set the background color
		    layout.setBackgroundColor(backgroundColor);

		    D360Logger.i("(OverlayUiContentProvider#createLayout()) " + "Layout for overlay created");
	    } else {
		    D360Logger.e("(OverlayUiContentProvider#createLayout()) Application context is NULL");
	    }
    }

    /**
     * Creates own close button from the "btn_close" drawable resource and reads the close action.
     */
    protected void createCloseButton() {
        // The drawable is resolved by name in the app package. getIdentifier returns 0 when the
        // name is missing, and getDrawable then throws Resources.NotFoundException, which reaches
        // the catch in showOverlay.
        Drawable img = null;
        Resources resources = mActivity.getResources();
        if ( resources != null && mActivity.getApplicationContext() != null) {
            int resourceIdentifier = resources.getIdentifier("btn_close", "drawable", mActivity.getApplicationContext().getPackageName());
            // From API 21 the theme-aware overload is used with no theme; older versions use the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                img = resources.getDrawable(resourceIdentifier, null);
            }
            else {
                img = resources.getDrawable(resourceIdentifier);
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenDensity = metrics.density;
        // A cap of 50 dp converted to pixels: with a density of 2.0 the button is at most 100 by
        // 100 px. setAdjustViewBounds(true) is needed for the max sizes to take effect.
        int MAX_CLOSE_BUTTON_SIZE = (int)(50 * screenDensity);

        if(img != null) {
            closeButtonView = new ImageView(mActivity);
            closeButtonView.setAdjustViewBounds(true);
            closeButtonView.setMaxWidth(MAX_CLOSE_BUTTON_SIZE);
            closeButtonView.setMaxHeight(MAX_CLOSE_BUTTON_SIZE);
            closeButtonView.setImageDrawable(img);
            closeButtonView.bringToFront();
            closeButtonView.setClickable(true);
            D360Logger.i("(OverlayUiContentProvider#createCloseButton()) " + "Close button created");
        }
        
        if(assetLocalCopy != null) {
	        try {
		        // getEnum throws IllegalArgumentException for unknown or empty values. The
		        // exception is caught, a warning is logged, and closeAction keeps its earlier
		        // value.
		        closeAction = AssetAction.getEnum(assetLocalCopy.getCloseAction());
		        closeValue = assetLocalCopy.getCloseValue();
				// closeDeeplink and closeUrl are set only for a non-empty value, but closeActions
				// passes closeValue to the action even when it is empty.
				if (D360String.isNotNullOrEmpty(closeValue)) {
					if (AssetAction.OPEN_DEEPLINK == closeAction) {
						closeDeeplink = closeValue;
					}
					if (AssetAction.OPEN_URL == closeAction) {
						closeUrl = closeValue;
					}
				}
	        } catch (IllegalArgumentException e) {
		        D360Logger.w("(OverlayUiContentProvider#createCloseButton()) unknown or empty clickAction");
	        }
        }
    }

    /**
     * setup images scaling before images displayed.
     */
    protected void setScaling() {
        // Needs overlayImage and overlayImageView to be non-null; it is called only from
        // createOverlay, after both have been set.
        D360Logger.d("(OverlayUiContentProvider#setScaling()) " + " scaleMode: " + scaleMode);
        if (scaleMode.equalsIgnoreCase(ScaleMode.CENTERED_FIT_TO_WIDTH)) {

            Point viewSize;
            // Fullscreen fills the whole screen; otherwise the size of the window area is used.
            if(useFullscreen) {
                viewSize = deviceInfo.getScreenDimensions();
            }
            else {
                viewSize = deviceInfo.getWindowDimensions();
            }
            // in landscape mode, swap the view size
            if ("landscape".equals(deviceInfo.getDeviceCurrentOrientation())) {
                D360Logger.d("(OverlayUiContentProvider#setScaling()) " + " in landscape mode swap viewSize");
                viewSize = new Point(viewSize.y, viewSize.x);
            }
            D360Logger.d("(OverlayUiContentProvider#setScaling()) " + " viewSize: " + viewSize.toString());

            // Fit to width: if the view is 1080 wide and the bitmap 540, the scale is 2.0. A
            // bitmap height of 800 then becomes 1600, and in a view 1920 high yTranslate is (1920
            // - 1600) / 2 = 160. Images taller than the view get a negative offset and are cropped
            // evenly at top and bottom.
            float scale = 1.0f;
            if (overlayImage.getBitmap().getWidth() > 0) {
                scale = (viewSize.x * 1.0f) / overlayImage.getBitmap().getWidth();
            }
            D360Logger.d("(OverlayUiContentProvider#setScaling()) " + " scale: " + scale);
            Matrix matrix = new Matrix();
            // setScale comes first and postTranslate after it, so the offset is in scaled view
            // pixels.
            matrix.setScale(scale, scale); // scale
            float yTranslate = (viewSize.y - scale * overlayImage.getBitmap().getHeight()) / 2;
            matrix.postTranslate(0.0f, yTranslate); // translate to center
            overlayImageView.setImageMatrix(matrix);
            overlayImageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        else {
            // CENTER_INSIDE keeps the whole image visible, centred, and only scales it down, never
            // up.
            overlayImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Creates overlay from the image path and reads the click action.
     */
    protected void createOverlay() {
        // data will be decoded from path
        if(overlayImagePath != null) {
            D360Logger.i("(OverlayUiContentProvider#createOverlay()) " + "Overlay Image Path: " + overlayImagePath);
            createDrawableFromImage(overlayImagePath);
        }
        // findViewById depends on the content view set by createLayout; without a decoded image,
        // overlayImageView stays unassigned.
        if(overlayImage != null) {
			overlayImageView = (ImageView)mActivity.findViewById(R.id.overlayImageView);
            overlayImageView.setImageDrawable(overlayImage);
            setScaling();
            D360Logger.i("(OverlayUiContentProvider#createOverlay()) " + "Overlay created");
        }

        // read the click action
        if(assetLocalCopy != null) {
	        try {
		        // Parsed the same way as the close action. An unknown or empty value is logged and
		        // clickAction keeps its earlier value.
		        clickAction = AssetAction.getEnum(assetLocalCopy.getClickAction());
		        clickValue = assetLocalCopy.getClickValue();
				if (D360String.isNotNullOrEmpty(clickValue)) {
					if (AssetAction.OPEN_DEEPLINK == clickAction) {
						clickDeeplink = clickValue;
					}
					if (AssetAction.OPEN_URL == clickAction) {
						clickUrl = clickValue;
					}
				}
	        } catch (IllegalArgumentException e) {
		        D360Logger.w("(OverlayUiContentProvider#createOverlay()) unknown or empty clickAction");
	        }
        }
    }

    /**
     * helper method to create drawable from image stored in disk by path
     * @param path - file path to image to display
     */
    protected void createDrawableFromImage(String path) {
        D360Logger.i("(OverlayUiContentProvider#createDrawableFromImage()) " + "loading image from path: " + path);
	    // Decodes the file at the path; getBitmap returns null when decoding fails.
	    overlayImage = new BitmapDrawable(mActivity.getResources(), path);

	    if (overlayImage.getBitmap() != null) {
		    // Setting the target density to the bitmap's own density stops density scaling, so the
		    // drawable's size equals the image's pixel size.
		    overlayImage.setTargetDensity(overlayImage.getBitmap().getDensity());
		    D360Logger.i("(OverlayUiContentProvider#createDrawableFromImage()) " + "image size: " + overlayImage.getBitmap().getWidth() + "x" + overlayImage.getBitmap().getHeight());
	    } else {
		    overlayImage = null;
		    D360Logger.e("(OverlayUiContentProvider#createDrawableFromImage()) " + "invalid image");
	    }
    }

    /**
     * Overlay on click listener.
     */
    protected void setOverlayClickListener() {
        if (overlayImageView != null && assetLocalCopy != null) {
            overlayImageView.setClickable(true);
            overlayImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order on click: click event, then the campaign next-step request, then
                    // closeActions("OverlayClicked"). The close call runs even when the record is
                    // already gone.
                    if(assetLocalCopy != null) {
                        D360Logger.i("(OverlayUiContentProvider#setOverlayClickListener()) " + "Overlay clicked!");
                        if(D360SdkCore.getEventsService() != null) {
                            D360SdkCore.getEventsService().ovlOverlayClicked(
                                    assetLocalCopy,
                                    clickDeeplink,
                                    clickUrl,
                                    D360SdkCore.getAppStartId()
                            );
                        }

                        // processing campaign callback url
                        String clickCallback = assetLocalCopy.getCampaignClickCallback();
                        // Both the callback and the campaign context must parse as JSON; a
                        // JSONException only logs and skips the request.
                        if(clickCallback != null) {
                            try {
                                JSONObject callbackData = new JSONObject(clickCallback);
                                JSONObject contextJsonObj = new JSONObject(assetLocalCopy.getCampaignContext());
                                D360SdkCore.getEventsService().cmpCampaignNextStepRequest(
                                        "click",
                                        callbackData,
                                        contextJsonObj,
                                        null,
                                        null
                                );
                            } catch (JSONException e) {
                                D360Logger.d("(OverlayUiContentProvider#setOverlayClickListener()) " + "Can't execute campaign callback!");
                            }
                        }
                    }
                    closeActions("OverlayClicked");
                }
            });
        }
        else {
            // Without an image view the activity closes immediately with a null action, so no
            // server-defined action runs.
            D360Logger.e("(OverlayUiContentProvider#setOverlayClickListener()) " + "No overlayImageView");
            closeActions(null);
        }
    }

	/**
	 * Close listener
	 */
	protected void setCloseListener() {
		// Without a close button no listener is set; the overlay then closes through a click,
		// onPause or a terminate broadcast.
		if (closeButtonView != null && assetLocalCopy != null) {
			closeButtonView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if(assetLocalCopy != null) {
                        if(D360SdkCore.getEventsService() != null) {
                            D360SdkCore.getEventsService().ovlOverlayCloseButtonClicked(
                                assetLocalCopy,
                                closeDeeplink,
                                closeUrl,
                                D360SdkCore.getAppStartId()
                            );
                        }

                        // processing campaign callback url
                        String closeCallback = assetLocalCopy.getCampaignCloseCallback();
                        if(closeCallback != null) {
                            try {
                                JSONObject callbackData = new JSONObject(closeCallback);
                                JSONObject contextJsonObj = new JSONObject(assetLocalCopy.getCampaignContext());
                                D360SdkCore.getEventsService().cmpCampaignNextStepRequest(
                                    "close",
                                    callbackData,
                                    contextJsonObj,
                                    null,
                                    null
                                );
                            } catch (JSONException e) {
                                D360Logger.d("(OverlayUiContentProvider#setCloseListener()) " + "Can't execute campaign callback!");
                            }
                        }
                    }
					// "OverlayClosed" selects the close action in closeActions.
					closeActions("OverlayClosed");
				}
			});
		}
	}

    @Override
    public void onPause() {
        // Focus loss is reported only when the overlay is visible, but closeActions always runs,
        // so pausing the activity dismisses the overlay.
        if (isOverlayVisible) {
            onFocusLost();
        }
        closeActions(null);
    }

    /**
     * Reports that the overlay lost focus
     */
    protected void onFocusLost() {
        if (D360SdkCore.getEventsService() != null && null != assetLocalCopy) {
            D360SdkCore.getEventsService().ovlOverlayFocusLost(assetLocalCopy);
        }
    }

    /**
     * Executes the close operation of the system
     * Executing the predefined action of display dismiss
     */
    protected void closeActions(String action) {
        // finish() only requests the finish, so the rest of this method still runs in this call.
        mActivity.finish();
        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Close actions invoked!");

        // execute events when overlay was visible
        if (D360SdkCore.getEventsService() != null && null != assetLocalCopy) {
            D360SdkCore.getEventsService().ovlOverlayClosed(assetLocalCopy);
        }

        // reset the overlay state
        isOverlayVisible = false;
        assetLocalCopy = null;
        D360SdkCore.ovlInstance = null;
        D360SdkCore.runFilesStorageGC();

        // true if the server defined action may be executed
        // initialized true in case that no user callback is declared
        boolean defaultOverlayActionAllowed = true;

        // if the user has declared the callback we execute it here
        if(null != D360SdkCore.getConfigContext() &&
            D360SdkCore.getConfigContext().getOverlayCallback() != null) {
            D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Executing user's overlay callback");
            defaultOverlayActionAllowed = D360SdkCore.getConfigContext().getOverlayCallback().execute(null, action, isStartOverlay);
        }

        // processing the server defined actions
        if (defaultOverlayActionAllowed && null != action) {
            if ( action.equalsIgnoreCase("OverlayClicked") &&
                 null != clickAction) {
                // Each click case returns at once, so the close action is never run as well. Any
                // other enum value does nothing.
                switch (clickAction) {
                    case OPEN_URL:
                        Actions.openUrl(clickValue);
                        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Click Action: openUrl: " + clickValue);
                        return;

                    case OPEN_DEEPLINK:
                        Actions.openDeeplink(clickValue);
                        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Click Action: openDeeplink: " + clickValue);
                        return;

                    case TRIGGER_OPT_IN:
                        Actions.triggerOptIn();
                        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Click Action: triggerOptIn");
                        return;

                    default:
                        break;
                }
            }

            if (action.equalsIgnoreCase("OverlayClosed") && null != closeAction) {
                // Close actions use closeValue directly, so an empty value is passed on unchanged.
                switch (closeAction) {
                    case OPEN_URL:
                        Actions.openUrl(closeValue);
                        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Close Action: openUrl: " + closeValue);
                        break;

                    case OPEN_DEEPLINK:
                        Actions.openDeeplink(closeValue);
                        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Close Action: openDeeplink: " + closeValue);
                        break;

                    case TRIGGER_OPT_IN:
                        Actions.triggerOptIn();
                        D360Logger.i("(OverlayUiContentProvider#closeActions()) " + "Close Action: triggerOptIn");
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
