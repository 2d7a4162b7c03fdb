package logging

import timber.log.Timber

/**
 * The app's log: messages go to Timber, under the tag of a [TagLogger] when one is used.
 */
class Logger private constructor() {

    fun error(message: String) = Timber.e(message)

    fun info(message: String) = Timber.i(message)

    fun debug(message: String) = Timber.d(message)

    /** A logger whose messages carry [tag]. */
    fun tagged(tag: String): TagLogger = TagLogger(tag)

    /** Logs under one tag. */
    class TagLogger(private val tag: String) {
        fun error(message: String) = Timber.tag(tag).e(message)

        fun info(message: String) = Timber.tag(tag).i(message)

        fun debug(message: String) = Timber.tag(tag).d(message)
    }

    companion object {
        @JvmField
        val appLogger = Logger()
    }
}
