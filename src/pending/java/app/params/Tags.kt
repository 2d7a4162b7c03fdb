/*
 * Wraps a tag map with equality based on its values. Instances come only from of or EMPTY because
 * the constructor is private, and of passes the map through toImmutableMap.
 */
package app.params

import app.util.toImmutableMap

class Tags private constructor(val tags: Map<String, Any>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Tags && tags == other.tags
    }

    override fun hashCode(): Int = tags.hashCode()

    override fun toString(): String = "Tags(tags=$tags)"

    companion object {
        val EMPTY = Tags(emptyMap())

        fun of(map: Map<String, Any>): Tags {
            return Tags(toImmutableMap(map))
        }
    }
}
