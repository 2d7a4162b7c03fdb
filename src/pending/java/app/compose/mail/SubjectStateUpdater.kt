package app.compose.mail

import androidx.compose.ui.text.input.TextFieldValue
import app.compose.Settings

/** Trägt Betreffänderungen aus der Eingabe in den Modellzustand ein. */
class SubjectStateUpdater(private val settings: Settings) :
    Function1<TextFieldValue, Unit> {

    override operator fun invoke(p0: TextFieldValue) {
        // The whole TextFieldValue is passed, so the model receives the selection and composition
        // along with the text.
        settings.updateSubjectState(
            p0
        )
    }
}
