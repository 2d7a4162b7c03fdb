package app.compose.mail

import androidx.compose.ui.text.input.TextFieldValue
import app.compose.Settings

/** Reicht Änderungen des Nachrichtentexts an das Modell weiter. */
class BodyTextUpdater(private val settings: Settings) :
    Function1<TextFieldValue, Unit> {

    override operator fun invoke(p0: TextFieldValue) {
        // The full TextFieldValue is passed, so selection and composition arrive with the text.
        settings.setBodyPlainText(
            p0
        )
    }
}
