/*
 * Records whether validate passed, false until set, plus invalidity parameters that are reported
 * as the ignore reason when it fails.
 */
package com.zenleren.sdk.tracking.d360.action;

import java.util.HashMap;
import java.util.Map;

public class ActionValidationResult {
  public HashMap<String, String> mInvalidityParams;
  public boolean mValid = false;

  public HashMap<String, String> getInvalidityParams() {
    return mInvalidityParams;
  }

  public boolean isValid() {
    return mValid;
  }

  public void setInvalidityParams(Map<String, String> invalidityParams) {
    // Copies the map so later changes to the caller's map have no effect here; null stays null.
    this.mInvalidityParams = invalidityParams != null ? new HashMap<>(invalidityParams) : null;
  }

  public void setValid(final boolean isValid) {
    this.mValid = isValid;
  }
}
