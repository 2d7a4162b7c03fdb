package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common methods and fields of each action.
 */
public abstract class AbstractAction {

    /**
     * The action context from the payload or the context.
     */
    protected JSONObject actionContext = null;

    /**
     * The source key.
     */
    protected String source = null;

    /**
     * The senderId key.
     */
    protected String senderId = null;

    /**
     * The Notification id of the message.
     */
    protected String notificationId = null;

    /**
     * The announcer specific notification id of the campaign.
     */
    protected String announcerNotificationId = null;

    /**
     * The payload of the action.
     */
    protected JSONObject payload;

    /**
     * The payload context from the action.
     */
    protected JSONObject context;

    /**
     * Callbacks defined via Announcer.
     */
    private HashMap<String, JSONObject> remoteCampaignCallbacks = new HashMap<String, JSONObject>();
    /**
     * Callbacks adapted to a set of actions. Some callbacks won't be added to the action.
     */
    private JSONObject campaignCallbacks = new JSONObject();

    /**
     * Callbacks the action type expects to receive.
     */
    protected String[] supportedCampaignCallbacksNames = new String[0];
    
    /**
     * Whether an action needs user interaction to function.
     */
    protected boolean keepActivity = false;

    /**
     * The constructor of an abstract action.
     *
     * @param payload The payload from a action.
     * @param context The current context for a action.
     */
    public AbstractAction(final JSONObject payload, final JSONObject context) {
        this.payload = payload;
        this.context = context;

        // This reads payload, so it must follow the assignments above. It runs before subclass
        // field initializers and constructor bodies, so it must not depend on subclass state.
        // supportedCampaignCallbacksNames is therefore only consulted later, in parse().
        this.resolveCampaignCallbacks();
    }

    /**
     * The parser for the action.
     * It can be overridden to parse additional fields from the payload.
     *
     * @return True if parser was successful and False otherwise.
     */
    public boolean parse() {
        // With a null context every field set here stays null. A "context" object in the payload
        // takes precedence over the context's "payloadContext". If that payload key holds a
        // non-object, actionContext becomes null.
        if (null != context) {
            this.actionContext = context.optJSONObject("payloadContext");
            if (payload.has("context")) {
                this.actionContext = payload.optJSONObject("context");
            }
            // The null fallback makes absent keys come out as null rather than as an empty string.
            this.source = context.optString("source", null);
            this.senderId = context.optString("senderId", null);
            this.notificationId = context.optString("notificationId", null);
            this.announcerNotificationId = context.optString("announcerNotificationId", null);
        }

        // Runs on every parse, even without a context. A subclass that overrides parse() has to
        // call this base version, or callbacks left over after ActionsGroup binding are never
        // attached to the action.
        this.resolveActionCampaignCallbacks();

        return true;
    }

    /**
     * Getting the validation. This method have to validate the required data.
     * You can access to a data after the parse.
     *
     * @return
     */
    public abstract boolean validate();

    /**
     * Implementation of the action behavior.
     *
     * @return True if the action could be executed. False otherwise.
     */
    public abstract boolean execute();

