/*
 * Immutable event carrying one integer state for a loading indicator.
 */
package mail.telekom.de.model.events;

public class LoadingIndicatorEvent {

    public final int state;

    public LoadingIndicatorEvent(int state) {

        this.state = state;
    }

    public int getState() {
        return state;
    }
}
