// Stand-in for material-icons (androidx.compose.material.icons): the icon sets, whose icons are
// known here by name.
package androidx.compose.material.icons

/** The Material icon sets. */
object Icons {
    object Filled
    object Rounded
    object Outlined
    object Default

    object AutoMirrored {
        object Filled
        object Outlined
    }
}
