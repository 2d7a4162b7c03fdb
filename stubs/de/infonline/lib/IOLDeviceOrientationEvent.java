// Stand-in for the INFOnline measurement SDK's IOLDeviceOrientationEvent (de.infonline.lib): an orientation event, sent nowhere.
package de.infonline.lib;

public class IOLDeviceOrientationEvent extends IOLEvent {

    public enum IOLDeviceOrientationEventType { Changed }

    public final IOLDeviceOrientationEventType type;

    public IOLDeviceOrientationEvent(IOLDeviceOrientationEventType type) {
        this(type, null, null);
    }

    public IOLDeviceOrientationEvent(IOLDeviceOrientationEventType type, String category, String comment) {
        super(category, comment);
        this.type = type;
    }
}
