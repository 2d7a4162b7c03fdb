/*
 * Singleton mapper that ignores its input and always returns null.
 */
package de.meldalio.mail.ui.mail.folderlist

private object NullFolderCallback : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