    /**
     * Add callback into callback list
     * @param name - ID of a callback
     * @param callback the callback
     */
    public void addCampaignCallback(final String name, final JSONObject callback) {
        try {
            // An entry with the same name is replaced. On a JSONException, for example a null
            // name, the stack trace is printed and the callback is dropped.
            campaignCallbacks.put(name, callback);
        } catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Get Campaign callbacks
     * @return campaignCallbacks
     */
    public JSONObject getCampaignCallbacks() {
        return campaignCallbacks;
    }

    /**
     * Getter
     * @return remoteCampaignCallbacks the remote callbacks (each callback has its own ID).
     */
    public HashMap<String, JSONObject> getRemoteCampaignCallbacks() {
        return remoteCampaignCallbacks;
    }

    /**
     * Collect the payload callbacks that lead to the next campaign step.
     */
    private void resolveCampaignCallbacks() {

        // Detect all callbacks and keep those leading to the next campaign step
        JSONObject callbacks = null;
        // A "callbacks" value that is not an object is logged and leaves remoteCampaignCallbacks
        // empty.
        if(payload != null && payload.has("callbacks")){
            try {
                callbacks = payload.getJSONObject("callbacks");
            } catch (JSONException e) {
                D360Logger.e("(AbstractAction#resolveCampaignCallbacks()) Can't obtain callbacks correctly. Message: " + e.getMessage());
            }
        }
        if(callbacks != null) {
            Iterator<String> keys = callbacks.keys();
            while( keys.hasNext() ){
                String callbackName = keys.next();
                JSONObject callback;
                try {
                    Object value = callbacks.get(callbackName);
                    if (!(value instanceof JSONObject)) {
                        D360Logger.e("(AbstractAction#resolveCampaignCallbacks()) Can't obtain callback correctly. Callback is not an object: " + callbackName);
                        continue;
                    }
                    callback = (JSONObject) value;
                    if(callbacks.has(callbackName) && callback != null) {
                        // Only callbacks that lead to the next campaign step are kept; all others
                        // are discarded here.
                        if(isNextCampaignStep(callback)){
                            this.remoteCampaignCallbacks.put(callbackName, (JSONObject)callbacks.get(callbackName));
                        }
                    }
                } catch (JSONException e) {
                    D360Logger.e("(AbstractAction#resolveCampaignCallbacks()) Can't obtain callback correctly. Message: " + e.getMessage());
                }
            }
        }

    }

    /**
     * Flag indicating if a callback leads to the next campaign step.
     */
    private boolean isNextCampaignStep(final JSONObject callback){
        boolean nextCampaignStep = false;
        if(callback != null) {
            try {
                // If getEnum rejects an unknown or missing "action", the callback counts as not a
                // next step. It is dropped with a warning instead of failing construction.
                AssetAction action = AssetAction.getEnum(callback.optString("action", null));
                if(AssetAction.NEXT_CAMPAIGN_STEP == action){
                    nextCampaignStep = true;
                }
            } catch(IllegalArgumentException e){
                D360Logger.w("(AbstractAction#isNextCampaignStep()) unknown or empty action");
            }

        }
        return nextCampaignStep;
    }

    /**
     * Quick for determine if the action needs next activity to work or it could be executed on top of current activity.
     *
     * @return True if needs. False otherwise.
     */
    public boolean isKeepActivity() {
        return keepActivity;
    }

    /**
     * Get the payload.
     *
     * @return
     */
    public JSONObject getPayload() {
        return payload;
    }

    /**
     * Moves remaining remote callbacks into campaignCallbacks when their name fully matches one of
     * supportedCampaignCallbacksNames, which are used as regular expressions. String.matches needs
     * a whole-name match: "button_.*" matches "button_1", but "button" does not. Matched entries
     * are removed, so a second parse does not add them again. Unmatched entries stay in
     * remoteCampaignCallbacks.
     */
    private void resolveActionCampaignCallbacks(){
        // this method matches the remaining campaign callbacks to this action by the supported callback names
        // it's executed on every Action parse()

        if (!(remoteCampaignCallbacks.isEmpty() || this.supportedCampaignCallbacksNames.length <= 0)) {
            Iterator<Map.Entry<String, JSONObject>> iterator = remoteCampaignCallbacks.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, JSONObject> entry = iterator.next();

                String callbackName = entry.getKey();
                JSONObject callback = entry.getValue();

                boolean isFound = false;

                // check whether the callback name matches one of the supported names
                for (String supportedCallbackName : this.supportedCampaignCallbacksNames) {
                    if (callbackName.matches(supportedCallbackName)) {
                        isFound = true;
                    }
                }

                // callback is connected with this action
                if (isFound) {
                    this.addCampaignCallback(callbackName, callback);
                    // don't iterate over this element again, it's connected to this action
                    iterator.remove();
                }
            }
        }
    }

    public interface StepInfo {
        String FIELD_CAMPAIGN_STEP_ID = "campaignStepId";
        String FIELD_OVERLAY_ID = "overlayId";
        String FIELD_STEP_ACTION = "step.action";
    }

}
