package app.quanovik;

/**
 * Implementations return an empty string rather than null, so callers test the length, not null.
 */
public interface AdvertisingIdProvider {

  /**
   * Gets the device's advertising ID.
   *
   * @return the advertising ID, or an empty string if it is not available
   */
  String getAdvertisingId();
}
