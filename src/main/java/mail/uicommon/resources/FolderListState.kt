package mail.uicommon.resources

import androidx.compose.material3.Shapes

/** The shapes that the app's theme hands to Material, under the name its theme calls them by. */
object FolderListState {
    /** The theme's shapes: Material's, with no shape of the app's own. */
    @JvmStatic
    fun shapes(): Shapes = Shapes()
}
