/*
 * Filters log messages by a minimum level and writes them to Android's log. The message text and
 * any throwable's stack trace are joined into one entry. Subclasses can override the threshold,
 * the trace formatting and the output.
 */
package app.logging

import android.util.Log
import app.config.BuildConfigWrapper
import com.criteo.publisher.logging.LogMessage

open class AndroidLogger(
    private val buildConfigWrapper: BuildConfigWrapper,
) : Logger {
    
    /**
     * Starts unset, so the build default threshold applies until setMinLevel is called.
     */
    private var minLevel: Int = -1
    
    override fun log(tag: String, logMessage: LogMessage) {
        val level = logMessage.a()
        if (!isLoggable(level)) {
            return
        }
        
        // With text "x" and a throwable, the entry is "x", a newline, then the trace. With
        // neither, it is empty and nothing is written.
        val entry = listOfNotNull(
            logMessage.c(),
            logMessage.d()?.stackTraceText(),
        ).joinToString(separator = "\n")
        
        if (entry.isNotEmpty()) {
            println(level, tag, entry)
        }
    }
    
    /**
     * With a minimum of 4, a level 3 message is dropped and a level 4 message passes.
     */
    private fun isLoggable(level: Int): Boolean =
        level >= getMinLevel()
    
    // -1 means no level was set, so the build default applies
    protected open fun getMinLevel(): Int =
        minLevel.takeIf { it != -1 } ?: buildConfigWrapper.getDefaultLogLevel()
    
    protected open fun formatThrowable(throwable: Throwable): String =
        Log.getStackTraceString(throwable)
    
    private fun Throwable.stackTraceText(): String =
        formatThrowable(this)
    
    protected open fun println(level: Int, tag: String, message: String) {
        Log.println(level, formatTag(tag), message)
    }
    
    /**
     * Passing -1 brings back the build default threshold.
     */
    internal open fun setMinLevel(level: Int) {
        minLevel = level
    }
}
