// Stand-in for the INFOnline measurement SDK's IOLViewEvent (de.infonline.lib): a view event, sent nowhere.
package de.infonline.lib;

public class IOLViewEvent extends IOLEvent {

    public enum IOLViewEventType { Appeared, Refreshed, Disappeared }

    public final IOLViewEventType type;

    public IOLViewEvent(IOLViewEventType type) {
        super(null, null);
        this.type = type;
    }
}
