// Stand-in for Kotlin's kotlin.time.TimeSource under the short name its callers use: k_2.a is the
// monotonic time source and k_2.a_2 its time mark, both handing on to the real
// TimeSource.Monotonic; marks and durations are the raw longs they are on the JVM.
package Xd;

public class k_2 {
    /** TimeSource.Monotonic. */
    public static final k_2 a = new k_2();

    /** TimeSource.Monotonic.markNow(). */
    public long a() {
        return DurationParts.markNow();
    }

    /** TimeSource.Monotonic.ValueTimeMark. */
    public static final class a_2 {
        private a_2() {
        }

        /** The time passed since the mark, as a Duration (ValueTimeMark.elapsedNow()). */
        public static long j(long mark) {
            return DurationParts.elapsedNow(mark);
        }
    }
}
