package logging

import timber.log.Timber

/**
 * The app's log: messages go to Timber, under the tag of a [TagLogger] when one is used.
 * Callers reach the one log as `Logger`, `Logger.appLogger`, `Logger.instance`, `Logger.trace`
 * and `Logger.log`; the short names (d, i, w, e) and the log-prefixed names log at the same levels.
 */
object Logger {

    @JvmField
    val appLogger: Logger = this

    @JvmField
    val instance: Logger = this

    @JvmField
    val trace: Logger = this

    @JvmField
    val log: Logger = this

    fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)

    fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun logd(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun logDebug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun d(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.d(throwable, message, *args)

    fun logInfo(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)

    fun warning(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.w(throwable, message, *args)

    fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)

    fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)

    fun error(throwable: Throwable?) = Timber.e(throwable)

    fun error(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)

    fun logError(throwable: Throwable?) = Timber.e(throwable)

    fun logError(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)

    fun logException(throwable: Throwable?) = Timber.e(throwable)

    /** A logger whose messages carry [tag]. */
    fun tag(tag: String): TagLogger = TagLogger(tag)

    fun withTag(tag: String): TagLogger = TagLogger(tag)

    fun tagged(tag: String): TagLogger = TagLogger(tag)

    /** Logs under one tag. */
    class TagLogger(private val tag: String) {
        fun log(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)

        fun debug(message: String?, vararg args: Any?) = Timber.tag(tag).d(message, *args)

        fun i(message: String?, vararg args: Any?) = Timber.tag(tag).i(message, *args)

        fun info(message: String?, vararg args: Any?) = Timber.tag(tag).i(message, *args)

        fun warn(message: String?, vararg args: Any?) = Timber.tag(tag).w(message, *args)

        fun error(message: String?, vararg args: Any?) = Timber.tag(tag).e(message, *args)

        fun error(throwable: Throwable?) = Timber.tag(tag).e(throwable)

        fun error(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.tag(tag).e(throwable, message, *args)
    }
}
