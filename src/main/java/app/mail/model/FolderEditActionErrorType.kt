package app.mail.model

/**
 * Why creating, renaming or moving a folder failed; the folder dialog shows the matching message.
 */
enum class FolderEditActionErrorType {
    TOO_MANY_FOLDERS,
    NOT_PERMITTED_FOLDER_NAME,
    INVALID_FOLDER_NAME,
    FOLDER_ALREADY_EXISTS,
    DEPTH_HIERARCHY_EXCEEDED,
    NOT_PERMITTED_SUBFOLDER_LOCATION,
    OTHER
}
