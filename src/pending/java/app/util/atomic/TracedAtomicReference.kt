/*
 * Holds any value, including null, in a volatile field with plain get and set, and set logs to
 * trace unless it is TraceLogger.NONE.
 */
package app.util.atomic

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class TracedAtomicReference(initial: Any?, private val trace: TraceLogger) {
    @Volatile private var a: Any? = initial

    fun get(): Any? = a

    fun set(newValue: Any?) {
        a = newValue
        if (trace !== TraceLogger.NONE) trace.log("set($newValue)")
    }

    override fun toString(): String {
        // A null value prints as "null", because Kotlin's toString on a nullable receiver does not
        // throw.
        return a.toString()
    }

    companion object {
        private val updater: AtomicReferenceFieldUpdater<TracedAtomicReference, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                TracedAtomicReference::class.java,
                Any::class.java,
                "a"
            )
    }
}
