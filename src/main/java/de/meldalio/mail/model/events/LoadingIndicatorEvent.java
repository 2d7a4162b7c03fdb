package de.meldalio.mail.model.events;

/**
 * An event for the loading indicator, carrying the active count.
 */
public class LoadingIndicatorEvent {
    private final int activeCount;
    /**
     * The count is fixed at construction and is passed on without any range check.
     */
    public LoadingIndicatorEvent(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getActiveCount() {
        return activeCount;
    }
}
