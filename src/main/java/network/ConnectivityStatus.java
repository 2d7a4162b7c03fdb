/*
 * Declares a connection check, with one shared Companion instance exposed as DEFAULT.
 */
package network;

public interface ConnectivityStatus {

    Companion DEFAULT = Companion.INSTANCE;

    boolean isConnected();

    public final class Companion {
        public static final Companion INSTANCE = new Companion();
    }
}
