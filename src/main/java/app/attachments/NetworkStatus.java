/*
 * Reports whether a network connection is currently available to the app.
 */
package app.attachments;

public interface NetworkStatus {
    boolean isConnected();
}
