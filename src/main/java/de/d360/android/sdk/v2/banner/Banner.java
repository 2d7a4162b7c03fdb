package de.d360.android.sdk.v2.banner;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.campaign.ExecutionState;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.banner.utils.webview.DialogWebView;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.overlay.Actions;
import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observers hear only of the banner breaking, through setBrokenByError(true). Lifecycle events
 * reach listeners through broadcasts, the direct callback and the events service instead.
 */
public class Banner extends Observable {

    /**
     * The types of banner providers.
     */
    public interface Provider {
        String CRM360DIALOG = "viewBased";
        String MIYUKI = "miyuki";
    }

    /**
     * Keys of banner config params.
     */
    public interface ConfigField {
        String SOURCE = "banner.source";
        String PLACEMENT = "banner.placement";
    }

    /**
     * Names of the crm events sent for banner lifecycle.
     */
    public static class CrmEvent {
        public static final String DOWNLOADED = "bnr_BannerDownloaded";
        public static final String CLICKED = "bnr_BannerClicked";
        public static final String NOT_SHOWN = "bnr_BannerNotShown";
        public static final String LEFT_APPLICATION = "bnr_BannerClickedOut";
        public static final String NOT_DOWNLOADED = "bnr_BannerNotDownloaded";
        public static final String OPENED = "bnr_BannerOpened";
        public static final String CLOSED = "bnr_BannerClosed";
        public static final String CLOSE_BUTTON_CLICKED = "bnr_BannerCloseButtonClicked";
    }

    /**
     * Types for event to notify banner lifecycle.
     */
    public enum Event {
        DOWNLOADED, NOT_SHOWN, NOT_DOWNLOADED, OPENED, CLOSED, CLICKED, LEFT_APPLICATION
    }

    // Steps stored as keys of HashMap and its values - instances of AbstractStep class or inherited class.
    private HashMap<String, AbstractStep> mSteps = new HashMap<String, AbstractStep>();
    // Current Step ID
    private String mCurrentStepId = null;
    // Campaign context, merged into event params
    private JSONObject mCampaignContext = null;
    // Callbacks associated with banner assets
    private JSONObject mCampaignCallbacks = null;
    // ID of banner
    private String mId = null;
    // Banner's steps count
    private int mStepCount = 0;
    // Id of step to be executed first
    private String mFirstStepId;
    // Callback to be executed on events related with Banner instance
    private BannerCallbackInterface mBannerCallback = null;
    // Place in app, where banner need to appear (app can use this information to decide how handle this banner)
    private String mPlacement;
    // Name of provider that configure current banner
    private String mProviderName;
    // Serialized banner definition
    private JSONObject mBannerDefinition;
    // Close button to close banner
    private ImageView mCloseButton = null;
    // Is current banner has close button
    private boolean mHasCloseButton = false;
    // Execution state to collect event lifecycle data and pass it to final event.
    private ExecutionState mExecutionState = new ExecutionState();
    // Execution context for banner
    private ExecutionContext mExecutionContext = null;
    // Events service to dispatch events
    private D360Events mEventsService = null;
    // Execution state: is banner opened
    private boolean mIsOpened = false;
    // Do banner displays in full screen
    private boolean mIsFullScreen = false;
    // Banner broken by some error => it will not execute any actions
    private boolean mBrokenByError = false;

    /**
     * Set current executing step
     *
     * @param stepId required step Id
     */
    public void setCurrentStepId(String stepId) {
        this.mCurrentStepId = stepId;
    }

    /**
     * Get current step
     *
     * @return current executed step id
     */
    public String getCurrentStepId() {
        return mCurrentStepId;
    }

    /**
     * @param campaignContext campaign context
     */
    public void setCampaignContext(JSONObject campaignContext) {
        this.mCampaignContext = campaignContext;
    }

    /**
     * @return banner context
     */
    public JSONObject getCampaignContext() {
        return mCampaignContext;
    }

    /**
     * @return banner callbacks that associates with buttons
     */
    public JSONObject getCampaignCallbacks() {
        return mCampaignCallbacks;
    }

