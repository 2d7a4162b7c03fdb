package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The icon sizes the screens share; the large one also serves as a wide screen's side padding. */
class IconSizes(val large: Dp)

private val defaultIconSizes = IconSizes(large = 24.dp)

/** The app's icon sizes. */
val MaterialTheme.iconSize: IconSizes
    get() = defaultIconSizes
