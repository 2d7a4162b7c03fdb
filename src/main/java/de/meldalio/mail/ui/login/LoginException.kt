/*
 * Wraps a login failure so that reports carry a version-tagged header line: message, cause and
 * stack trace all come from the inner exception, with the header printed first or prepended as a
 * frame.
 */
package de.meldalio.mail.ui.login

import java.io.PrintStream
import java.io.PrintWriter

class LoginException(val innerException: Exception, versionName: String) : Exception(
    innerException.message,
    innerException.cause,
    false,
    false
) {
    companion object

    private val reportMessage = "[$versionName] Login exception reported by user"

    override val cause: Throwable?
        get() = innerException.cause

    override val message: String?
        get() = innerException.message

    override fun printStackTrace(s: PrintStream) {
        s.println(reportMessage)
        innerException.printStackTrace(s)
    }

    override fun printStackTrace(s: PrintWriter) {
        s.println(reportMessage)
        innerException.printStackTrace(s)
    }

    override fun getStackTrace(): Array<StackTraceElement> {
        val stackTrace = ArrayList<StackTraceElement>(2)
        // Synthetic first frame whose method name is the report message, so the header appears
        // above any rendered trace.
        stackTrace.add(StackTraceElement("", reportMessage, "", -1))
        stackTrace.addAll(innerException.stackTrace)
        return stackTrace.toTypedArray()
    }
}
