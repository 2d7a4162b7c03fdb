// Stand-in for Timber (timber.log.Timber) under the short names its callers use; every call is
// handed on to the real Timber.
package Df

import timber.log.Timber

/** Timber's entry point: [a] is the forest, and the log calls also stand on the class itself. */
class a_2 private constructor() {

    /**
     * A tree's log calls under their short names: a debug, b error, c error with only a
     * throwable, d error with a throwable and a message, f info, g verbose, h warn.
     */
    class Tree internal constructor(private val tree: Timber.Tree) {
        fun a(message: String?, vararg args: Any?) = tree.d(message, *args)
        fun b(message: String?, vararg args: Any?) = tree.e(message, *args)
        fun c(t: Throwable?) = tree.e(t)
        fun d(t: Throwable?, message: String?, vararg args: Any?) = tree.e(t, message, *args)
        fun f(message: String?, vararg args: Any?) = tree.i(message, *args)
        fun g(message: String?, vararg args: Any?) = tree.v(message, *args)
        fun h(message: String?, vararg args: Any?) = tree.w(message, *args)

        /** The tree that logs its next call under the tag (tag). */
        fun k(tag: String): Tree = Tree(Timber.tag(tag))
    }

    companion object {
        /** The forest: logs to every planted tree. */
        @JvmField
        val a = Tree(Timber.Forest)

        @JvmStatic
        fun a(message: String?, vararg args: Any?) = a.a(message, *args)

        @JvmStatic
        fun b(message: String?, vararg args: Any?) = a.b(message, *args)

        @JvmStatic
        fun c(t: Throwable?) = a.c(t)

        @JvmStatic
        fun d(t: Throwable?, message: String?, vararg args: Any?) = a.d(t, message, *args)

        @JvmStatic
        fun f(message: String?, vararg args: Any?) = a.f(message, *args)

        @JvmStatic
        fun g(message: String?, vararg args: Any?) = a.g(message, *args)

        @JvmStatic
        fun h(message: String?, vararg args: Any?) = a.h(message, *args)

        @JvmStatic
        fun k(tag: String): Tree = a.k(tag)
    }
}
