/*
 * Answers the AccountState queries from the TCF consent stored in ConsentStore, reading it fresh
 * on every call. Three boolean methods each look up one vendor in the vendor-consent map: ADJUST,
 * QUANOVIK or COUNTLY. They return false when the consent, its details, the map or the vendor
 * entry is missing. getAccountName returns the raw consent string, or "".
 */
package app.quanovik;

import android.content.Context;

import app.loadstate.AccountState;

import app.main.DefaultFlags;

import consent.tcf.TrackerVendor;

import consents.ConsentDetails;
import consents.ConsentStatus;
import consents.GdprConsent;

import storage.ConsentStore;

import java.util.Map;

public final class TcfUserConsentManager implements AccountState {

  public final Context appContext;

  public TcfUserConsentManager(Context appContext) {
    this.appContext = appContext;
  }

  /**
   * Its result gates Adjust: AdjustTracker enables the SDK only when the ADJUST vendor entry is
   * granted.
   */
  @Override
  public boolean isAccountActive() {
    var consentStore = ConsentStore.getInstance(appContext);
    GdprConsent tcfResult = consentStore.getConsent();
    ConsentDetails details;
    Map map;
    if (tcfResult != null && (details = tcfResult.getDetails()) != null) {
      map = details.getVendorConsents();
    } else {
      map = null;
    }
    if (map != null) {
      ConsentStatus status = (ConsentStatus) map.get(TrackerVendor.ADJUST.getKey());
      if (status != null) {
        return status.isGranted();
      }
    }
    // Absence of any consent data at any level counts as not granted.
    return false;
  }

  @Override
    public boolean isAccountLocked() {
        var consentStore = ConsentStore.getInstance(appContext);
        GdprConsent tcfResult = consentStore.getConsent();
        ConsentDetails details;
        Map map;
        if (tcfResult != null && (details = tcfResult.getDetails()) != null) {
            map = details.getVendorConsents();
        } else {
            map = null;
        }
        if (map != null) {
            ConsentStatus status = (ConsentStatus) map.get(TrackerVendor.QUANOVIK.getKey());
            if (status != null) {
                return status.isGranted();
            }
        }
        return false;
    }

    /**
     * CountlyAnalytics reads this to decide whether Countly gets all consents. The COUNTLY vendor
     * result is ORed with a build flag, so the flag alone can also make it true.
     */
    @Override
    public boolean isAccountDeleted() {
        var consentStore = ConsentStore.getInstance(appContext);
        var tcfResult = consentStore.getConsent();
        ConsentDetails details;
        Map map;
        if (tcfResult != null && (details = tcfResult.getDetails()) != null) {
            map = details.getVendorConsents();
        } else {
            map = null;
        }
        ConsentStatus status;
        boolean granted;
        if (map != null && (status = (ConsentStatus) map.get(TrackerVendor.COUNTLY.getKey())) != null) {
            granted = status.isGranted();
        } else {
            granted = false;
        }

        return granted || DefaultFlags.ALWAYS_FALSE;
    }

    /**
     * Returns the stored TCF consent string, or "" when no consent, details or string is stored.
     */
    @Override
    public String getAccountName() {
        var consentStore = ConsentStore.getInstance(appContext);
        var tcfResult = consentStore.getConsent();

        if (tcfResult != null) {
            ConsentDetails details = tcfResult.getDetails();
            if (details != null) {
                String consentString = details.getConsentString();
                if (consentString != null) {
                    return consentString;
                }
            }
        }
        return "";
    }
}
