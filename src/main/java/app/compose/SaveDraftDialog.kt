package app.compose

/**
 * The save-draft question of the composer; an existing draft is asked about with the
 * overwrite wording.
 */
data class SaveDraftDialog(
    val isExistingDraft: Boolean = false,
)
