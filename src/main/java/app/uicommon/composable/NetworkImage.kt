package app.uicommon.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.skydoves.landscapist.glide.GlideImage

/**
 * An image loaded from a URL (or a content URI) through Glide: the placeholder while it loads,
 * the error drawable when it fails.
 */
@Composable
fun NetworkImage(
    url: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    @DrawableRes errorDrawable: Int? = null,
) {
    GlideImage(
        imageModel = { url },
        modifier = modifier,
        loading = {
            if (placeholder != null) Image(painter = placeholder, contentDescription = contentDescription)
        },
        failure = {
            if (errorDrawable != null) {
                Image(painter = painterResource(errorDrawable), contentDescription = contentDescription)
            }
        },
    )
}
