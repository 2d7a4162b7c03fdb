/*
 * Wraps a Countly instance as the app's Analytics sink, and every method returns early when
 * enabled is false. initialize builds a config that requires consent, then calls onStop to sync
 * Countly consent with the debug flag and consentManager.isAccountDeleted(). recordEvent adds
 * timestamped crash breadcrumbs and logHandledException records exceptions. logException grants
 * crash consent only for the duration of one report when that account check is false.
 * onActivityStart and stop forward lifecycle calls to Countly.
 */
package app.quanovik;

import android.app.Activity;
import android.app.Application;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import app.attachments.Analytics;
import app.loadstate.AccountState;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import logging.Logger;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

public final class CountlyAnalytics implements Analytics {

  public final boolean enabled;
  public final Countly countly;
  public final AccountState consentManager;
  public final String appKey;
  public final String serverUrl;
  public final String appVersionName;
  public final int appVersionCode;
  public final boolean debugMode;

  public CountlyAnalytics(
      boolean enabled,
      Countly countly,
      AccountState consentManager,
      String appKey,
      String serverUrl,
      String appVersionName,
      int appVersionCode,
      boolean debugMode) {

    this.enabled = enabled;
    this.countly = countly;
    this.consentManager = consentManager;
    this.appKey = appKey;
    this.serverUrl = serverUrl;
    this.appVersionName = appVersionName;
    this.appVersionCode = appVersionCode;
    this.debugMode = debugMode;
  }

  @Override
  public void onActivityStart(Activity context) {
    if (enabled) {
      countly.onStart(context);
    }
  }

  @Override
  public void initialize(Application context) {
    if (!enabled) return;

    // The config starts with no consents, so each one must be granted explicitly, either below or
    // by onStop.
    var cc = new CountlyConfig(context, appKey, serverUrl);
    cc.setRequiresConsent(true);
    // The version metric joins the name and code with a dot; for example, "2.1" and 40 give
    // "2.1.40".
    cc.setMetricOverride(
        MapsKt.mapOf(
            TuplesKt.to("_app_version", appVersionName + "." + appVersionCode)));
    cc.crashes.enableCrashReporting();
    // Only in debug mode or when consent for Countly was given.
    if (this.debugMode || consentManager.isAccountDeleted()) {
      cc.giveAllConsents();
    }
    countly.init(cc);

    // Make sure Countly has the correct consent state.
    onStop();

    Logger.appLogger.debug("Using " + countly.deviceId().getType() + " as the Device ID type for Countly");
  }

  @Override
  public void logException(Exception exception, Map data) {
    if (!enabled) return;

    // Temporarily allow crash reporting if consent was not given.
    boolean isRecordingOnlyCrashes = false;
    try {
      if (!this.consentManager.isAccountDeleted()) {
        // Only the crashes feature is granted here; if consent was already given, nothing is added
        // now or removed afterwards.
        countly.consent().giveConsent(new String[] {"crashes"});
        isRecordingOnlyCrashes = true;
      }

      logHandledException(exception, data);
    } finally {
      // Remove the temporary consent again.
      if (isRecordingOnlyCrashes) {
        // This runs even when logging throws, so the temporary crash consent does not outlive this
        // report.
        countly.consent().removeConsentAll();
      }
    }
  }

  @Override
  public void onStop() {
    if (!this.enabled) return;
    // Debug mode takes precedence over the TCF state; only outside debug mode does the Countly
    // vendor consent decide between granting and removing everything.
    if (this.debugMode) {
      Logger.appLogger.tag("Countly").debug("Running in debug mode, enabling consent from Countly");
      countly.consent().giveConsentAll();
    } else if (this.consentManager.isAccountDeleted()) {
      Logger.appLogger
          .tag("Countly")
          .debug("Consent was given in TCF manager, enabling consent from Countly");
      countly.consent().giveConsentAll();
    } else {
      Logger.appLogger
          .tag("Countly")
          .debug("Consent was not given in TCF manager, removing consent from Countly");
      countly.consent().removeConsentAll();
    }
  }

  @Override
  public void recordEvent(String tag, String record) {
    if (!enabled) return;

    // Format the timestamp.
    String timestamp =
        LocalDateTime.now(Clock.systemUTC()).format(DateTimeFormatter.ISO_DATE_TIME);
    // Example: tag "net" and record "timeout" give "<ISO timestamp> (UTC) [net]: timeout".
    String finalRecord = timestamp + " (UTC) [" + tag + "]: " + record;

    ly.count.android.sdk.ModuleCrash.Crashes breadcrumbs = countly.crashes();
    // crashes() may return null, in which case the breadcrumb is only written to the app log.
    if (breadcrumbs != null) {
      breadcrumbs.addCrashBreadcrumb(finalRecord);
    }

    Logger.appLogger.debug("Logged breadcrumb: " + finalRecord);
  }

  @Override
  public void logHandledException(Exception exception, Map data) {
    if (!enabled) return;

    ly.count.android.sdk.ModuleCrash.Crashes breadcrumbs = countly.crashes();
    if (breadcrumbs != null) {
      breadcrumbs.recordHandledException(exception, data);
    }

    Logger.appLogger.debug("Logged handled exception: " + exception);
  }

  @Override
  public void stop() {
    if (!enabled) return;

    countly.onStop();
  }
}
