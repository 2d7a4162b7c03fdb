/*
 * Drives the Adjust SDK from the TCF consent read through AccountState: applyConsent enables or
 * disables Adjust according to isAccountActive, and init applies that consent, then configures the
 * shared AdjustConfig and starts the SDK with it.
 */
package app.quanovik;

import app.loadstate.AccountState;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import logging.Logger;

public final class AdjustTracker implements SdkTracker {

  public final AccountState consentManager;
  public final AdjustConfig config;

  public AdjustTracker(AccountState consentManager, AdjustConfig config) {
    this.consentManager = consentManager;
    this.config = config;
  }

  @Override
  public void init() {
    // Consent is applied before initSdk, so the enable or disable call already precedes SDK
    // startup.
    applyConsent();
    config.setLogLevel(LogLevel.SUPPRESS);
    config.enableSendingInBackground();
    config.enablePreinstallTracking();
    Adjust.initSdk(config);
  }

  @Override
  public void applyConsent() {
    boolean isConsentGiven = consentManager.isAccountActive();
    Logger.appLogger
        .tag("Adjust")
        .info("Adjust tracking is now " + (isConsentGiven ? "enabled" : "disabled") + ", because of the provided TCF consent");
    if (isConsentGiven) {
      Adjust.enable();
    } else {
      Adjust.disable();
    }
  }
}
