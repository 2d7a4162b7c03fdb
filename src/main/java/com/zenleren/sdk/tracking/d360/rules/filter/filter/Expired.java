/*
 * Filter that keeps actions which have not expired by comparing each action's expiry with the
 * current database timestamp from DateUtil. A rejected action gets a messages map with reason
 * "expired" and its expiry value before it is added to the not-matching list, so callers can see
 * why it was dropped.
 */
package com.zenleren.sdk.tracking.d360.rules.filter.filter;

import com.zenleren.sdk.tracking.d360.rules.filter.ActionFilterResult;
import com.zenleren.sdk.tracking.d360.rules.filter.Filter;
import com.zenleren.sdk.tracking.d360.storage.ActionEntity;
import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Expired implements Filter {
	public static final String LOG_PREFIX = Expired.class.getSimpleName();
	
	@Override
	public ActionFilterResult filterActions(ArrayList<ActionEntity> actions) {
		ActionFilterResult result = new ActionFilterResult();
		
		// Read once before the loop so every action in this pass is checked against the same
		// instant.
		int workingTimestamp = DateUtil.dbTimestamp();

		for (ActionEntity action : actions) {
			D360Logger.d("[" + LOG_PREFIX + "#filterActions()] Action: ID: " + action.getId() + " Backend ID: " + action.getBackendId() + " Payload: " + action.getPayload() + " ExpiresAt: " + action.getExpiresAt());

			// An expiry of zero or less means the action never expires, so it matches. Otherwise
			// the action matches while its expiry is at or after now. Example: with now at 1000,
			// expiresAt 1000 matches and 999 does not.
			if (action.getExpiresAt() <= 0 || action.getExpiresAt() >= workingTimestamp) {
				D360Logger.d("[" + LOG_PREFIX + "#filterActions()] ActionID: " + action.getId() + " BackendId: " + action.getBackendId() + " matches!");
				result.addMatchingAction(action);
			} else {
				D360Logger.d("[" + LOG_PREFIX + "#filterActions()] ActionID: " + action.getId() + " BackendId: " + action.getBackendId() + " does not match!");

				// A new map is built for each rejected action so that rejected actions never share
				// one map.
				Map<String, String> messages = new HashMap<String, String>();
				messages.put("reason", "expired");
				messages.put("message", "action expired at " + action.getExpiresAt());

				action.setMessages(messages);
				result.addNotMatchingAction(action);
			}
		}
		
		return result;
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}
}
