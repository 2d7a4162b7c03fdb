// Stand-in for material-icons (androidx.compose.material.icons.rounded): the icons the code shows, as named vectors.
@file:JvmName("IconsKt")

package androidx.compose.material.icons.rounded

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Rounded.Close: ImageVector by lazy { ImageVector("Close") }

