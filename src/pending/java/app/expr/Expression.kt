/*
 * Represents an expression as either a Leaf or a Branch node. mapValues rebuilds the node with
 * every value passed through transform while keeping the keys.
 */
package app.expr

import app.keys.Key
import app.values.Value

sealed class Expression {
    abstract fun matches(key: Key): Boolean

    fun mapValues(transform: (Value) -> Value): Expression {
        return when (this) {
            is Leaf -> Leaf(key, transform(value))
            is Branch -> Branch(entries.map { it.first to transform(it.second) })
        }
    }
}
