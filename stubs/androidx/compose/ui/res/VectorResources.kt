// Stand-in for Compose UI (androidx.compose.ui.res): vector images from the app's drawables.
@file:JvmName("VectorResources_androidKt")

package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext

/** A vector image from the app's drawables. */
@Composable
fun ImageVector.Companion.vectorResource(id: Int): ImageVector {
    val resources = LocalContext.current.resources
    return ImageVector(resources.getResourceEntryName(id))
}

/** [vectorResource] under the short name that the decompiled Java callers use. */
@Composable
@JvmName("b")
fun shortVectorResource(companion: ImageVector.Companion, id: Int): ImageVector = companion.vectorResource(id)
