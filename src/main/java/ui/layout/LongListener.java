/*
 * Callback with a single method that receives a long value named time.
 */
package ui.layout;

public interface LongListener {
    void onLong(long time);
}