    /**
     * @param campaignCallbacks set of associations through which SDK could find what callback need to trigger on
     *                          a interaction with banner asset.
     */
    public void setCampaignCallbacks(JSONObject campaignCallbacks) {
        this.mCampaignCallbacks = campaignCallbacks;
    }

    /**
     * @param id unique banner identifier
     */
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * @return string representation of banner ID
     */
    public String getId() {
        return mId;
    }

    /**
     * @return banner step count
     */
    public int getStepCount() {
        return mSteps.size();
    }

    /**
     * @return string representation of banner placement config param
     */
    public String getPlacement() {
        return mPlacement;
    }

    /**
     * @param placement name of application zone where banner should appear
     */
    public void setPlacement(String placement) {
        this.mPlacement = placement;
    }

    /**
     * @return string representation of banner provider
     */
    public String getProviderName() {
        return mProviderName;
    }

    /**
     * @param providerName name of provider that configures this banner
     */
    public void setProviderName(String providerName) {
        this.mProviderName = providerName;
    }

    /**
     * @param bannerDefinition banner definition - serialized banner from which it was built.
     */
    public void setBannerDefinition(JSONObject bannerDefinition) {
        this.mBannerDefinition = bannerDefinition;
    }

    /**
     * @return banner definition - serialized banner from which it was built
     */
    public JSONObject getBannerDefinition() {
        return mBannerDefinition;
    }

    /**
     * @return true if banner definition set
     */
    public boolean hasBannerDefinition() {
        return mBannerDefinition != null;
    }

    /**
     * @param stepId step ID to be executed first
     */
    public void setFirstStepId(String stepId) {
        this.mFirstStepId = stepId;
    }

    /**
     * @return step ID, to be executed first in a banner
     */
    public String getFirstStepId() {
        return mFirstStepId;
    }

    /**
     * @param step step to be added in banner
     */
    public void addStep(AbstractStep step) {
        // The step gets its back-reference before it is stored. The step id is the map key, so a
        // later step with the same id replaces the earlier one.
        step.setBanner(this);
        if (mSteps.put(step.getId(), step) == null) {
            mStepCount++;
        }
    }

    /**
     * @param id remove step by provided ID.
     */
    public void removeStep(String id) {
        if (mSteps.containsKey(id)) {
            mSteps.remove(id);
            mStepCount--;
        }
    }

    /**
     * @return first step to execute
     */
    public AbstractStep getFirstStep() {
        // Null when the first step id is unset or names no added step.
        return getStep(getFirstStepId());
    }

    /**
     * @param id ID of requested step to return
     * @return step associated with provider ID, null if not found.
     */
    public AbstractStep getStep(String id) {
        AbstractStep result = null;

        // An unknown id yields null rather than throwing.
        if (mSteps.containsKey(id)) {
            result = mSteps.get(id);
        }

        return result;
    }

    /**
     * @param callback set callback to be notified (or broadcast) on event happens with {@link Banner} instance
     */
    public void setBannerCallback(BannerCallbackInterface callback) {
        this.mBannerCallback = callback;
    }

    /**
     * @return previously set callback or null if not set earlier
     */
    public BannerCallbackInterface getBannerCallback() {
        return this.mBannerCallback;
    }

    /**
     * @param eventsService set events service to dispatch crm events
     */
    public void setEventsService(D360Events eventsService) {
        this.mEventsService = eventsService;
    }

    /**
     * @return instance of events service that could be used to dispatch event
     */
    public D360Events getEventsService() {
        return this.mEventsService;
    }

    public void setExecutionContext(ExecutionContext context) {
        this.mExecutionContext = context;
    }

    public ExecutionContext getExecutionContext() {
        return mExecutionContext;
    }

