/*
 * Shows a stored banner full screen inside a host activity. onCreate reads the placement and
 * provider names from the launching intent and loads the stored record for that placement. It then
 * builds a close button, applies the orientation from the payload, and passes the banner to a
 * Dispatcher with an execution context over the activity's layout. A close through the button or
 * through lost window focus sends a CLOSED event with a reason and deletes the stored record. The
 * button path also runs the current step's close callback action and finishes the activity.
 * onSaveInstanceState marks the banner as already opened so a recreated activity can restore that
 * state on the rebuilt banner.
 */
package de.d360.android.sdk.v2.banner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.banner.campaign.Dispatcher;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.sdk.overlay.Actions;
import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import de.d360.android.sdk.v2.sdk.ui.UiContentProvider;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerUiContentProvider implements android.view.View.OnClickListener, UiContentProvider, Observer {

    /**
     * Bundle key that onSaveInstanceState sets to true and onCreate reads back to call
     * setIsOpened(true) on the rebuilt banner.
     */
    public static final String BANNER_UI_ALREADY_OPENED = "bannerWasAlreadyOpened";

    /**
     * Built in onCreate from the stored model; stays null when no model exists for the placement,
     * in which case the activity is finished.
     */
    private Banner mBanner = null;
    private String mBannerPlacement = null;
    private String mBannerProvider = null;
    /**
     * Stored record for the placement; onBannerDismiss deletes it from BannerDataSource on either
     * close path.
     */
    private BannerModel mBannerModel = null;
    /**
     * Set only when the btn_close drawable was resolved; otherwise it stays null and the banner
     * receives a null close button.
     */
    private ImageView mCloseButton;

    private Activity mActivity;
    private Intent mIntent;

    /*View*/
    private RelativeLayout mLayout;

    public BannerUiContentProvider(Activity activity) {

        this.mActivity = activity;
        // Captured once at construction; validate and onCreate read their extras from this intent.
        this.mIntent = activity.getIntent();


    }

    @Override
    public boolean validate(Intent intent) {

        // The intent parameter is not consulted; the check runs on the intent captured in the
        // constructor.
        String bannerPlacement = mIntent.getStringExtra("bannerPlacement");
        String bannerProvider = mIntent.getStringExtra("bannerProvider");
        //To be split in multiple ifs with logging details as soon as this method starts becoming hard to maintain
        return  bannerPlacement != null && bannerProvider != null;
    }

    @Override
    public BroadcastReceiver getCustomBroadcastReceiver() {
        return null;
    }

    @Override
    public IntentFilter getCustomIntentFilter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        String bannerPlacement = mIntent.getStringExtra("bannerPlacement");
        String bannerProvider = mIntent.getStringExtra("bannerProvider");

        boolean bannerWasAlreadyOpened = false;

        // On a first launch there is no saved state, so the flag stays false.
        if (savedInstanceState != null) {

            bannerWasAlreadyOpened = savedInstanceState.getBoolean(BANNER_UI_ALREADY_OPENED);
        }

        if (bannerPlacement == null || bannerProvider == null) {

            // finish() does not return from this method, so the steps below still run.
            mActivity.finish(); //Can't process banner
        }

        mBannerPlacement = bannerPlacement;
        mBannerProvider = bannerProvider;

        // The banner is rendered into this layout, so it must exist in the host activity's content
        // view before onCreate is called.
        mLayout = (RelativeLayout) mActivity.findViewById(R.id.d360_ui_operations_relative_layout);

        // Built before the banner so it can be handed over through setCloseButton below.
        createCloseButton();

        BannerDataSource bannerDataSource = BannerDataSource.getInstance();
        mBannerModel = bannerDataSource.getByPlacement(bannerPlacement);

        if (mBannerModel != null) {

            applyActivityOrientation(mBannerModel);

            ExecutionContext executionContext = new ExecutionContext(mActivity, mLayout);
            // Helper.getProvider chooses the provider from the model's source; no callback
            // interface is passed here.
            mBanner = Helper.getProvider(mBannerModel, null).getBanner();

            //Set some mandatory details
            mBanner.setEventsService(D360Events.getInstance());
            mBanner.setExecutionContext(executionContext);

            //and some ui related
            mBanner.setHasCloseButton(true);
            mBanner.setCloseButton(mCloseButton);

            // After recreation, such as a configuration change, the flag saved by
            // onSaveInstanceState restores the opened state before dispatch.
            if (bannerWasAlreadyOpened) mBanner.setIsOpened(true);

            // The Dispatcher gets the same execution context as the banner, so both work on the
            // same activity and layout.
            Dispatcher bd = new Dispatcher();
            bd.setExecutionContext(executionContext);
            bd.setBanner(mBanner);
            bd.execute();

        } else {
            mActivity.finish();
        }
    }

    /**
     * Reads "banner.fullscreen.orientation" from the payload JSON; "portrait" or "landscape" lock
     * the activity, while any other value, a missing key or an unparseable payload leaves the
     * orientation as it is.
     */
    private void applyActivityOrientation(BannerModel bannerModel) {

        String jsonPayload = bannerModel.getPayload();
        String activityOrientation = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonPayload);
            if (jsonObject.has("banner.fullscreen.orientation")) {
                activityOrientation = jsonObject.getString("banner.fullscreen.orientation");
            }

        } catch (JSONException ex) {

            // A parse failure is only logged; activityOrientation stays null, so no orientation is
            // requested.
            D360Logger.e("(D360Banner#applyActivityOrientation()) " +
                    "Can't parse JSON." + " Message: " + ex.getMessage());
        }

        if (activityOrientation != null) {
            if (activityOrientation.equals("portrait")) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (activityOrientation.equals("landscape")) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    private void createCloseButton() {

        Drawable closeImageDrawable = null;

        // The drawable is looked up by the name btn_close in the app's own package rather than by
        // a compiled id.
        if (mActivity.getResources() != null) {
            final int resID = mActivity.getResources().getIdentifier(
                    "btn_close", "drawable", mActivity.getPackageName());

            closeImageDrawable = mActivity.getResources().getDrawable(resID);
        }

        // Get Display Metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mActivity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Converts 50 dp to pixels with truncation; for example, density 2.0 gives 100 px, and
        // 1.33 gives 66.5, stored as 66.
        float density = displayMetrics.density;

        //TODO revisit how this should be set
        int maxWidth = (int) (50*density);
        int maxHeight = (int) (50*density);

        final ImageView closeButton;
        if (closeImageDrawable != null) {
            closeButton = new ImageView(mActivity);
            closeButton.setAdjustViewBounds(true);
            closeButton.setMaxWidth(maxWidth);
            closeButton.setMaxHeight(maxHeight);
            closeButton.setImageDrawable(closeImageDrawable);
            // allow the user to close modal view by clicking on image
            closeButton.setClickable(true);
            // This provider is the listener, and onClick reacts only when the clicked view is this
            // button.
            closeButton.setOnClickListener(this);

            // Only save close button if it's not null
            mCloseButton = closeButton;
            D360Logger.i("(BannerUiContentProvider#createCloseButton()) Close button created");
        }
    }

    /**
     * Function When Clicking On Close Button
     * invoked by OnClickListener on closeButton;
     */
    private void onClickCloseButton() {

        // The reason defaults to closeButtonClicked; the current step's close callback may add a
        // deeplink or url entry before the event is sent.
        JSONObject closingParams = createClosingParams("closeButtonClicked"); //by default closeReason is closeButtonClicked

        // Without a current step, the close callback is skipped, but the campaign callback, the
        // CLOSED event, the deletion and finish still happen.
        if (mBanner.getCurrentStepId() != null) {
            //get close data
            HashMap<String, String> closeCallback = mBanner.getStep(mBanner.getCurrentStepId()).getCloseViewCallback();

            String action = null;
            String value = null;

            AssetAction asset = null;

            // "value" is read only when "action" is present; it may stay null and is passed on
            // unchanged.
            if (closeCallback != null && closeCallback.containsKey("action")) {
                action = closeCallback.get("action");

                if (closeCallback.containsKey("value")) {
                    value = closeCallback.get("value");
                }
            }

            if (action != null) {
                try {
                    // An action name that AssetAction.getEnum rejects with
                    // IllegalArgumentException is logged, and no action runs.
                    asset = AssetAction.getEnum(action);
                } catch (IllegalArgumentException ex) {
                    D360Logger.e("(BannerUiContentProvider#onCLickCloseButton()) " +
                            "Can't use " + action + " with AssetAction enum. " + "Message: " + ex.getMessage());
                }
            }
            if (asset != null) {
                //process action
                switch (asset) {
                    // The deeplink or URL is put into the closing params before it is opened, so
                    // the CLOSED event carries the target.
                    case OPEN_DEEPLINK:
                        try {
                            closingParams.put("deeplink", value);
                        } catch (JSONException jex) {
                            D360Logger.e("(BannerUiContentProvider#onCLickCloseButton()) " +
                                    "Can't handle JSON." + " Message: " + jex.getMessage());
                        }
                        triggerOpenDeeplink(value);
                        break;
                    case OPEN_URL:
                        try {
                            closingParams.put("url", value);
                        } catch (JSONException jex) {
                            D360Logger.e("(BannerUiContentProvider#onCLickCloseButton()) " +
                                    "Can't handle JSON." + " Message: " + jex.getMessage());
                        }
                        triggerOpenUrl(value);
                        break;
                    // Sends the whole close callback map, wrapped under "close", together with the
                    // banner's campaign context.
                    case NEXT_CAMPAIGN_STEP:
                        //this action doesn't have a value. It just send next campaign step event request
                        triggerNextCampaignStepEvent("close", closeCallback, mBanner.getCampaignContext());
                        break;
                    // Any other AssetAction only closes the banner.
                    default:
                        break;
                }
            }
        }

        // Order of the close: campaign callback "close", then the CLOSED event with the params,
        // then deletion of the stored record, then finish.
        mBanner.triggerCampaignCallback("close");
        mBanner.notifyEvent(Banner.Event.CLOSED, closingParams);
        onBannerDismiss();
        mActivity.finish();
    }

    private void triggerOpenDeeplink(String deeplink) {
        Actions.openDeeplink(deeplink);
    }

    private void triggerOpenUrl(String url) {
        Actions.openUrl(url);
    }

    private void triggerNextCampaignStepEvent(String eventType,
                                              HashMap<String,String> callbackPayload,
                                              JSONObject context) {

        // For example, a map {action: a, value: v} becomes {"close": {"action": "a", "value":
        // "v"}}.
        JSONObject details = reconstructCloseCallbacksPayload(callbackPayload);
        D360Events.getInstance().cmpCampaignNextStepRequest(eventType, details, context,null, null);
    }

    private JSONObject reconstructCloseCallbacksPayload(HashMap<String,String> closeCallbackPayload) {
        //Refactor this helper method wherever it is used
        JSONObject payload = new JSONObject();

        try {
            JSONObject details = new JSONObject();
            // Each key and value pair is copied as a string into details; map order is not
            // preserved.
            Iterator iterator = closeCallbackPayload.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = closeCallbackPayload.get(key);
                details.put(key,value);
            }
            payload.put("close",details);
        }
        catch (JSONException ex) {
            D360Logger.e("(BannerUiContentProvider#reconstructCloseCallbacksPayload()) " +
                    "Can't handle JSONObject. Message: " + ex.getMessage());
        }

        return payload;
    }

    /**
     * Returns {"reason": closeReason}; a JSON error is only logged, and an empty object comes
     * back.
     */
    private JSONObject createClosingParams(String closeReason) {

        JSONObject closingParams = new JSONObject();

        try {
            closingParams.put("reason", closeReason);
        } catch (JSONException ex) {
            D360Logger.e("(BannerUiContentProvider#createClosingParams()) " +
                    "Invalid JSON. " + "Message: " + ex.getMessage());
        }

        return closingParams;
    }

    /**
     * Back presses and pause do nothing here, so no CLOSED event is sent from these callbacks.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public Bundle onSaveInstanceState(Bundle savedInstanceState) {

        // Placement and provider are saved under the intent extra keys, but onCreate reads them
        // from the intent; only the opened flag is read from the bundle.
        savedInstanceState.putBoolean(BANNER_UI_ALREADY_OPENED, true);
        savedInstanceState.putString("bannerPlacement", mBannerPlacement);
        savedInstanceState.putString("bannerProvider", mBannerProvider);

        return savedInstanceState;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // When the close button has already called finish(), isFinishing is true, so focus loss
        // does not send a second CLOSED event or delete again.
        if (!hasFocus && !mActivity.isFinishing()) {

            // Losing window focus while the activity is not finishing counts as a close. CLOSED is
            // sent with reason onFocusLost and the stored banner is deleted, but the activity is
            // not finished here.
            JSONObject closingParams = createClosingParams("onFocusLost");
            mBanner.notifyEvent(Banner.Event.CLOSED, closingParams);
            onBannerDismiss();
        }

    }

    @Override
    public boolean canTrackVisibility() {
        // Always true for this provider.
        return true;
    }

    private void onBannerDismiss() {

        // Null when no stored record was found for the placement, so there is nothing to delete.
        if (mBannerModel != null) {
            BannerDataSource bannerDataSource = BannerDataSource.getInstance();
            bannerDataSource.delete(mBannerModel);

        }
    }

    @Override
    public void update(Observable observable, Object o) {

        // Finishes the activity only when the observed banner reports that it is broken by an
        // error.
        if (mBanner != null && mBanner.isBrokenByError()) {

            mActivity.finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Only the close button triggers the close; clicks on any other view are ignored.
        if (view == mCloseButton) {
            onClickCloseButton();
        }
    }
}
