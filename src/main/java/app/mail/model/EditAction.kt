package app.mail.model

/**
 * The folder edits that the folder list offers.
 */
enum class EditAction {
    CREATE_SUBFOLDER,
    RENAME,
    DELETE,
}
