/*
 * Non-null wrapper over an optional path callback; when the callback is null, invoking it does
 * nothing.
 */
package de.meldalio.mail.ui.mail.folderlist

private class TargetFolderCallback(
    private val onTargetFolder: ((String) -> Unit)?
) : (String) -> Unit {
    override fun invoke(targetFolderPath: String) {
        onTargetFolder?.invoke(targetFolderPath)
    }
}
