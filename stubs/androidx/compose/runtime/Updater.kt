// Stand-in for the Compose runtime (androidx.compose.runtime): sets the properties of an emitted
// node when they change.
package androidx.compose.runtime

/** Sets values on the node that [composer] is emitting. */
class Updater<T>(val composer: Composer) {
    /** Sets [value] through [block] when it is new or changed. */
    fun <V> set(value: V, block: T.(V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /** Sets [value] through [block] every time. */
    fun <V> update(value: V, block: T.(V) -> Unit) {
        composer.updateRememberedValue(value)
        composer.apply(value, block)
    }

    companion object {
        /** The updater of [composer] (the real one is an inline class over it). */
        @JvmStatic
        fun a(composer: Composer): Composer = composer

        @JvmStatic
        fun `constructor-impl`(composer: Composer): Composer = composer

        // The same under the other names that the decompiled Java callers use.
        @JvmStatic
        fun of(composer: Composer): Composer = composer

        @JvmStatic
        fun from(composer: Composer): Composer = composer

        @JvmStatic
        fun create(composer: Composer): Composer = composer

        @JvmStatic
        fun m2520constructorimpl(composer: Composer): Composer = composer

        @JvmStatic
        fun constructorImpl(composer: Composer): Composer = composer

        @JvmStatic
        fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = `set-impl`(composer, value, block)

        @JvmStatic
        fun <T, V> setImpl(composer: Composer, value: V, block: T.(V) -> Unit) = `set-impl`(composer, value, block)

        @JvmStatic
        fun <T, V> m2527setimpl(composer: Composer, value: V, block: T.(V) -> Unit) = `set-impl`(composer, value, block)

        /** Sets [value] through [block] when it is new or changed. */
        @JvmStatic
        fun <T, V> c(composer: Composer, value: V, block: T.(V) -> Unit) = `set-impl`(composer, value, block)

        @JvmStatic
        fun <T, V> `set-impl`(composer: Composer, value: V, block: T.(V) -> Unit) {
            if (composer.inserting || composer.rememberedValue() != value) {
                composer.updateRememberedValue(value)
                composer.apply(value, block)
            }
        }
    }
}
