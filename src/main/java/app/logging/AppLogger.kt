package app.logging

import timber.log.Timber

/**
 * The newer app's log: messages go to Timber, under a tag when one is given.
 */
object AppLogger {

    fun log(message: String) = Timber.d(message)

    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)

    fun error(message: String) = Timber.e(message)

    fun error(throwable: Throwable?) = Timber.e(throwable)

    fun error(throwable: Throwable?, message: String) = Timber.e(throwable, message)

    fun warning(throwable: Throwable?, message: String) = Timber.w(throwable, message)

    /** A log whose messages carry [tag]. */
    fun withTag(tag: String): Tagged = Tagged(tag)

    fun tag(tag: String): Tagged = Tagged(tag)

    /** Logs under one tag. */
    class Tagged(private val tag: String) {
        fun debug(message: String) = Timber.tag(tag).d(message)

        fun info(message: String) = Timber.tag(tag).i(message)

        fun error(message: String) = Timber.tag(tag).e(message)

        fun error(throwable: Throwable?) = Timber.tag(tag).e(throwable)
    }
}
