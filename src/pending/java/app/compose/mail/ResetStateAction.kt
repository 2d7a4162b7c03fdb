package app.compose.mail

import app.compose.Settings

/** Setzt den Zustand des Modells zurück. */
class ResetStateAction(private val settings: Settings) : () -> Unit {

    override operator fun invoke() {
        // No arguments are passed, and no local focus or input state is touched here.
        settings.resetState()
    }
}