    /**
     * Notify banner about events that happens in UI and related with banner. {@link BannerCallbackInterface}
     *
     * @param event  identifier of the event
     * @param params params to be passed for event
     */
    public void notifyEvent(Event event, JSONObject params) {
        // A null params gets a fresh object. A non-null one is changed in place, unless a campaign
        // context exists; then a merged copy is used from here on and the caller's object is left
        // untouched.
        params = (params == null) ? new JSONObject() : params;

        if (this.getCampaignContext() != null) {
            params = combineCampaignContext(params, this.getCampaignContext());
        }

        // Key precedence, lowest to highest: event params, campaign context, bannerId, then
        // provider and placement added by eventParamsDecorator in each handler. For example, a
        // context key "bannerId" is replaced by the banner's own id when one is set.
        if (this.getId() != null) {
            try {
                params.put("bannerId", this.getId());
            } catch (JSONException e) {
                D360Logger.e("(Banner#notifyEvent()) Can't handle JSONObject. Message: " + e.getMessage());
            }
        }

        switch (event) {
            case DOWNLOADED:
                handleBannerDownloadedEvent(params);
                break;
            case NOT_DOWNLOADED:
                handleBannerNotDownloadedEvent(params);
                break;
            case NOT_SHOWN:
                handleBannerNotShownEvent(params);
                break;
            case OPENED:
                handleBannerOpenedEvent(params);
                break;
            case CLOSED:
                handleBannerClosedEvent(params);
                break;
            case CLICKED:
                handleBannerClickedEvent(params);
                break;
            case LEFT_APPLICATION:
                handleBannerLeftApplicationEvent(params);
                break;
            default:
                break;
        }
    }


