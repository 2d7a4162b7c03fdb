/*
 * Holds an optional parent and an original path and name, both defaulting to empty.
 */
package app.mail.model

data class CreateOrRenameFolder(
    val parent: String? = null,
    val originalPath: String = "",
    val originalName: String = ""
) {
    /**
     * A null parent prints as null.
     */
    override fun toString(): String =
        "CreateOrRenameFolder(" +
            "parent=$parent, " +
            "originalPath=$originalPath, " +
            "originalName=$originalName" +
            ")"
}
