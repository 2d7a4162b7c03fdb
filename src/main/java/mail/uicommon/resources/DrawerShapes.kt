package mail.uicommon.resources

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** The drawer's shapes. */
object DrawerShapes {
    @JvmStatic
    val shapes = Shapes()

    /** The unread count's badge: a pill. */
    class Shapes(val badgeShape: Shape = RoundedCornerShape(50))
}
