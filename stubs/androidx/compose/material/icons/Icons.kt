// Stand-in for material-icons (androidx.compose.material.icons): the icon sets, whose icons are
// known here by name.
package androidx.compose.material.icons

/** The Material icon sets. */
object Icons {
    object Filled
    object Rounded
    object Outlined

    /** The default set: the filled icons. */
    val Default = Filled

    object AutoMirrored {
        object Filled
        object Outlined
    }
}
