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

import ly.count.android.sdk.b_2;
import ly.count.android.sdk.c_2;

public final class CountlyAnalytics implements Analytics {

  public final boolean enabled;
  public final b_2 countly;
  public final AccountState consentManager;
  public final String appKey;
  public final String serverUrl;
  public final String appVersionName;
  public final int appVersionCode;
  public final boolean debugMode;

  public CountlyAnalytics(
      boolean enabled,
      b_2 countly,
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
      countly.k(context);
    }
  }

  @Override
  public void initialize(Application context) {
    if (!enabled) return;

    var cc = new c_2(context, appKey, serverUrl);
    cc.k(true);
    cc.i(
        MapsKt.mapOf(
            TuplesKt.to("_app_version", appVersionName + "." + appVersionCode)));
    cc.z0.a();
    // Only in debug mode or when consent for Countly was given.
    if (this.debugMode || consentManager.isAccountDeleted()) {
      // Without Countly vendor consent this is skipped. Outside debug mode, applyConsent below
      // removes consent once the config is handed over.
      cc.a();
    }
    // The config must be fully set before it is passed here. Consent is synced afterwards, because
    // it acts on the configured instance.
    countly.e(cc);

    // Make sure Countly has the correct consent state.
    onStop();

    Logger.appLogger.debug("Using " + countly.c().b() + " as the Device ID type for Countly");
  }

  @Override
  public void logException(Exception exception, Map data) {
    if (!enabled) return;

    // Temporarily allow crash reporting if consent was not given.
    boolean isRecordingOnlyCrashes = false;
    try {
      // Countly vendor consent is absent, so only the "crashes" feature is granted for this one
      // report.
      if (!this.consentManager.isAccountDeleted()) {
        countly.a().a(new String[] {"crashes"});
        isRecordingOnlyCrashes = true;
      }

      logHandledException(exception, data);
    } finally {
      // Remove the temporary consent again.
      if (isRecordingOnlyCrashes) {
        // This runs only if this method added the grant, even when logging throws. It is the same
        // call applyConsent uses to remove consent.
        countly.a().c();
      }
    }
  }

  @Override
  public void onStop() {
    // Debug mode overrides the stored consent, and consent is always enabled there.
    if (!this.enabled) return;
    if (this.debugMode) {
      Logger.appLogger.tag("Countly").debug("Running in debug mode, enabling consent from Countly");
      countly.a().b();
    } else if (this.consentManager.isAccountDeleted()) {
      Logger.appLogger
          .tag("Countly")
          .debug("Consent was given in TCF manager, enabling consent from Countly");
      countly.a().b();
    } else {
      Logger.appLogger
          .tag("Countly")
          .debug("Consent was not given in TCF manager, removing consent from Countly");
      countly.a().c();
    }
  }

  @Override
  public void recordEvent(String tag, String record) {
    if (!enabled) return;

    // Format the timestamp.
    String timestamp =
        LocalDateTime.now(Clock.systemUTC()).format(DateTimeFormatter.ISO_DATE_TIME);
    // LocalDateTime carries no offset, so " (UTC)" marks the zone. The result reads "<ISO time>
    // (UTC) [tag]: record".
    String finalRecord = timestamp + " (UTC) [" + tag + "]: " + record;

    ly.count.android.sdk.m_2.b_2 breadcrumbs = countly.b();
    // The breadcrumb handler can be null, and then the record is only written to the app log.
    if (breadcrumbs != null) {
      breadcrumbs.a(finalRecord);
    }

    Logger.appLogger.debug("Logged breadcrumb: " + finalRecord);
  }

  @Override
  public void logHandledException(Exception exception, Map data) {
    if (!enabled) return;

    ly.count.android.sdk.m_2.b_2 breadcrumbs = countly.b();
    if (breadcrumbs != null) {
      breadcrumbs.b(exception, data);
    }

    Logger.appLogger.debug("Logged handled exception: " + exception);
  }

  @Override
  public void stop() {
    if (!enabled) return;

    countly.m();
  }
}
