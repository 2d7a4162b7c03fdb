/*
 * Persistent map from CompositionLocal to ValueHolder, built on the immutable-collections hash
 * trie, so each put returns a new map that shares unchanged nodes with the old one. Lookups go
 * through the runtime's read. builder hands out a mutable builder over the same trie, and its
 * build turns edits back into a map of this type.
 */
package app.runtime.support

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.ValueHolder
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.TrieNode
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.MutabilityOwnership
import androidx.compose.runtime.read

internal class PersistentCompositionLocalHashMap(
    node: TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
    size: Int,
) : PersistentHashMap<CompositionLocal<Any?>, ValueHolder<Any?>>(node, size),
    PersistentCompositionLocalMap {

    override fun <T> get(key: CompositionLocal<T>): T = read(key)

    override fun builder(): Builder = Builder(this)

    override fun putValue(
        key: CompositionLocal<Any?>,
        value: ValueHolder<Any?>,
    ): PersistentCompositionLocalMap {
        // Hashing starts at shift 0, the trie root. A null result means the put changed nothing,
        // so this same instance is returned.
        val newTree = node.put(
            key.hashCode(),
            key,
            value,
            0
        ) ?: return this
        // sizeDelta adjusts the count by what the put added.
        return PersistentCompositionLocalHashMap(newTree.node, size + newTree.sizeDelta)
    }

    companion object {
        /**
         * The untyped shared empty trie is cast once, and the resulting size-0 map serves as the
         * common empty value.
         */
        @Suppress("UNCHECKED_CAST")
        val EMPTY = PersistentCompositionLocalHashMap(
            TrieNode.EMPTY as TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
            0
        )
    }

    class Builder(
        private var persistentMap: PersistentCompositionLocalHashMap,
    ) : PersistentHashMapBuilder<CompositionLocal<Any?>, ValueHolder<Any?>>(persistentMap),
        PersistentCompositionLocalMap.Builder {

        override fun build(): PersistentCompositionLocalHashMap {
            val newMap: PersistentCompositionLocalHashMap =
                if (node === persistentMap.node) {
                    persistentMap
                } else {
                    // A fresh ownership token stops later builder edits from mutating nodes that
                    // the built map now shares.
                    ownership = MutabilityOwnership()
                    PersistentCompositionLocalHashMap(node, size)
                }
            // Remembering the result lets a second build with no edits in between return the same
            // instance.
            persistentMap = newMap
            return newMap
        }
    }
}
