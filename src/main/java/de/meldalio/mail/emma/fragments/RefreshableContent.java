package de.meldalio.mail.emma.fragments;

/**
 * Callback for refreshing the currently visible content.
 */
@FunctionalInterface
public interface RefreshableContent {

    /**
     * Refresh the content of this fragment.
     * @param isUserAction: true if the refresh is an explicit user action, false if it's caused by programmatic events
     * @param interruptExitingRefreshRunning: true if refreshing should be executed despite another refresh execution is already running
     */
    public abstract void refreshContent(boolean isUserAction, boolean interruptExitingRefreshRunning, boolean inLazyRefreshOutboxState);
}
