package de.meldalio.mail.tracking.tealium;

/**
 * Implement unless your page or screen does not need to be tracked via Tealium tracking.
 */
public interface TealiumTrackable {
  /**
   * Implementing screens report whether they are the start view and which page and message types
   * apply to them.
   */
  boolean isStartView();
  String determineFolderPageType();
  String determineEmailListPageType();
  String determineEmailDetailPageType();
  String determineNewMailPageType();
  String determineNewMailMessageType();
}
