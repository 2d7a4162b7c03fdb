package app.migration2

/**
 * Texts that the background send shows outside the app's screens.
 */
object MailFlow {
    /**
     * Toast text once a mail was sent while the app is in the background.
     */
    const val mailSentToastText = "mail sent toast text"
}
