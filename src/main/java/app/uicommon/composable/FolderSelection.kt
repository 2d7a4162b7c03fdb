package app.uicommon.composable

/**
 * Which folders a search covers: the folder it started from, or all of them.
 */
enum class FolderSelection {
    CurrentFolder,
    AllFolders,
}
