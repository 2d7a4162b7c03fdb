package app.compose.mail

import app.compose.Settings

/** Ruft onCloseScreen mit dessen Standardargument auf. */
class OnCloseScreenAction(private val settings: Settings) : () -> Unit {

    override operator fun invoke() {
        // No argument is passed, so onCloseScreen runs with its default value.
        settings.onCloseScreen()
    }
}
