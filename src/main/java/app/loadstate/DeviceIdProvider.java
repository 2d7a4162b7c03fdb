package app.loadstate;

/**
 * Gives the analytics device id that is sent along with requests and feedback.
 */
public interface DeviceIdProvider {
    String getUserId();

    /**
     * The device id; the same value as getUserId().
     */
    default String getDeviceId() {
        return getUserId();
    }
}
