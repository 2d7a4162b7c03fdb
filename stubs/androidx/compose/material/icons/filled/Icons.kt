// Stand-in for material-icons (androidx.compose.material.icons.filled): the icons the code shows, as named vectors.
@file:JvmName("IconsKt")

package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Each icon is a vector made from its name alone, while material-icons builds each one from path
 * data.
 */
val Icons.Filled.Check: ImageVector by lazy { ImageVector("Check") }

val Icons.Filled.KeyboardArrowRight: ImageVector by lazy { ImageVector("KeyboardArrowRight") }

val Icons.Filled.Menu: ImageVector by lazy { ImageVector("Menu") }

val Icons.Filled.Person: ImageVector by lazy { ImageVector("Person") }

val Icons.Filled.Search: ImageVector by lazy { ImageVector("Search") }

val Icons.Filled.Close: ImageVector by lazy { ImageVector("Close") }

val Icons.Filled.ArrowBack: ImageVector by lazy { ImageVector("ArrowBack") }

val Icons.Filled.MoreVert: ImageVector by lazy { ImageVector("MoreVert") }

val Icons.Filled.Add: ImageVector by lazy { ImageVector("Add") }

val Icons.Filled.Delete: ImageVector by lazy { ImageVector("Delete") }

val Icons.Filled.Edit: ImageVector by lazy { ImageVector("Edit") }

val Icons.Filled.Refresh: ImageVector by lazy { ImageVector("Refresh") }

val Icons.Filled.Settings: ImageVector by lazy { ImageVector("Settings") }

val Icons.Filled.Info: ImageVector by lazy { ImageVector("Info") }

val Icons.Filled.Warning: ImageVector by lazy { ImageVector("Warning") }

val Icons.Filled.Star: ImageVector by lazy { ImageVector("Star") }

val Icons.Filled.Email: ImageVector by lazy { ImageVector("Email") }

val Icons.Filled.Send: ImageVector by lazy { ImageVector("Send") }

