/*
 * Records whether execute ran, false until set, plus ignore parameters that are reported when it
 * did not run.
 */
package com.zenleren.sdk.tracking.d360.action;

import java.util.HashMap;
import java.util.Map;

public class ActionExecutionResult {
  public HashMap<String, String> mIgnoreParams;
  public boolean mExecuted = false;

  public HashMap<String, String> getIgnoreParams() {
    return mIgnoreParams;
  }

  public boolean isExecuted() {
    return mExecuted;
  }

  public void setExecuted(final boolean executed) {
    this.mExecuted = executed;
  }

  public void setIgnoreParams(Map<String, String> ignoreParams) {
    // Copies the map so later changes to the caller's map have no effect here; null stays null.
    this.mIgnoreParams = ignoreParams != null ? new HashMap<>(ignoreParams) : null;
  }
}
