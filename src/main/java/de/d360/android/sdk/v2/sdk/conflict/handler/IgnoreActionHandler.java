package de.d360.android.sdk.v2.sdk.conflict.handler;

import de.d360.android.sdk.v2.core.D360SdkCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class handles "ignore" SdkConflict action. If Ignore action is handled it sets a flag that SdkConflict should be
 * ignored.
 */
public class IgnoreActionHandler implements ResolverActionHandlerInterface {

    /**
     * Get payload versions this class can operate on.
     *
     * @return List of payload versions
     */
    @Override
    public List<Integer> getPayloadVersions() {
        // A new list on each call, holding only payload version 1.
        List<Integer> payloadVersions = new ArrayList<>();
        payloadVersions.add(1);

        return payloadVersions;
    }

    /**
     * Check if action name passed matches the action name handler by this class.
     *
     * @param actionName String with the action name from SDK conflict JSON payload.
     *
     * @return TRUE if the action name passed is matched by this class or FALSE if not.
     */
    @Override
    public boolean isActionNameMatched(String actionName) {
        return actionName.equals("ignore");
    }

    /**
     * Handle ignore SdkConflict action.
     *
     * @param payloadJsonArgs SdkConflict from json payload.
     *
     * @return TRUE if the action was handled correctly or FALSE if not.
     */
    @Override
    public boolean handleAction(JSONObject payloadJsonArgs) {
        // Sets a flag held in D360SdkCore, so the state lasts beyond this handler. The payload
        // arguments are not read, and success is always reported.
        D360SdkCore.setIgnoreSdkConflict(true);

        return true;
    }
}
