/*
 * Adds a Bundle extension that reads a Serializable notification extra stored under a fixed key.
 */
package app.main

import android.os.Build
import android.os.Bundle
import notifications.MailNotificationIntentExtra

private const val oldBundleKey = "MailNotificationIntentExtra"

fun Bundle.getMailNotificationIntentExtra(): MailNotificationIntentExtra? {
    // From API 33, a class-checked getSerializable overload exists; older releases fall back to an
    // unchecked cast.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        (getSerializable(oldBundleKey) as MailNotificationIntentExtra?)
    } else {
        getSerializable(oldBundleKey, MailNotificationIntentExtra::class.java)
    }
}
