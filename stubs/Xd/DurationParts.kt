// Stand-in helpers for the short names of kotlin.time (Xd.b_2 for Duration, Xd.k_2 for TimeSource):
// Java can't name the mangled members of Kotlin's value classes, so these give them plain JVM names
// taking and returning the raw long that a Duration or a monotonic time mark is on the JVM.
@file:JvmName("DurationParts")

package Xd

import kotlin.time.Duration
import kotlin.time.TimeSource

/** Duration.inWholeSeconds. */
@JvmName("inWholeSeconds")
fun inWholeSeconds(duration: Duration): Long = duration.inWholeSeconds

/** Duration.inWholeMilliseconds. */
@JvmName("inWholeMilliseconds")
fun inWholeMilliseconds(duration: Duration): Long = duration.inWholeMilliseconds

/** The nanoseconds part of the duration, as java.time takes it beside the whole seconds. */
@JvmName("nanosecondsComponent")
fun nanosecondsComponent(duration: Duration): Int = duration.toComponents { _, nanoseconds -> nanoseconds }

/** TimeSource.Monotonic.markNow(). */
@JvmName("markNow")
fun markNow(): TimeSource.Monotonic.ValueTimeMark = TimeSource.Monotonic.markNow()

/** The time passed since the mark (ValueTimeMark.elapsedNow()). */
@JvmName("elapsedNow")
fun elapsedNow(mark: TimeSource.Monotonic.ValueTimeMark): Duration = mark.elapsedNow()
