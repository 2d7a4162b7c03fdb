package app.compose.mail

import app.compose.AttachmentActions

// Uses the default values of both toggle flags.
internal fun CcBccResetFunction(receiver: AttachmentActions): () -> Unit = {
    receiver.toggleCcBccState()
}
