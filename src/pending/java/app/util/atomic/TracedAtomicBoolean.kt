/*
 * Stores a boolean as a volatile Int of 1 or 0 so AtomicIntegerFieldUpdater can swap it atomically
 * in getAndSet. The set and getAndSet methods log to trace unless it is TraceLogger.NONE, while
 * get and toString never log.
 */
package app.util.atomic

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class TracedAtomicBoolean(initial: Boolean, private val trace: TraceLogger) {
    @Volatile private var a: Int = if (initial) 1 else 0

    fun getAndSet(newValue: Boolean): Boolean {
        val prev = updater.getAndSet(this, if (newValue) 1 else 0)
        if (trace !== TraceLogger.NONE) trace.log("getAndSet($newValue):$prev")
        return prev == 1
    }

    fun get(): Boolean = a != 0

    fun set(newValue: Boolean) {
        a = if (newValue) 1 else 0
        if (trace !== TraceLogger.NONE) trace.log("set($newValue)")
    }

    override fun toString(): String {
        return get().toString()
    }

    companion object {
        /**
         * The updater finds the field by the name "a", so renaming that property breaks it when
         * the class loads.
         */
        private val updater: AtomicIntegerFieldUpdater<TracedAtomicBoolean> =
            AtomicIntegerFieldUpdater.newUpdater(TracedAtomicBoolean::class.java, "a")
    }
}
