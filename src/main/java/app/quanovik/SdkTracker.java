package app.quanovik;

/**
 * Implementations read consent themselves; applyConsent may run again whenever consent changes.
 */
public interface SdkTracker {

  /**
   * Initializes the tracking SDK.
   */
  void init();

  /**
   * Updates the tracking SDK to reflect the user's current consent state.
   */
  void applyConsent();
}
