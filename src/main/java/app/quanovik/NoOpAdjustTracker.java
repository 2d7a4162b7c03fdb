/*
 * Implements SdkTracker without touching Adjust: init only logs a warning, and applyConsent does
 * nothing.
 */
package app.quanovik;

import logging.Logger;

public final class NoOpAdjustTracker implements SdkTracker {
  @Override
  public void init() {
    Logger.appLogger.warn("Adjust tracking is disabled for this build configuration.");
  }

  @Override
  public void applyConsent() {
    // no-op
  }
}
