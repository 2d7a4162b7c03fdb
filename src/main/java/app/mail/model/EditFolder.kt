/*
 * Holds two edit-mode flags, both false by default, and an optional EditAction.
 */
package app.mail.model

data class EditFolder(
    val inEditMode: Boolean = false,
    val inPreEditMode: Boolean = false,
    val editAction: EditAction? = null
) {
    /**
     * Prints the flags under is-prefixed labels.
     */
    override fun toString(): String =
        "EditFolder(" +
            "isInEditMode=$inEditMode, " +
            "isInPreEditMode=$inPreEditMode, " +
            "editAction=$editAction" +
            ")"
}