    /**
     * Combines current broadcast params with campaign context params to provide more
     * information to event listener.
     *
     * @param currentParams   params of the event
     * @param campaignContext campaign context params, overriding equal keys
     * @return new object containing both sets of params
     */
    private JSONObject combineCampaignContext(JSONObject currentParams, JSONObject campaignContext) {
        // Both sources are copied into a new object. Context values are put second, so on a shared
        // key the context wins. A value that fails to copy is logged and skipped, and the rest
        // still merge.
        JSONObject result = new JSONObject();
        Iterator<String> keys = currentParams.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                result.put(key, currentParams.get(key));
            } catch (JSONException e) {
                D360Logger.e("(Banner#combineCampaignContext()) Can't handle JSON Object. Message: " + e.getMessage());
            }
        }

        keys = campaignContext.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                result.put(key, campaignContext.get(key));
            } catch (JSONException e) {
                D360Logger.e("(Banner#combineCampaignContext()) Can't handle JSON Object. Message: " + e.getMessage());
            }
        }

        return result;
    }

    /**
     * @return true - if banner step count > 0. It is mandatory to show the banner.
     */
    public boolean hasSteps() {
        return mStepCount > 0;
    }

    /**
     * Does banner displays in full screen
     *
     * @param value true - displays in full screen.
     */
    public void setIsFullScreen(boolean value) {
        this.mIsFullScreen = value;
    }

    /**
     * Is banner displays in full screen
     *
     * @return true - displays in full screen
     */
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Set close button to be displayed in banner dialog.
     *
     * @param closeButton close button to be displayed in upper-right conner of banner dialog.
     */
    public void setCloseButton(ImageView closeButton) {
        this.mCloseButton = closeButton;
    }

    /**
     * @return image view that represents close button appears in banner dialog
     */
    public ImageView getCloseButton() {
        return mCloseButton;
    }

    /**
     * Creates a close button to use in banner.
     *
     * @param executionContext execution context to use for identify banner connection with
     *                         drawable resources and current presented activity
     * @return image view that represents close button appears in banner dialog
     */
    public ImageView getDefaultCloseButton(ExecutionContext executionContext) {
        ImageView closeButton = null;
        Drawable closeButtonDrawable = null;

        // The execution context must hold an activity; it is dereferenced here without a check.
        Resources res = executionContext.getContextActivity().getResources();
        if (res != null) {
            // The drawable is looked up by the name "btn_close" in the host app's own package, so
            // the app must ship a drawable with that name.
            closeButtonDrawable = res.getDrawable(res.getIdentifier("btn_close", "drawable", executionContext.getContextActivity().getPackageName()));
        }

        // Close button size
        int closeButtonMaxWidth;
        int closeButtonMaxHeight;

        // default value == 50dp converted to pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        executionContext.getContextActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float pixelsToDpMultiplier = displayMetrics.density;
        // Converts 50dp to pixels, truncated. Density 2.0 gives 100 px and density 2.625 gives 131
        // px. Width and height caps are equal, so the image fits a square bound.
        int px = (int) (50 * pixelsToDpMultiplier);
        closeButtonMaxWidth = px;
        closeButtonMaxHeight = px;

        // Without a drawable no view is made and null is returned, so callers must handle a
        // missing close button.
        if (closeButtonDrawable != null) {
            closeButton = new ImageView(executionContext.getContextActivity());
            // adjustViewBounds lets the max width and height take effect while the drawable keeps
            // its aspect ratio.
            closeButton.setAdjustViewBounds(true);
            closeButton.setMaxWidth(closeButtonMaxWidth);
            closeButton.setMaxHeight(closeButtonMaxHeight);
            closeButton.setImageDrawable(closeButtonDrawable);
            closeButton.bringToFront();
            closeButton.setClickable(true);
            D360Logger.i("(Banner#getDefaultCloseButton()) Close button created");
        }
        return closeButton;
    }

    /**
     * Places close button in upper-right corner
     *
     * @param closeButton - button view to place
     */
    public void setCloseButtonUpperRightPositionParams(ImageView closeButton) {
        if (closeButton != null) {

            // Layout params exist only once the button has a parent or was given params; before
            // that nothing changes. The cast requires RelativeLayout params, so the button must
            // sit in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                closeButton.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Set close button of current banner
     *
     * @param hasCloseButton value of property to identifies close button availability in current banner instance
     */
    public void setHasCloseButton(boolean hasCloseButton) {
        this.mHasCloseButton = hasCloseButton;
    }

    /**
     * Identify close button property.
     *
     * @return true - has close button
     */
    public boolean hasCloseButton() {
        return mHasCloseButton;
    }

    /**
     * Specifies is banner broke by some error; observers are notified when it breaks
     *
     * @param brokenByError is banner broke by some error
     */
    public void setBrokenByError(boolean brokenByError) {
        this.mBrokenByError = brokenByError;
        // Observable delivers only after setChanged(). Clearing the flag notifies no one.
        if (brokenByError) {
            this.setChanged();
            this.notifyObservers();
        }
    }

    /**
     * @return true if banner was broke by some error
     */
    public boolean isBrokenByError() {
        return mBrokenByError;
    }

    /**
     * Is banner in opened state: true - is opened
     *
     * @param value is opened
     */
    public void setIsOpened(boolean value) {
        this.mIsOpened = value;
    }

    /**
     * Is opened banner
     *
     * @return true -  banner is opened
     */
    public boolean isOpened() {
        return mIsOpened;
    }

    /**
     * State of each step executed.
     *
     * @return Instance of {@link ExecutionState} class containing various flags
     */
    public ExecutionState getExecutionState() {
        return mExecutionState;
    }

    /**
     * Garantees to send BANNER OPENED event only once.
     *
     * @param params generated params related with opened action in banner
     */
    private void handleBannerOpenedEvent(JSONObject params) {
        // The flag is set before any listener runs, so a repeat OPENED is dropped and the CRM
        // OPENED event goes out once until the next CLOSED resets it.
        if (!isOpened()) {
            setIsOpened(true);
            JSONObject handledParams = eventParamsDecorator(params);
            broadcastEvent(BannerBroadcastReceiver.BANNER_OPENED, handledParams);

            if (getBannerCallback() != null) {
                // The direct callback always gets null params. Listeners that need params register
                // a BannerBroadcastReceiver, which gets the same params as a string extra.
                getBannerCallback().onBannerOpened(null);
            }

            // Each state flag is set before sendEvent because the events service receives
            // mExecutionState along with the event.
            mExecutionState.setBannerOpened(true);
            // Garantees dispatching of CrmEvent.OPENED event only once.
            sendEvent(CrmEvent.OPENED, false, handledParams);
        }
    }

    /**
     * Garantees to send closed event only once.
     *
     * @param params object that contain params related with close action.
     */
    private void handleBannerClosedEvent(JSONObject params) {
        // A broken banner, or one that was never opened, sends no CLOSED broadcast, callback or
        // CRM event. It still falls through to the reset and cleanup below.
        if (!this.isBrokenByError()) {
            if (this.isOpened()) {
                JSONObject handledParams = eventParamsDecorator(params);
                broadcastEvent(BannerBroadcastReceiver.BANNER_CLOSED, handledParams);
                if (getBannerCallback() != null) {
                    getBannerCallback().onBannerClosed(null);
                }
                mExecutionState.setBannerClosed(true);
                sendEvent(CrmEvent.CLOSED, false, handledParams);
                String reason = null;
                if (handledParams != null && handledParams.has("reason")) {
                    try {
                        reason = handledParams.getString("reason");
                    } catch (JSONException e) {
                        D360Logger.e("(Banner#handleBannerClosedEvent()) Invalid JSON. Message: " + e.getMessage());
                    }
                    if (reason != null && reason.equals("closeButtonClicked")) {
                        // A close-button close produces two CRM events: CLOSED first, then
                        // CLOSE_BUTTON_CLICKED with the same params.
                        sendEvent(CrmEvent.CLOSE_BUTTON_CLICKED, false, handledParams);
                    }
                }
            }
        }

        // Runs whether or not the banner is broken, so a later OPENED can be handled again.
        if (this.isOpened()) {
            setIsOpened(false);
        }
        // Web view cleanup runs on every CLOSED, even when nothing was reported.
        DialogWebView.cleanUp(D360SdkCore.getApplicationContext());
    }

    /**
     * Send download banner event.
     *
     * @param params contains params related with downloaded action in banner
     */
    private void handleBannerDownloadedEvent(JSONObject params) {
        JSONObject handledParams = eventParamsDecorator(params);
        // Loading time is attached only when positive; zero or negative values are left out.
        if (mExecutionState.getLoadingTimeMilliseconds() > 0) {
            try {
                handledParams.put("htmlLoadingTimeMilliseconds", mExecutionState.getLoadingTimeMilliseconds());
            } catch (JSONException e) {
                D360Logger.e("(Banner#handleBannerOpenedEvent()) Invalid JSON. Message: " + e.getMessage());
            }
        }
        broadcastEvent(BannerBroadcastReceiver.BANNER_DOWNLOADED, handledParams);
        if (getBannerCallback() != null) {
            getBannerCallback().onBannerDownloaded(null);
        }
        mExecutionState.setBannerLoaded(true);
        // Download, not-downloaded and not-shown pass true for uploadPixels; the interaction
        // events pass false.
        sendEvent(CrmEvent.DOWNLOADED, true, handledParams);
    }

    /**
     * Send banner not downloaded action
     *
     * @param params objects that contain params generated by that event
     */
    private void handleBannerNotDownloadedEvent(JSONObject params) {
        JSONObject handledParams = eventParamsDecorator(params);
        broadcastEvent(BannerBroadcastReceiver.BANNER_NOT_DOWNLOADED, handledParams);
        if (getBannerCallback() != null) {
            getBannerCallback().onBannerNotDownloaded(null);
        }
        mExecutionState.setBannerFailedToLoad(true);
        sendEvent(CrmEvent.NOT_DOWNLOADED, true, handledParams);
    }

    /**
     * Send banner not shown action
     *
     * @param params objects that contain params generated by that event
     */
    private void handleBannerNotShownEvent(JSONObject params) {
        JSONObject handledParams = eventParamsDecorator(params);
        broadcastEvent(BannerBroadcastReceiver.BANNER_NOT_SHOWN, handledParams);
        if (getBannerCallback() != null) {
            getBannerCallback().onBannerNotShown(null);
        }
        // The banner is marked broken before the CRM event, so observers are notified first and
        // any later CLOSED skips its reports.
        setBrokenByError(true);
        mExecutionState.setBannerFailedToLoad(true);
        sendEvent(CrmEvent.NOT_SHOWN, true, handledParams);
    }

    /**
     * Send events related with left application action
     *
     * @param params objects that contain params generated by that event
     */
    private void handleBannerLeftApplicationEvent(JSONObject params) {
        JSONObject handledParams = eventParamsDecorator(params);
        broadcastEvent(BannerBroadcastReceiver.BANNER_LEFT_APPLICATION, handledParams);
        if (getBannerCallback() != null) {
            getBannerCallback().onBannerLeftApplication(null);
        }
        mExecutionState.setBannerLeftApplication(true);
        sendEvent(CrmEvent.LEFT_APPLICATION, false, handledParams);
    }

    /**
     * Send event link with click action
     *
     * @param params objects that contain params generated by that event
     */
    private void handleBannerClickedEvent(JSONObject params) {
        JSONObject handledParams = eventParamsDecorator(params);
        broadcastEvent(BannerBroadcastReceiver.BANNER_CLICKED, handledParams);
        if (getBannerCallback() != null) {
            getBannerCallback().onBannerClicked(null);
        }
        mExecutionState.setBannerClicked(true);
        sendEvent(CrmEvent.CLICKED, false, handledParams);
    }

    /**
     * Place into add params object payload that actual for any events.
     *
     * @param params of event
     * @return decorated event params
     */
    private JSONObject eventParamsDecorator(JSONObject params) {
        // Changes and returns the given object, not a copy. In org.json, put with a null value
        // removes the key, so an unset provider or placement leaves that key absent rather than
        // null.
        if (params == null) {
            params = new JSONObject();
        }

        try {
            params.put("provider", this.getProviderName());
            params.put("placement", this.getPlacement());
        } catch (JSONException e) {
            D360Logger.e("(Banner#eventParamsDecorator()) Invalid JSON. Message: " + e.getMessage());
        }

        return params;
    }

    /**
     * Helping method to broadcast events.
     * Always use it with {@link Banner#eventParamsDecorator} to unify event params.
     *
     * @param eventName event to be broadcasted
     * @param params    event params
     */
    private void broadcastEvent(String eventName, JSONObject params) {
        // Without an execution context or activity the broadcast is dropped silently, while the
        // callback and events service calls in the handlers still run. LocalBroadcastManager
        // delivers only within this process.
        if (this.getExecutionContext() != null && this.getExecutionContext().getContextActivity() != null) {
            Intent actionIntent = new Intent(eventName);
            if (params != null) {
                // Params travel as a JSON string, which BannerBroadcastReceiver parses back.
                actionIntent.putExtra(BannerBroadcastReceiver.BANNER_LISTENER_EXTRA_PARAMS, params.toString());
            }
            LocalBroadcastManager.getInstance(getExecutionContext().getContextActivity()).sendBroadcast(actionIntent);
        }
    }

    /**
     * Helping method to send events.
     * Always use it with {@link Banner#eventParamsDecorator} for params unification.
     *
     * @param eventName    name of the event to send
     * @param uploadPixels flag passed to the events service
     * @param params       additional params to pass with event
     */
    private void sendEvent(String eventName, boolean uploadPixels, JSONObject params) {
        // Without an events service nothing is sent, though the execution state flags have already
        // been set by the caller.
        if (this.getEventsService() != null) {
            this.getEventsService().bnrEvent(eventName, mExecutionState, uploadPixels, params);
        }
    }

    /**
     * Method to call campaign callbacks associated with banner assets
     *
     * @param action - callback to call
     */
    public void triggerCampaignCallback(String action)
    {
        if (this.getCampaignCallbacks() != null) {
            JSONObject callback = this.getCampaignCallbacks().optJSONObject(action);
            String assetValue = null;
            String assetAction = null;
            AssetAction assetActionType = null;

            // A missing entry leaves the action null, so nothing runs. optString returns an empty
            // string, not null, for an absent key, so an entry lacking "action" still reaches
            // getEnum and is only logged if that throws IllegalArgumentException.
            if (callback != null) {
                assetAction = callback.optString("action");
                assetValue = callback.optString("value");
            }

            if (assetAction != null) {
                try {
                    assetActionType = AssetAction.getEnum(assetAction);
                } catch (IllegalArgumentException e) {
                    D360Logger.e("(Banner#triggerCampaignCallback())Can't use " + assetAction + " with AssetAction enum. Message: " + e.getMessage());
                }
            }

            if (assetActionType != null) {
                switch (assetActionType) {
                    case OPEN_URL:
                        Actions.openUrl(assetValue);
                        break;
                    case OPEN_DEEPLINK:
                        Actions.openDeeplink(assetValue);
                        break;
                    case NEXT_CAMPAIGN_STEP:
                        // Uses the shared D360Events instance, not the one set with
                        // setEventsService. It passes the callback key and its whole entry along
                        // with the campaign context.
                        D360Events.getInstance().cmpCampaignNextStepRequest(action, callback, this.getCampaignContext(), null, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
