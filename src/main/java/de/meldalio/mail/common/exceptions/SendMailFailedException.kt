/*
 * Wraps a send failure with a reason, an optional exception and a versionName; a title built from
 * versionName and reason heads each trace printout and the stack trace, while message and cause
 * come from the wrapped exception.
 */
package de.meldalio.mail.common.exceptions

import java.io.PrintStream
import java.io.PrintWriter

class SendMailFailedException(
    val reason: String,
    val exception: Exception? = null,
    private val versionName: String
) : Exception(reason, exception) {

    /**
     * Reason "timeout" with versionName "x" gives "[x]
     * de.meldalio.mail.common.exceptions.SendMailFailedException: timeout".
     */
    private val bugReportTitle = "[$versionName] de.meldalio.mail.common.exceptions.SendMailFailedException: $reason"

    override fun printStackTrace(s: PrintStream) {
        s.println(bugReportTitle)
        // Prints the title and the wrapped trace, never this exception's own frames.
        exception?.printStackTrace(s)
    }

    override fun printStackTrace(s: PrintWriter) {
        s.println(bugReportTitle)
        exception?.printStackTrace(s)
    }

    /**
     * Reports the wrapped exception's cause, skipping the wrapped exception itself.
     */
    override val cause: Throwable?
        get() = exception?.cause

    /**
     * Reason "timeout" with wrapped message "refused" yields "timeout: refused"; otherwise just
     * the reason.
     */
    override val message: String?
        get() = exception?.message?.let { "$reason: $it" } ?: reason

    override fun getStackTrace(): Array<StackTraceElement> {
        if (exception != null) {
            // A title frame comes first, then the wrapped frames.
            return listOf(StackTraceElement("", bugReportTitle, "", -1), *exception.stackTrace).toTypedArray()
        }

        return listOf(StackTraceElement("", bugReportTitle, "", -1)).toTypedArray()
    }
}
