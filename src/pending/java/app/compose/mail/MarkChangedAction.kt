package app.compose.mail

import app.compose.Settings

/** Setzt den Änderungsmerker des Modells. */
class MarkChangedAction(private val settings: Settings) : () -> Unit {

    override operator fun invoke() {
        // This always sets the flag to true and never clears it.
        settings.setChanged(true)
    }
}
