/*
 * Reads the Google Play advertising ID for a context and returns an empty string instead of
 * failing, as AdvertisingIdProvider requires. Missing Play Services, repairable Play Services
 * errors and IOException are logged and yield "".
 */
package app.quanovik;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import logging.Logger;

public final class GoogleAdvertisingIdProvider implements AdvertisingIdProvider {

  public final Context context;

  public GoogleAdvertisingIdProvider(Context context) {
    this.context = context;
  }

  @Override
  public String getAdvertisingId() {
    String id;
    try {
      var adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
      id = adInfo.getId();
    } catch (GooglePlayServicesNotAvailableException e) {
      // Play Services is not available on the device.
      Logger.appLogger.error(e);
      return "";
    } catch (GooglePlayServicesRepairableException e) {
      // Play Services error.
      Logger.appLogger.error(e);
      return "";
    } catch (IOException e) {
      Logger.appLogger.error(e);
      return "";
    }
    // A null ID from the advertising info is also mapped to "", so callers only need to test for
    // emptiness.
    return id == null ? "" : id;
  }
}
