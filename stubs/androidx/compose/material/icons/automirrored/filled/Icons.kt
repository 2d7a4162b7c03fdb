// Stand-in for material-icons (androidx.compose.material.icons.automirrored.filled): the icons the code shows, as named vectors.
@file:JvmName("IconsKt")

package androidx.compose.material.icons.automirrored.filled

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.AutoMirrored.Filled.ArrowBack: ImageVector by lazy { ImageVector("ArrowBack") }

val Icons.AutoMirrored.Filled.KeyboardArrowRight: ImageVector by lazy { ImageVector("KeyboardArrowRight") }

