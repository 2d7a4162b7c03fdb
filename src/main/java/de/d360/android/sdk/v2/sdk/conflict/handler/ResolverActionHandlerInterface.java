package de.d360.android.sdk.v2.sdk.conflict.handler;

import java.util.List;

import org.json.JSONObject;

/**
 * Interface used to define handling access to various actions from SdkConflict payload.
 */
public interface ResolverActionHandlerInterface {

    /**
     * Check if action name passed matches the action name handled by this class.
     *
     * @param actionName String with the action name from SdkConflict JSON payload.
     *
     * @return TRUE if the action name passed is matched by this class or FALSE if not.
     */
    boolean isActionNameMatched(String actionName);

    /**
     * Handle SdkConflict action.
     *
     * @param payloadJsonArgs SdkConflict action json from payload.
     *
     * @return TRUE if the action was handled correctly or FALSE if not.
     */
    boolean handleAction(JSONObject payloadJsonArgs);

    /**
     * Get payload versions this class can operate on.
     *
     * @return List of payload versions
     */
    List<Integer> getPayloadVersions();
}
