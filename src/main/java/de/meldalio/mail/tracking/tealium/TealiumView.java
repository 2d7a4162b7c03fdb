package de.meldalio.mail.tracking.tealium;

import java.util.Map;

/**
 * A component that tracks views and events to Tealium.
 */
public interface TealiumView {

  /**
   * @return The name of the view that is about to be tracked
   */
  String getViewName();

  /**
   * Tracks a view.
   *
   * @param data Map containing additional vars to provide some context
   */
  void trackView(Map<String, String> data);

  /**
   * Tracks an event.
   *
   * @param eventId String containing an id identifying the triggered event in Tealium
   * @param data    Map containing additional vars to provide some context
   */
  void trackEvent(String eventId, Map<String, String> data);
}
