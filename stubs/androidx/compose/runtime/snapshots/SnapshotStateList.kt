// Stand-in for the Compose runtime (androidx.compose.runtime.snapshots): a list and a map whose
// reads are observed and whose writes invalidate the readers.
package androidx.compose.runtime.snapshots

/** A list that composables read as state. */
class SnapshotStateList<T> : AbstractMutableList<T>(), RandomAccess {
    private val items = ArrayList<T>()

    override val size: Int get() = items.size.also { Snapshot.recordRead(this) }

    override fun get(index: Int): T = items[index].also { Snapshot.recordRead(this) }

    override fun set(index: Int, element: T): T = items.set(index, element).also { Snapshot.recordWrite(this) }

    override fun add(index: Int, element: T) {
        items.add(index, element)
        Snapshot.recordWrite(this)
    }

    override fun removeAt(index: Int): T = items.removeAt(index).also { Snapshot.recordWrite(this) }

    /** Appends without reading the list first, so filling a new list doesn't recompose its maker. */
    override fun addAll(elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return false
        items.addAll(elements)
        Snapshot.recordWrite(this)
        return true
    }

    override fun clear() {
        if (items.isEmpty()) return
        items.clear()
        Snapshot.recordWrite(this)
    }

    /** A plain copy of the items. */
    fun toList(): List<T> = items.toList().also { Snapshot.recordRead(this) }
}

/** A map that composables read as state. */
class SnapshotStateMap<K, V> : AbstractMutableMap<K, V>() {
    private val map = LinkedHashMap<K, V>()

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = map.entries.also { Snapshot.recordRead(this) }

    override val size: Int get() = map.size.also { Snapshot.recordRead(this) }

    override fun get(key: K): V? = map[key].also { Snapshot.recordRead(this) }

    override fun containsKey(key: K): Boolean = map.containsKey(key).also { Snapshot.recordRead(this) }

    override fun put(key: K, value: V): V? = map.put(key, value).also { Snapshot.recordWrite(this) }

    override fun remove(key: K): V? = map.remove(key).also { Snapshot.recordWrite(this) }

    override fun clear() {
        map.clear()
        Snapshot.recordWrite(this)
    }
}
