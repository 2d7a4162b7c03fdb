// Stand-in for the Compose runtime (androidx.compose.runtime.snapshots): the snapshot system, here
// one global state whose reads are observed per thread and whose writes are announced at once.
package androidx.compose.runtime.snapshots

/** A handle that stops an observer when disposed. */
fun interface ObserverHandle {
    fun dispose()
}

/** The global snapshot: state reads and writes are observed through it. */
class Snapshot private constructor() {
    companion object {
        private val readObservers = ThreadLocal<ArrayList<(Any) -> Unit>>()
        private val applyObservers = java.util.concurrent.CopyOnWriteArrayList<(Set<Any>, Snapshot) -> Unit>()
        private val global = Snapshot()

        /** The current snapshot (the global one). */
        val current: Snapshot get() = global

        /** Runs [block], telling [readObserver] of each state it reads. */
        fun <T> observeReads(readObserver: (Any) -> Unit, block: () -> T): T {
            val list = readObservers.get() ?: ArrayList<(Any) -> Unit>().also { readObservers.set(it) }
            list.add(readObserver)
            try {
                return block()
            } finally {
                list.removeAt(list.size - 1)
            }
        }

        /** Runs [block] with [readObserver] told of each read; writes are announced as they happen. */
        fun <T> observe(readObserver: ((Any) -> Unit)? = null, writeObserver: ((Any) -> Unit)? = null, block: () -> T): T =
            if (readObserver == null) block() else observeReads(readObserver, block)

        /** Tells the innermost read observer of this thread that [state] was read. */
        fun recordRead(state: Any) {
            readObservers.get()?.lastOrNull()?.invoke(state)
        }

        /** Tells every apply observer that [state] was written. */
        fun recordWrite(state: Any) {
            val changed = setOf(state)
            applyObservers.forEach { it(changed, global) }
        }

        /** Registers [observer] to hear of the states that were written. */
        fun registerApplyObserver(observer: (Set<Any>, Snapshot) -> Unit): ObserverHandle {
            applyObservers.add(observer)
            return ObserverHandle { applyObservers.remove(observer) }
        }

        /** Writes are announced as they happen, so nothing waits here. */
        fun sendApplyNotifications() {}

        /** Runs [block]; its writes are announced as they happen. */
        fun <R> withMutableSnapshot(block: () -> R): R = block()

        /** Runs [block] without observing its reads. */
        fun <T> withoutReadObservation(block: () -> T): T {
            val list = readObservers.get()
            readObservers.set(null)
            try {
                return block()
            } finally {
                readObservers.set(list)
            }
        }
    }
}
