/*
 * An immutable, string-keyed parameter set with equality based on its values. Changes go through
 * Builder, which edits a mutable copy of the entries and builds a new Parameters through
 * toImmutableMap.
 */
package app.params

import app.util.toImmutableMap

class Parameters private constructor(private val entries: Map<String, Any>) : Iterable<Pair<String, Any?>> {

    constructor() : this(emptyMap())

    /**
     * Each read returns a new LinkedHashMap, so callers can change it without touching this
     * instance. Only the map is new, and every value object goes in as is.
     */
    val entriesCopy: Map<String, Any>
        get() {
            if (isEmpty) return emptyMap()

            val map = LinkedHashMap<String, Any>()
            for ((k, v) in entries) {
                // Copy each entry's value.
                map.put(k, v)
            }
            return map
        }

    fun toBuilder() = Builder(this)

    val isEmpty: Boolean
        get() = entries.isEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Parameters && entries == other.entries
    }

    override fun hashCode(): Int = entries.hashCode()

    /**
     * This iterates over a fresh list of pairs, so the iterator cannot alter entries.
     */
    override operator fun iterator(): Iterator<Pair<String, Any?>> {
        val list = ArrayList<Pair<String, Any?>>(entries.size)
        for ((k, v) in entries) list.add(k to v)
        return list.iterator()
    }

    override fun toString(): String = "Parameters(entries=$entries)"

    class Builder internal constructor(parameters: Parameters) {
        /**
         * Edits to these entries affect only the Parameters that build produces, never the source.
         */
        val entries = parameters.entries.toMutableMap()
        fun build(): Parameters {
            return Parameters(toImmutableMap(entries))
        }
    }

    companion object {
        val EMPTY = Parameters()
    }
}
