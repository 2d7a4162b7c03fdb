package de.d360.android.sdk.v2.parsers;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.actions.AbstractAction;
import de.d360.android.sdk.v2.actions.ActionsGroup;
import de.d360.android.sdk.v2.actions.DisplayBannerAction;
import de.d360.android.sdk.v2.actions.DisplayOverlayAction;
import de.d360.android.sdk.v2.actions.PingAction;
import de.d360.android.sdk.v2.actions.SendDebugEventAction;
import de.d360.android.sdk.v2.actions.ShowNotificationAction;
import de.d360.android.sdk.v2.actions.UpdateBannerConfig;
import de.d360.android.sdk.v2.actions.UpdateBusinessSessionConfig;
import de.d360.android.sdk.v2.actions.UpdateEventsPackConfig;
import de.d360.android.sdk.v2.actions.UpdateIndirectOpenConfig;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.config.SdkConfigBroker;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON array of action descriptions into actions, groups them, then parses, validates and
 * executes the groups in that order.
 */
public class ActionsParser {

	// array that holds attributes for various actions that are
	// parsed from JSON
	private JSONArray actionsJSON;
	// additional context information
	// some data can be there as well
	private JSONObject context;
	// array that holds all actions that were constructed
	// from the attributes above
	ArrayList<AbstractAction> actions = new ArrayList<AbstractAction>();
	ArrayList<ActionsGroup> actionsGroups = new ArrayList<ActionsGroup>();

