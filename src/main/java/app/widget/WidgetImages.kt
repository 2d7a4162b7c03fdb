package app.widget

import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.ContentScale

/** Shows [whenTrue] or [whenFalse] by [condition], e.g. the divider of a connected or offline widget. */
@Composable
fun drawToggle(
    condition: Boolean,
    whenTrue: ImageProvider,
    whenFalse: ImageProvider,
    contentDescription: String?,
    modifier: GlanceModifier,
    contentScale: ContentScale
) {
    Image(if (condition) whenTrue else whenFalse, contentDescription, modifier, contentScale)
}
