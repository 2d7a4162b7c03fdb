package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The entity abstraction for the group of a actions what provide a degree of autonomy.
 */
public class ActionsGroup {

    /**
     * List of actions
     * which will be share between a group.
     */
    private ArrayList<AbstractAction> actions = new ArrayList<AbstractAction>();

    /**
     * The adding method for the group of actions.
     *
     * @param action The action that will be added to the group.
     */
    public void add(AbstractAction action) {
        this.actions.add(action);
    }

    /**
     * The parsing method of the group.
     * All actions will be parsed in this stage.
     *
     * @return True if all actions was parsed. False if parsing of a `AbstractAction` was failed.
     */
    public boolean parse() {

        // Binding must come before the actions parse. Callbacks aimed at a step inside this group
        // are claimed here first, and only the rest are left for each action's name matching in
        // parse().
        this.bindCampaignCallbackToAction();

        // Stops at the first failure, so later actions are not parsed. validate() and execute()
        // stop the same way, and actions already executed are not undone.
        for (AbstractAction action : actions) {
            if (!action.parse()) {
                return false;
            }
        }

        return true;
    }

    /**
     * The validation method for the group of actions.
     *
     * @return True if validation was successful. False in other case.
     */
    public boolean validate() {
        for (AbstractAction action : actions) {
            if (!action.validate()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The execution method for the group of actions.
     * All actions will be executed in this stage.
     *
     * @return True if all actions was executed. False if execute of a `AbstractAction` was failed.
     */
    public boolean execute() {
        for (AbstractAction action : actions) {
            if (!action.execute()) {
                return false;
            }
        }
        return true;
    }

    public boolean isKeepActivity(){
        for (AbstractAction action : actions) {
            if(action.isKeepActivity()){
                return true;
            }
        }

        return false;
    }

    /**
     * Match callbacks and actions
     */
    private void bindCampaignCallbackToAction(){
        for(AbstractAction action : this.actions){
            this.attributeCallbackToAction(action);
        }
    }

    /**
     * Tries to find a action-relevant callback in the callback set.
     *
     * @param action The action for what we obtain a campaign callback
     */
    private void attributeCallbackToAction(final AbstractAction action){

        // A callback is attached to the action that carried it, not to the target, once any action
        // of the group is the step it points to; the carrying action itself also counts. Removing
        // the callback keeps parse() from matching it again by name.
        Iterator<Map.Entry<String, JSONObject>> iterator = action.getRemoteCampaignCallbacks().entrySet().iterator();

        while (iterator.hasNext()){
            Map.Entry<String, JSONObject> entry = iterator.next();
            String callbackName = entry.getKey();
            JSONObject callback = entry.getValue();
            for(AbstractAction actionItem : this.actions){
                if(this.isCallbackCallsAction(callback, actionItem)){
                    action.addCampaignCallback(callbackName, callback);
                    iterator.remove(); // don't iterate again over this element, it's connected to some executable Action
                    break;
                }
            }
        }

    }

    /**
     * Find relationship between callback and action
     */
    private boolean isCallbackCallsAction(final JSONObject callback, final AbstractAction actionItem){
        boolean isRelatedToAction = false;

        // The step id comes from "campaignStepId". Failing that, it comes from a non-empty "id"
        // when "src" is "campaignStep". Example: {"src": "campaignStep", "id": "s2"} gives "s2",
        // and a callback with the next-campaign-step action and "value": "s2" then relates to it.
        JSONObject actionItemPayload = actionItem.getPayload();
        String actionItemCampaignStepId = null;

        if(actionItemPayload.has(AbstractAction.StepInfo.FIELD_CAMPAIGN_STEP_ID)){
            actionItemCampaignStepId = actionItemPayload.optString(AbstractAction.StepInfo.FIELD_CAMPAIGN_STEP_ID, null);
        }

        if(actionItemCampaignStepId == null){
            String actionItemSrc = actionItemPayload.optString("src");
            String actionItemId = actionItemPayload.optString("id");

            if(actionItemSrc != null && actionItemId != null && actionItemSrc.equals("campaignStep") && !actionItemId.isEmpty() ){
                actionItemCampaignStepId = actionItemId;
            }
        }

        if(callback.has("action") && callback.has("value")) {

            try {
                AssetAction callbackAssetAction = AssetAction.getEnum(callback.optString("action", null));
                String nextCampaignStep = callback.optString("value", null);
                // An action without a step id never matches, because equals(null) is false.
                if (AssetAction.NEXT_CAMPAIGN_STEP == callbackAssetAction &&
                        nextCampaignStep != null &&
                        nextCampaignStep.equals(actionItemCampaignStepId)
                ) {
                    isRelatedToAction = true;
                }
            } catch(IllegalArgumentException e){
                D360Logger.w("(ActionsGroup#isCallbackCallsAction()) unknown or empty action");
            }
        }

        return isRelatedToAction;
    }

}