	/**
	 * If the actions string is not valid JSON, the exception is only printed and actionsJSON stays
	 * null, so parseAndExecute builds no actions.
	 */
	public ActionsParser(String actionsString, String contextString) {
		
		try {
			this.actionsJSON = new JSONArray(actionsString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.context = new JSONObject(contextString != null ? contextString : "{}");
		} catch (JSONException e) {
			e.printStackTrace();
			this.context = new JSONObject();
		}
		
	}
	
	public void parseAndExecute() {

		if (this.actionsJSON != null) {
			for (int i = 0; i < this.actionsJSON.length(); i++) {
				// Entries that are not JSON objects are skipped. Unknown action names make
				// factoryAction return null, and those actions are dropped.
				JSONObject actionJSON = this.actionsJSON.optJSONObject(i);
				if (actionJSON != null) {
					AbstractAction action = this.factoryAction(actionJSON);
					if (action != null) {
						this.actions.add(action);
					}
				}
			}
		}
		
		// Grouping must come before parse and validate, because those steps drop whole groups
		// rather than single actions.
		makeGroups();
		
		parse();
		
		// Sent after parse but before validate, so the push-received event fires even if every
		// group then fails validation.
		sendPushReceivedEvent();
		
		validate();
		
		execute();
		
		// Clears the blocking flag that CrmFirstStartResponseParser raises when it queues its
		// client actions with isBlocking set to true.
		if (this.context.optBoolean("isBlocking", false)) {
			D360SdkCore.getApplicationStateService().setBlockingActionInQueue(false);
		}
		
		// Runs after execute, so a group that keeps the activity can still hold the overlay open.
		terminateOverlay();
		
	}

	private void terminateOverlay() {
		// terminate a visible overlay when no group needs to keep the activity
		if (!this.isKeepActivity() && D360Sdk.isOverlayVisible()) {
			D360Logger.i("(ActionsParser#terminateOverlay()) terminate overlay");
			OverlayActivityState overlayActivityState = (OverlayActivityState) D360SdkCore
					.getService(OverlayActivityState.class.getName());
			overlayActivityState.terminateOverlayActivity();
		}	
	}

	/**
	 * Overlay and banner pairing runs first. Each action left after it gets a single-action group,
	 * in list order.
	 */
	private void makeGroups() {
		makeNtfToOvlGroups();
		// loop through all remaining actions and make a group for each 
		for (AbstractAction action : this.actions) {
			ActionsGroup group = new ActionsGroup();
			group.add(action);
			this.actionsGroups.add(group);
		}
	}

	/**
	 * Example: [ntf A, overlay B, banner C, ntf D] gives groups {B, A} and {C, D}. Each overlay or
	 * banner takes the earliest notification that is still unpaired. Without one, it forms a group
	 * alone.
	 */
	private void makeNtfToOvlGroups() {
		
		// loop through all actions, pair each overlay or banner with the first
		// notification found and remove them from this.actions list
		Iterator<AbstractAction> iterator = this.actions.iterator();
		while (iterator.hasNext()) {
			AbstractAction action = iterator.next();
			if (action instanceof DisplayOverlayAction || action instanceof DisplayBannerAction) {
				// we have our first overlay here
				// create an actions group
				ActionsGroup group = new ActionsGroup();
				// add it to the group
				group.add(action);
				// Removing the action here keeps it out of the notification search. The outer
				// iterator is replaced afterwards because the inner removal would make it throw
				// ConcurrentModificationException.
				iterator.remove();
				// search now for notification
				Iterator<AbstractAction> iterator2 = this.actions.iterator();
				while (iterator2.hasNext()) {
					AbstractAction action2 = iterator2.next();
					if (action2 instanceof ShowNotificationAction) {
						// that's our ntf action
						group.add(action2);
						iterator2.remove();
						// Stops at the first match, so each overlay or banner takes at most one
						// notification.
						break;
					}
				}
				// the group holds no ntf action in case there are no ntf in the pack
				this.actionsGroups.add(group);
				// start over from the beginning of list
				// it is safe as we made deletions which we signaled to
				// the iterator
				iterator = this.actions.iterator();
			}
		}
		
	}

	private void parse() {
		for (Iterator<ActionsGroup> iterator = this.actionsGroups.iterator(); iterator.hasNext();) {
			ActionsGroup group = iterator.next();
			// A group that fails to parse is removed, so it is neither validated nor executed.
			if (!group.parse()) {
				iterator.remove();
			}
		}
		
	}

	private void validate() {
		for (Iterator<ActionsGroup> iterator = this.actionsGroups.iterator(); iterator.hasNext();) {
			ActionsGroup group = iterator.next();
			if (!group.validate()) {
				iterator.remove();
			}
		}
	}

	/**
	 * Only groups that passed both parse and validate remain here.
	 */
	private void execute() {
		for (ActionsGroup group : this.actionsGroups) {
			group.execute();
		}
	}

	/**
	 * True as soon as any remaining group asks to keep the overlay activity.
	 */
	private boolean isKeepActivity() {
		for (ActionsGroup group : this.actionsGroups) {
			if (group.isKeepActivity()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In this private function we must analyze which action need to be created.
	 * 
	 * @param actionJSON
	 */
	private AbstractAction factoryAction(JSONObject actionJSON) {
		
		AbstractAction action = null;
		// A missing "action" or "configSection" yields null. Null matches no branch, so the method
		// returns null.
		String actionString = actionJSON.optString("action", null);
		String configSection = actionJSON.optString("configSection", null);
		
		SdkConfigBroker sdkConfigBroker = (SdkConfigBroker) D360SdkCore.getService(SdkConfigBroker.class.getName());
		
		if ("displayOverlay".equals(actionString)) {
			action = new DisplayOverlayAction(actionJSON, this.context);
		} else if ("showNotification".equals(actionString)) {
			action = new ShowNotificationAction(actionJSON, this.context);
		} else if ("displayBanner".equals(actionString)) {
			action = new DisplayBannerAction(actionJSON, this.context);
		} else if ("updateClientConfig".equals(actionString)) {
			// An updateClientConfig action with an unrecognised configSection returns null and is
			// dropped.
			if ("banner".equals(configSection)) {
				action = new UpdateBannerConfig(actionJSON, this.context, sdkConfigBroker);
			} else if ("businessSession".equals(configSection)) {
				action = new UpdateBusinessSessionConfig(actionJSON, this.context, sdkConfigBroker);
			} else if ("indirectOpen".equals(configSection)) {
				action = new UpdateIndirectOpenConfig(actionJSON, this.context, sdkConfigBroker);
			} else if ("eventsPack".equals(configSection)) {
				action = new UpdateEventsPackConfig(actionJSON, this.context, sdkConfigBroker);
			}
		} else if ("sdkPing".equals(actionString)) {
			action = new PingAction(actionJSON, this.context);
		} else if ("sendDebugEvent".equals(actionString)) {
			action = new SendDebugEventAction(actionJSON, this.context, sdkConfigBroker);
		} else if (extraActionProviders.containsKey(actionString)) {
			action = extraActionProviders.get(actionString).factoryAction(actionString, actionJSON, this.context);
		}
		return action;
	}
	
	/**
	 * The map is static, so providers apply to every parser. Registering the same name again
	 * replaces the earlier provider.
	 */
	public static void registerActionProvider(String actionName, ActionProvider provider) {
		extraActionProviders.put(actionName, provider);
	}
	
	private static Map<String, ActionProvider> extraActionProviders = new HashMap<String, ActionProvider>();
	
	public interface ActionProvider {
		public AbstractAction factoryAction(String actionName, JSONObject actionJSON, JSONObject context);
	}
	
	private void sendPushReceivedEvent() {
		// Only a "push" source sends the event. Missing context fields are passed as null.
		if ("push".equals(this.context.optString("source", null))) {
			D360SdkCore.getEventsService().pshPushReceived(
				this.context.optString("senderId", null),
				this.context.optString("campaignId", null),
				this.context.optString("campaignStepId", null),
				this.context.optString("notificationId", null),
				this.context.optJSONObject("payloadContext")
			);
		} 
	}
	
}
