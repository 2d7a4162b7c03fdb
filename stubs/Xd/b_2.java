// Stand-in for Kotlin's kotlin.time.Duration under the short name its callers use: a duration is
// passed as the raw long that Duration is on the JVM; each member hands on to the real Duration.
package Xd;

public final class b_2 {
    private b_2() {
    }

    /** Duration.inWholeMilliseconds. */
    public static long w(long duration) {
        return DurationParts.inWholeMilliseconds(duration);
    }

    /** Duration.inWholeSeconds. */
    public static long y(long duration) {
        return DurationParts.inWholeSeconds(duration);
    }

    /** The nanoseconds part beside the whole seconds (Duration.nanosecondsComponent). */
    public static int A(long duration) {
        return DurationParts.nanosecondsComponent(duration);
    }
}
