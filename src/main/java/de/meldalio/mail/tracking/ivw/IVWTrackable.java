package de.meldalio.mail.tracking.ivw;

/**
 * Implement unless your page part or screen does not need to be tracked via IVW tracking.
 */
public interface IVWTrackable {
  /**
   * Each flag selects which IVW tracking applies to the implementing screen.
   */
  boolean isMessageListPI();
  boolean isFolderListPI();
  boolean shouldTrackFolderListFor360DialogForDeepLink();
}
