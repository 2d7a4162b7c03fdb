package app.compose.mail

import app.compose.Settings

/** Schaltet den Zustand der Felder für Kopie und Blindkopie mit Standardwerten um. */
class ToggleCcBccAction(private val settings: Settings) : () -> Unit {

    override operator fun invoke() {
        // No argument is passed, so toggleCcBccState uses its default value.
        settings.toggleCcBccState()
    }
}
