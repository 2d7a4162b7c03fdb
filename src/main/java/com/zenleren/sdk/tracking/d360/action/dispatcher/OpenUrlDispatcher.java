/*
 * Opens a URL, taken from the "u" key of the action's JSON payload, through the UrlController.
 * validate() checks only the URL: it must be non-empty, must not be the text "null", and must
 * parse with a scheme. execute() also checks the action's origin and opens the URL only for
 * notification, overlay or inbox origins. Both methods fill mUrl and mActionOrigin lazily through
 * extractActionValues(), which keeps them across calls.
 */
package com.zenleren.sdk.tracking.d360.action.dispatcher;

import android.net.Uri;

import com.zenleren.sdk.services.openurl.UrlController;
import com.zenleren.sdk.tracking.d360.action.AbstractActionDispatcher;
import com.zenleren.sdk.tracking.d360.action.ActionExecutionResult;
import com.zenleren.sdk.tracking.d360.action.ActionValidationResult;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.action.models.ApplicationContext;
import com.zenleren.sdk.utils.D360Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlDispatcher extends AbstractActionDispatcher {
    public static final String NAME = "openURL";
    public static final String LOG_PREFIX = "OpenUrlDispatcher";

    public final UrlController mUrlController;

    public String mUrl;
    public String mActionOrigin;

    public OpenUrlDispatcher(UrlController urlController) {
        mUrlController = urlController;
    }

    /**
     * Runs only when the action has a payload. The origin is recorded even if the payload then
     * fails to parse, while mUrl is set only when "u" is present.
     */
    private void extractActionValues() {
        if (getAction() != null) {
            if (getAction().getPayload() != null) {
                mActionOrigin = getAction().getOrigin();
                if (mActionOrigin == null) {
                    D360Logger.w("[" + LOG_PREFIX + "#extractActionValues()] The Action's origin is null, it won't be validated.");
                }
                try {
                    JSONObject payload = new JSONObject(getAction().getPayload());
                    // An empty object, or one without "u", leaves mUrl null, which both execute()
                    // and validate() treat as having no URL.
                    if (payload.length() > 0 && payload.has("u")) {
                        mUrl = payload.optString("u");
                    }
                } catch (JSONException exception) {
                    D360Logger.e("[" + LOG_PREFIX + "#extractActionValues()] Invalid JSON payload received. " + "Message: " + exception.getMessage());
                }
            }
        }
    }

    @Override
    public void preload(long entityId) {
    }

    @Override
    public ActionExecutionResult execute() {
        ActionExecutionResult actionExecutionResult = new ActionExecutionResult();
        Map<String, String> params = new HashMap<>();

        // Extract the values if the url hasn't been extracted yet
        if (mUrl == null) {
            extractActionValues();
        }

        boolean canBeHandled = false;
        // Origins are matched as exact strings; a null origin or any other string is ignored.
        if (mActionOrigin != null && (
                mActionOrigin.contentEquals("origin notification") ||
                        mActionOrigin.contentEquals("origin overlay") ||
                        mActionOrigin.contentEquals("origin inbox"))) {
            canBeHandled = true;
        }

        // This early return marks the action not executed with a "reason", but calls neither
        // notify method, unlike the missing-URL path below.
        if (!canBeHandled) {
            params.put("reason", "Action received from channel push while application is in foreground. Ignoring action");
            actionExecutionResult.setIgnoreParams(params);
            actionExecutionResult.setExecuted(false);
            return actionExecutionResult;
        }

        // mUrl is not rechecked here, so an empty or "null" string is passed on if execute() runs
        // without a prior passing validate().
        if (mUrl != null) {
            mUrlController.openUrl(mUrl);
            actionExecutionResult.setExecuted(true);
            notifyExecutionSuccess();
        } else {
            params.put("message", "OpenURL Action does not have a URL set");
            actionExecutionResult.setExecuted(false);
            actionExecutionResult.setIgnoreParams(params);
            notifyExecutionFailure();
        }

        return actionExecutionResult;
    }

    @Override
    public ActionValidationResult validate(ApplicationContext applicationContext, ActionChannel channel) {
        ActionValidationResult result = new ActionValidationResult();

        // Parse the JSON then extract the url and the origin
        if (mUrl == null || mActionOrigin == null) {
            extractActionValues();
        }

        Map<String, String> invalidityParams = new HashMap<>();

        if (mUrl != null && !mUrl.isEmpty() && !mUrl.contentEquals("null")) {
            if (Uri.parse(mUrl).getScheme() != null) {
                result.setValid(true);

            } else {
                invalidityParams.put("message", "OpenURL Action does not have a valid URL set");
                result.setValid(false);
                result.setInvalidityParams(invalidityParams);
            }
        } else {
            invalidityParams.put("message", "OpenURL Action does not have a URL set");
            result.setValid(false);
            result.setInvalidityParams(invalidityParams);
        }

        return result;
    }
}
