package de.d360.android.sdk.v2.sdk.thread;

import java.util.EnumSet;

/**
 * Tracks which of the SDK's background jobs are running, so a job is not started twice at once.
 */
public class Manager {

    /**
     * The background jobs.
     */
    public enum Service {
        REQUEST,
        GCM_REGISTRATION,
    }

    private final EnumSet<Service> running = EnumSet.noneOf(Service.class);

    private static class InstanceHolder {
        private static final Manager instance = new Manager();
    }

    public static Manager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized boolean isRunning(Service service) {
        return running.contains(service);
    }

    public synchronized void setRunning(Service service) {
        running.add(service);
    }

    public synchronized void setNotRunning(Service service) {
        running.remove(service);
    }
}
